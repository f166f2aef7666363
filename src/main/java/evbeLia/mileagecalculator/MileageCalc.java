/*
 * Main screen that turns two odometer readings plus fuel quantity and price into mileage (distance
 * per fuel unit) and cost per distance unit. On create, it prefills the previous reading from the
 * last logged current reading in FuelLogDatabase. The submit button parses and validates the four
 * fields and shows the results in a dialog. The dialog's button calls openAddDetails, which parses
 * the fields again and hands them, with the computed figures, to addDetails. The parsed values and
 * results live in fields shared by these methods, so openAddDetails relies on mileageFuel and
 * mileageCost from the latest submit.
 */
package evbeLia.mileagecalculator;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.IllegalFormatException;

public class MileageCalc extends AppCompatActivity {

    String currReadText, prevReadText, fuelQuantText, fuelPriceText,perLabel;
    ImageButton smLogoButton;
    /**
     * These hold the values from the most recent parse. Submit, openAddDetails and clearInputs all
     * write them.
     */
    int currRead = 0, prevRead = 0, mileageDiff = 0, lastReading = 0;
    Double fuelQuant = 0.0, fuelPrice = 0.0, mileageFuel = 0.0, mileageCost = 0.0;
    EditText fuelQuantInput, fuelPriceInput, prevReadInput, currReadInput;
    Button submitButton;
    String errorMessage;
    boolean valid;

    int unitsIndex = 0;


    private FuelLogDatabase db;

    private String settingsPrefsName = "Settings_units";

    UnitLabels unitLabels = new UnitLabels();

    TextView visitSmText;

    public static Tracker tracker;
    public static GoogleAnalytics analytics;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this, getString(R.string.startApp_AppID), true);
        StartAppAd.disableSplash();

        setContentView(R.layout.activity_mileage_calc);

        // Google Analytics
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-00000000-0"); // Replace with actual tracker/property Id
        tracker.setScreenName("Main Screen");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);


        //  Reading the SharedPreferences.
        SharedPreferences settingsPrefs = getSharedPreferences(settingsPrefsName, MODE_PRIVATE);
        // This is the index passed to UnitLabels.getUnits, and 100 is used when set_val was never
        // saved. Element 0 of the returned array is shown as the distance unit, 1 as the currency
        // and 2 as the fuel unit.
        unitsIndex = settingsPrefs.getInt("set_val", 100);

        //  Initializing the views.
        submitButton = (Button) findViewById(R.id.myButton);
        currReadInput = (EditText) findViewById(R.id.currRead);
        prevReadInput = (EditText) findViewById(R.id.prevRead);
        fuelQuantInput = (EditText) findViewById(R.id.fuelQuant);
        fuelPriceInput = (EditText) findViewById(R.id.fuelPrice);


        smLogoButton = (ImageButton)findViewById(R.id.smLogoButton);
        visitSmText = (TextView)findViewById(R.id.visitSM);

        smLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri_browser = Uri.parse("http://fuelblog.example/?utm_source=MileageCalc_App");
                Intent intent_browser = new Intent(Intent.ACTION_VIEW, uri_browser);
                startActivity(intent_browser);
            }
        });

        // If the App's font is too large, the logo button splits into two lines.
        // We want our app to look good always.

        if (getResources().getConfiguration().fontScale > 1 ){
            smLogoButton.setVisibility(View.GONE);
            visitSmText.setVisibility(View.GONE);
        }


        Log.d("Firebase", "token "+FirebaseInstanceId.getInstance().getToken());

        perLabel = getString(R.string.per);
        // Loaded here because the share menu item builds its text from this field.
        shareMessage = getString(R.string.share_msg);

        db = new FuelLogDatabase(this);
        db.open();

        lastReading = db.getLastCurrRead();

        // A return of 0 is treated as having no earlier log, so the user is asked to enter the
        // previous reading by hand.
        if (lastReading == 0){
            Toast.makeText(MileageCalc.this, R.string.checkprevRead, Toast.LENGTH_SHORT).show();
        }
        else {
            // Prefills the previous reading so that a new fill-up continues from the last saved
            // current reading.
            prevReadInput.setText(String.valueOf(db.getLastCurrRead()));
        }

        // Closed as soon as the reading is fetched, since this activity makes no other database
        // calls.
        db.close();

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard before any toast or the result dialog appears.
                    inputManager.hideSoftInputFromWindow(submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    currReadText = currReadInput.getText().toString();
                    prevReadText = prevReadInput.getText().toString();
                    fuelQuantText = fuelQuantInput.getText().toString();
                    fuelPriceText = fuelPriceInput.getText().toString();
                    // If both readings are blank, or both fuel fields are blank, control jumps
                    // straight to the catch and its all_values_error toast.
                    if ((currReadText.equals("") && prevReadText.equals("") && fuelQuantText.equals("") && fuelPriceText.equals("")) || (currReadText.equals("") && prevReadText.equals("")) || (fuelQuantText.equals("") && fuelPriceText.equals(""))) {
                        throw new NumberFormatException(errorMessage);
                    }
                    // A single blank reading only shows a toast and focuses the field. parseInt
                    // below then throws on the empty string, which also lands in the catch. For
                    // example, a blank previous reading with current 1200 shows
                    // prev_read_blank_error, then all_values_error.
                    if (currReadText.equals("")) {
                        Toast.makeText(MileageCalc.this, R.string.curr_read_blank_error, Toast.LENGTH_SHORT).show();
                        currReadInput.requestFocus();
                    }
                    if (prevReadText.equals("")) {
                        Toast.makeText(MileageCalc.this, R.string.prev_read_blank_error, Toast.LENGTH_SHORT).show();
                        prevReadInput.requestFocus();
                    }

                    // A single blank fuel field is accepted and becomes 0.0, so only the other of
                    // the two results can be shown.
                    if (fuelQuantText.equals("")) {
                        Toast.makeText(MileageCalc.this, R.string.info_fuel_quant_not_provided, Toast.LENGTH_SHORT).show();
                        fuelQuantText = Double.toString(0.0);
                    }

                    if (fuelPriceText.equals("")) {
                        Toast.makeText(MileageCalc.this, R.string.info_fuel_cost_not_provided, Toast.LENGTH_SHORT).show();
                        fuelPriceText = Double.toString(0.0);
                    }

                    currRead = Integer.parseInt(currReadText);
                    prevRead = Integer.parseInt(prevReadText);
                    fuelQuant = Double.parseDouble(fuelQuantText);
                    fuelPrice = Double.parseDouble(fuelPriceText);

                    // Only the readings are checked; the quantity and price pass through
                    // unexamined.
                    valid = validateInput(currRead, prevRead, fuelQuant, fuelPrice);

                } catch (NumberFormatException e) {

                    Toast.makeText(MileageCalc.this, R.string.all_values_error, Toast.LENGTH_SHORT).show();
                    valid = false;
                }
                if (valid) {
                    final Dialog popup = new Dialog(MileageCalc.this);
                    popup.setCancelable(true);
                    popup.setContentView(R.layout.savemileage_popup);
                    popup.setTitle("Mileage");

                    // Defining popup views
                    final TextView mileagePopup = (TextView) popup.findViewById(R.id.Mileage);
                    final TextView fuelStringView = (TextView) popup.findViewById(R.id.fuelString);
                    final TextView fuelCostView = (TextView) popup.findViewById(R.id.fuelCost);
                    final TextView mileagePricePopup = (TextView) popup.findViewById(R.id.MileagePrice);
                    final Button goForward = (Button) popup.findViewById(R.id.resetButton);

                    // The difference is positive here, because validateInput rejected equal
                    // readings and a current reading below the previous one.
                    mileageDiff = difference(currRead, prevRead);

                    // Example: readings 1200 and 1000 with 20 fuel units give 200 / 20 = 10.0. A
                    // blank quantity becomes 0.0, so 200 / 0.0 is Infinity, and the mileage row is
                    // hidden below.
                    mileageFuel = computeMileage(mileageDiff, fuelQuant);
                    // Example: a price of 50 over 200 gives 0.25 currency per distance unit. A
                    // blank price field returns 0, which is shown as 0.00.
                    mileageCost = computeCost(mileageDiff, fuelPrice);

                    // A non-finite result hides its row and is stored as 0.0. That stored value is
                    // what openAddDetails later passes on.
                    if (mileageFuel.isNaN() || mileageFuel.isInfinite()) {
                        fuelStringView.setVisibility(View.GONE);
                        mileagePopup.setVisibility(View.GONE);
                        mileageFuel = 0.0;
                    }

                    if (mileageCost.isInfinite() || mileageCost.isNaN()) {
                        fuelCostView.setVisibility(View.GONE);
                        mileagePricePopup.setVisibility(View.GONE);
                        mileageCost = 0.0;
                    }

                    if (mileageFuel == Long.MAX_VALUE) {
                        fuelStringView.setVisibility(View.GONE);
                        mileagePopup.setVisibility(View.GONE);
                        mileageFuel = 0.0;
                    }

                    if (mileageCost == Long.MAX_VALUE) {
                        fuelCostView.setVisibility(View.GONE);
                        mileagePricePopup.setVisibility(View.GONE);
                        mileageCost = 0.0;
                    }

                    // Only rows not hidden above get text. Mileage reads as distance unit over
                    // fuel unit, cost as currency per distance unit, both to two decimals.
                    if (mileagePopup.getVisibility() == View.VISIBLE) {
                        fuelStringView.setVisibility(View.VISIBLE);
                        mileagePopup.setVisibility(View.VISIBLE);
                        mileagePopup.setText(String.format("%.2f", (mileageFuel)) + ' ' + unitLabels.getUnits(unitsIndex)[0] + '/' + unitLabels.getUnits(unitsIndex)[2]);
                    }
                    if (mileagePricePopup.getVisibility() == View.VISIBLE) {
                        fuelCostView.setVisibility(View.VISIBLE);
                        mileagePricePopup.setVisibility(View.VISIBLE);
                        mileagePricePopup.setText(unitLabels.getUnits(unitsIndex)[1] +' '+ (String.format("%.2f",mileageCost)) + " / " + unitLabels.getUnits(unitsIndex)[0]);
                    }
                    goForward.setVisibility(View.VISIBLE);
                    // openAddDetails parses the input fields again instead of reusing this
                    // submit's values. The dialog then closes whether or not addDetails was
                    // started.
                    goForward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAddDetails();
                            popup.dismiss();

                        }
                    });
                    popup.show();
                }

            }
        });
    }

    /**
     * Returns false with a toast at the first failed check, in this order: equal readings, a
     * negative reading, then current below previous. The last check also moves focus to the
     * current field. Example: current 900 and previous 1000 pass the first two checks and fail the
     * third. The fuel arguments are never examined.
     */
    public boolean validateInput(int currRead, int prevRead, double fuelQuant, double fuelPrice) {
        int diff = currRead - prevRead;
        try {

            if (diff == 0) {
                Toast.makeText(MileageCalc.this, R.string.check_value, Toast.LENGTH_SHORT).show();
                return false;
            }

            if (currRead < 0 || prevRead < 0) {
                Toast.makeText(MileageCalc.this, R.string.check_value, Toast.LENGTH_SHORT).show();
                return false;
            }

            if (currRead < prevRead) {
                Toast.makeText(MileageCalc.this, R.string.curr_lessthan_prev, Toast.LENGTH_SHORT).show();
                currReadInput.requestFocus();
                return false;
            }

        } catch (NumberFormatException e) {
            Toast.makeText(MileageCalc.this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
            return false;
        }

        catch (IllegalFormatException e) {
            Toast.makeText(MileageCalc.this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public int difference(int currRead, int prevRead) {
        return currRead - prevRead;
    }

    /**
     * Divides distance by fuel quantity. A zero or negative ratio shows make_sure_correct_value
     * and returns 0. A zero quantity with positive distance yields Infinity, which the caller
     * hides.
     */
    public double computeMileage(int mileageDiff, double fuelQuant) {
        double computedMileage = mileageDiff / fuelQuant;

        try {

            if (computedMileage <= 0) {
                Toast.makeText(MileageCalc.this, R.string.make_sure_correct_value, Toast.LENGTH_SHORT).show();
                return 0;
            }
        } catch (ArithmeticException e) {
            Toast.makeText(MileageCalc.this, R.string.fuel_price_zero, Toast.LENGTH_SHORT).show();
            return computedMileage;
        }
        return computedMileage;

    }

    /**
     * Decides on blank by reading the price field itself, not the argument, and returns 0 when it
     * is empty. Otherwise it divides price by distance to get cost per distance unit.
     */
    public double computeCost(int mileageDiff, double fuelPrice) {
        double computedCost = 0;

        if (fuelPriceInput.getText().toString().equals("")) {
            return 0;
        } else {
            computedCost = fuelPrice / mileageDiff;
            return computedCost;
        }

    }

    /**
     * Keeps the previous reading field, so the next entry still starts from it, while the other
     * inputs and all shared results are zeroed.
     */
    public void clearInputs() {
        // Resets the mileage app
        currReadInput.setText("");
        fuelQuantInput.setText("");
        fuelPriceInput.setText("");
        fuelQuant = 0.0;
        mileageDiff = 0;
        currRead = 0;
        prevRead = 0;
        mileageFuel = 0.0;
        fuelPrice = 0.0;
        mileageCost = 0.0;
        currReadInput.requestFocus();
    }

    public void openAddDetails() {
        Intent i = new Intent(this, addDetails.class);
        Bundle bundle = new Bundle();

        currReadText = currReadInput.getText().toString();
        prevReadText = prevReadInput.getText().toString();
        fuelQuantText = fuelQuantInput.getText().toString();
        fuelPriceText = fuelPriceInput.getText().toString();


        // Unlike the submit handler, this does not turn blank fuel fields into 0.0. Any blank
        // field therefore ends at the check_value toast, and nothing is started.
        try {
            currRead = Integer.parseInt(currReadText);
            prevRead = Integer.parseInt(prevReadText);
            fuelQuant = Double.parseDouble(fuelQuantText);
            fuelPrice = Double.parseDouble(fuelPriceText);
        } catch (NumberFormatException e) {
            Toast.makeText(MileageCalc.this, R.string.check_value, Toast.LENGTH_SHORT).show();
            return;
        }

        // Validates again because the fields were read afresh. The mileage and cost put in the
        // bundle are the ones computed at the last submit.
        valid = this.validateInput(currRead, prevRead, fuelQuant, fuelPrice);

        if (valid) {
            bundle.putInt("curr_read", currRead);
            bundle.putInt("prev_read", prevRead);
            bundle.putDouble("fuel_quant", fuelQuant);
            bundle.putDouble("fuel_price", fuelPrice);
            bundle.putDouble("mileage_fuel", mileageFuel);
            bundle.putDouble("mileage_cost", mileageCost);
            i.putExtras(bundle);

            startActivity(i);
        } else {
            Toast.makeText(MileageCalc.this, R.string.all_values_error, Toast.LENGTH_SHORT).show();
        }

    }

    public void mathGameDownload(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(getString(R.string.blog_getInTouch));
        intent.setData(uri);

    }


    /**
     * Filled in onCreate from R.string.share_msg and placed before the store link when sharing.
     */
    String shareMessage;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mileage_calc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The overflow item opens a popup anchored to its own view, and each popup entry starts
        // one screen. Help receives coming_from set to main, so it shows the Basics topic.
        if (id == R.id.popup) {
            View v = findViewById(R.id.popup);
            PopupMenu popup = new PopupMenu(MileageCalc.this, v);

            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.popup_menu, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();

                    if (id == R.id.popup_reset) {
                        clearInputs();
                    }

                    if (id == R.id.popup_Help) {
                        Intent helpIntent = new Intent(MileageCalc.this, Help.class);
                        Bundle helpBundle = new Bundle();
                        helpBundle.putString("coming_from","main");
                        helpIntent.putExtras(helpBundle);
                        startActivity(helpIntent);
                    }
                    if (id == R.id.popup_view_Details) {
                        Intent intent = new Intent(MileageCalc.this, viewFuelLog.class);
                        startActivity(intent);
                    }
                    if (id == R.id.popup_Settings) {
                        Intent intentSettings = new Intent(MileageCalc.this, Settings_Main.class);
                        startActivity(intentSettings);
                    }

                    if (id ==R.id.popup_About){
                        Intent aboutIntent = new Intent(MileageCalc.this,about.class);
                        startActivity(aboutIntent);
                    }
                    return true;
                }
            });

            popup.show();
        }
        // Tries the store app's market scheme first. If no app handles it, it falls back to the
        // web store page.
        if (id == R.id.Rate_App) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.example.mileagecalculator"));
            if (!tryStartActivity(intent)) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.mileagecalculator"));
                tryStartActivity(intent);
            }
        }

        if (id == R.id.share_App) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage+" "+"https://play.google.com/store/apps/details?id=com.example.mileagecalculator");
            intent.setType("text/plain");
            startActivity(intent);
        }

        // Always falls through to the default handling, even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false instead of throwing when no installed app can handle the intent.
     */
    private boolean tryStartActivity(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }


    /**
     * Set by the first back press and cleared 2000 ms later. The screen closes only on a second
     * press within that window.
     */
    boolean backPressedOnce = false;
    @Override
    public void onBackPressed() {
        if (backPressedOnce){
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(MileageCalc.this, R.string.back_again, Toast.LENGTH_SHORT).show();

        // new Handler() binds to the UI thread's looper here, because onBackPressed runs on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }



}
