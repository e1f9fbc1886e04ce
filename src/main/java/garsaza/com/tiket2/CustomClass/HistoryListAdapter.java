/*
 * Renders one list row per position from seven parallel string lists, each read at the same index.
 * The constructor keeps references to the caller's lists and also hands the id list to
 * ArrayAdapter, so the row count follows that list's size. getView reuses a recycled row when one
 * is passed in. It then fills five labels: a numbered date, three amounts formatted with digit
 * grouping, and a status text chosen from the status value.
 */
package garsaza.com.tiket2.CustomClass;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import garsaza.com.tiket2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistoryListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * All lists must stay as long as arrayListID, because getView reads each of them at the same
     * position and a shorter list throws IndexOutOfBoundsException.
     */
    ArrayList<String> arrayListID   = new ArrayList<>();
    ArrayList<String> arrayListTanggal   = new ArrayList<>();
    ArrayList<String> arrayListRegID   = new ArrayList<>();
    ArrayList<String> arrayListJmlTiket   = new ArrayList<>();
    ArrayList<String> arrayListNominal   = new ArrayList<>();
    ArrayList<String> arrayListHargaTiket   = new ArrayList<>();
    ArrayList<String> arrayListStatus   = new ArrayList<>();


    public HistoryListAdapter(Activity context,
                              ArrayList<String> id,
                              ArrayList<String> Tanggal,
                              ArrayList<String> RegID,
                              ArrayList<String> JmlTiket,
                              ArrayList<String> Nominal,
                              ArrayList<String> HargaTiket,
                              ArrayList<String> Status

                              ) {
        // Passing id makes the ArrayAdapter count equal id.size(), and because the list object
        // itself is held, items the caller adds or clears show up after notifyDataSetChanged.
        super(context, R.layout.mylisthistory, id);
        this.context   = context;

        this.arrayListID    = id;
        this.arrayListTanggal    = Tanggal;
        this.arrayListRegID    = RegID;
        this.arrayListJmlTiket    = JmlTiket;
        this.arrayListNominal    = Nominal;
        this.arrayListHargaTiket    = HargaTiket;
        this.arrayListStatus    = Status;
    }


    public View getView(int position, View view, ViewGroup parent) {

        View rowView = view;

        // Only a null view costs an inflate; a recycled row keeps its labels, but all five are
        // overwritten below, so no stale text survives.
        if (rowView == null){

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.mylisthistory, null, true);

        }

        TextView txtTanggal     = (TextView) rowView.findViewById(R.id.lblTanggal);
        TextView txtJmlTiket    = (TextView) rowView.findViewById(R.id.lblJmlTiket);
        TextView txtHargaTiket  = (TextView) rowView.findViewById(R.id.lblHargaTiket);
        TextView txtNominal     = (TextView) rowView.findViewById(R.id.lblTotalBeli);
        TextView txtStatus      = (TextView) rowView.findViewById(R.id.lblStatus);

        txtTanggal.setText(arrayListID.get(position) + ". " + arrayListTanggal.get(position));
        // Each amount is parsed as a double and grouped by thousands with no decimals, e.g.
        // "150000" becomes 150,000 with the default locale's separator; a non-numeric or null
        // entry throws.
        txtJmlTiket.setText("Jumlah Tiket : " + new DecimalFormat("##,##0").format(Double.parseDouble(arrayListJmlTiket.get(position))));
        txtHargaTiket.setText("Harga Tiket  : " + new DecimalFormat("##,##0").format(Double.parseDouble(arrayListHargaTiket.get(position))));
        txtNominal.setText("Total Biaya  : " + new DecimalFormat("##,##0").format(Double.parseDouble(arrayListNominal.get(position))));

        // Only the exact string "0" shows the first status text; any other value, including an
        // empty one, shows the success text.
        if (arrayListStatus.get(position).equals("0")) {
            txtStatus.setText("Status       : Pemesanan");

        }else {
            txtStatus.setText("Status       : Pembelian Sukses");
        }

        return rowView;
    }


};
