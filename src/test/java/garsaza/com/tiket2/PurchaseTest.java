/*
 * Tests the two-step ticket purchase. Step one totals the count at 50,000 each and caps it at 5.
 * Step two lists one participant row per ticket, and Proses reads all rows, asks for confirmation
 * and sends the participants to the server, or refuses when no profile is stored. The helpers
 * scroll each row into view before reading or filling it, because a ListView only has views for
 * visible rows. proses waits for the confirmation dialog because the rows are read asynchronously.
 */
package garsaza.com.tiket2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class PurchaseTest extends AppTestBase {

    private String total() {
        return ((TextView) activity.findViewById(R.id.lblTotal)).getText().toString();
    }

    /**
     * Enters the count on step one and presses Beli; the idle lets the screen switch to BELITIKET2
     * before any row is touched.
     */
    private void buy(String count) {
        navigate(R.id.nav_belitiket);
        ((EditText) activity.findViewById(R.id.txtJmlTiket)).setText(count);
        activity.findViewById(R.id.btnBeliTiket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls row i into view, as a user would, and gives its view. */
    private View row(int i) {
        ListView list = activity.findViewById(R.id.lstPeserta);
        // setSelection scrolls the row onto the screen, and the 100 ms idle lets layout run so the
        // row has a child view to return.
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.penjualanTiket2_fragment.getViewByPosition(i, list);
    }

    /**
     * Spinner positions: kelamin 1 is sent as Wanita, and kaos 0 to 3 show S, M, L and XL, as the
     * later asserts confirm.
     */
    private void fillRow(int i, String nama, String umur, int kelamin, int kaos) {
        View row = row(i);
        ((EditText) row.findViewById(R.id.txtNamaPeserta)).setText(nama);
        ((EditText) row.findViewById(R.id.txtUmurPeserta)).setText(umur);
        ((Spinner) row.findViewById(R.id.cmbJenisKelaminPeserta)).setSelection(kelamin);
        ((Spinner) row.findViewById(R.id.cmbUkuranKaosPeserta)).setSelection(kaos);
    }

    /** Presses Proses, waits for the rows to be read, and confirms with PROSES BELI. */
    private void proses() {
        activity.findViewById(R.id.btnProsesBeliTiket).performClick();
        // The dialog appears only after the screen has read the rows, so this waits for its
        // message rather than idling once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && messageOf(ShadowDialog.getLatestDialog()).equals("Apakah Data Sudah Benar ?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepOneTotalsClampsAndOpensStepTwoWithARowPerTicket() {
        startActivity();
        navigate(R.id.nav_belitiket);
        EditText count = activity.findViewById(R.id.txtJmlTiket);
        // Before anything is typed, the total already shows one ticket's price, 50,000.
        assertEquals("Rp. 50,000", total());
        count.setText("3");
        assertEquals("Rp. 150,000", total());
        count.setText("");
        // An empty count totals 0, and Beli then stays on BELITIKET.
        assertEquals("Rp. 0", total());
        activity.findViewById(R.id.btnBeliTiket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BELITIKET", shownTags());
        count.setText("7");
        // Typing more than 5 shows a message and resets the field to 5, so the total becomes
        // 250,000.
        assertEquals("Max Pembelian 5 Tiket", latestMessage());
        assertEquals("5", count.getText().toString());
        assertEquals("Rp. 250,000", total());

        activity.findViewById(R.id.btnBeliTiket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, (int) activity.JmlBeliPeserta);
        assertEquals("BELITIKET2", shownTags());
        assertEquals(5, ((ListView) activity.findViewById(R.id.lstPeserta)).getAdapter().getCount());
        // The last row exists, and its size spinner starts on its first entry, S.
        assertEquals("S", ((Spinner) row(4).findViewById(R.id.cmbUkuranKaosPeserta)).getSelectedItem());

        // Batal leaves step two and returns to step one.
        activity.findViewById(R.id.btnBatalBeli).performClick();
        waitForReply();
        assertEquals("BELITIKET", shownTags());
    }

    @Test
    public void prosesSendsEveryParticipantAndShowsResponseThenHistory() throws JSONException {
        storeProfile();
        startActivity();
        buy("2");
        // Row 0 picks kaos 1 (M); row 1 picks Wanita and kaos 3 (XL), which matches the JSON
        // checked below.
        fillRow(0, "Andi", "12", 0, 1);
        fillRow(1, "Rina", "10", 1, 3);
        proses();
        waitForReply();
        assertEquals("PEMESANAN 2 TIKET BERHASIL", latestMessage());

        JSONArray peserta = server.purchases(DEVICE_ID).get(0).getJSONArray("peserta");
        assertEquals(2, peserta.length());
        assertEquals("Andi", peserta.getJSONObject(0).getString("nama"));
        assertEquals("M", peserta.getJSONObject(0).getString("ukuran_kaos"));
        assertEquals("Rina", peserta.getJSONObject(1).getString("nama"));
        assertEquals("10", peserta.getJSONObject(1).getString("umur"));
        assertEquals("Wanita", peserta.getJSONObject(1).getString("kelamin"));
        assertEquals("XL", peserta.getJSONObject(1).getString("ukuran_kaos"));
        // The nominal is the total for two tickets, 2 × 50000 = 100000.
        assertEquals("100000", server.purchases(DEVICE_ID).get(0).getString("nominal"));

        navigate(R.id.nav_historytiket);
        ListView history = activity.findViewById(R.id.lstHistory);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("Total Biaya  : 100,000",
                ((TextView) history.getChildAt(0).findViewById(R.id.lblTotalBeli)).getText().toString());
    }

    @Test
    public void leavingStepTwoDuringTheScanDoesNotCrash() {
        // An exception on another thread would not fail the test by itself, so the default handler
        // records it for the assertNull below.
        Throwable[] uncaught = {null};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
        try {
            startActivity();
            buy("1");
            activity.findViewById(R.id.btnProsesBeliTiket).performClick();
            // Cancelling the loading dialog and pressing Back leaves step two while the row scan
            // is still running.
            ShadowDialog.getLatestDialog().cancel();
            activity.onBackPressed();
            // Idles the looper for about four seconds of wall time so the scan can finish after
            // the screen is gone.
            long scanEnd = System.currentTimeMillis() + 4000;
            waitUntil(() -> System.currentTimeMillis() > scanEnd);
            assertEquals("BELITIKET", shownTags());
            assertNull(uncaught[0]);
        } finally {
            // Restores the previous handler so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void withoutProfileFiveRowsAreReadAndShownAgain() {
        startActivity();
        buy("5");
        for (int i = 0; i < 5; i++) {
            fillRow(i, "Peserta " + i, String.valueOf(20 + i), i % 2, i % 4);
        }
        proses();
        // Without a stored profile, Proses stops with this message and nothing reaches the server.
        assertEquals("MAAF, PROFILE ANDA BELUM DIISI,\nSILAHKAN ISI PROFILE ANDA TERLEBIH DAHULU", latestMessage());
        assertEquals(0, server.purchases(DEVICE_ID).size());
        // After the refusal, all five rows still show what was typed, even though rows were
        // scrolled out of view and their views reused.
        for (int i = 0; i < 5; i++) {
            View row = row(i);
            assertEquals("Peserta " + i, ((EditText) row.findViewById(R.id.txtNamaPeserta)).getText().toString());
            assertEquals(String.valueOf(20 + i), ((EditText) row.findViewById(R.id.txtUmurPeserta)).getText().toString());
            assertEquals(new String[]{"S", "M", "L", "XL"}[i % 4],
                    ((Spinner) row.findViewById(R.id.cmbUkuranKaosPeserta)).getSelectedItem());
        }
    }
}
