/*
 * Shows a history list fetched by an HTTP request and lets a swipe gesture fetch it again. On
 * attach it registers itself with MainActivity as the receiver of passed data. onCreateView then
 * wires the swipe listener and sends the first gethistory request. A reply reaching
 * passDataToFragment with the JSON type goes to jsonParse, which rebuilds seven parallel lists and
 * attaches a new HistoryListAdapter over them. Those lists are the very objects the adapter reads,
 * so clearing them empties the list on screen.
 */
package garsaza.com.tiket2.Fragment;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import garsaza.com.tiket2.CustomClass.HistoryListAdapter;
import garsaza.com.tiket2.InterfaceClass.ActivityCommunicator;
import garsaza.com.tiket2.InterfaceClass.FragmentCommunicator;
import garsaza.com.tiket2.MainActivity;
import garsaza.com.tiket2.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryTiket_Fragment extends Fragment
        implements FragmentCommunicator,SwipeRefreshLayout.OnRefreshListener {
    View v;
    Context context;
    private ActivityCommunicator activityCommunicator;
    SQLiteDatabase db;
    ListView lstHistory;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * jsonParse fills these one entry per history item per list, so all seven keep the equal
     * length that HistoryListAdapter requires.
     */
    ArrayList<String> arrayListID   = new ArrayList<>();
    ArrayList<String> arrayListTanggal   = new ArrayList<>();
    ArrayList<String> arrayListRegID   = new ArrayList<>();
    ArrayList<String> arrayListJmlTiket   = new ArrayList<>();
    ArrayList<String> arrayListNominal   = new ArrayList<>();
    ArrayList<String> arrayListHargaTiket   = new ArrayList<>();
    ArrayList<String> arrayListStatus   = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_history_tiket, container, false);


        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.listRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The first load starts as soon as the view exists; its rows appear only once a reply is
        // parsed.
        RefreshData();

        return v;
    };
    private void RefreshData(){
        RequestParams param = new RequestParams();
        param.put("code", "gethistory");
        // An empty REGID means no stored registration, so the id from GetPhoneID is sent under the
        // same regid key instead.
        if (((MainActivity)getActivity()).userClass.REGID.equals("")) {
            param.put("regid", ((MainActivity)getActivity()).GetPhoneID());
        }else {
            param.put("regid", ((MainActivity)getActivity()).userClass.REGID);
        }


        ((MainActivity)getActivity()).HttpGetRequest(((MainActivity)getActivity()).url,param);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        // The cast throws ClassCastException unless the host activity implements
        // ActivityCommunicator, and the next line further assumes the host is MainActivity.
        activityCommunicator = (ActivityCommunicator) context;
        ((MainActivity) context).fragmentCommunicator = this;

    }

    @Override
    public void passDataToFragment(String someValue) {
        // Replies come as "TYPE#payload", split at the first "#" only; a string without "#" gives
        // no second part and throws when the type is JSON.
        String[] sSplit = someValue.split("#", 2);
        if (sSplit[0].equals("JSON")) {
            jsonParse(sSplit[1]);
        }
    }

    private void jsonParse(String jsonResult) {

        try {
            // The lists are emptied before parsing, so a failed or non-matching reply leaves an
            // empty list rather than the previous rows.
            arrayListID.clear();
            arrayListTanggal.clear();
            arrayListRegID.clear();
            arrayListJmlTiket.clear();
            arrayListNominal.clear();
            arrayListHargaTiket.clear();
            arrayListStatus.clear();
            // lstHistory stays null until the first successful reply; after that the old adapter
            // still reads these same lists and must be told they shrank.
            if (lstHistory != null) ((HistoryListAdapter) lstHistory.getAdapter()).notifyDataSetChanged();

            JSONObject jsonObj = new JSONObject(jsonResult);

            ((MainActivity)getActivity()).StopLoading();

            // Both values are upper-cased, so "gethistory" and "GETHISTORY" match alike; a missing
            // key throws JSONException.
            String  sCommandCode  =  jsonObj.get("code").toString().toUpperCase();
            String  sResponseCode =  jsonObj.get("rc").toString().toUpperCase();

            if (sCommandCode.equals("GETHISTORY")) {
                // Any response code other than "00" leaves the lists empty.
                if (sResponseCode.equals("00")){
                    JSONArray jsonArray = new JSONArray(jsonObj.get("detail").toString());
                    for (int x = 0; x< jsonArray.length();x++){

                        JSONObject jsonObject2 = new JSONObject(jsonArray.get(x).toString());

                        // Row numbers are 1-based positions in the reply, e.g. the third entry is
                        // shown as "3. " followed by its date.
                        String    sID = String.valueOf(x+1);
                        String    sTanggal = jsonObject2.getString("tanggal");
                        String    sRegID = jsonObject2.getString("regid");
                        String    sJmlTiket = jsonObject2.getString("jmltiket");
                        String    sNominal = jsonObject2.getString("nominal");
                        String    sHargaTiket = jsonObject2.getString("harga");
                        // A missing key throws JSONException and ends the loop, leaving the
                        // earlier entries in the lists and setting no new adapter.
                        String    sStatus = jsonObject2.getString("status");

                        arrayListID.add(sID);
                        arrayListTanggal.add(sTanggal);
                        arrayListRegID.add(sRegID);
                        arrayListJmlTiket.add(sJmlTiket);
                        arrayListNominal.add(sNominal);
                        arrayListHargaTiket.add(sHargaTiket);
                        arrayListStatus.add(sStatus);

                    }

                    // A fresh adapter is built on every successful reply and wraps the same list
                    // objects that were just filled.
                    HistoryListAdapter adapter = new HistoryListAdapter(
                            getActivity(),
                            arrayListID,
                            arrayListTanggal,
                            arrayListRegID,
                            arrayListJmlTiket,
                            arrayListNominal,
                            arrayListHargaTiket,
                            arrayListStatus
                    );


                    lstHistory   = (ListView) v.findViewById(R.id.lstHistory);
                    lstHistory.setAdapter(adapter);



                } //sResponseCode.equals("00")

            } //sCommandCode.equals("GETHISTORY")


            // This runs for every parsed reply, including other command codes and failed response
            // codes, so the spinner stops after those as well.
            swipeRefreshLayout.setRefreshing(false);

        } catch (JSONException e) {
            // Parse errors are only logged; the spinner is still stopped so the user can swipe
            // again.
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onRefresh() {
        // The spinner is shown here and cleared by jsonParse when a reply is handled.
        swipeRefreshLayout.setRefreshing(true);
        RefreshData();

    }
}
