/*
 * Reads one fill-up from the starting intent's extras into fields, fills the labels and the two
 * editable fields, and shows the receipt bitmap or hides its view. The save handler reads back
 * only quantity and price. It recomputes both mileages from the distance fixed at creation and
 * writes them through FuelLogDatabase under the unchanged date string. It then starts the log
 * screen again and finishes itself.
 */
package evbeLia.mileagecalculator;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Shows one fill-up of the fuel log, as viewFuelLog hands it over, with its receipt photo when the
 * file exists. Its fuel quantity and price can be changed: saving recomputes the mileage and the
 * cost per distance and stores them under the same date.
 */
public class viewIndividualLog extends AppCompatActivity {

	TextView dateValue, currReadValue, prevReadValue, distanceValue, fuelQuantUnit, fuelPriceUnit,
			fuelMileageValue, costMileageValue;
	EditText fuelQuantInput, fuelPriceInput;
	ImageView receiptView;
	Button saveButton;

	String dateText, receiptPath;
	/**
	 * Filled once in onCreate from the extras; the save handler reuses currRead, prevRead and
	 * distance unchanged, so only quantity and price can differ from the stored row.
	 */
	int currRead, prevRead, distance;
	double fuelQuant, fuelPrice, mileageFuel, mileageCost;
	// Distance, currency and volume labels of the fill-up
	String[] unitNames = new String[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_individual_log);

		dateValue = (TextView) findViewById(R.id.viewIndividualLog_date_value);
		currReadValue = (TextView) findViewById(R.id.viewIndividualLog_currRead_value);
		prevReadValue = (TextView) findViewById(R.id.viewIndividualLog_prevRead_value);
		distanceValue = (TextView) findViewById(R.id.viewIndividualLog_distance_value);
		fuelQuantUnit = (TextView) findViewById(R.id.viewIndividualLog_fuelQuant_unit);
		fuelPriceUnit = (TextView) findViewById(R.id.viewIndividualLog_fuelPrice_unit);
		fuelQuantInput = (EditText) findViewById(R.id.viewIndividualLog_fuelQuant_value);
		fuelPriceInput = (EditText) findViewById(R.id.viewIndividualLog_fuelPrice_value);
		fuelMileageValue = (TextView) findViewById(R.id.viewIndividualLog_fuelMileage_value);
		costMileageValue = (TextView) findViewById(R.id.viewIndividualLog_costMileage_value);
		receiptView = (ImageView) findViewById(R.id.viewIndividualLog_receipt);
		saveButton = (Button) findViewById(R.id.viewIndividualLog_saveButton);

		// The starting intent must carry these extras; a numeric key that is absent reads as 0 and
		// a string key as null, by Bundle's defaults.
		Bundle extras = getIntent().getExtras();
		dateText = extras.getString("date");
		currRead = extras.getInt("curr_read");
		prevRead = extras.getInt("prev_read");
		fuelQuant = extras.getDouble("fuel_quant");
		fuelPrice = extras.getDouble("fuel_price");
		mileageFuel = extras.getDouble("mileage_fuel");
		mileageCost = extras.getDouble("mileage_cost");
		unitNames[0] = extras.getString("pref_1");
		unitNames[1] = extras.getString("pref_2");
		unitNames[2] = extras.getString("pref_3");
		receiptPath = extras.getString("receipt_Path");

		// Fixed here for the whole screen, for example 12700 - 12400 = 300; the save handler
		// divides by this value rather than by the readings on screen.
		distance = currRead - prevRead;

		dateValue.setText(dateText);
		currReadValue.setText(String.valueOf(currRead) + " " + unitNames[0]);
		prevReadValue.setText(String.valueOf(prevRead) + " " + unitNames[0]);
		distanceValue.setText(String.valueOf(distance) + " " + unitNames[0]);
		fuelQuantUnit.setText(unitNames[2]);
		fuelPriceUnit.setText(unitNames[1]);
		// String.valueOf on a double keeps one decimal for whole values, so 25 shows as "25.0",
		// the text FuelLogTest expects.
		fuelQuantInput.setText(String.valueOf(fuelQuant));
		fuelPriceInput.setText(String.valueOf(fuelPrice));
		// %.0f rounds to whole units, so a mileage of 12.0 shows as "12 Mi/Gal", distance unit
		// over volume unit.
		fuelMileageValue.setText(String.format("%.0f", mileageFuel)
				+ " " + unitNames[0] + "/" + unitNames[2]);
		// The currency label comes first and the cost keeps two decimals, for example "INR
		// 4.50/Km".
		costMileageValue.setText(unitNames[1] + " "
				+ String.format("%.2f", mileageCost) + "/" + unitNames[0]);

		// viewFuelLog resets a path whose file is gone to "0", so only an existing file is shown.
		if (receiptPath != null && new File(receiptPath).isFile()) {
			receiptView.setImageBitmap(BitmapFactory.decodeFile(receiptPath));
		} else {
			receiptView.setVisibility(View.GONE);
		}

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Both fields are parsed before anything is computed; an empty or non-numeric
					// field shows the invalid-input toast and returns with nothing saved and no
					// screen started.
					fuelQuant = Double.parseDouble(fuelQuantInput.getText().toString());
					fuelPrice = Double.parseDouble(fuelPriceInput.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(viewIndividualLog.this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
					return;
				}
				// As MileageCalc computes them: distance per volume, and price per distance.
				mileageFuel = distance / fuelQuant;
				// With a distance of 300, the entries 30 and 2400 give 300 / 30 = 10.0 and 2400 /
				// 300 = 8.0. The int distance is promoted to double, so neither quotient is
				// truncated.
				mileageCost = fuelPrice / distance;

				// A new database object is opened and closed on every save click, in that order.
				FuelLogDatabase fuelLogDb = new FuelLogDatabase(viewIndividualLog.this);
				fuelLogDb.open();
				// dateText is the row's key, so the same row is updated; the readings and the
				// receipt path are not passed and stay as stored.
				fuelLogDb.updateFillup(dateText, fuelQuant, fuelPrice, mileageFuel, mileageCost);
				fuelLogDb.close();

				Toast.makeText(viewIndividualLog.this, R.string.success_save, Toast.LENGTH_SHORT).show();
				// viewFuelLog finishes itself when it opens a fill-up, so a new instance is
				// started to return to the list with the updated row.
				startActivity(new Intent(viewIndividualLog.this, viewFuelLog.class));
				finish();
			}
		});
	}
}
