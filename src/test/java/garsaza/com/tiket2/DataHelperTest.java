/*
 * Checks the app's SQLite schema. After start the database is at version 4. Forcing the version
 * down to 3 and reopening it through DataHelper runs the upgrade, which empties PROFILE and gives
 * it a RIWAYAT_SAKIT column, while the PENJUALAN row is kept.
 */
package garsaza.com.tiket2;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import garsaza.com.tiket2.DatabaseClass.DataHelper;

import org.junit.Test;

public class DataHelperTest extends AppTestBase {

    private static long count(SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void startCreatesTablesAndUpgradeRebuildsProfileOnly() {
        startActivity();
        SQLiteDatabase db = activity.db;
        assertEquals(4, db.getVersion());
        db.execSQL("INSERT INTO PROFILE(REGID, NAMA) VALUES(?, ?)", new Object[]{DEVICE_ID, "Budi"});
        db.execSQL("INSERT INTO PENJUALAN(REGID, JMLTIKET) VALUES(?, ?)", new Object[]{DEVICE_ID, 2});
        // With the stored version lowered, the next open runs the upgrade from 3 to 4.
        db.setVersion(3);
        db.close();

        db = new DataHelper(activity).getWritableDatabase();
        assertEquals(4, db.getVersion());
        assertEquals(0, count(db, "PROFILE"));
        assertEquals(1, count(db, "PENJUALAN"));
        db.execSQL("INSERT INTO PROFILE(REGID, NAMA, RIWAYAT_SAKIT) VALUES(?, ?, ?)", new Object[]{DEVICE_ID, "Budi", "-"});
        assertEquals(1, count(db, "PROFILE"));
    }
}
