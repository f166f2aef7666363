package evbeLia.mileagecalculator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This <code>Activity</code> is responsible for adding the Calculated details in the Database for further use.
 * This activity also receives the {@link Activity#RESULT_OK} from the System Camera app in the method
 * {@link #onActivityResult(int, int, Intent)} to save the path of the receipt file to the Database.
 * Corresponding methods are to generate unique file name, taking photo, and deleting files are also
 * included with this activity.
 */

public class addDetails extends AppCompatActivity {

    /**
     * Opened only inside the save click handler and closed right after the insert.
     */
    private FuelLogDatabase fuelLogDb;

	TextView currReadValue, prevReadValue, fuelQuantValue, fuelPriceValue,
			fuelMileageValue, costMileageValue;
	Button saveButton;
	CheckBox cameraCheckBox;

	String dateText;
	int currRead, prevRead;
	double fuelQuant, fuelPrice, mileageCost;
	double mileageFuel = 0;
	/**
	 * unitNames below is built while unitSetting is still 0, so it holds the default labels until
	 * onCreate reloads them from the stored setting.
	 */
	UnitLabels unitLabels =new UnitLabels();

	int permissionRequestCode=1;

	String settingsName = "Settings_units", receiptSavedPath;
	// unitSetting stores the value of the final unit selected for conversion
	int unitSetting = 0, distance = 0, unitSettingExtra = 0;

	double[] extraValues = new double[2];

	private StartAppAd startAppAd = new StartAppAd(this);
	public static GoogleAnalytics analytics;
	public static Tracker tracker;

	String[] unitNames = unitLabels.getUnits(unitSetting);

	/**
	 * Receptacle to hold the absolute path of receipt file captured
	 */
	private String receiptAbsolutePath;
	/**
	 * A receipt file reference for the captured image
	 */
	File receiptFile;
	private boolean receiptSaved = false;

    String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        StartAppSDK.init(this, getString(R.string.startApp_AppID), false);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_details);

		analytics = GoogleAnalytics.getInstance(this);
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker("UA-XXXXXXXX-X");
		tracker.setScreenName("Add Details");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

		SharedPreferences settings = getSharedPreferences(settingsName, Context.MODE_PRIVATE);
		// A missing setting falls back to code 100, which is Km, INR, Litres.
		unitSetting = settings.getInt("set_val", 100);
		// unitNames[0] is the distance label, [1] the currency and [2] the volume, as filled by
		// UnitLabels.getUnits.
		unitNames = unitLabels.getUnits(unitSetting);

		//Receiving permission for reading storage from the system
		requestPermissions();

		saveButton = (Button) findViewById(R.id.addDetail_saveButton);
		cameraCheckBox = (CheckBox) findViewById(R.id.cameraCheckBox);

		// Getting references to all the view fields
		currReadValue = (TextView) findViewById(R.id.addDetail_currRead_value);
		prevReadValue = (TextView) findViewById(R.id.addDetail_prevRead_value);
		fuelQuantValue = (TextView) findViewById(R.id.addDetail_fuelQuant_value);
		fuelPriceValue = (TextView) findViewById(R.id.addDetail_fuelPrice_value);
		fuelMileageValue = (TextView) findViewById(R.id.addDetail_fuelMileage_value);
		costMileageValue = (TextView) findViewById(R.id.addDetail_costMileage_value);

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		dateText = df.format(c.getTime());

		// getExtras() returns null when the starting Intent has no extras, so the caller must
		// always pass the readings.
		Bundle bundle_mileage = getIntent().getExtras();

		// Retrieving all the previously sent values
		currRead = bundle_mileage.getInt("curr_read");
		prevRead = bundle_mileage.getInt("prev_read");
		fuelQuant = bundle_mileage.getDouble("fuel_quant");
		fuelPrice = bundle_mileage.getDouble("fuel_price");
		try {
			// getString returns null when no "receiptPath" extra was sent, so the toast shows only
			// when a path came in.
			receiptSavedPath = bundle_mileage.getString("receiptPath");
            if(receiptSavedPath!=null){
                Toast.makeText(this, getString(R.string.receipt_saved), Toast.LENGTH_SHORT).show();
            }
		} catch (Exception e) { Log.d("** Exception Caught", ""); }

		distance = currRead - prevRead;

		// Rounding of the mileage values is done here
		mileageFuel = Math.round(bundle_mileage.getDouble("mileage_fuel"));
		mileageCost = Math.round(bundle_mileage.getDouble("mileage_cost"));

		// Assigning the text to the view fields
		fuelMileageValue.setText(String.format("%.0f", mileageFuel)
				+ " " + unitNames[0]+"/"+unitNames[2]);
		costMileageValue.setText(unitNames[1] + " "
				+ String.format("%.0f", mileageCost) + "/" + unitNames[0]);
		currReadValue.setText(String.valueOf(currRead) + " " + unitNames[0]);
		prevReadValue.setText(String.valueOf(prevRead) + " "+ unitNames[0]);
		fuelQuantValue.setText(String.valueOf(fuelQuant) + " " + unitNames[2]);
		fuelPriceValue.setText(String.valueOf(fuelPrice) + " "+ unitNames[1]);

		//Capture a photo when clicked
		cameraCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Capture only when the box is newly ticked and no receipt exists yet. Any other
				// click deletes the saved receipt and leaves the box unticked.
				if(cameraCheckBox.isChecked() && !receiptSaved) {
					captureReceipt();

				}else{
					// receiptSaved is true only after a successful capture, and receiptFile is
					// always set before that, so the short-circuit keeps delete() off a null file.
					// If delete fails, the flag stays set.
					if(receiptSaved && receiptFile.delete()){
						Toast.makeText(addDetails.this, getString(R.string.receipt_remove), Toast.LENGTH_SHORT).show();
						receiptSaved =false;}

					cameraCheckBox.setChecked(false);
				}
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fuelLogDb = new FuelLogDatabase(addDetails.this);
				fuelLogDb.open();
				if(receiptSaved){
					Toast.makeText(addDetails.this, getString(R.string.receipt_saved), Toast.LENGTH_SHORT).show();
					// insertOrThrow lets a failed insert escape this handler as an exception, so
					// nothing after it runs.
					fuelLogDb.insertFillup(dateText, currRead, prevRead,
							fuelQuant, fuelPrice, mileageFuel, mileageCost, unitSetting,
							unitSettingExtra, receiptAbsolutePath);
				}
				else{
					// "0" is the receipt path stored when no photo was taken.
					fuelLogDb.insertFillup(dateText, currRead, prevRead,
							fuelQuant, fuelPrice, mileageFuel, mileageCost, unitSetting,
							unitSettingExtra, "0");
				}
				fuelLogDb.close();

				// Both branches save, toast, open the log and finish. The ready branch also shows
				// the ad after finish() and loads the next one.
				if(startAppAd.isReady()){
				    Toast.makeText(addDetails.this,R.string.success_save, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(addDetails.this, viewFuelLog.class);
                    startActivity(i);
				    finish();
				    startAppAd.showAd();
				    startAppAd.loadAd();
                }else {
                     Toast.makeText(addDetails.this, R.string.success_save, Toast.LENGTH_SHORT).show();
                     Intent i = new Intent(addDetails.this, viewFuelLog.class);
                     startActivity(i);
                     finish();
                }
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	/**
	 * Builds the output Uri and hands the file to the system camera. The result arrives in
	 * onActivityResult.
	 */
	protected void launchCamera(File receiptFile){
		//Request for receipt values

		Uri receiptUri=null;
		final int targetSdkVersion = getApplicationContext().getApplicationInfo().targetSdkVersion;
		if (targetSdkVersion < Build.VERSION_CODES.N) {
			receiptUri = Uri.fromFile(receiptFile);
		} else if (targetSdkVersion >= Build.VERSION_CODES.N) {
			receiptUri = FileProvider.getUriForFile(this, "evbeLia.mileagecalculator.provider", receiptFile);
		}

		Intent receiptIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		receiptIntent.putExtra(MediaStore.EXTRA_OUTPUT,receiptUri);
		MediaScannerConnection.scanFile(this, new String[]{receiptUri.getPath()}, new String[]{"image/jpeg"}, null);
		// Request code 0. onActivityResult does not check it, so every result is treated as the
		// camera result.
		startActivityForResult(receiptIntent,0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Camera ResultCode",""+resultCode);
		//If taking a photo was successful, write to the local folder
		if(resultCode==Activity.RESULT_OK){
			receiptSaved=true;
			//Update all other apps
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(receiptFile)));
		}
		//A Failed operation check box is unchecked
		else{

			cameraCheckBox.setChecked(false);
			Log.d("Receipt","BackWOPhoto");
			receiptSaved=false;
		}
	}

	public void captureReceipt(){
		int permissionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int permissionCheck2 = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
		int permissionCheck3 = ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA);
		// All three permissions are required. If any is missing, only a toast is shown and the box
		// stays ticked.
		if (permissionCheck != PackageManager.PERMISSION_GRANTED || permissionCheck2 != PackageManager.PERMISSION_GRANTED ||permissionCheck3 != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "Permission Not Granted, please retry.", Toast.LENGTH_SHORT).show();
		} else {

			//Get the date and time to generate a unique file name from SimpleDate Format() class
			DateFormat dateFormat= new SimpleDateFormat("ddMMyyyyHHmmss");
			Date date = new Date();
			File localFile=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + getString(R.string.app_name) + File.separator);
			//Create the directories in case the Folder does not exist in the system
			localFile.mkdirs();
			// Name is the 14-digit capture time plus the current reading, e.g. the timestamp
			// followed by "12345.jpg". It is unique only to the second for a given reading.
			receiptFile = new File(localFile,dateFormat.format(date)+String.valueOf(currRead)+".jpg");
			receiptAbsolutePath = receiptFile.getAbsolutePath();
			launchCamera(receiptFile);
		}
	}

	//Permission management required for SDK 23 and above
	public static boolean hasPermissions(Context context, String... permissions) {
		// Below M permissions are granted at install, so this reports true. It also reports true
		// for a null context or permission list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	public void requestPermissions(){
		// The explanation dialog comes first. The system request is made only when OK is pressed,
		// with request code 1.
		if(!hasPermissions(this,permissions)){
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.export_permissionDialogText));
			builder.setPositiveButton(getString(R.string.ok_notification_settings), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ActivityCompat.requestPermissions(addDetails.this,permissions,permissionRequestCode);
				}
			});
			builder.create().show();
		}
	}

}
