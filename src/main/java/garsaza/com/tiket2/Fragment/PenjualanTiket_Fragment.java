/*
 * Runs the first ticket-purchase step. The user types a quantity, the screen asks the server for
 * the ticket price, and it shows quantity times price as a formatted total. The buy button hands
 * the quantity to the activity and swaps to the second purchase fragment. Replies arrive as
 * "TYPE#payload" strings through passDataToFragment, and jsonParse dispatches them on the JSON
 * "code" field. The price and the chosen count are kept on MainActivity (HARGA_TIKET,
 * JmlBeliPeserta), and the database handle is borrowed from it too.
 */
package garsaza.com.tiket2.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

import garsaza.com.tiket2.InterfaceClass.ActivityCommunicator;
import garsaza.com.tiket2.InterfaceClass.FragmentCommunicator;
import garsaza.com.tiket2.MainActivity;
import garsaza.com.tiket2.R;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PenjualanTiket_Fragment extends Fragment implements FragmentCommunicator {
  Context context;
  private ActivityCommunicator activityCommunicator;
  View v;
  EditText txtJmlTiket;
  TextView lblTotal;
  Button btnBeli;
  SQLiteDatabase db;

  public PenjualanTiket_Fragment() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    v=inflater.inflate(R.layout.fragment_penjualan_tiket,container,false);

    // The same database handle the activity holds, so no helper is opened here.
    db=((MainActivity) getActivity()).db;

    txtJmlTiket=(EditText) v.findViewById(R.id.txtJmlTiket);
    // Set before the watcher is attached. lblTotal is only looked up further down, so a watcher
    // firing here would reach a null label.
    txtJmlTiket.setText("1");
    // Recomputes the total after each edit of the quantity field.
    txtJmlTiket.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

        // An emptied field shows Rp. 0 instead of parsing an empty string.
        if (s.toString().equals("")) {
          lblTotal.setText("Rp. 0");
        }
        else {
          // Setting "5" re-enters this method. The second pass sees 5, which is not more than 5,
          // so it shows the total for five instead of looping.
          if (Integer.parseInt(txtJmlTiket.getText().toString()) > 5) {
            msgBox_Info("Max Pembelian 5 Tiket","Info");
            txtJmlTiket.setText("5");
          }
          // The total is the quantity times the price string from the activity. For example, 3 and
          // "25000" give 75000.0, printed with grouping and no decimals in the default locale,
          // such as "Rp. 75,000" in an English locale.
          Double Total=Double.parseDouble(txtJmlTiket.getText().toString())*Double.parseDouble(((MainActivity)getActivity()).HARGA_TIKET);
          lblTotal.setText("Rp. "+ new DecimalFormat("##,##0").format(Total));
        }
      }
    });

    lblTotal=(TextView) v.findViewById(R.id.lblTotal);
    // Shown until the price reply arrives and jsonParse fills in the real total.
    lblTotal.setText("Rp. 0");

    btnBeli=(Button) v.findViewById(R.id.btnBeliTiket);
    btnBeli.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        HideKeyboard();
        // An empty quantity does nothing. Otherwise the count is stored on the activity, this
        // fragment is removed, and the second purchase fragment is shown under the BELITIKET2 tag.
        if (txtJmlTiket.getText().toString().equals("")) return;

        ((MainActivity)getActivity()).JmlBeliPeserta=Integer.parseInt(txtJmlTiket.getText().toString());
        ((MainActivity)getActivity()).fm.beginTransaction().remove(((MainActivity)getActivity()).penjualanTiket_fragment).commit();
        ((MainActivity)getActivity()).getSupportActionBar().setTitle("Pembelian Tiket");
        ((MainActivity)getActivity()).ShowFragment(((MainActivity)getActivity()).penjualanTiket2_fragment,"BELITIKET2");

      }
    });

    // request get harga tiket dari server
    RequestParams requestParams = new RequestParams();
    // Asks for the current price. The reply is handled in jsonParse under code GETHARGATIKET.
    requestParams.put("code","gethargatiket");
    ((MainActivity)getActivity()).HttpGetRequest(((MainActivity)getActivity()).url,requestParams);

    return v;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    context=getActivity();
    // The host must implement ActivityCommunicator or this cast throws ClassCastException. This
    // fragment also takes the activity's fragmentCommunicator field, which the profile screen sets
    // too, so the last attached screen is the one reached through it.
    activityCommunicator=(ActivityCommunicator) context;

    ((MainActivity)context).fragmentCommunicator=this;
  }

  @Override
  public void passDataToFragment(String someValue) {
    // Expects "TYPE#payload". Only the text before the first '#' is the type and all that follows
    // it is parsed.
    String[] sSplit=someValue.split("#", 2);

    // Any type other than JSON is ignored.
    if (sSplit[0].equals("JSON")) {
      jsonParse(sSplit[1]);
    }

  }

  private void jsonParse(String jsonResult) {

    try {
      // StopLoading runs only once the text parses. Malformed JSON goes straight to the catch,
      // which shows its message.
      final JSONObject jsonObject = new JSONObject(jsonResult);

      ((MainActivity)getActivity()).StopLoading();

      // Codes are upper-cased, so gethargatiket and GETHARGATIKET match alike. Unknown codes are
      // dropped without action.
      switch (jsonObject.get("code").toString().toUpperCase()) {
        case "GETHARGATIKET":
          ((MainActivity)getActivity()).HARGA_TIKET=jsonObject.get("harga").toString();

          // Recomputes with the new price and whatever quantity is currently typed, replacing the
          // Rp. 0 placeholder.
          Double Total=Double.parseDouble(txtJmlTiket.getText().toString())*Double.parseDouble(((MainActivity)getActivity()).HARGA_TIKET);
          lblTotal.setText("Rp. "+ new DecimalFormat("##,##0").format(Total));
          break;

        case "BELITIKET":
          // response
          msgBox_Info(jsonObject.get("response").toString().toUpperCase(),"Response");
          // Resetting to 1 fires the watcher, and the lines after it leave the label showing one
          // ticket's price.
          txtJmlTiket.setText("1");

          Total=Double.parseDouble(txtJmlTiket.getText().toString())*Double.parseDouble(((MainActivity)getActivity()).HARGA_TIKET);
          lblTotal.setText("Rp. "+ new DecimalFormat("##,##0").format(Total));
          break;
      }

    } catch (JSONException e) {
      e.printStackTrace();
      msgBox_Info(e.getMessage(),"Error");
    }

  }

  private void HideKeyboard() {
    // Uses the window token of the fragment's root view to close the soft keyboard.
    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
  }

  /**
   * Asks for confirmation. PROSES BELI reads the PROFILE table and posts a BELITIKET order, and
   * BATAL only closes the dialog.
   */
  public void msgBox_Question(String message, String title) {
    new AlertDialog.Builder(getContext())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("PROSES BELI", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {

            // ambil data peserta dari tabel profile
            Cursor cursor=((MainActivity)getActivity()).db.rawQuery("SELECT REGID,NAMA,ALAMAT,THN_LULUS,PEND_LULUS,GOL_DARAH,RIWAYAT_SAKIT FROM PROFILE",null);
            cursor.moveToFirst();

            // Only the first profile row is sent. With no rows, the user is told to fill in the
            // profile first.
            if (cursor.getCount()>0) {
              // proses beli tiket
              JSONObject jsonParams = new JSONObject();
              // Stays null if the body cannot be encoded, and is then passed to the post as it is.
              StringEntity entity = null;

              // masukkan data ke JSON Object
              try {
                jsonParams.put("code","BELITIKET");
                jsonParams.put("regid",cursor.getString(0));
                jsonParams.put("nama",cursor.getString(1));
                jsonParams.put("alamat",cursor.getString(2));
                jsonParams.put("thn_lulus",cursor.getString(3));
                jsonParams.put("pend_lulus",cursor.getString(4));
                jsonParams.put("gol_darah",cursor.getString(5));
                jsonParams.put("riwayat_sakit",cursor.getString(6));
                jsonParams.put("jml_tiket",txtJmlTiket.getText());
                jsonParams.put("harga_tiket",((MainActivity)getActivity()).HARGA_TIKET);
                // The total is price times quantity as a double. For example, "25000" and "2" give
                // 50000.0.
                jsonParams.put("total",Double.parseDouble(((MainActivity)getActivity()).HARGA_TIKET) * Double.parseDouble(txtJmlTiket.getText().toString()));
                jsonParams.put("tokenid",((MainActivity)getActivity()).userClass.TOKENID);
              }
              catch (JSONException e) {
                e.printStackTrace();
              }

              try {
                entity=new StringEntity(jsonParams.toString());
              } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
              }

              // kirim data
              ((MainActivity)getActivity()).HttpPostRequest(((MainActivity)getActivity()).url+"?code=belitiket",entity);
            }
            else {
              // data profile belum diisi
              msgBox_Info("MAAF, PROFILE ANDA BELUM DIISI,\nSILAHKAN ISI PROFILE ANDA TERLEBIH DAHULU","Info");
            }
            // Closed on both branches, after the post is started or the message is shown.
            cursor.close();
          }
        })
        .setNegativeButton("BATAL", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show();
  }

  public void msgBox_Info(String message, String title) {
    // The message TextView exists only once show() has built the dialog, so the lookup is chained
    // after it. Its text is then set to monospace.
    TextView textView=(TextView)new AlertDialog.Builder(getContext())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show()
        .findViewById(android.R.id.message);

    // gaya font monospace untuk isi pesan
    textView.setTypeface(Typeface.MONOSPACE);
  }

}
