/*
 * Base for the Robolectric tests. Before each test it starts a local HTTP listener, grants the app
 * phone-state permission with a fixed device id, and saves the listener's URL under "url" in the
 * "setting" preferences so MainActivity sends its requests there; after each test it stops the
 * listener. Subclasses seed server data with answer(), call startActivity(), drive the drawer with
 * navigate(), and check dialogs and fragment tags. Steps that send a request are followed by
 * waitForReply(), which idles the main looper until no ProgressDialog is showing.
 */
package garsaza.com.tiket2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import tikethttplistener.TiketHttpListener;

/**
 * Runs MainActivity on a device with an id, pointed at the server stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Device id that TelephonyManager reports; the tests use it as the REGID under which the
     * server keeps profiles and purchases.
     */
    static final String DEVICE_ID = "867530900000001";
    TiketHttpListener server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUpDevice() throws IOException {
        // A new listener is made for each test and stopped in stopServer.
        server = new TiketHttpListener(0, "50000");
        Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted so the app can read the device id set on the next line.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
        // commit() writes synchronously, so the URL is stored before MainActivity is built and
        // reads it.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("url", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void storeProfile() throws JSONException {
        server.answer(new JSONObject().put("code", "daftar").put("regid", DEVICE_ID).put("nama", "Budi")
                .put("alamat", "Jl. Mawar 1").put("tgllahir", "07-05-1990").put("kelamin", "Wanita")
                .put("nohp", "0812").put("email", "budi@example.com").put("thn_lulus", "2008")
                .put("pend_lulus", "SMP").put("gol_darah", "AB").put("riwayat_sakit", "Asma"));
    }

    MainActivity startActivity() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // any startup request has been issued before waitForReply starts idling.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitForReply();
        return activity;
    }

    /** Idles the main looper until every loading dialog has closed, which the app does once a reply is handled. */
    void waitForReply() {
        // getShownDialogs also keeps dialogs that were dismissed, so a dialog counts only if it is
        // a ProgressDialog that is still showing.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    void waitUntil(BooleanSupplier done) {
        // The deadline is checked after each 100 ms idle step, so a condition that never holds
        // fails the test soon after 30 s instead of hanging it.
        long end = System.currentTimeMillis() + 30000;
        // do-while idles at least once even when done is already true, so queued work runs before
        // the condition is checked.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        } while (!done.getAsBoolean());
    }

    /** Picks a drawer item as a user would, and waits for the screen's request to be answered. */
    void navigate(int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        waitForReply();
    }

    String shownTags() {
        // Joins the tags of all fragments the manager holds with spaces and trims the result; when
        // one screen is shown this is just its tag, such as "MAINMENU".
        StringBuilder tags = new StringBuilder();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            tags.append(fragment.getTag()).append(' ');
        }
        return tags.toString().trim();
    }

    static String latestMessage() {
        return messageOf(ShadowDialog.getLatestDialog());
    }

    static String messageOf(Dialog dialog) {
        // Reads the message view by android.R.id.message; a dialog without that view fails here
        // with a NullPointerException.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
