/*
 * Tests the profile screen. A stored profile fills the text fields and spinners. An unregistered
 * device sees the server's message and an empty form. A picked birth date and edited fields are
 * saved after confirmation, both on the server and in the local PROFILE table.
 */
package garsaza.com.tiket2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestBase {

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String selected(int id) {
        // Gives the text of the spinner's selected item; a spinner with no selection would throw a
        // NullPointerException.
        return ((Spinner) activity.findViewById(id)).getSelectedItem().toString();
    }

    @Test
    public void opensWithStoredProfileInFormAndSpinners() throws JSONException {
        storeProfile();
        startActivity();
        navigate(R.id.nav_profile);
        assertEquals("BUDI", text(R.id.txtNama));
        assertEquals("Jl. Mawar 1", text(R.id.txtAlamat));
        assertEquals("07-05-1990", text(R.id.txtTglLahir));
        assertEquals("budi@example.com", text(R.id.txtAlamatEmail));
        assertEquals("Wanita", selected(R.id.cmbJeniskelaminProfile));
        assertEquals("SMP", selected(R.id.cmbPendKelulusan));
        assertEquals("AB", selected(R.id.cmbGolDarah));
    }

    @Test
    public void unknownDeviceSeesServerResponse() {
        startActivity();
        navigate(R.id.nav_profile);
        assertEquals("Profile belum terdaftar", latestMessage());
        assertEquals("", text(R.id.txtNama));
    }

    @Test
    public void pickedBirthDateAndSimpanSaveToServerAndLocalTable() throws JSONException {
        startActivity();
        navigate(R.id.nav_profile);

        EditText tglLahir = activity.findViewById(R.id.txtTglLahir);
        // The date field opens a DatePickerDialog on a touch-down event, so a touch is dispatched
        // here instead of a click.
        tglLahir.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so month 0 is January and the field shows 09-01-1991 in
        // day-month-year order.
        dateDialog.updateDate(1991, 0, 9);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("09-01-1991", tglLahir.getText().toString());

        ((EditText) activity.findViewById(R.id.txtNama)).setText("Sari");
        ((EditText) activity.findViewById(R.id.txtNoHPProfile)).setText("0813");
        ((Spinner) activity.findViewById(R.id.cmbGolDarah)).setSelection(3);
        // Blood group position 3 was picked just before this, and the server later records it as
        // "O".
        activity.findViewById(R.id.btnSimpanProfile).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("APAKAH DATA PROFILE SUDAH BENAR ?", messageOf(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReply();
        assertEquals("Profile berhasil disimpan", latestMessage());

        // Reads the saved profile back with a getprofile request; answer returns the server's
        // reply object.
        JSONObject stored = server.answer(new JSONObject().put("code", "getprofile").put("regid", DEVICE_ID));
        assertEquals("Sari", stored.getString("nama"));
        assertEquals("09-01-1991", stored.getString("tgllahir"));
        assertEquals("O", stored.getString("gol_darah"));
        // The local table must hold exactly one row, for this device, with the edited name and
        // phone number.
        Cursor cursor = activity.db.rawQuery("SELECT REGID, NAMA, NOHP FROM PROFILE", null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getCount());
        assertEquals(DEVICE_ID, cursor.getString(0));
        assertEquals("Sari", cursor.getString(1));
        assertEquals("0813", cursor.getString(2));
    }
}
