// Stand-in for JPush Android's JPushInterface (not served by any registry here): only the members the app calls.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String registrationId = "";

    public static void init(Context context) {
    }

    /** "" until a push server registers the device, as JPush answers before registration. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }
}
