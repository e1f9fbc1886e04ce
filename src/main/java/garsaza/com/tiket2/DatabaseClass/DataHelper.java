/*
 * Opens the local SQLite file through SQLiteOpenHelper. It creates two tables on first use and
 * rebuilds one of them when the version number rises.
 */
package garsaza.com.tiket2.DatabaseClass;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tiket.db";
    private static final int DATABASE_VERSION = 4;

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql;

        // REGID is the primary key, so each id holds at most one profile row.
        sql = "create table PROFILE(REGID Text primary key, NAMA Text null, ALAMAT Text null, TGLLAHIR Text null, KELAMIN Text null, NOHP Text null, EMAIL Text null, THN_LULUS Text null, PEND_LULUS Text null,GOL_DARAH Text null,RIWAYAT_SAKIT Text null);";
        db.execSQL(sql);

        // PENJUALAN has no key, so the same REGID may appear in many rows.
        sql = "create table PENJUALAN(REGID Text, TANGGAL Text null, JMLTIKET integer, NOMINAL double, HARGA_TIKET double,STATUS String null,NOMINAL_BAYAR double);";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql;

        // Only PROFILE is dropped and recreated, so its rows are lost on upgrade, while PENJUALAN
        // and its data stay as they were.
        sql = "DROP TABLE PROFILE";
        db.execSQL(sql);

        sql = "create table PROFILE(REGID Text primary key, NAMA Text null, ALAMAT Text null, TGLLAHIR Text null, KELAMIN Text null, NOHP Text null, EMAIL Text null, THN_LULUS Text null, PEND_LULUS Text null,GOL_DARAH Text null,RIWAYAT_SAKIT Text null);";
        db.execSQL(sql);

    }
}
