/*
 * Creates and upgrades the SQLite database that holds the FuelLog fill-up table and vTable.
 * onCreate builds both tables at schema version DB_VERSION. onUpgrade reads a stored integer from
 * shared preferences to decide whether to alter FuelLog first, then rebuilds FuelLog through a
 * renamed copy and creates vTable.
 */
package evbeLia.mileagecalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FuelLogOpenHelper extends SQLiteOpenHelper {

    private static final String logTag = "a";
    static  int DB_VERSION=3;
    SharedPreferences prefs;
    final String versionPrefsName = "versionCheck";
    final String versionKey="2.5";
    /**
     * getInt returns this when versionKey has never been stored. The test 26 > -1 then holds, so
     * such databases go through the column-adding branch in onUpgrade.
     */
    final int defaultVersion =-1;

    public FuelLogOpenHelper(Context context) {
        super(context, "evbeLia.mileagecalculator_FuelLog.DB",
                null, DB_VERSION);
        // Loaded here because onUpgrade reads it, and the helper runs onUpgrade only later, when
        // the database is first opened.
        prefs = context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE);
        Log.d(logTag, "Created DB");
        Log.d("DbVersion ",""+DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table FuelLog(_id TEXT PRIMARY KEY, curr_read INTEGER NOT NULL, prev_read INTEGER NOT NULL, fuel_quant REAL,fuel_price REAL,mileage_fuel REAL,mileage_cost REAL,unit INTEGER NOT NULL, receipt_Path TEXT)");
        db.execSQL("create table vTable(vId INTEGER PRIMARY KEY DEFAULT 1, vName TEXT)");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try
        {
            Log.d("Current Version", ""+ 26);
        }
        catch (Exception e)
        {e.printStackTrace();
            return;}
        int savedVersionCode = prefs.getInt(versionKey,defaultVersion);
        Log.d("Saved Version",""+savedVersionCode);
        if(26 > savedVersionCode)
        {
            db.execSQL("ALTER TABLE FuelLog ADD Column receipt_Path TEXTvId INTEGER");
        }

        // Rebuild FuelLog through a temporary table, copying all rows
        db.execSQL("ALTER TABLE FuelLog RENAME TO tempTable;");
        db.execSQL("create table FuelLog(_id TEXT PRIMARY KEY, curr_read INTEGER NOT NULL, prev_read INTEGER NOT NULL, fuel_quant REAL,fuel_price REAL,mileage_fuel REAL,mileage_cost REAL,unit INTEGER NOT NULL, receipt_Path TEXT)");
        // Select * copies by column position, so tempTable must have the same number and order of
        // columns as the FuelLog definition just created.
        db.execSQL("INSERT INTO FuelLog Select * from tempTable");
        db.execSQL("create table vTable(vId INTEGER PRIMARY KEY DEFAULT 1, vName TEXT)");
        db.execSQL("DROP TABLE tempTable;");


    }
}
