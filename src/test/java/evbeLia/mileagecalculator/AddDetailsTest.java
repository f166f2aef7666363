/*
 * Drives addDetails through Robolectric: from the main screen's popup to the saved row, through
 * the permission dialog, through camera capture results, and through opening a version 2 database
 * file. Shared helpers from Screens enter values, read the latest toast and pop started intents,
 * and fillups() reads the stored rows newest first. Each test starts from an empty database, so
 * row counts and the first row refer to what that test saved.
 */
package evbeLia.mileagecalculator;

import static evbeLia.mileagecalculator.Screens.app;
import static evbeLia.mileagecalculator.Screens.calculate;
import static evbeLia.mileagecalculator.Screens.deviceStorage;
import static evbeLia.mileagecalculator.Screens.fillups;
import static evbeLia.mileagecalculator.Screens.nextStarted;
import static evbeLia.mileagecalculator.Screens.nextStartedClass;
import static evbeLia.mileagecalculator.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;

/** Saving a fill-up from the mileage popup, with or without a receipt photo, and the old log's upgrade. */
@RunWith(RobolectricTestRunner.class)
public class AddDetailsTest {

    /**
     * Mirrors the extras the popup passes: 12400 - 12000 = 400 distance, 400 / 20 = 20.0 mileage
     * and 1800 / 400 = 4.5 cost.
     */
    static Intent readings() {
        return new Intent(app(), addDetails.class).putExtra("curr_read", 12400).putExtra("prev_read", 12000)
                .putExtra("fuel_quant", 20.0).putExtra("fuel_price", 1800.0)
                .putExtra("mileage_fuel", 20.0).putExtra("mileage_cost", 4.5);
    }

    @Test
    public void popupButtonThroughSaveStoresTheFillupKeyedAtTheTimeOfSaving() throws Exception {
        MileageCalc main = Robolectric.setupActivity(MileageCalc.class);
        calculate(main, "12400", "12000", "20", "1800");
        // The popup's button with id resetButton is the one that starts addDetails, as the next
        // assertion checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.resetButton).performClick();
        Intent details = nextStarted(main);
        assertEquals(addDetails.class.getName(), details.getComponent().getClassName());

        addDetails screen = Robolectric.buildActivity(addDetails.class, details).setup().get();
        assertEquals("12400 Km", ((TextView) screen.findViewById(R.id.addDetail_currRead_value)).getText().toString());
        assertEquals("20 Km/L", ((TextView) screen.findViewById(R.id.addDetail_fuelMileage_value)).getText().toString());
        // Taken just before saving, so a key within 5000 ms of it shows the row is keyed at save
        // time and not at the time the screen opened.
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.addDetail_saveButton).performClick();

        assertEquals(app().getString(R.string.success_save), toast());
        assertEquals(viewFuelLog.class.getName(), nextStartedClass(screen));
        assertTrue(screen.isFinishing());
        Cursor row = fillups();
        assertEquals(1, row.getCount());
        // With no photo taken, the receipt path is stored as "0", the same value viewFuelLog
        // writes for a missing file.
        assertEquals("0", row.getString(row.getColumnIndex("receipt_Path")));
        assertEquals(20.0, row.getDouble(row.getColumnIndex("fuel_quant")), 0);
        // Column 0 holds the key; it must parse with this exact pattern, or the test fails with a
        // ParseException.
        long keyed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(row.getString(0)).getTime();
        assertTrue("key " + row.getString(0), Math.abs(keyed - before) < 5000);

        // A fresh main screen fills its previous-reading field with the last saved current
        // reading, 12400.
        MileageCalc next = Robolectric.setupActivity(MileageCalc.class);
        assertEquals("12400", ((EditText) next.findViewById(R.id.prevRead)).getText().toString());
    }

    @Test
    public void withoutPermissionsTheExplanationDialogAsksForThem() {
        // No permissions are granted in this test, so setup alone must bring up the explanation
        // dialog.
        Robolectric.buildActivity(addDetails.class, readings()).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(app().getString(R.string.export_permissionDialogText),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The camera's output file, given through the FileProvider, under DCIM/<app name>/. */
    static File photoOf(Intent capture) {
        // The authority must be the app's provider; only the last path segment is used to rebuild
        // where the file lies on disk.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("evbeLia.mileagecalculator.provider", output.getAuthority());
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Mileage Calculator/" + output.getLastPathSegment());
    }

    @Test
    public void capturedReceiptIsStoredAndAnUntickedOneDeleted() throws Exception {
        // All three permissions are granted first so that no explanation dialog stands in the way
        // of the camera checkbox.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Must come before the screen is built, so the provider resolves its roots inside the
        // prepared storage folder.
        deviceStorage();
        addDetails screen = Robolectric.buildActivity(addDetails.class, readings()).setup().get();
        CheckBox camera = screen.findViewById(R.id.cameraCheckBox);

        // Another result than OK unticks the box.
        camera.performClick();
        // Popping the intent both checks a capture was started and clears it from the queue for
        // the next nextStarted call.
        Intent capture = nextStarted(screen);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertFalse(camera.isChecked());

        camera.performClick();
        capture = nextStarted(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = photoOf(capture);
        // No camera writes the file under Robolectric, so the test creates it; unticking then has
        // a real file to delete.
        assertTrue(photo.createNewFile());

        // Unticking a kept receipt deletes its file; ticking again takes a new one.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        // Unticking after an OK result deletes the kept file and shows the receipt-removed toast,
        // both checked next.
        camera.performClick();
        assertFalse(photo.exists());
        assertEquals(app().getString(R.string.receipt_remove), toast());
        camera.performClick();
        capture = nextStarted(screen);
        photo = photoOf(capture);
        // This second photo file is never created; the saved row still holds its path, so saving
        // does not check that the file exists.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        screen.findViewById(R.id.addDetail_saveButton).performClick();

        Cursor row = fillups();
        assertEquals(photo.getAbsolutePath(), row.getString(row.getColumnIndex("receipt_Path")));
    }

    @Test
    public void versionTwoLogIsUpgradedWithItsRows() {
        // The log's database file name; creating it by hand before any FuelLogDatabase opens it
        // makes the helper find an older schema.
        File file = app().getDatabasePath("evbeLia.mileagecalculator_FuelLog.DB");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The old schema lacks the receipt_Path column.
        old.execSQL("create table FuelLog(_id TEXT PRIMARY KEY, curr_read INTEGER NOT NULL, prev_read INTEGER NOT NULL,"
                + " fuel_quant REAL, fuel_price REAL, mileage_fuel REAL, mileage_cost REAL, unit INTEGER NOT NULL)");
        old.execSQL("insert into FuelLog values('2016-03-14 09:30:00', 12400, 12000, 20, 1800, 20, 4.5, 100)");
        // This stored version is what the log's helper compares with its own on opening; the
        // assertions below expect the row kept and receipt_Path present but null.
        old.setVersion(2);
        old.close();

        Cursor row = fillups();
        assertEquals(1, row.getCount());
        assertEquals("2016-03-14 09:30:00", row.getString(0));
        assertEquals(12400, row.getInt(row.getColumnIndex("curr_read")));
        assertTrue(row.isNull(row.getColumnIndex("receipt_Path")));
    }
}
