/*
 * Lists the stored fillups newest first in a ListView, or shows a placeholder image and message
 * when there are none. populateLogList first averages mileage_fuel over all rows, because the
 * ViewBinder colours each row's mileage against that average, and the binder appends unit labels
 * chosen by each row's unit column. Tapping a row copies its values into the extras bundle and
 * opens viewIndividualLog, first clearing the stored receipt path when its file no longer exists.
 * Long-pressing a row deletes it after confirmation and restarts the activity. The popup menu
 * offers clearing all fillups and opening other screens.
 */
package evbeLia.mileagecalculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SimpleCursorAdapter;
import android.widget.SimpleCursorAdapter.ViewBinder;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;

@SuppressWarnings("deprecation")
public class viewFuelLog extends AppCompatActivity {
	
	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	private FuelLogDatabase database;
	private SimpleCursorAdapter Adapter;
	private String listItemId;
	/**
	 * Set when a row is tapped and read later by ReceiptResetTask to know which fillup to update.
	 */
	private String selectedLogId;
	/**
	 * Mean of mileage_fuel over all rows; stays 0 when the list is empty.
	 */
	private double averageMileage = 0;
	private ImageView sorryImage;
	private TextView sorryText;
	private int sorryTapCount = 0, readingDifference = 0;
	/**
	 * selectedUnit is overwritten by every binder call and tap, so it only holds the unit of the
	 * row handled last.
	 */
	int settingValue = 0, selectedUnit = 0;
	private String settingsPrefsName = "Settings_units";
	/**
	 * getUnits returns labels indexed 0 for distance, 1 for price and 2 for volume, as the extras
	 * below use them.
	 */
	public UnitLabels unitLabels = new UnitLabels();
	
	/**
	 * One bundle reused across taps; each tap overwrites the same keys, including receipt_Path
	 * with null.
	 */
	Bundle extras = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StartAppSDK.init(this, getString(R.string.startApp_AppID), true);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_fuel_log);
		
		// ------obtain a Tracker for GA------//
		analytics = GoogleAnalytics.getInstance(this);
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker("UA-00000000-0");
		tracker.setScreenName("View Fuel Log");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

		final SharedPreferences settingsPref = getSharedPreferences(settingsPrefsName, MODE_PRIVATE);
		// Falls back to 100 when no value has been saved under "set_val".
		settingValue = settingsPref.getInt("set_val", 100);
		
		// code for displaying an image of a sad cat when there are no fillups to display
		sorryImage = (ImageView) findViewById(R.id.ViewLog_sorry_image);
		sorryImage.setImageResource(R.drawable.cat_sorry);
		// Hidden until populateLogList finds no rows.
		sorryImage.setVisibility(View.GONE);
		sorryText = (TextView) findViewById(R.id.ViewLog_sorry);
		
		database = new FuelLogDatabase(this);
		// The database must be open before populateLogList, and stays open because the adapter
		// keeps reading its cursor.
		database.open();
		populateLogList();
	}
	
	private void populateLogList() {
		// Construct a SimpleCursorAdapter

		Cursor logs = database.fetchFillups("DESC");

		// An empty cursor is closed at once and no adapter is set, so the list stays empty.
		if (logs.getCount() == 0) {
			logs.close();
			sorryImage.setVisibility(View.VISIBLE);
			sorryText.setText(R.string.viewFuelLog_sorry);
			sorryImage.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					Toast.makeText(viewFuelLog.this, R.string.ViewLog_Sorry_2, Toast.LENGTH_SHORT).show();
					return true;
				}
			});
			
			sorryImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sorryTapCount ++;
					// Shows a message on every fifth tap, for example the 5th and 10th.
					if(sorryTapCount % 5 == 0)
						Toast.makeText(viewFuelLog.this, R.string.ViewLog_Sorry_3, Toast.LENGTH_SHORT).show();
				}
			});
		} 
		else{
			sorryText.setText(R.string.viewFuelLog_msg);
			// Code to count the average mileage if Entries are present
			for (int i = 0; i < logs.getCount(); i++) {
				logs.moveToFirst();
				// move(i) from the first row lands on row i. Rows with mileage 10, 12 and 14 sum
				// to 36 and average to 12.
				logs.move(i);
				double localMileage = logs.getDouble(logs.getColumnIndex("mileage_fuel"));
				averageMileage += localMileage;
			}
			// The count is at least 1 in this branch, so there is no division by zero.
			averageMileage = averageMileage / logs.getCount();

		String[] columns = new String[] { "_id", "fuel_quant", "fuel_price",
				"mileage_fuel", "mileage_cost","receipt_Path" };

		// SimpleCursorAdapter pairs columns[k] with to[k]; the binder below overrides the default
		// text for the pairs it handles.
		int[] to = new int[] { R.id.viewLog_Date_value,
				R.id.viewLog_FuelQuant_value, R.id.viewLog_FuelPrice_value,
				R.id.viewLog_FuelMileage_value, R.id.viewLog_CostMileage_value };

		Adapter = new SimpleCursorAdapter(this, R.layout.fuel_log_list,
				logs, columns, to, 0);

		// Returning true means the binder set the view itself; false lets the adapter bind the
		// column's plain text.
		Adapter.setViewBinder(new ViewBinder() {

			// These fields are shared by every row the binder draws and are rewritten per row.
			int currentRead = 0, previousRead = 0;
			
			@Override
			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {

				TextView value = (TextView) view;

				// columnIndex is the cursor's own column index, not a position in the columns
				// array, so which branch a view gets depends on the column order fetchFillups
				// returns.
				if (columnIndex == 0) {
					String column = cursor.getString(cursor
							.getColumnIndex("_id"));
					// For the date, show only the date part.
					listItemId = column;
					// Keeps the first ten characters; an id shorter than ten throws
					// StringIndexOutOfBoundsException.
					column = column.substring(0, 10);
					value.setText(column);
					return true;
				}

				else if (columnIndex == 3) {
					selectedUnit = cursor.getInt(cursor
							.getColumnIndex("unit"));
					String column = Double.toString(cursor.getDouble(cursor
							.getColumnIndex("fuel_quant")));
					// Add the unit of measurement.
					column = column + " " + unitLabels.getUnits(selectedUnit)[2];
					value.setText(column);
					return true;
				}

				else if (columnIndex == 4) {
					selectedUnit = cursor.getInt(cursor.getColumnIndex("unit"));
					String column = Double.toString(cursor.getDouble(cursor
							.getColumnIndex("fuel_price")));
					// Add the unit of measurement.
					column = column + " " + unitLabels.getUnits(selectedUnit)[1];
					value.setText(column);
					return true;
				}

				else if (columnIndex == 5) {
					selectedUnit = cursor.getInt(cursor
							.getColumnIndex("unit"));
					double mileage_fuel = cursor.getDouble(cursor
							.getColumnIndex("mileage_fuel"));
					// With an average of 12, a row of 10 gets the first colour, 14 the second and
					// exactly 12 the third.
					if (mileage_fuel < averageMileage) {
						value.setTextColor(Color.rgb(230, 82, 67));
					} else if (mileage_fuel > averageMileage) {
						value.setTextColor(Color.rgb(46, 139, 87));
					} else if (mileage_fuel == averageMileage) {
						value.setTextColor(Color.rgb(255, 165, 0));
					}
					// Rounded to the nearest whole number, so 12.5 shows as 13.
					String column = String.valueOf(Math.round(mileage_fuel));
					// Add the unit of measurement.
					column = column + " " + unitLabels.getUnits(selectedUnit)[0] + "/"
							+ unitLabels.getUnits(selectedUnit)[2];
					value.setText(column);
					return true;
				}

				else if (value.getId() == R.id.viewLog_CostMileage_value) {
					currentRead = cursor.getInt(cursor.getColumnIndex("curr_read"));
					previousRead = cursor.getInt(cursor.getColumnIndex("prev_read"));
					selectedUnit=cursor.getInt(cursor.getColumnIndex("unit"));
					readingDifference=currentRead-previousRead;
					String column = String.valueOf(readingDifference);
					// Add the unit of measurement.
					column = column + " " + unitLabels.getUnits(selectedUnit)[0];
					value.setText(column);
					return true;
				}
				return false;
			}

		});
		ListView rowList = (ListView) findViewById(R.id.listView1);
		rowList.setAdapter(Adapter);
		rowList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String receiptPath = null;

				// getItemAtPosition returns the adapter's cursor already moved to the tapped row.
				Cursor itemClicked = (Cursor) parent
						.getItemAtPosition(position);
				Intent i = new Intent(viewFuelLog.this, viewIndividualLog.class);
				
				// Pass the unit information
				String prefs[] = new String[3];
				
				selectedUnit=itemClicked.getInt(itemClicked.getColumnIndex("unit"));
				prefs[0] = unitLabels.getUnits(selectedUnit)[0];
				
				prefs[1] = unitLabels.getUnits(selectedUnit)[1];
				prefs[2] = unitLabels.getUnits(selectedUnit)[2];

				selectedLogId = itemClicked.getString(itemClicked
						.getColumnIndex("_id"));

				int currentRead = itemClicked.getInt(itemClicked.getColumnIndex("curr_read"));
				int previousRead = itemClicked.getInt(itemClicked.getColumnIndex("prev_read"));		

				double fuel_quant = itemClicked.getDouble(itemClicked
						.getColumnIndex("fuel_quant"));
				double fuel_price = itemClicked.getDouble(itemClicked
						.getColumnIndex("fuel_price"));
				double mileage_fuel = itemClicked.getDouble(itemClicked
						.getColumnIndex("mileage_fuel"));
				double mileage_cost = itemClicked.getDouble(itemClicked
						.getColumnIndex("mileage_cost"));

				receiptPath = itemClicked.getString(itemClicked.getColumnIndex("receipt_Path"));
				
				// Reset the stored receipt path when the file is gone
				try {
					// A null path makes new File throw NullPointerException, which is caught, so
					// no reset runs; a missing file starts the reset but the old path is still
					// sent in the extras.
					if (!new File(receiptPath).isFile()) {
						// The task reads selectedLogId, which was set above for this row.
						new ReceiptResetTask().execute();
					}
				} catch (NullPointerException npe) {
					}
				
				extras.putString("date", selectedLogId);
				extras.putInt("curr_read", currentRead);
				extras.putInt("prev_read", previousRead);
				extras.putDouble("fuel_quant", fuel_quant);
				extras.putDouble("fuel_price", fuel_price);
				extras.putDouble("mileage_fuel", mileage_fuel);
				extras.putDouble("mileage_cost", mileage_cost);
				extras.putString("pref_1", prefs[0]); // Send distance unit preference
				extras.putString("pref_2", prefs[1]); // Send price unit preference
				extras.putString("pref_3", prefs[2]); // Send volume unit preference
				extras.putString("receipt_Path", receiptPath); //Send receipt path
				Log.d("receipt: ", ""+receiptPath);
				i.putExtras(extras);
				startActivity(i);
				// The list activity closes once the detail screen is launched.
				finish();
			}
			
		});
		
		rowList.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				Cursor itemClicked = (Cursor) arg0.getItemAtPosition(arg2);
				// Final so the dialog's click listener can read it after this method returns.
				final String logId = itemClicked.getString(itemClicked
						.getColumnIndex("_id"));
				
				new AlertDialog.Builder(viewFuelLog.this)
			    .setTitle(R.string.remove_title)
			    .setMessage(R.string.remove_message)
			    .setIcon(R.drawable.icon)
			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			
			        public void onClick(DialogInterface dialog, int which) {
	
					// A local database object, so the activity's own connection and cursor are
					// left untouched.
					FuelLogDatabase database = new FuelLogDatabase(viewFuelLog.this);
					database.open();
					database.deleteFillup(logId);
					database.close();
					Toast.makeText(viewFuelLog.this, R.string.remove_success,Toast.LENGTH_SHORT).show();
					Intent intent = getIntent();
					finish();
					// Finishing and restarting with the same intent rebuilds the list from the
					// database without the deleted row.
					startActivity(intent);
			        }

				}).setNegativeButton(android.R.string.no, null).show();
				return true;
				}
			});
		}
	}

	public class ReceiptResetTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// This runs on the main thread before doInBackground, so the database is open when the
			// update runs. It also closes and replaces the activity's database field.
			database.close();
			database = new FuelLogDatabase(viewFuelLog.this);
			database.open();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// "0" is the same no-receipt marker that the receipt export skips.
			database.updateReceiptPath(selectedLogId, "0");
			// This closes the activity's field, so onDestroy later closes an already closed
			// connection.
			database.close();
			return null;
		}
		@Override
		protected void onPostExecute(Void result){
		}
	}
	@Override
	protected void onDestroy() {
		// Closes the connection opened in onCreate, or the one ReceiptResetTask replaced it with.
		database.close();
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_view_fuel_log, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.popup) {

			// This contains the popup menu
			View menuItemView = findViewById(R.id.popup);
			// The popup is anchored to the action bar item's view found by the same id.
			PopupMenu popup = new PopupMenu(this, menuItemView);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.popup_viewlog, popup.getMenu());

			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				
				public boolean onMenuItemClick(MenuItem item) {
					
					// Each check is separate; only the item whose id matches runs its action, and
					// every item returns true.
					if (item.getItemId() == R.id.popup_viewlog_cls) 
					{
						new AlertDialog.Builder(viewFuelLog.this)
						.setTitle(R.string.confirm_title)
						.setMessage(R.string.confirm_message)
						.setIcon(R.drawable.icon)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					
						public void onClick(
								DialogInterface dialog,
								int which) {
						FuelLogDatabase database = new FuelLogDatabase(
								viewFuelLog.this);
						database.open();
						database.deleteAllFillups();
						database.close();
						Toast.makeText(viewFuelLog.this, R.string.success_clear,Toast.LENGTH_SHORT).show();
						Intent intent = getIntent();
						finish();
						// Restarting the activity requeries the now empty table, so the
						// placeholder image shows.
						startActivity(intent);
						}
								
							}).setNegativeButton(android.R.string.no, null).show();
						}

					if (item.getItemId() == R.id.popup_viewlog_graph) {
						Intent i = new Intent(viewFuelLog.this,
								ViewSummary.class);
						Bundle extras = new Bundle();
						extras.putString("coming_from", "viewlog");
						i.putExtras(extras);
						startActivity(i);
					}

					if (item.getItemId() == R.id.popup_viewlog_Settings) {
						Intent i = new Intent(viewFuelLog.this,
								Settings_Main.class);
						startActivity(i);

					}

					if (item.getItemId() == R.id.popup_viewlog_Help) {
						Intent i = new Intent(viewFuelLog.this, Help.class);
						Bundle extras = new Bundle();
						extras.putString("coming_from", "viewlog");
						i.putExtras(extras);

						startActivity(i);

					}
					if (item.getItemId() == R.id.popup_About) {

						Intent i = new Intent(viewFuelLog.this, about.class);
						startActivity(i);

					}
					return true;
				}
			});
			popup.show();
		}
		// The popup branch also falls through to the superclass call.
		return super.onOptionsItemSelected(item);
	}

}
