package garsaza.com.tiket2.CustomClass;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Package-level twin of PesertaListAdapter2.ViewHolder with the same fields.
 */
class ViewHolder {
    EditText txtNama     ;
    EditText txtUmur   ;
    Spinner cmbJenisKelamin ;
    Spinner cmbUkuranKaos  ;
    TextView lblID ;

}
