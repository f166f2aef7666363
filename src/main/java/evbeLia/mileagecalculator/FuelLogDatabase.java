package evbeLia.mileagecalculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Class responsible for all database interaction
 */

public class FuelLogDatabase {

	/**
	 * open() must be called before any other method, since db is only assigned there.
	 */
	private FuelLogOpenHelper dbHelper;
	private SQLiteDatabase db;
	private String tag= getClass().getSimpleName();
	private Context context;

	public FuelLogDatabase(Context context) {
		this.context = context;
	}

	public FuelLogDatabase open() throws SQLException {
		dbHelper = new FuelLogOpenHelper(context);
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	// This method inserts all the values of the new made fillup entries into
	// the database
	public void insertFillup(String dateText, int currRead, int prevRead,
			double fuelQuant, double fuelPrice, double mileageFuel,
			double mileageCost, int unitSetting, int unitSettingExtra, String receiptPath) {
		ContentValues insFillup = new ContentValues();
		// The _id is the date-time text of the fillup, and updates and deletes below find rows by
		// it.
		insFillup.put("_id", dateText);
		insFillup.put("curr_read", currRead);
		insFillup.put("prev_read", prevRead);
		insFillup.put("fuel_quant", fuelQuant);
		insFillup.put("fuel_price", fuelPrice);
		// mileageFuel is rounded again here, so the stored value is always a whole number.
		insFillup.put("mileage_fuel", Math.round(mileageFuel));
		insFillup.put("mileage_cost", mileageCost);
		insFillup.put("unit", unitSetting);
        insFillup.put("receipt_Path",receiptPath);
		db.insertOrThrow("FuelLog", null, insFillup);
	}

	// This method updates the values of the selected fillup entries in
	// the list

	public boolean updateFillup(String editRowID, double fuelQuant,
			double fuelPrice, double mileageFuel, double mileageCost) {
		ContentValues values = new ContentValues();
		values.put("fuel_quant", fuelQuant);
		values.put("fuel_price", fuelPrice);
		values.put("mileage_fuel", mileageFuel);
		values.put("mileage_cost", mileageCost);
		// True when at least one row with this _id was changed.
		return db.update("FuelLog", values, "_id=?", new String[]{String.valueOf(editRowID)}) > 0;
	}

	// This method is to delete all the saved fillups.
	public void deleteAllFillups() {
		db.execSQL("delete from FuelLog");
	}

	// This method is to delete specific fillups based on the date-time stamp
	public void deleteFillup(String dateText) {

		db.delete("FuelLog", "_id = ?", new String[]{String.valueOf(dateText)});
	}

	//This method fetches the current odometer reading of the last inserted fillup in the database
	public int getLastCurrRead(){
		String[] colFillup = new String[] {"_id","curr_read","prev_read","fuel_quant","fuel_price","mileage_fuel","mileage_cost","unit"};
		// Stays 0 when the table is empty.
		int last_reading =0;
		Cursor currRead = db.rawQuery("SELECT * from FuelLog", null, null);
		if(currRead!=null){
			currRead.moveToLast();
			}
		if(currRead.getCount()>0){
			currRead.moveToLast();
			last_reading=currRead.getInt(currRead.getColumnIndex("curr_read"));
			}
		currRead.close();
		Log.d(tag,"Error");
		return last_reading;
	}

	//Fetches all the fillup data from the database
	public Cursor fetchFillups(String order){
		// order is pasted into the SQL, so it must be "ASC" or "DESC". The cursor is left on the
		// first row.
		Cursor historyImport = db.rawQuery("SELECT * from FuelLog"+ " ORDER BY _id "+order+";",null, null);

		if (historyImport != null) {
			historyImport.moveToFirst();
            Log.d(tag,"Successful Fetch");
		}else{
            Log.d("FetchSummary", "Error FetchSummary");
        }
		return historyImport;
	}

	//Fetches monthly summaries for expense related data log
	public Cursor fetchExpenseByMonth(){
		// SQLite's substr with start 0 returns one character fewer than the length, so this groups
		// by the first seven characters of _id, the "yyyy-MM" part. 'Month' is one _id from each
		// group, and only those seven characters are shared.
		String query = "SELECT SUM(fuel_price) AS 'SUM' ," +
                "_id AS 'Month' "+
            "from FuelLog " + "Group By substr(_id,0,8)";
		Cursor monthViewFillUp = db.rawQuery(query,null,null);
		if (monthViewFillUp != null) {
			monthViewFillUp.moveToFirst();
		}
		Log.d(tag,"Error Fetch Expense");
		return  monthViewFillUp;
	}

	//Fetches all the distances travelled recorded by the saved fuel log data
	public Cursor fetchTripDistances(String order){
		String query = "SELECT " +
                "(curr_read-prev_read) AS 'Distance' ,"
                + "_id AS 'Month' from FuelLog ORDER BY _id "+order+";";
		Cursor tripViewFillUp = db.rawQuery(query, null, null);
		if (tripViewFillUp != null) {
			tripViewFillUp.moveToFirst();
		}
		Log.d(tag, "Error TripView Fillup");
		return tripViewFillUp;
	}

	//Fetches a summary of monthly distances
	public Cursor fetchMonthlyDistance(){
		String query = "SELECT " +
                "SUM(curr_read-prev_read) AS 'Distance' ," +
                "_id AS 'Month' from FuelLog " +
                "Group By substr(_id,0,8)";
		Cursor monthViewFillUp = db.rawQuery(query, null, null);
		if (monthViewFillUp != null) {
			monthViewFillUp.moveToFirst();
		}
		Log.d(tag, "Error monthViewFilUp");
		return monthViewFillUp;
	}

	//Fetches a summary report of the entries of the last days
	public Cursor fetchSummary(){
		String[] columns = new String[]{"_id","curr_read","prev_read","fuel_quant","fuel_price","mileage_fuel","mileage_cost","unit"};
		String fetchSumCol="SUM(fuel_price) AS 'Expense' , "+
                "AVG(mileage_fuel) AS 'Average Mileage',"+
                "SUM(curr_read-prev_read) AS 'Distance' ," +
                "SUM(fuel_quant) AS 'Fuel Quantity',"+
                "unit";
		// BETWEEN compares _id as text, which works because _id starts with "yyyy-MM-dd HH" just
		// like datetime(). With no matching rows the single result row has NULL sums, and unit
		// comes from one arbitrary row.
		Cursor fetchSumAll = db.rawQuery("SELECT "+fetchSumCol+
				" from FuelLog where _id BETWEEN datetime('now', '-8 days', 'localtime') AND datetime('now', 'localtime');", null, null);
		if (fetchSumAll != null) {
			fetchSumAll.moveToFirst();
		}
		return fetchSumAll;
	}

	//Updates the Receipt_Path in the SQLite database after receipt is captured by the Camera app
	public void updateReceiptPath(String dateTime_ID, String receiptAbsPath) {
        try {
            ContentValues values = new ContentValues();
            values.put("receipt_Path", receiptAbsPath);
            db.update("FuelLog", values, "_id = ?", new String[]{String.valueOf(dateTime_ID)});
        }catch(SQLException e){
            Log.d("myapp", Log.getStackTraceString(e));
        }
	}
}
