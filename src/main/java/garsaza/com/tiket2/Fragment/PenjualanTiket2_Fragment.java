/*
 * Runs the second step of a ticket purchase: it shows one editable participant row for each ticket
 * counted in MainActivity.JmlBeliPeserta. When Process is pressed, a background thread scrolls to
 * each row in turn and copies its name, age, gender and shirt size into parallel lists. It then
 * asks for confirmation on the UI thread and posts a JSON order built from the user profile and
 * those lists through MainActivity.HttpPostRequest. Server replies reach the fragment through
 * passDataToFragment and are shown by jsonParse. onAttach must run first, because it registers the
 * fragment with MainActivity so that replies are routed here.
 */
package garsaza.com.tiket2.Fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cz.msebera.android.httpclient.entity.StringEntity;

import garsaza.com.tiket2.CustomClass.PesertaListAdapter;
import garsaza.com.tiket2.InterfaceClass.ActivityCommunicator;
import garsaza.com.tiket2.InterfaceClass.FragmentCommunicator;
import garsaza.com.tiket2.MainActivity;
import garsaza.com.tiket2.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PenjualanTiket2_Fragment extends Fragment implements View.OnClickListener, FragmentCommunicator {
    View v;
    public ListView lstPeserta;
    Button btnProsesBeli;
    Button btnBatalBeli;
    PesertaListAdapter adapter;

    Context context;
    private ActivityCommunicator activityCommunicator;
    SQLiteDatabase db;

    /**
     * The five lists are parallel, so index i describes participant row i. The scan empties and
     * refills only the last four, in row order, and leaves arrayListID as it is.
     */
    ArrayList<String> arrayListID = new ArrayList<String>();
    ArrayList<String> arrayListNama = new ArrayList<String>();
    ArrayList<String> arrayListUmur = new ArrayList<String>();
    ArrayList<String> arrayListJeniKelamin = new ArrayList<String>();
    ArrayList<String> arrayListUkuranKaos = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        v = inflater.inflate(R.layout.fragment_penjualan_tiket2, container, false);

        db = ((MainActivity) getActivity()).db;

        lstPeserta = (ListView) v.findViewById(R.id.lstPeserta);
        btnProsesBeli = (Button)v.findViewById(R.id.btnProsesBeliTiket);
        btnProsesBeli.setOnClickListener(this);
        btnBatalBeli = (Button)v.findViewById(R.id.btnBatalBeli);
        btnBatalBeli.setOnClickListener(this);

        arrayListID.clear();
        arrayListNama.clear();
        arrayListUmur.clear();
        arrayListJeniKelamin.clear();
        arrayListUkuranKaos.clear();
        // Builds one default row for each ticket. For 3 tickets the IDs are "0", "1" and "2", each
        // with an empty name and age, "Pria" and "S". The lists are cleared first because
        // onCreateView runs again whenever the view is recreated, and appending would duplicate
        // the rows.
        for (int i=0; i<((MainActivity) getActivity()).JmlBeliPeserta; i++){
            arrayListID.add(String.valueOf(i));
            arrayListNama.add("");
            arrayListUmur.add("");
            arrayListJeniKelamin.add("Pria");
            arrayListUkuranKaos.add("S");
        }

        // The adapter copies each row's starting values from these lists.
        adapter = new PesertaListAdapter(getActivity(), arrayListID, arrayListNama, arrayListUmur, arrayListJeniKelamin, arrayListUkuranKaos);
        lstPeserta.setAdapter(adapter);

        return v;
    }

    /**
     * Returns the row view for an adapter position. For example, with first visible position 4 and
     * 5 children, the last visible position is 8. Position 6 then maps to child index 2, and
     * position 10 falls outside that range.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        View childView = null;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            // An off-screen row has no live child view, so the adapter is asked to build a new row
            // for that position with no view to reuse.
            childView = listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            childView = listView.getChildAt(childIndex);
        }

        return childView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Cancel removes the activity's instance of this fragment, restores the title and
            // shows the first-step fragment under the tag "BELITIKET".
            case R.id.btnBatalBeli :
                ((MainActivity) getActivity()).fm.beginTransaction().remove(((MainActivity) getActivity()).penjualanTiket2_fragment).commit();
                ((MainActivity) getActivity()).getSupportActionBar().setTitle("Penjualan Tiket");
                ((MainActivity) getActivity()).ShowFragment(((MainActivity) getActivity()).penjualanTiket_fragment,"BELITIKET");
                break;
            case R.id.btnProsesBeliTiket :
                // These lists are emptied so that the scan rebuilds them in row order. Because
                // arrayListID is kept, a full scan leaves all five lists the same length.
                arrayListNama.clear();
                arrayListUmur.clear();
                arrayListJeniKelamin.clear();
                arrayListUkuranKaos.clear();

                // Proses is a one-element array so the anonymous Runnable can change it. A plain
                // local variable would have to be final. It turns true once every row is read.
                final Boolean[] Proses = {false};
                // Kept for the scan thread: the user may leave this screen before the scan ends, and
                // getActivity() is then null.
                final MainActivity activity = (MainActivity) getActivity();
                activity.ShowLoading();
                Thread t = null;
                try {
                    // Starts the scan from the top row. If this fails, the error is only logged.
                    lstPeserta.setSelection(0);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    t = new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try {
                                // Each row is scrolled to, given two seconds, then read. With 4
                                // rows the scan takes at least 8 seconds before the confirmation
                                // question appears.
                                for (int i = 0; i < lstPeserta.getCount(); i++) {
                                    try {
                                        lstPeserta.smoothScrollToPosition(i);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // give the list time to scroll before reading the row
                                        Thread.sleep(2000);
                                        View view = null;
                                        try {
                                            view = getViewByPosition(i, lstPeserta);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // If getViewByPosition failed, view stays null and this
                                        // line throws. The catch below then stops the loading
                                        // indicator, shows the error and leaves the loop without
                                        // asking to buy.
                                        EditText Nama = (EditText) view.findViewById(R.id.txtNamaPeserta);
                                        EditText Umur = (EditText) view.findViewById(R.id.txtUmurPeserta);
                                        Spinner cmbKelamin = (Spinner) view.findViewById(R.id.cmbJenisKelaminPeserta);
                                        Spinner cmbKaos = (Spinner) view.findViewById(R.id.cmbUkuranKaosPeserta);

                                        arrayListNama.add(Nama.getText().toString());
                                        arrayListUmur.add(Umur.getText().toString());
                                        arrayListJeniKelamin.add(cmbKelamin.getSelectedItem().toString());
                                        arrayListUkuranKaos.add(cmbKaos.getSelectedItem().toString());
                                    } catch (Exception e) {
                                        activity.StopLoading();
                                        activity.msgBox_Info(e.getMessage(), "Error");
                                        // The return still runs the finally block below. That
                                        // block calls StopLoading again and, because Proses is
                                        // still false, asks nothing.
                                        return;
                                    }
                                }
                                Proses[0] = true;
                            }catch (Exception e){
                                // An error outside a single row's read also ends the scan with
                                // Proses still false, so no purchase is offered.
                                activity.StopLoading();
                                e.printStackTrace();
                            }finally {
                                activity.StopLoading();
                                // The finally block runs on every path, but only a completed scan
                                // leads to the question. msgBox_Question moves the dialog onto the
                                // UI thread.
                                if (Proses[0]) msgBox_Question("Apakah Data Sudah Benar ?", "Proses Beli");
                            }
                        }
                    });
                    t.start();
                }catch (Exception e){
                    ((MainActivity) getActivity()).StopLoading();
                    e.printStackTrace();
                }

                break;
        }
    }

    public void delay(int seconds){
        final long milliseconds = seconds * 1000;
        new Runnable()
        {
            @Override
            public void run()
            {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int selectedId = lstPeserta.getSelectedItemPosition();
                        View view = getViewByPosition(selectedId, lstPeserta);

                        EditText Nama = (EditText) view.findViewById(R.id.txtNamaPeserta);
                        EditText Umur = (EditText) view.findViewById(R.id.txtUmurPeserta);
                        Spinner cmbKelamin = (Spinner) view.findViewById(R.id.cmbJenisKelaminPeserta);
                        Spinner cmbKaos = (Spinner) view.findViewById(R.id.cmbUkuranKaosPeserta);

                        arrayListNama.add(Nama.getText().toString());
                        arrayListUmur.add(Umur.getText().toString());
                        arrayListJeniKelamin.add(cmbKelamin.getSelectedItem().toString());
                        arrayListUkuranKaos.add(cmbKaos.getSelectedItem().toString());
                    }
                }, milliseconds);
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context is the host activity. The cast throws ClassCastException if the activity
        // does not implement ActivityCommunicator. Registering as fragmentCommunicator lets
        // MainActivity call passDataToFragment on this fragment.
        context = getActivity();
        activityCommunicator = (ActivityCommunicator) context;
        ((MainActivity)context).fragmentCommunicator = this;
    }

    private void jsonParse(String jsonResult){

        JSONObject jsonObject = null;

        try {

            // The loading indicator is stopped only after the response parses as JSON. If the text
            // is not valid JSON, the exception is printed and shown and the indicator is left as it
            // is.
            jsonObject = new JSONObject(jsonResult);
            ((MainActivity) getActivity()).StopLoading();
            // A reply whose uppercased "code" is not "BELITIKET" is parsed and then ignored. A
            // missing "code" or "response" key throws JSONException, which is shown as an error
            // after the indicator has already stopped.
            if (jsonObject.get("code").toString().toUpperCase().equals("BELITIKET")) {
                msgBox_Info(jsonObject.get("response").toString().toUpperCase(), "Response");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            msgBox_Info(e.getMessage(), "Error");
        }
    }

    private void HideKeyboard(){
        // Hides the soft keyboard using the window token of this fragment's root view.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void msgBox_Question(final String message, final String title){

        try {
            // This method is reached from the scan thread, so the dialog is built inside
            // runOnUiThread. That needs the fragment to still be attached, because getActivity()
            // must not be null here.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog dialog = new AlertDialog.Builder(getContext())
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton("PROSES BELI", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty REGID means the profile has not been filled in. The
                                    // order is built and sent only when REGID is set; otherwise
                                    // the user is told to complete the profile.
                                    if (!((MainActivity) getActivity()).userClass.REGID.equals("")) {
                                        JSONObject jsonParams = new JSONObject();
                                        JSONArray jsonArray = new JSONArray();
                                        StringEntity entity = null;
                                        try {
                                            jsonParams.put("code", "BELITIKET");
                                            jsonParams.put("regid", ((MainActivity) getActivity()).userClass.REGID);
                                            jsonParams.put("nama", ((MainActivity) getActivity()).userClass.NAMA);
                                            jsonParams.put("alamat", ((MainActivity) getActivity()).userClass.ALAMAT);
                                            jsonParams.put("thn_lulus", ((MainActivity) getActivity()).userClass.THN_LULUS);
                                            jsonParams.put("pend_lulus", ((MainActivity) getActivity()).userClass.PEND_LULUS);
                                            jsonParams.put("gol_darah", ((MainActivity) getActivity()).userClass.GOL_DARAH);
                                            jsonParams.put("riwayat_sakit", ((MainActivity) getActivity()).userClass.RIWAYAT_SAKIT);
                                            jsonParams.put("jml_tiket", ((MainActivity) getActivity()).JmlBeliPeserta);
                                            jsonParams.put("harga_tiket", ((MainActivity) getActivity()).HARGA_TIKET);
                                            // The total is the price times the ticket count. For
                                            // example, HARGA_TIKET "50000" and 3 tickets give
                                            // 150000.0. HARGA_TIKET must parse as a double, or
                                            // NumberFormatException is thrown here, which the
                                            // JSONException catch does not handle.
                                            jsonParams.put("total", (Double.parseDouble(((MainActivity) getActivity()).HARGA_TIKET) * ((MainActivity) getActivity()).JmlBeliPeserta));
                                            jsonParams.put("tokenid", ((MainActivity) getActivity()).userClass.TOKENID);
                                            // The device's phone number is used when
                                            // GetPhoneNumber returns a non-empty string. Otherwise
                                            // the profile's NOHP is sent.
                                            if (((MainActivity)getActivity()).GetPhoneNumber().equals("")){
                                                jsonParams.put("nohp", ((MainActivity) getActivity()).userClass.NOHP);
                                            }else{
                                                jsonParams.put("nohp", ((MainActivity) getActivity()).GetPhoneNumber());
                                            }

                                            // Adds one participant object per ID in index order.
                                            // Each of the four scanned lists must hold at least
                                            // arrayListID.size() entries, or get(i) throws. A
                                            // completed scan meets this by adding one entry per
                                            // row.
                                            for (int i=0; i<arrayListID.size(); i++){
                                                JSONObject jsonObjArray = new JSONObject();
                                                jsonObjArray.put("no", arrayListID.get(i));
                                                jsonObjArray.put("nama", arrayListNama.get(i));
                                                jsonObjArray.put("umur", arrayListUmur.get(i));
                                                jsonObjArray.put("kelamin", arrayListJeniKelamin.get(i));
                                                jsonObjArray.put("ukuran_kaos", arrayListUkuranKaos.get(i));
                                                jsonArray.put(i, jsonObjArray);
                                            }
                                            jsonParams.put("peserta", jsonArray);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            entity = new StringEntity(jsonParams.toString());
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                        ((MainActivity) getActivity()).HttpPostRequest(((MainActivity) getActivity()).url + "?code=belitiket", entity);
                                    } else {
                                        msgBox_Info("MAAF, PROFILE ANDA BELUM DIISI,\nSILAHKAN ISI PROFILE ANDA TERLEBIH DAHULU", "Info");
                                        // Rebuilds the list from the scanned lists, so each row
                                        // starts with the values just read rather than the
                                        // defaults.
                                        lstPeserta.removeAllViewsInLayout();
                                        adapter = new PesertaListAdapter(getActivity(), arrayListID, arrayListNama, arrayListUmur, arrayListJeniKelamin, arrayListUkuranKaos);
                                        lstPeserta.setAdapter(adapter);
                                    }
                                }
                            })
                            .setNegativeButton("BATAL", new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog. The scanned values stay in the
                                // lists until the next scan clears them.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This must run on the UI thread. Callers on the worker thread reach it only through code that
     * is already on the UI thread; the scan's catch block uses the activity's msgBox_Info instead.
     */
    public void msgBox_Info(String message, String title){
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
        // The message view is looked up after show() because the dialog's content views are
        // created when it is shown. Setting it to monospace keeps aligned text in the message
        // lined up.
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        messageView.setTypeface(Typeface.MONOSPACE);
    }

    @Override
    public void passDataToFragment(String someValue) {
        // Messages are expected in the form "JSON#<payload>", split at the first '#' only, so a
        // '#' inside the payload stays in it. A message with no '#' and a first piece of "JSON"
        // throws an index exception.
        String[] sSplit = someValue.split("#", 2);
        if (sSplit[0].equals("JSON")) {
            jsonParse(sSplit[1]);
        }
    }
}
