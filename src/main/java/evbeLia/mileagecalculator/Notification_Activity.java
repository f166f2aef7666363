package evbeLia.mileagecalculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Calendar;

public class Notification_Activity extends AppCompatActivity {

    // WEEKLY DATA

    private FuelLogDatabase dbHelper;
    private double expense;
    private int distance;
    private double averageMileage;
    private double fuelQuantity;
    private TextView weeklyDistanceView, weeklyExpenseView, weeklyMileageView, weeklyFuelView;
    private TextView weeklyText;

    // END OF WEEKLY DATA


    //UNITS DATA

    private String expenseUnit;
    private String mileageUnit;
    private String distanceUnit;
    private UnitLabels units = new UnitLabels();
    private String settingsName = "Settings_units";
    private int setValue = 0;

    // END OF UNITS DATA

    //GOOGLE ANALYTICS DATA

    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    //END OF GOOGLE ANALYTICS DATA

    //ACTIVITY TIME TRACKER VARIABLE DECLARATION



    private Calendar calendar ;

    private long createdSecond;

    // END OF ACTIVITY TIME TRACKER

    //START APP INTERSTITIAL VARIABLE

    private StartAppAd startAppAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.startApp_AppID), true);
        setContentView(R.layout.activity_notification_);
        startAppAd = new StartAppAd(this);
        // The ad is loaded here so that it can be shown when the user leaves with the back button.
        startAppAd.loadAd();

        calendar = Calendar.getInstance();
        // The time in whole seconds. onBackPressed compares it with the time of the back press.
        createdSecond = calendar.getTimeInMillis() / 1000;

        //GOOGLE ANALYTICS

        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.setScreenName("Notification Screen");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        weeklyDistanceView = (TextView) findViewById(R.id.weekly_distance_value);
        weeklyExpenseView = (TextView) findViewById(R.id.weekly_expense_value);
        weeklyMileageView = (TextView) findViewById(R.id.weekly_mileage_value);
        weeklyFuelView = (TextView) findViewById(R.id.weekly_fuel_quant_value);
        weeklyText = (TextView) findViewById(R.id.weekly_textView);


        //LOAD WEEKLY DATA

        loadWeeklyStats();

        // The same 40.0 threshold applies whatever distance and quantity units are selected.
        if (averageMileage >= 40.0) {
            weeklyText.setText(R.string.weekly_text_good);  //Text to be shown if user has good mileage
        } else
            weeklyText.setText(R.string.weekly_text_bad);  //Text to be shown if user has bad mileage

        weeklyDistanceView.setText(distance + " " + distanceUnit);
        // The expense uses the default double text, so 12.5 shows as "12.5", not "12.50".
        weeklyExpenseView.setText(expense + " " + expenseUnit);
        // Mileage is shown as distance unit per quantity unit, with two decimals.
        weeklyMileageView.setText(String.format("%.2f", averageMileage) + " " + distanceUnit + "/" + mileageUnit);
        weeklyFuelView.setText(String.format("%.2f", fuelQuantity) + " " + mileageUnit);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification_, menu);
        return true;
    }

    /**
     * Loads the summary totals and the unit labels. getUnits returns labels as [0] distance, [1]
     * expense, [2] quantity.
     */
    public void loadWeeklyStats()
    {
        dbHelper = new FuelLogDatabase(this);
        dbHelper.open();
        Cursor cursor = dbHelper.fetchSummary();
        // These column names, including the spaces, must match the names in the summary cursor
        // exactly.
        expense = cursor.getDouble(cursor.getColumnIndex("Expense"));
        averageMileage = cursor.getDouble(cursor.getColumnIndex("Average Mileage"));
        fuelQuantity = cursor.getDouble(cursor.getColumnIndex("Fuel Quantity"));
        distance = cursor.getInt(cursor.getColumnIndex("Distance"));
        SharedPreferences preferences = getSharedPreferences(settingsName, MODE_PRIVATE);
        setValue = preferences.getInt("set_val", 100);

        distanceUnit = this.units.getUnits(setValue)[0];
        expenseUnit = this.units.getUnits(setValue)[1];
        mileageUnit = this.units.getUnits(setValue)[2];

        cursor.close();
        dbHelper.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        calendar = Calendar.getInstance();
        long secondToFinish = calendar.getTimeInMillis() / 1000;
        long differenceInSecond = secondToFinish - createdSecond;

            // The ad is shown only when at least 2 seconds have passed. Both
            // branches open MileageCalc, finish this screen and stop NotificationService.
            if (differenceInSecond >= 2) {
                startActivity(new Intent(Notification_Activity.this, MileageCalc.class));
                startAppAd.showAd();
                finish();
                stopService(new Intent(Notification_Activity.this ,NotificationService.class ));
            }
            else {
                startActivity(new Intent(Notification_Activity.this, MileageCalc.class));
                finish();
                stopService(new Intent(Notification_Activity.this ,NotificationService.class ));
            }


    }
}
