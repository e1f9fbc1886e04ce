/*
 * Tests the purchase history screen against purchases recorded on the server. A seeded purchase
 * shows as a formatted row. After a refresh, a status change and a new purchase appear. A later
 * reply with a non-success rc leaves the list with no child rows, even after scrolling.
 */
package garsaza.com.tiket2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

public class HistoryTest extends AppTestBase {

    /**
     * Records a purchase for DEVICE_ID directly on the server at 50000 each, so the history
     * request sent on navigation finds it.
     */
    private void recordPurchase(String count, String total) throws JSONException {
        server.answer(new JSONObject().put("code", "BELITIKET").put("regid", DEVICE_ID)
                .put("jml_tiket", count).put("harga_tiket", "50000").put("total", total));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRecordedPurchasesAndSwipeShowsNewOnes() throws JSONException {
        recordPurchase("3", "150000");
        startActivity();
        navigate(R.id.nav_historytiket);
        ListView list = activity.findViewById(R.id.lstHistory);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The server sets the date, so the expected label is read back from its record; rows are
        // numbered from 1.
        String tanggal = server.purchases(DEVICE_ID).get(0).getString("tanggal");
        assertEquals("1. " + tanggal, text(row, R.id.lblTanggal));
        assertEquals("Jumlah Tiket : 3", text(row, R.id.lblJmlTiket));
        // Amounts are shown with thousands separators, so 50000 is shown as 50,000.
        assertEquals("Harga Tiket  : 50,000", text(row, R.id.lblHargaTiket));
        assertEquals("Total Biaya  : 150,000", text(row, R.id.lblTotalBeli));
        assertEquals("Status       : Pemesanan", text(row, R.id.lblStatus));

        // Setting status to "1" on the stored record makes the refreshed row read Pembelian Sukses
        // instead of Pemesanan.
        server.purchases(DEVICE_ID).get(0).put("status", "1");
        recordPurchase("1", "50000");
        activity.historyTiket_fragment.onRefresh();
        waitForReply();
        list = activity.findViewById(R.id.lstHistory);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Status       : Pembelian Sukses", text(list.getAdapter().getView(0, null, list), R.id.lblStatus));
        assertEquals("2. ", text(list.getAdapter().getView(1, null, list), R.id.lblTanggal).substring(0, 3));


        // A later reply with another rc empties the rows of a list longer than the screen, and
        // scrolling it asks for no row that is gone.
        for (int i = 0; i < 8; i++) {
            recordPurchase("1", "50000");
        }
        activity.historyTiket_fragment.onRefresh();
        waitForReply();
        // Hands the history screen a gethistory reply with rc "01" through the activity's
        // communicator, using the JSON# prefix, with no server call.
        activity.fragmentCommunicator.passDataToFragment("JSON#" + new JSONObject().put("code", "gethistory").put("rc", "01"));
        list.scrollListBy(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
    }
}
