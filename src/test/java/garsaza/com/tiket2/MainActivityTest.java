/*
 * Tests MainActivity's shell: the first screen and title, filling the user from a stored profile
 * and a saved PIN, drawer navigation with Back returning to the main menu, the back stack of the
 * two-step ticket flow, and error dialogs when the server cannot be reached. Screens are
 * identified by the fragment tags from shownTags and by the action bar title.
 */
package garsaza.com.tiket2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

    private static String titleOf(Dialog dialog) {
        // The title is read from appcompat's alertTitle view, so this works only for support
        // AlertDialogs.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void startShowsFunRunAndMainMenuAndKeepsNoUserForUnknownDevice() {
        startActivity();
        assertEquals("Fun Run", activity.getSupportActionBar().getTitle());
        assertEquals("MAINMENU", shownTags());
        // For an unknown device, REGID stays the empty string and is not set to the device id.
        assertEquals("", activity.userClass.REGID);
    }

    @Test
    public void startFillsUserFromStoredProfile() throws JSONException {
        storeProfile();
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putString("pin", "8642").commit();
        startActivity();
        assertEquals("8642", activity.userClass.PIN);
        assertEquals(DEVICE_ID, activity.userClass.REGID);
        // The name is stored as "Budi" but is read back in upper case.
        assertEquals("BUDI", activity.userClass.NAMA);
        assertEquals("Jl. Mawar 1", activity.userClass.ALAMAT);
        assertEquals("Wanita", activity.userClass.JENISKELAMIN);
        assertEquals("AB", activity.userClass.GOL_DARAH);
        assertEquals("Asma", activity.userClass.RIWAYAT_SAKIT);
    }

    @Test
    public void drawerSwapsScreensAndBackReturns() {
        startActivity();
        String[][] screens = {
                {"PROFILE", "Profile Pengguna"},
                {"BELITIKET", "Pembelian Tiket"},
                {"HISTORYTIKET", "History Pembelian Tiket"}};
        int[] items = {R.id.nav_profile, R.id.nav_belitiket, R.id.nav_historytiket};
        // Each pass opens one screen, checks its tag and title, and presses Back, which must
        // return to MAINMENU every time.
        for (int i = 0; i < items.length; i++) {
            navigate(items[i]);
            assertEquals(screens[i][0], shownTags());
            assertEquals(screens[i][1], activity.getSupportActionBar().getTitle());
            activity.onBackPressed();
            waitForReply();
            assertEquals("MAINMENU", shownTags());
            assertEquals("Fun Run", activity.getSupportActionBar().getTitle());
        }

        navigate(R.id.nav_profile);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, Back only closes it, so PROFILE stays shown.
        activity.onBackPressed();
        waitForReply();
        assertEquals("PROFILE", shownTags());
        drawer.closeDrawer(GravityCompat.START, false); // the close animation does not run here
        navigate(R.id.nav_home);
        assertEquals("MAINMENU", shownTags());

        navigate(R.id.nav_belitiket);
        activity.findViewById(R.id.btnBeliTiket).performClick();
        waitForReply();
        // Beli on step one replaces BELITIKET with BELITIKET2, and Back then returns to BELITIKET,
        // not the main menu.
        assertEquals("BELITIKET2", shownTags());
        activity.onBackPressed();
        waitForReply();
        assertEquals("BELITIKET", shownTags());

        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings));
    }

    @Test
    public void unreachableServerClosesLoadingAndShowsError() {
        // The server is stopped before start, so the startup request fails; the loading dialog
        // must still close, or waitForReply would time out.
        server.stop();
        startActivity();
        assertEquals("Error", titleOf(ShadowDialog.getLatestDialog()));

        navigate(R.id.nav_profile);
        activity.findViewById(R.id.btnSimpanProfile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReply();
        assertEquals("Error", titleOf(ShadowDialog.getLatestDialog()));
    }
}
