/*
 * Base for the screen tests. A static block starts one StandInServer for the whole run and points
 * the shengba.server property at it. Before each test, login posts to wxlogin with a fresh
 * unionid. It keeps the returned token and the server's User for that token, and saves the token
 * in preferences for the app to use. Subclasses then use waitFor to drive the main looper until
 * background requests finish, and the text helpers to read, find and click views.
 */
package com.prinevia.shengba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.SharePreUtils;
import com.google.gson.JsonParser;
import com.prinevia.shengba.server.StandInServer;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.server.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** Base of the screen tests: one stand-in server for the run, a fresh logged-in user per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StandInServer server;
    protected User user;
    protected String token;

    static {
        // Port 0 lets the server pick any free port, which port() then reports.
        server = StandInServer.start(0);
        // 在 AppInterfaceUtils 读取之前指向本机的替身服务器
        System.setProperty("shengba.server", "http://127.0.0.1:" + server.port() + "/");
    }

    /**
     * This static counter is shared by all test instances. Together with nanoTime it makes each
     * unionid distinct, so every test logs in as a new user.
     */
    private static int logins;

    /** Logs a new user in through wxlogin, as the app does, and saves the token where the app keeps it. */
    @Before
    public void login() throws Exception {
        // For example, the first login of a run sends a unionid such as "test-1-" followed by the
        // nanosecond clock.
        String unionid = "test-" + (++logins) + "-" + System.nanoTime();
        HttpURLConnection conn = (HttpURLConnection) new URL(AppInterfaceUtils.BASE_URL + AppInterfaceUtils.wxlogin).openConnection();
        conn.setDoOutput(true);
        // Sends a form-encoded body; writing to the output stream makes the request a POST.
        conn.getOutputStream().write(("unionid=" + unionid + "&nick_name=tester").getBytes("UTF-8"));
        // Reads the token from the res object of the JSON reply. A reply without res or token
        // makes this chain throw, which fails the test setup.
        token = JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("res").get("token").getAsString();
        // Keeping the server-side User lets tests add records for this user directly.
        user = server.userByToken(token);
        SharePreUtils.saveConfig(token, ConstantUtils.CONSTS.TOKEN, RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (requests finish on their own thread). */
    protected static void waitFor(BooleanSupplier condition) {
        // Sets a 10-second limit. Each round runs pending main-looper work, checks the condition,
        // and sleeps 10ms so request threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String waitForToast() {
        // The reset is needed first; otherwise a toast shown earlier in the test would satisfy the
        // wait at once.
        ShadowToast.reset();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view showing this text under root, or null. */
    protected static View findText(View root, String text) {
        // Needs an exact full-text match. The search is depth-first, so the first match in child
        // order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    protected static void clickText(Dialog dialog, String text) {
        // If no view shows the text, findText returns null and this call throws, failing the test.
        findText(dialog.getWindow().getDecorView(), text).performClick();
    }
}
