/*
 * Robolectric tests drive the settings list, the unit screen and the receipt export through their
 * views, then read back toasts, stored preferences, started intents and the zip on disk. Fill-ups
 * are stored with the Screens helpers before a screen is set up, since each screen reads them when
 * it opens. The export tests make AsyncTask work run on the calling thread, and the @After method
 * undoes that so it cannot reach other tests.
 */
package evbeLia.mileagecalculator;

import static evbeLia.mileagecalculator.Screens.app;
import static evbeLia.mileagecalculator.Screens.calculate;
import static evbeLia.mileagecalculator.Screens.deviceStorage;
import static evbeLia.mileagecalculator.Screens.nextStarted;
import static evbeLia.mileagecalculator.Screens.nextStartedClass;
import static evbeLia.mileagecalculator.Screens.saveFillup;
import static evbeLia.mileagecalculator.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The settings menu, the units and the receipt export. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Executor overrides on ShadowPausedAsyncTask are static, so without this reset a later test
     * in the same run would still run its tasks inline.
     */
    @After
    public void realAsyncTasks() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void settingsListOpensItsThreeScreens() {
        Settings_Main main = Robolectric.setupActivity(Settings_Main.class);
        ListView list = main.findViewById(R.id.settings_main);
        Class<?>[] screens = {Settings.class, Notification_Settings.class, exportReceipt.class};
        // The list must hold exactly these three rows, in this order, for the loop below to match
        // row i to screens[i].
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // getView builds row i afresh with no recycled view; the position and id passed are
            // both i, and each click must start the screen at the same index.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(screens[i].getName(), nextStartedClass(main));
        }
    }

    @Test
    public void savedUnitsAreStoredAndShownByTheOtherScreens() {
        Settings settings = Robolectric.setupActivity(Settings.class);
        int[] spinners = {R.id.spinner_dist_unit_1, R.id.spinner_currency, R.id.spinner_quantity};
        for (int id : spinners) {
            Spinner spinner = settings.findViewById(id);
            // With nothing saved every spinner starts on position 0; position 1 on all three is
            // what gives Mi, USD and Gal.
            assertEquals(0, spinner.getSelectedItemPosition());
            spinner.setSelection(1);
        }
        settings.findViewById(R.id.settings_saveButton).performClick();
        assertEquals("Units updated: Mi, USD, Gal", toast());
        // The three choices are stored together as the single int 211 under set_val, the same
        // value WeeklySummaryTest stores to get Mi, USD and Gal.
        assertEquals(211, app().getSharedPreferences("Settings_units", Context.MODE_PRIVATE).getInt("set_val", 0));

        // Built from the intent that saving started, so the spinners must take their positions
        // from what was stored, not from the first activity's state.
        Settings reloaded = Robolectric.buildActivity(Settings.class, nextStarted(settings)).setup().get();
        for (int id : spinners) {
            assertEquals(1, ((Spinner) reloaded.findViewById(id)).getSelectedItemPosition());
        }
        MileageCalc main = Robolectric.setupActivity(MileageCalc.class);
        // A fresh calculation uses the saved units: the readings 12400 and 12000 differ by 400,
        // and 400 over 20 gives the 20.00, now labelled Mi/Gal.
        calculate(main, "12400", "12000", "20", "1800");
        assertEquals("20.00 Mi/Gal",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Mileage)).getText().toString());
    }

    @Test
    public void receiptsAreZippedSharedAndDeleted() throws Exception {
        // Each AsyncTask runs at once on the calling thread, so the zip is written and its toast
        // shown before performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        deviceStorage();
        String[] names = {"first.jpg", "second.jpg"};
        for (int i = 0; i < names.length; i++) {
            File receipt = new File(app().getFilesDir(), names[i]);
            try (FileOutputStream out = new FileOutputStream(receipt)) {
                // Each receipt file holds its own name as text, so the zip entries can be checked
                // by content as well as by name.
                out.write(names[i].getBytes(StandardCharsets.UTF_8));
            }
            saveFillup("2026-10-0" + (i + 1) + " 08:00:00", 10300, 10000, 20, 1000, 15, 100, receipt.getAbsolutePath());
        }
        // The path "0" is passed in place of a receipt file.
        saveFillup("2026-10-03 08:00:00", 10600, 10300, 20, 1000, 15, 100, "0");
        // The newest receipt's file has gone: it is left out and the others are still zipped.
        saveFillup("2026-10-04 08:00:00", 10900, 10600, 20, 1000, 15, 100,
                new File(app().getFilesDir(), "gone.jpg").getAbsolutePath());

        exportReceipt export = Robolectric.setupActivity(exportReceipt.class);
        // Of the four fill-ups the count shows 3, while only the two files that exist end up in
        // the zip.
        assertEquals("Receipts saved: 3", ((TextView) export.findViewById(R.id.countView)).getText().toString());
        export.findViewById(R.id.exportBtn).performClick();
        File zip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Mileage Calculator/MileageCalc_receipt.zip");
        assertEquals("Receipts exported to " + zip.getAbsolutePath(), toast());
        // A TreeMap sorts entries by name, so the string below does not depend on the order the
        // export wrote them.
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                entries.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertEquals("{first.jpg=first.jpg, second.jpg=second.jpg}", entries.toString());

        export.findViewById(R.id.shareReceiptBtn).performClick();
        // The share intent carries the zip as a Uri whose authority is the app's provider, not as
        // a bare file path.
        Intent share = nextStarted(export);
        assertEquals("application/zip", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("evbeLia.mileagecalculator.provider", stream.getAuthority());

        // After the zip is deleted, sharing and deleting again both report export_notFound, and
        // the failed share must start no activity.
        export.findViewById(R.id.clearOldExport).performClick();
        assertEquals(app().getString(R.string.export_deleted), toast());
        assertFalse(zip.exists());
        export.findViewById(R.id.shareReceiptBtn).performClick();
        assertEquals(app().getString(R.string.export_notFound), toast());
        export.findViewById(R.id.clearOldExport).performClick();
        assertEquals(app().getString(R.string.export_notFound), toast());
        assertNull(nextStarted(export));
    }

    @Test
    public void exportThatCannotWriteTheZipSaysSo() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        deviceStorage();
        exportReceipt export = Robolectric.setupActivity(exportReceipt.class);
        File zip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Mileage Calculator/MileageCalc_receipt.zip");
        // A directory at the zip's path leaves the export unable to open the file for writing;
        // mkdir succeeds only if the Mileage Calculator folder already exists by this point.
        assertTrue(zip.mkdir());
        export.findViewById(R.id.exportBtn).performClick();
        // Deleting it afterwards checks the export left the empty directory in place, and the
        // failure must surface as the export_failed toast.
        assertTrue(zip.delete());
        assertEquals(app().getString(R.string.export_failed), toast());
    }
}
