/*
 * Builds a zip archive from the receipt files recorded for fillups, in a folder under public
 * Downloads, and lets the user delete or share that archive. onCreate reads the receipt paths from
 * the database once and keeps them in receiptPaths, with their number in receiptCount, then wires
 * three buttons. The export button starts ReceiptExportTask, which calls zipReceipts on a worker
 * thread and reports progress to showExportProgress on the UI thread. onPostExecute dismisses the
 * shared progressDialog and reports success or failure. The share and delete buttons act only on
 * the archive at receiptPath.
 */
package evbeLia.mileagecalculator;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class exportReceipt extends AppCompatActivity {
	
	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	private FuelLogDatabase database;
	/**
	 * Holds only stored paths that are neither null nor "0"; receiptCount is kept equal to its
	 * size.
	 */
	private ArrayList<String> receiptPathList;
	private int receiptCount = 0;
	String receiptPath;
	Dialog progressDialog;
	String[] receiptPaths;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StartAppSDK.init(this, getString(R.string.startApp_AppID), true);

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_export_receipt);
		
		// ------obtain a Tracker for GA------//
		analytics = GoogleAnalytics.getInstance(this);
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker("UA-00000000-0");
		tracker.setScreenName("Export Receipt");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		
		// define the path of the exported file. make the directory if needed
		File exportFolder = Environment.getExternalStoragePublicDirectory(
				  Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.app_name) + File.separator);
		// The result is not checked; mkdirs returns false when the folder already exists, which is
		// the usual case after the first run.
		exportFolder.mkdirs();
		receiptPath = new File(exportFolder, "MileageCalc_receipt.zip").getAbsolutePath();
		
		// Listeners below test this file when clicked, so they see its state at click time, not at
		// onCreate.
		final File receiptFile = new File(receiptPath);
		
		final TextView receiptCountView = (TextView) findViewById(R.id.countView);
		TextView matter = (TextView) findViewById(R.id.matter);
		matter.setText(R.string.matter_exportReceipt);
		Button export = (Button) findViewById(R.id.exportBtn);
		Button clearOld = (Button) findViewById(R.id.clearOldExport);
		Button shareBtn = (Button) findViewById(R.id.shareReceiptBtn);
		
		receiptPathList = new ArrayList<String>();
		progressDialog = new Dialog(exportReceipt.this);
		
		// DELETE old zip file and start fresh
		clearOld.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(receiptFile.isFile()){
					receiptFile.delete();
					Toast.makeText(exportReceipt.this, R.string.export_deleted, Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(exportReceipt.this, R.string.export_notFound, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// SHARE existing zip file
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!receiptFile.isFile()){
					Toast.makeText(exportReceipt.this, R.string.export_notFound, Toast.LENGTH_SHORT).show();
				}
				else {
					// Share zip file through Intent
					Intent i = new Intent();
					i.setAction(Intent.ACTION_SEND);
					// The authority string must match a FileProvider declared in the manifest, or
					// getUriForFile throws IllegalArgumentException.
					i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(exportReceipt.this,
							"evbeLia.mileagecalculator.provider", receiptFile));
					i.setType("application/zip");
					startActivity(i);
				}
			}
		});
		
		database = new FuelLogDatabase(this);
		database.open();
		Cursor daCursor = database.fetchFillups("DESC");
		// Obtain the receipt file paths from the database
		for (int i = 0; i < daCursor.getCount(); i++) {
			daCursor.moveToFirst();
			daCursor.moveToPosition(i);
			// Column 8 holds the receipt path; null and "0" both mean the fillup has no receipt.
			if(daCursor.getString(8)!=null && !daCursor.getString(8).equals("0")) {
				receiptPathList.add(daCursor.getString(8));
				receiptCount++;
			}
		}
		
		daCursor.close();
		database.close();
		
		receiptPaths = new String[receiptPathList.size()];
		receiptPaths = receiptPathList.toArray(receiptPaths);
		
		receiptCountView.setText(String.format(getResources().getString(R.string.total_exportReceipts), receiptCount));
		
		export.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// receiptCount becomes the task's loop bound in doInBackground.
				new ReceiptExportTask().execute(receiptCount);
			}
		});
	}
	
	// Custom Dialog to show export progress
	public void showExportProgress(int processCount){
		
		// Called on every progress update, so the same dialog is shown again and its layout
		// reinflated each time; the content is set before findViewById so the text view exists.
		progressDialog.show();
		progressDialog.setContentView(R.layout.layout_exportreceipt_dialog);
		progressDialog.setCancelable(false);
		TextView progressText = (TextView) progressDialog.findViewById(R.id.exportDialogText);
		progressText.setText(String.format(getResources().getString(R.string.exportProcess)
				, processCount, receiptCount));
	}
	
	// Async Task for exporting receipts
	public class ReceiptExportTask extends AsyncTask<Integer, Integer, Void> {
		
		int progressCount = 0;
		IOException exportError;
		
		@Override
		protected Void doInBackground(Integer... arg0) {
			
			// The bound is inclusive, so with 3 receipts this runs 4 passes, publishing 0 through
			// 3, and each pass rewrites the whole archive because zipReceipts truncates it.
			while (progressCount <= arg0[0]){
				try {
					zipReceipts(receiptPaths, receiptPath);
					publishProgress(progressCount);
				} catch (IOException e){
					// Only the last error is kept and the loop carries on; any error at all makes
					// onPostExecute report failure.
					exportError = e;
				}
				progressCount++;
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			showExportProgress(values[0]);
		}
		
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			if (exportError != null) {
				Toast.makeText(getApplicationContext(), R.string.export_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(getApplicationContext(), String.format(getResources().getString(R.string.fileExportPath), receiptPath),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Writes every file in _files that still exists into a new archive at zipFileName, truncating
	 * any file already there.
	 */
	public static void zipReceipts(String[] _files, String zipFileName) throws IOException {
		
		final int BUFFER = 2048;
		
		// FileOutputStream truncates an existing archive; it is opened before the try, so an open
		// failure throws straight to the caller with nothing to close.
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileName)));
		// Compression level runs 0 to 9; 5 trades size against speed.
		out.setLevel(5);
		
		try {
			byte data[] = new byte[BUFFER];
			
			for (int i = 0; i < _files.length; i++) {
				// A receipt whose file has gone is left out, and the loop goes on with the next one.
				if (!new File(_files[i]).isFile()) {
					continue;
				}
				FileInputStream fi = new FileInputStream(_files[i]);
				BufferedInputStream buffer = new BufferedInputStream(fi, BUFFER);
				try {
					// The entry name is the text after the last '/', so two receipts with the same
					// file name in different folders collide; putNextEntry then throws
					// ZipException, the inner catch logs it and that receipt is skipped.
					ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
					out.putNextEntry(entry);
					int count;
					while ((count = buffer.read(data, 0, BUFFER)) != -1) {
						out.write(data, 0, count);
					}
				} catch (Exception e) {
					// Errors while reading or writing one file are logged and the loop moves on;
					// an exception from buffer.close in finally escapes to the outer catch and
					// ends the loop.
					Log.d("Inner Exception Caught", e.toString());
				} finally {
					buffer.close();
				}
			}
		} catch (Exception e) {
			Log.d("Outer Exception Caught", e.toString());
		} finally {
			// Closing writes the zip's central directory; an IOException here reaches the caller
			// and marks the export failed.
			out.close();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		return super.onOptionsItemSelected(item);
	}
}
