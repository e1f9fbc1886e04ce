/*
 * Shows and edits the user's profile. On creation it fills three spinners with fixed options and
 * asks the server for the stored profile, keyed by the saved REGID or, while that is empty, by the
 * phone ID. The reply reaches passDataToFragment as "TYPE#payload", and jsonParse copies a
 * GETPROFILE result into the fields, mapping text values to spinner positions. Saving goes through
 * a confirmation dialog. That dialog rewrites the activity's shared userClass from the form and
 * posts the same fields as a DAFTAR JSON body.
 */
package garsaza.com.tiket2.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

import garsaza.com.tiket2.InterfaceClass.ActivityCommunicator;
import garsaza.com.tiket2.InterfaceClass.FragmentCommunicator;
import garsaza.com.tiket2.MainActivity;
import garsaza.com.tiket2.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile_Fragment extends Fragment implements FragmentCommunicator {
  Context context;
  private ActivityCommunicator activityCommunicator;
  View v;
  Button btnSimpan;
  EditText txtNama,txtAlamat,txtThnLulus,txtRiwayatSakit,txtTglLahir,txtEmail,txtNoHP;
  Spinner cmbPendLulus,cmbGolDarah,cmbKelamin;

  public Profile_Fragment() {}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    v=inflater.inflate(R.layout.fragment_profile, container, false);

    // Every view is looked up from the inflated layout before any listener or adapter uses it.
    txtNama=(EditText) v.findViewById(R.id.txtNama);
    txtAlamat=(EditText) v.findViewById(R.id.txtAlamat);
    txtThnLulus=(EditText) v.findViewById(R.id.txtThnLulus);
    cmbPendLulus=(Spinner) v.findViewById(R.id.cmbPendKelulusan);
    cmbGolDarah=(Spinner) v.findViewById(R.id.cmbGolDarah);
    txtRiwayatSakit=(EditText) v.findViewById(R.id.txtRiwayatSakit);

    txtTglLahir=(EditText) v.findViewById(R.id.txtTglLahir);
    cmbKelamin=(Spinner) v.findViewById(R.id.cmbJeniskelaminProfile);
    txtEmail=(EditText) v.findViewById(R.id.txtAlamatEmail);
    txtNoHP=(EditText) v.findViewById(R.id.txtNoHPProfile);

    // Each touch asks the activity to show its date dialog for this field. Returning false leaves
    // the touch for the EditText to handle as usual.
    txtTglLahir.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        ((MainActivity)getActivity()).showDateDialog(txtTglLahir);
        return false;
      }
    });

    // data jenis kelamin
    ArrayList<String> arrkelamin=new ArrayList<>();
    // The list order is the index that jsonParse selects: Pria is 0 and Wanita is 1.
    arrkelamin.add("Pria");
    arrkelamin.add("Wanita");
    ArrayAdapter<String> adKelamin=new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_dropdown_item,arrkelamin);
    cmbKelamin.setAdapter(adKelamin);

    ArrayList<String> arrPend=new ArrayList<>();
    // TK is 0, SD is 1 and SMP is 2, matching the setSelection calls in jsonParse.
    arrPend.add("TK");
    arrPend.add("SD");
    arrPend.add("SMP");
    ArrayAdapter<String> adPend=new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_dropdown_item,arrPend);
    cmbPendLulus.setAdapter(adPend);

    ArrayList<String> arrGolDarah=new ArrayList<>();
    // A is 0, B is 1, AB is 2 and O is 3. Reordering these entries would desync the mapping in
    // jsonParse.
    arrGolDarah.add("A");
    arrGolDarah.add("B");
    arrGolDarah.add("AB");
    arrGolDarah.add("O");
    ArrayAdapter<String> adGolDarah=new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_dropdown_item,arrGolDarah);
    cmbGolDarah.setAdapter(adGolDarah);

    btnSimpan=(Button) v.findViewById(R.id.btnSimpanProfile);
    btnSimpan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Nothing is saved until the user confirms in the dialog.
        msgBox_Question("APAKAH DATA PROFILE SUDAH BENAR ?","SIMPAN DATA");
      }
    });

    // get profile
    RequestParams requestParams=new RequestParams();
    // The regid parameter is the saved REGID, or the phone ID while REGID is an empty string.
    requestParams.put("code","getprofile");

    // jika regid kosong mk send data ke server pake GetPhoneID()
    if (((MainActivity)getActivity()).userClass.REGID.equals("")) {
      requestParams.put("regid", ((MainActivity)getActivity()).GetPhoneID());
    }
    else {
      requestParams.put("regid",((MainActivity)getActivity()).userClass.REGID);
    }

    ((MainActivity)getActivity()).HttpGetRequest(((MainActivity)getActivity()).url,requestParams);


    return v;
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    context=getActivity();
    // The host must implement ActivityCommunicator or this cast throws. Taking
    // fragmentCommunicator here sends the activity's passed data to this screen instead of the
    // ticket screen.
    activityCommunicator=(ActivityCommunicator) context;

    ((MainActivity)context).fragmentCommunicator=this;
  }

  @Override
  public void passDataToFragment(String someValue) {
    // Same "TYPE#payload" format as the ticket screen; all that follows the first '#' is parsed.
    String[] sSplit=someValue.split("#", 2);

    // Any type other than JSON is ignored.
    if (sSplit[0].equals("JSON")) {
      jsonParse(sSplit[1]);
    }
  }

  private void jsonParse(String jsonResult) {

    try {
      // StopLoading runs only after the reply parses. A parse failure skips it and shows the error
      // dialog.
      final JSONObject jsonObject = new JSONObject(jsonResult);

      ((MainActivity)getActivity()).StopLoading();

      switch (jsonObject.get("code").toString().toUpperCase()) {
        case "GETPROFILE":
          // An rc of "00" means a profile was found. Any other rc shows the server's response text
          // instead, and the form is left as it is.
          if (jsonObject.get("rc").toString().toUpperCase().equals("00")) {
            // Name, birth date, phone and graduation year are shown upper-cased, while address,
            // email and illness history keep their case.
            txtNama.setText(jsonObject.get("nama").toString().toUpperCase());
            txtAlamat.setText(jsonObject.get("alamat").toString());
            txtTglLahir.setText(jsonObject.get("tgllahir").toString().toUpperCase());

            // Compared upper-cased, so "pria" also selects index 0. A value matching no option
            // leaves the spinner on its current choice, and the same holds for pend_lulus and
            // gol_darah below.
            if (jsonObject.get("kelamin").toString().toUpperCase().equals("PRIA")) {
              cmbKelamin.setSelection(0);
            }
            else if (jsonObject.get("kelamin").toString().toUpperCase().equals("WANITA")) {
              cmbKelamin.setSelection(1);
            }

            txtNoHP.setText(jsonObject.get("nohp").toString().toUpperCase());
            txtEmail.setText(jsonObject.get("email").toString());
            txtThnLulus.setText(jsonObject.get("thn_lulus").toString().toUpperCase());

            if (jsonObject.get("pend_lulus").toString().toUpperCase().equals("TK")) {
              cmbPendLulus.setSelection(0);
            }
            else if (jsonObject.get("pend_lulus").toString().toUpperCase().equals("SD")) {
              cmbPendLulus.setSelection(1);
            }
            else if (jsonObject.get("pend_lulus").toString().toUpperCase().equals("SMP")) {
              cmbPendLulus.setSelection(2);
            }

            if (jsonObject.get("gol_darah").toString().toUpperCase().equals("A")) {
              cmbGolDarah.setSelection(0);
            }
            else if (jsonObject.get("gol_darah").toString().toUpperCase().equals("B")) {
              cmbGolDarah.setSelection(1);
            }
            else if (jsonObject.get("gol_darah").toString().toUpperCase().equals("AB")) {
              cmbGolDarah.setSelection(2);
            }
            else if (jsonObject.get("gol_darah").toString().toUpperCase().equals("O")) {
              cmbGolDarah.setSelection(3);
            }

            txtRiwayatSakit.setText(jsonObject.get("riwayat_sakit").toString());
          }
          else {
            // data tidak ada
            msgBox_Info(jsonObject.get("response").toString(),"Info");
          }
          break;

        // Any other code only shows its response text.
        default:
          msgBox_Info(jsonObject.get("response").toString(),"Info");
          break;
      }

    } catch (JSONException e) {
      e.printStackTrace();
      // A parse failure, or a key missing from a GETPROFILE reply, lands here and shows the
      // exception message.
      msgBox_Info(e.getMessage(),"Error");
    }

  }

  public void msgBox_Question(String message, String title) {
    new AlertDialog.Builder(getContext())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("SIMPAN", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {

            // userClass is cleared first so no value from an earlier user survives. It is then
            // refilled from the form, with REGID set to the phone ID, so the next getprofile
            // request sends that ID. Any exception in this block is shown in an Error dialog.
            try {

              // simpan profile user ke userClass
              ((MainActivity) getActivity()).userClass.clearUser();
              ((MainActivity) getActivity()).userClass.REGID = ((MainActivity) getActivity()).GetPhoneID();
              ((MainActivity) getActivity()).userClass.PIN = txtNama.getText().toString(); // PIN diisi dengan nama
              ((MainActivity) getActivity()).userClass.NAMA = txtNama.getText().toString();
              ((MainActivity) getActivity()).userClass.ALAMAT = txtAlamat.getText().toString();
              ((MainActivity) getActivity()).userClass.THN_LULUS = txtThnLulus.getText().toString();
              ((MainActivity) getActivity()).userClass.PEND_LULUS = cmbPendLulus.getSelectedItem().toString();
              ((MainActivity) getActivity()).userClass.GOL_DARAH = cmbGolDarah.getSelectedItem().toString();
              ((MainActivity) getActivity()).userClass.RIWAYAT_SAKIT = txtRiwayatSakit.getText().toString();
              ((MainActivity) getActivity()).userClass.NOHP = txtNoHP.getText().toString();

              ((MainActivity) getActivity()).userClass.TGLLAHIR = txtTglLahir.getText().toString();
              ((MainActivity) getActivity()).userClass.JENISKELAMIN = cmbKelamin.getSelectedItem().toString();
              ((MainActivity) getActivity()).userClass.EMAIL = txtEmail.getText().toString();


              // simpan ke server
              JSONObject jsonParams = new JSONObject();

              // Stays null if encoding fails, and is then posted as it is.
              StringEntity entity = null;

              // masukkan data ke JSON Object
              try {
                jsonParams.put("code", "DAFTAR");
                // The same phone ID that was just stored in userClass.REGID.
                jsonParams.put("regid", ((MainActivity) getActivity()).GetPhoneID());
                // Editable texts and spinner items are put in as objects and turned into their
                // text when the JSON is serialized.
                jsonParams.put("nama", txtNama.getText());
                jsonParams.put("alamat", txtAlamat.getText());
                jsonParams.put("thn_lulus", txtThnLulus.getText());
                jsonParams.put("pend_lulus", cmbPendLulus.getSelectedItem());
                jsonParams.put("gol_darah", cmbGolDarah.getSelectedItem());
                jsonParams.put("riwayat_sakit", txtRiwayatSakit.getText());
                jsonParams.put("tgllahir", txtTglLahir.getText());
                jsonParams.put("kelamin", cmbKelamin.getSelectedItem());
                jsonParams.put("nohp", txtNoHP.getText());
                jsonParams.put("email", txtEmail.getText());
                // The token is read from userClass after the refill above.
                jsonParams.put("tokenid", ((MainActivity) getActivity()).userClass.TOKENID);
              } catch (JSONException e) {
                e.printStackTrace();
              }

              try {
                // The body is the JSON text, posted to the base url with ?code=daftar appended.
                entity = new StringEntity(jsonParams.toString());
              } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
              }

              // kirim data
              ((MainActivity) getActivity()).HttpPostRequest(((MainActivity) getActivity()).url + "?code=daftar", entity);
            }
            catch (Exception e) {
              // An exception thrown before the post means nothing is sent, and only its message is
              // shown.
              msgBox_Info(e.getMessage(),"Error");
            }

          }
        })
        .setNegativeButton("BATAL", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show();
  }

  /**
   * A plain info dialog whose OK button only closes it. Unlike the ticket screen's version, it
   * keeps the default typeface.
   */
  public void msgBox_Info(String message, String title) {
    new AlertDialog.Builder(getContext())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show();
  }

}
