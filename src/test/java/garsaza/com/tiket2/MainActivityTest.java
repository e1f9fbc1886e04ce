package garsaza.com.tiket2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.Toolbar;

import org.json.JSONException;
import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsFunRunAndMainMenuAndKeepsNoUserForUnknownDevice() {
        startActivity();
        assertEquals("Fun Run", activity.getSupportActionBar().getTitle());
        assertEquals("MAINMENU", shownTags());
        assertEquals("", activity.userClass.REGID);
    }

    @Test
    public void startFillsUserFromStoredProfile() throws JSONException {
        storeProfile();
        startActivity();
        assertEquals(DEVICE_ID, activity.userClass.REGID);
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
        navigate(R.id.nav_home);
        assertEquals("MAINMENU", shownTags());

        navigate(R.id.nav_belitiket);
        activity.findViewById(R.id.btnBeliTiket).performClick();
        waitForReply();
        assertEquals("BELITIKET2", shownTags());
        activity.onBackPressed();
        waitForReply();
        assertEquals("BELITIKET", shownTags());

        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings));
    }
}
