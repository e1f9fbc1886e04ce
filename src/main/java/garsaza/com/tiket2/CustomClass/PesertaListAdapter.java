package garsaza.com.tiket2.CustomClass;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import garsaza.com.tiket2.R;

import java.util.ArrayList;

/**
 * One participant input row per id. Each row's values are copied into a ListItem when the adapter is
 * made and kept there as the user types or picks, so a reused row view shows its own row's values and
 * the caller may clear and refill its lists while the rows are on screen.
 */
public class PesertaListAdapter extends BaseAdapter {
    public LayoutInflater _inflater;
    ArrayList<ListItem> _itemList = new ArrayList<>();

    /**
     * Every list must hold at least id.size() entries, or a get throws IndexOutOfBoundsException.
     * The strings are copied into items, so later changes to the caller's lists do not reach the
     * rows.
     */
    public PesertaListAdapter(Activity context, ArrayList<String> id, ArrayList<String> nama, ArrayList<String> umur,
                              ArrayList<String> jenisKelamin, ArrayList<String> ukuranKaos) {
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < id.size(); i++) {
            ListItem item = new ListItem();
            item.ID = id.get(i);
            item.Nama = nama.get(i);
            item.Umur = umur.get(i);
            item.JenisKelamin = jenisKelamin.get(i);
            item.UkuranKaos = ukuranKaos.get(i);
            _itemList.add(item);
        }
    }

    @Override
    public int getCount() {
        return _itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return _itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a change to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = _inflater.inflate(R.layout.mylistbeli, parent, false);

            holder.txtNama = (EditText) convertView.findViewById(R.id.txtNamaPeserta);
            holder.txtUmur = (EditText) convertView.findViewById(R.id.txtUmurPeserta);
            holder.cmbJenisKelamin = (Spinner) convertView.findViewById(R.id.cmbJenisKelaminPeserta);
            holder.cmbUkuranKaos = (Spinner) convertView.findViewById(R.id.cmbUkuranKaosPeserta);
            holder.lblID = (TextView) convertView.findViewById(R.id.lblID);

            // One listener is made per inflated view, not per row. It finds its item through
            // lblID's tag, so it follows the view when the view is reused for another row.
            RowListener listener = new RowListener(holder);
            holder.txtNama.addTextChangedListener(listener);
            holder.txtUmur.addTextChangedListener(listener);
            holder.cmbJenisKelamin.setOnItemSelectedListener(listener);
            holder.cmbUkuranKaos.setOnItemSelectedListener(listener);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row's item stands in lblID's tag; it is set only once the views show it, so that
        // filling them does not write the previous row's values into it.
        ListItem item = _itemList.get(position);
        holder.lblID.setTag(null);
        holder.lblID.setText(item.ID);
        holder.txtNama.setText(item.Nama);
        holder.txtUmur.setText(item.Umur);
        selectValue(holder.cmbJenisKelamin, item.JenisKelamin);
        selectValue(holder.cmbUkuranKaos, item.UkuranKaos);
        holder.lblID.setTag(item);

        return convertView;
    }

    /**
     * If no entry matches, the spinner keeps its current selection. A null value never matches. If
     * several entries match, the last one wins.
     */
    private static void selectValue(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * Keeps what is typed or picked in a row view in the item that the view shows.
     */
    private static class RowListener implements TextWatcher, AdapterView.OnItemSelectedListener {
        private final ViewHolder holder;

        RowListener(ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * A null tag means getView is still filling the views, so the callbacks those setText and
         * setSelection calls fire are ignored.
         */
        private void keep() {
            ListItem item = (ListItem) holder.lblID.getTag();
            if (item != null) {
                item.Nama = holder.txtNama.getText().toString();
                item.Umur = holder.txtUmur.getText().toString();
                item.JenisKelamin = holder.cmbJenisKelamin.getSelectedItem().toString();
                item.UkuranKaos = holder.cmbUkuranKaos.getSelectedItem().toString();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Any change rewrites all four fields of the item from the row's views, not just the field
         * that changed.
         */
        @Override
        public void afterTextChanged(Editable s) {
            keep();
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            keep();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
