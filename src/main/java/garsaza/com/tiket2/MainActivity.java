/*
 * Hosts the app's single screen: a navigation drawer swaps tagged fragments into one content
 * frame, and the activity runs the HTTP requests those fragments need. On create it reads the
 * server address from the "setting" preferences, requests the user profile with a GET and fills
 * the shared userClass from the reply while the main menu is shown. GET replies that arrive while
 * another screen is shown, and POST replies whose code is not DAFTAR, are passed to
 * fragmentCommunicator with a "JSON#" prefix. Both request methods show a spinner tied to the
 * Loading flag. A broadcast receiver registered between onResume and onPause handles Firebase
 * registration and push messages.
 */
package garsaza.com.tiket2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import garsaza.com.tiket2.CustomClass.UserClass;
import garsaza.com.tiket2.CustomClass.Utils;
import garsaza.com.tiket2.DatabaseClass.DataHelper;
import garsaza.com.tiket2.Fragment.HistoryTiket_Fragment;
import garsaza.com.tiket2.Fragment.MainMenu_Fragment;
import garsaza.com.tiket2.Fragment.PenjualanTiket2_Fragment;
import garsaza.com.tiket2.Fragment.PenjualanTiket_Fragment;
import garsaza.com.tiket2.Fragment.Profile_Fragment;
import garsaza.com.tiket2.InterfaceClass.ActivityCommunicator;
import garsaza.com.tiket2.InterfaceClass.FragmentCommunicator;
import garsaza.com.tiket2.firebaseservice.NotificationUtils;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements ActivityCommunicator, but passDataToActivity has an empty body, so anything a
 * fragment sends through it has no effect.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ActivityCommunicator{

    /**
     * Opened in onCreate and written only by the registration branch of HttpPostRequest, which
     * replaces the PROFILE table's contents.
     */
    public SQLiteDatabase db;
    DataHelper dbCenter;
    DrawerLayout drawer;
    /**
     * Filled from the getprofile GET reply, read by the DAFTAR POST reply to build the PROFILE
     * row, and given TOKENID from the stored Firebase id.
     */
    public UserClass userClass = new UserClass();
    /**
     * Default server address; onCreate replaces it with the "url" entry of the "setting"
     * preferences when that entry exists.
     */
    public String url  = "http://203.0.113.10:1000/tikethttplistener";

    public String HARGA_TIKET = "0";
    Fragment fragment;

    /**
     * Each screen is created once with the activity and reused, so ShowFragment adds the same
     * object every time it is shown and that object's fields persist between visits.
     */
    MainMenu_Fragment mainMenu_fragment = new MainMenu_Fragment();
    Profile_Fragment profile_fragment = new Profile_Fragment();
    public PenjualanTiket_Fragment penjualanTiket_fragment = new PenjualanTiket_Fragment();
    public PenjualanTiket2_Fragment penjualanTiket2_fragment = new PenjualanTiket2_Fragment();
    HistoryTiket_Fragment historyTiket_fragment = new HistoryTiket_Fragment();

    /**
     * Target field for the date picker; showDateDialog sets it before the dialog opens, and
     * dateSetListener writes the picked date into it.
     */
    EditText TGL;
    /**
     * year, month and day hold a date with a 1-based month; getTglSystem and dateSetListener set
     * them, and onCreateDialog reads them.
     */
    private int year;
    private int month;
    private int day;


    /**
     * Tag of the fragment last passed to ShowFragment; it is null until onCreate shows the main
     * menu, and both the drawer handler and the GET success handler branch on it.
     */
    String FragTAG;
    public FragmentManager fm;
    /**
     * Receives forwarded JSON replies; in the GET handler a failing call is caught and only
     * printed.
     */
    public FragmentCommunicator fragmentCommunicator;

    /**
     * Volatile because the background thread started in ShowLoading polls it while the UI thread
     * and HTTP callbacks clear it.
     */
    private volatile Boolean Loading= false;

    public Integer JmlBeliPeserta = 0;


    /**
     * The picker reports a 0-based month, so 1 is added before storing. For example, picking 5
     * March 2024 gives monthOfYear 2, month 3, and text built from "05", "03" and 2024 joined by
     * dashes, with day and month each prefixed with "0" and passed through stringRight with length
     * 2.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int yearSelected,
                              int monthOfYear, int dayOfMonth) {
            year = yearSelected;
            month = monthOfYear + 1;
            day = dayOfMonth;
            TGL.setText(utils.stringRight("0" + day, 2) + "-"
                    + utils.stringRight("0" + month,2) + "-" + year);

        }
    };

    Utils utils = new Utils();

    /**
     * Runs on every configuration change and requests portrait orientation each time.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay();

        display.getOrientation();
        //SETIAP FORM TIDAK BOLEH AUTOROTATE
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read before the profile request so that request goes to the stored server address rather
        // than the default.
        url = getSharedPreferences("setting", MODE_PRIVATE).getString("url", url);

        //==========firebase=======
        initFirebase();
        //==========================
        dbCenter = new DataHelper(this);
        // Opened before any request is sent, so the POST success handler always finds it set.
        db = dbCenter.getReadableDatabase();

        // The profile request carries code "getprofile" and a regid; when userClass.REGID is
        // empty, the device ID from GetPhoneID is sent instead.
        RequestParams p = new RequestParams();
        p.put("code", "getprofile");
        if (userClass.REGID.equals("")) {
            p.put("regid", GetPhoneID());
        } else {
            p.put("regid",userClass.REGID);
        }
        // The reply is asynchronous and is handled after onCreate has called ShowFragment with
        // "MAINMENU", which is the only state in which the success handler treats the reply as the
        // profile.
        HttpGetRequest(url,p);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation button; syncState sets the button's
        // indicator to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        getSupportActionBar().setTitle("Fun Run");
        // Sets FragTAG to "MAINMENU"; onNavigationItemSelected calls equals on FragTAG, so a
        // screen must be shown before the drawer is used.
        ShowFragment(mainMenu_fragment, "MAINMENU");
    }

    /**
     * The same receiver is registered for both actions, and the single unregisterReceiver call in
     * onPause removes it for every filter it was registered with.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Closes an open drawer first. Otherwise it reads the tag of the first fragment in the
     * manager's list: BELITIKET2 steps back to BELITIKET, PROFILE, BELITIKET and HISTORYTIKET
     * return to the main menu, and any other tag, including MAINMENU, finishes the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        // With no fragments added, the default back handling applies.
        int count = getSupportFragmentManager().getFragments().size();
        if (count == 0) {
            super.onBackPressed();
        } else {
            if (getSupportFragmentManager().getFragments().get(0).getTag() == "PROFILE") {
                // The current fragment is removed before the next is added, because ShowFragment
                // adds to content_frame and does not replace what is there.
                fm.beginTransaction().remove(profile_fragment).commit();
                getSupportActionBar().setTitle("Fun Run");
                ShowFragment(mainMenu_fragment, "MAINMENU");
            } else if (getSupportFragmentManager().getFragments().get(0).getTag() == "BELITIKET") {
                fm.beginTransaction().remove(penjualanTiket_fragment).commit();
                getSupportActionBar().setTitle("Fun Run");
                ShowFragment(mainMenu_fragment, "MAINMENU");
            }
            else if (getSupportFragmentManager().getFragments().get(0).getTag() == "BELITIKET") {
                fm.beginTransaction().remove(penjualanTiket_fragment).commit();
                getSupportActionBar().setTitle("Fun Run");
                ShowFragment(mainMenu_fragment, "MAINMENU");
            }
            else if (getSupportFragmentManager().getFragments().get(0).getTag() == "BELITIKET2") {
                // The second ticket step returns to the first step, with that screen's title,
                // rather than to the main menu.
                fm.beginTransaction().remove(penjualanTiket2_fragment).commit();
                getSupportActionBar().setTitle("Penjualan Tiket");
                ShowFragment(penjualanTiket_fragment, "BELITIKET");
            }
            else if (getSupportFragmentManager().getFragments().get(0).getTag() == "HISTORYTIKET") {
                fm.beginTransaction().remove(historyTiket_fragment).commit();
                getSupportActionBar().setTitle("Fun Run");
                ShowFragment(mainMenu_fragment, "MAINMENU");
            }
            else {
                finish();
            }
        }
    }

    /**
     * Device identifier from TelephonyManager; onCreate uses it as the regid when no REGID is set.
     */
    public String GetPhoneID() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * Returns an empty string instead of null when the line number is unavailable.
     */
    public String GetPhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number() == null ? "" : telephonyManager.getLine1Number();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each branch runs only when the chosen screen differs from FragTAG: it removes every fragment
     * the manager holds, sets the title, shows the new screen and closes the drawer. Choosing the
     * screen already shown falls through to just closing the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            if (!FragTAG.equals("MAINMENU")) {
                List<Fragment> f = getSupportFragmentManager().getFragments();
                // The support FragmentManager can return null from getFragments when nothing has
                // been added, so the list is checked before the loop.
                if (f != null) {
                    for (Fragment fr : f) {
                        getSupportFragmentManager().beginTransaction().remove(fr).commit();
                    }
                }
                getSupportActionBar().setTitle("Fun Run");
                ShowFragment(mainMenu_fragment, "MAINMENU");
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }


        } else if (id == R.id.nav_profile) {
            if (!FragTAG.equals("PROFILE")) {
                List<Fragment> f = getSupportFragmentManager().getFragments();
                if (f != null) {
                    for (Fragment fr : f) {
                        getSupportFragmentManager().beginTransaction().remove(fr).commit();
                    }
                }
                getSupportActionBar().setTitle("Profile Pengguna");
                ShowFragment(profile_fragment, "PROFILE");
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }


        } else if (id == R.id.nav_belitiket) {
            if (!FragTAG.equals("BELITIKET")) {
                List<Fragment> f = getSupportFragmentManager().getFragments();
                if (f != null) {
                    for (Fragment fr : f) {
                        getSupportFragmentManager().beginTransaction().remove(fr).commit();
                    }
                }
                getSupportActionBar().setTitle("Pembelian Tiket");
                ShowFragment(penjualanTiket_fragment, "BELITIKET");
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }

        } else if (id == R.id.nav_historytiket) {
            if (!FragTAG.equals("HISTORYTIKET")) {
                List<Fragment> f = getSupportFragmentManager().getFragments();
                if (f != null) {
                    for (Fragment fr : f) {
                        getSupportFragmentManager().beginTransaction().remove(fr).commit();
                    }
                }
                getSupportActionBar().setTitle("History Pembelian Tiket");
                ShowFragment(historyTiket_fragment, "HISTORYTIKET");
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }

        }


        // Reached when the chosen item is already the current screen or its id matches no branch;
        // this local variable shadows the drawer field.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Records the tag before committing, so handlers that check FragTAG see the new screen at
     * once. The commit is asynchronous, and add keeps any fragment already present, so callers
     * remove the old one first.
     */
    public void ShowFragment(Fragment frag, String Tag) {
        FragTAG = Tag;

        fm = getSupportFragmentManager();
        fm.beginTransaction()
                .add(R.id.content_frame, frag, Tag)
                .commit();
    }


    /**
     * Shows the spinner, then issues the GET with the given parameters; callbacks from
     * AsyncHttpClient arrive later and are dispatched to the thread that issued the request.
     */
    public void HttpGetRequest(String url, RequestParams param) {
        ShowLoading();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (FragTAG.equals("MAINMENU")) {
                        // The code is upper-cased before comparison, so a reply code of
                        // "getprofile" in any case matches.
                        if (response.get("code").toString().toUpperCase().equals("GETPROFILE")) {
                            StopLoading();
                            // Only rc "00" refills the profile; the user is cleared first, then
                            // each field is set from the reply, several of them upper-cased.
                            if (response.get("rc").toString().toUpperCase().equals("00")) {
                                userClass.clearUser();
                                userClass.REGID = response.get("regid").toString().toUpperCase();
                                // PIN is not part of the reply; it comes from the local "setting"
                                // preferences, with a built-in default when none is stored.
                                userClass.PIN = getSharedPreferences("setting", MODE_PRIVATE).getString("pin", "123456");
                                userClass.NAMA = response.get("nama").toString().toUpperCase();
                                userClass.ALAMAT = response.get("alamat").toString();
                                userClass.TGLLAHIR = response.get("tgllahir").toString();
                                userClass.JENISKELAMIN = response.get("kelamin").toString();
                                userClass.NOHP = response.get("nohp").toString();
                                userClass.EMAIL = response.get("email").toString();
                                userClass.THN_LULUS = response.get("thn_lulus").toString();
                                userClass.PEND_LULUS = response.get("pend_lulus").toString();
                                userClass.GOL_DARAH = response.get("gol_darah").toString().toUpperCase();
                                userClass.RIWAYAT_SAKIT = response.get("riwayat_sakit").toString();
                            }
                        }
                    } else {
                        try {
                            fragmentCommunicator.passDataToFragment("JSON#"+response.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as the JSONException from get on
                    // a missing key, leaves userClass cleared.
                    userClass.clearUser();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                StopLoading();
                msgBox_Info(throwable.getMessage(), "Error");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                StopLoading();
                msgBox_Info(throwable.getMessage(), "Error");
            }

        });

    }

    /**
     * Posts the entity as an application/json body, and every success reply stops the spinner
     * before it is examined.
     */
    public void HttpPostRequest(String url, StringEntity data) {
        ShowLoading();
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(MainActivity.this, url, data, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                StopLoading();
                try {
                    if (response.get("code").toString().toUpperCase().equals("DAFTAR")) {
                        // On rc "00" the PROFILE table is emptied and one row is inserted from
                        // userClass, not from the reply, so userClass must already hold the
                        // registered data; the placeholders bind its fields in column order.
                        if (response.get("rc").toString().equals("00")) {
                            db.execSQL("DELETE FROM PROFILE");
                            db.execSQL("INSERT INTO PROFILE(REGID,NAMA,ALAMAT,TGLLAHIR,KELAMIN,NOHP,EMAIL,THN_LULUS,PEND_LULUS,GOL_DARAH,RIWAYAT_SAKIT) VALUES(?,?,?,?,?,?,?,?,?,?,?)",
                                    new Object[]{userClass.REGID,
                                            userClass.NAMA,
                                            userClass.ALAMAT,
                                            userClass.TGLLAHIR,
                                            userClass.JENISKELAMIN,
                                            userClass.NOHP,
                                            userClass.EMAIL,
                                            userClass.THN_LULUS,
                                            userClass.PEND_LULUS,
                                            userClass.GOL_DARAH,
                                            userClass.RIWAYAT_SAKIT});
                        }

                        // The server's "response" text is shown for every DAFTAR reply, whether or
                        // not rc was "00".
                        msgBox_Info(response.getString("response"), "Info");
                    } else {

                        fragmentCommunicator.passDataToFragment("JSON#"+response.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                StopLoading();
                msgBox_Info(throwable.getMessage(), "Error");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                StopLoading();
                msgBox_Info(throwable.getMessage(), "Error");
            }
        });
    }


    /**
     * Only acts when no spinner is active, so overlapping requests share one dialog. A background
     * thread loops until Loading becomes false and then dismisses the dialog; cancelling the
     * dialog calls StopLoading, which ends that loop.
     */
    public void ShowLoading() {
        if (!Loading) {
            final ProgressDialog progress;
            progress = new ProgressDialog(this);
            progress.setMessage("Silahkan Menunggu...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.show();
            Loading = true;
            Thread background = new Thread() {
                public void run() {
                    try {
                        while (Loading == true) {

                        }
                    }
                    catch (Exception e) {
                    }
                    progress.dismiss();
                }
            };
            background.start();


            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    StopLoading();

                }
            });
        }
    }

    /**
     * Only clears the flag; the dialog is closed by the polling thread started in ShowLoading.
     */
    public void StopLoading() {
        Loading = false;
    }


    @Override
    public void passDataToActivity(String someValue) {
    }

    /**
     * Posts to the UI thread so HTTP callbacks can call it; the OK button only closes the dialog,
     * and any exception while building or showing it is printed.
     */
    public void msgBox_Info(final String message, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //=============Firebase====================
    private static final String TAG = MainActivity.class.getSimpleName();
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Builds the receiver that onResume registers: "registrationComplete" subscribes to the
     * "global" topic and reloads the stored token, and "pushNotification" shows the message extra
     * in a long toast. The stored token is also read once immediately.
     */
    public void initFirebase() {
        try {
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    if (intent.getAction().equals("registrationComplete")) {

                        FirebaseMessaging.getInstance().subscribeToTopic("global");
                        displayFirebaseRegId();

                    } else if (intent.getAction().equals("pushNotification")) {

                        String message = intent.getStringExtra("message");
                        Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                    }
                }
            };
            displayFirebaseRegId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reads "regId" from the "ah_firebase" preferences, giving null when it is absent, logs it at
     * error level and stores it in userClass.TOKENID.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);
        userClass.TOKENID = regId;

    }



    /**
     * Ids 0 and 1 build the same picker from the stored date, subtracting 1 to return to the
     * picker's 0-based month; other ids return null. The framework caches a managed dialog per id,
     * so this runs only the first time showDialog is called for an id.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return new DatePickerDialog(this, dateSetListener, year,
                        month - 1, day);
            case 1:
                return new DatePickerDialog(this, dateSetListener, year,
                        month - 1, day);

        }
        return null;
    }

    /**
     * Resets the stored date to today and returns it in the same day-month-year form; for 9 July,
     * Calendar.MONTH is 6, so month becomes 7.
     */
    public String getTglSystem() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        return utils.stringRight("0" + day, 2) + "-" + utils.stringRight("0" + month, 2) + "-" + year;
    }

    /**
     * Stores the target field before showing dialog 0, so the date set listener writes into the
     * right EditText.
     */
    public void showDateDialog(EditText dtTGL) {
        TGL = dtTGL;
        showDialog(0);
    }

}
