/*
 * A screen for picking distance, currency and quantity units from three spinners, packed into one
 * three-digit int saved as "set_val" in the "Settings_units" preferences. onCreate decodes the
 * stored int (default 100) into spinner positions. Save encodes the current positions, commits
 * them and restarts the screen so it shows the new choice. Notification_Activity reads the same
 * key and passes it to UnitLabels.getUnits to get its unit labels.
 */
package evbeLia.mileagecalculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Settings extends AppCompatActivity {

    //GOOGLE ANALYTICS DATA

    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    //END OF GOOGLE ANALYTICS DATA

    //Unit Spinners

    Spinner quantitySpinner, currencySpinner;
    Spinner distUnitSpinner;

    Button saveButton;
    UnitLabels units = new UnitLabels();

    String distUnit, quantity, currency;
    int distUnitIndex, quantityIndex, currencyIndex, setValue;
    int storedValue = 0;
    SharedPreferences preferences;
    String settingsName = "Settings_units";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StartAppSDK.init(this, getString(R.string.startApp_AppID), true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        //GOOGLE ANALYTICS


        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.setScreenName("Settings_ChangeUnits");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        quantitySpinner = (Spinner) findViewById(R.id.spinner_quantity);
        currencySpinner = (Spinner) findViewById(R.id.spinner_currency);
        distUnitSpinner = (Spinner) findViewById(R.id.spinner_dist_unit_1);
        saveButton = (Button) findViewById(R.id.settings_saveButton);

        // LOAD STORED VALUES FROM SHAREDPREFERENCES

        SharedPreferences pref = getSharedPreferences(settingsName, MODE_PRIVATE);
        // The default 100 decodes to position 0 in all three spinners.
        storedValue = pref.getInt("set_val", 100);

        // Stored digits are distance/currency/quantity indices; the distance digit is stored shifted by one
        String values = storedValue + "0";
        // Example: stored 213 gives "2130"; the first digit 2 maps to distance position 1, then
        // currency is position 1 and quantity position 3. Only the first three characters are
        // read.
        String distDigit = values.substring(0, 1);
        // A first digit other than 1 or 2 is passed to setSelection unchanged.
        if (distDigit.equals("1")) {
            distDigit = "0";
        } else if (distDigit.equals("2")) {
            distDigit = "1";
        }
        String currencyDigit = values.substring(1, 2);
        String quantityDigit = values.substring(2, 3);


        distUnitSpinner.setSelection(Integer.parseInt(distDigit));
        currencySpinner.setSelection(Integer.parseInt(currencyDigit));
        quantitySpinner.setSelection(Integer.parseInt(quantityDigit));


        this.units.getUnits(storedValue);


        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                distUnit = distUnitSpinner.getSelectedItem().toString();
                quantity = quantitySpinner.getSelectedItem().toString();
                currency = currencySpinner.getSelectedItem().toString();
                distUnitIndex = distUnitSpinner.getSelectedItemPosition();
                currencyIndex = currencySpinner.getSelectedItemPosition();
                quantityIndex = quantitySpinner.getSelectedItemPosition();

                // Shifting the distance position to 1 or 2 keeps the packed number's first digit
                // nonzero; a leading 0 would be lost when parseInt reads the string (for example
                // "012" would become 12).
                if (distUnitIndex == 0)
                    distUnitIndex = 1;
                else if (distUnitIndex == 1)
                    distUnitIndex = 2;


                // Example: distance position 1, currency 0 and quantity 2 give "2" + "0" + "2" =
                // 202. Decoding reads one character per field, so each currency and quantity
                // position must be a single digit.
                setValue = Integer.parseInt(String.valueOf(distUnitIndex) + String.valueOf(currencyIndex) + String.valueOf(quantityIndex));
                Toast.makeText(Settings.this, String.format(getResources().getString(R.string.settings_updated_toast), distUnit, currency, quantity), Toast.LENGTH_LONG).show();

                // SAVES INTO SHAREDPREFERENCES

                preferences = getApplicationContext().getSharedPreferences(settingsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("set_val", setValue);
                // commit finishes writing before the restart below, so the new screen reads the
                // updated value.
                editor.commit();

                // RELOADS CURRENT ACTIVITY WITH UPDATED UNITS

                Intent intent = getIntent();
                // Starting this screen's own intent and finishing the current instance recreates
                // it with spinners decoded from the value just saved.
                startActivity(intent);
                finish();


            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
}
