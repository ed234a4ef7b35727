/*
 * A Robolectric test that walks the app from its launcher activity the way a device would. If
 * nothing answers at the configured base URL, it starts StandInServer there. It grants every
 * permission the manifest requests, builds the launcher activity, and then follows up to five
 * activities that each screen starts, printing every visible non-empty text on the way. Each
 * screen gets a bounded amount of looper time to start the next one.
 */
package com.prinevia.shengba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevia.shengba.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * The start (README): starts the stand-in server when none answers at the setting, launches the manifest's
 * launcher activity as a device would, follows the screens it opens and prints what each shows.
 * Run on its own: mvn -B -q test -Dtest=AppStart (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Defaults to a local address. It can be overridden with -Dshengba.server, and the port in
        // this URL is where the server is started.
        String base = System.getProperty("shengba.server", "http://127.0.0.1:8080/");
        if (!answers(base)) {
            StandInServer.start(URI.create(base).getPort());
            System.out.println("started the stand-in server at " + base);
        }
        Application app = RuntimeEnvironment.getApplication();
        // 安装时的权限，以及用户在启动页授予的权限
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The walk stops when no activity was started, when the intent names no component, or
        // after five screens, so screens that keep starting each other cannot loop forever.
        for (int screens = 0; intent != null && intent.getComponent() != null && screens < 5; screens++) {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Allows up to 30 rounds. Each round advances the looper by 100ms and sleeps 20ms in
            // real time, about 3s of looper time in total, so delayed starts and network callbacks
            // can land. The loop exits early once a start has been recorded.
            for (int i = 0; i < 30 && shadowOf(a).peekNextStartedActivity() == null; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            System.out.println("== " + a.getClass().getSimpleName());
            print(a.getWindow().getDecorView());
            // getNextStartedActivity consumes the recorded intent, and a null result ends the
            // outer loop.
            intent = shadowOf(a).getNextStartedActivity();
        }
    }

    private static boolean answers(String base) {
        try {
            // The server counts as running only if this page returns 200. A refused connection or
            // a 1s connect timeout lands in the catch and returns false.
            HttpURLConnection c = (HttpURLConnection) new URL(base + "h5/agreement.html").openConnection();
            c.setConnectTimeout(1000);
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    private static void print(View v) {
        // The check is depth-first, and an invisible view returns before its children are visited,
        // so nothing inside a hidden group is printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
