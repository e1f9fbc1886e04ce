/*
 * Backs a list with one row per string in the given list, each row inflated from a layout holding
 * two EditTexts, two Spinners and a TextView. getCount and getItem read the list directly, so its
 * size decides the row count. getView inflates a row only when no recycled view is passed in, and
 * it caches the looked-up widgets in a ViewHolder stored as the view's tag.
 */
package garsaza.com.tiket2.CustomClass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import garsaza.com.tiket2.R;

import java.util.ArrayList;

public class PesertaListAdapter2 extends BaseAdapter {
    public Activity _context;
    public LayoutInflater _inflater;
    ArrayList<String> _itemList;


    public PesertaListAdapter2(Activity context, ArrayList<String> itemList) {
        _context = context;
        _itemList = itemList;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so findViewById runs only once per
        // inflated row; the tag must be set before the view can be reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = _inflater.inflate(R.layout.mylistbeli, null);

            holder.txtNama = (EditText) convertView.findViewById(R.id.txtNamaPeserta);
            holder.txtUmur = (EditText) convertView.findViewById(R.id.txtUmurPeserta);
            holder.cmbJenisKelamin = (Spinner) convertView.findViewById(R.id.cmbJenisKelaminPeserta);
            holder.cmbUkuranKaos = (Spinner) convertView.findViewById(R.id.cmbUkuranKaosPeserta);
            holder.lblID = (TextView) convertView.findViewById(R.id.lblID);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Nested holder for the five widgets of one row, read back from the row's tag.
     */
    public static class ViewHolder {
        EditText txtNama     ;
        EditText txtUmur   ;
        Spinner cmbJenisKelamin ;
        Spinner cmbUkuranKaos  ;
        TextView lblID ;
    }

}
