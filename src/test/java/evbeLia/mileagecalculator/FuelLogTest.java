/*
 * Covers the log list and the single fill-up screen through real activity launches. Fixed keys and
 * values are written straight through Screens.saveFillup, then viewFuelLog is built and its rows
 * are read from the adapter. A tap's started intent is fed to viewIndividualLog, as the device
 * would. After each test the AsyncTask executor override is undone, so one test's inline execution
 * does not leak into the others.
 */
package evbeLia.mileagecalculator;

import static evbeLia.mileagecalculator.Screens.app;
import static evbeLia.mileagecalculator.Screens.choosePopupItem;
import static evbeLia.mileagecalculator.Screens.fillups;
import static evbeLia.mileagecalculator.Screens.nextStarted;
import static evbeLia.mileagecalculator.Screens.nextStartedClass;
import static evbeLia.mileagecalculator.Screens.saveFillup;
import static evbeLia.mileagecalculator.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** The fuel log (viewFuelLog) and one fill-up of it (viewIndividualLog): list, open, edit, delete, clear. */
@RunWith(RobolectricTestRunner.class)
public class FuelLogTest {

    /**
     * The key pattern sorts text the same as time, so NOVEMBER comes first when rows are fetched
     * in descending order.
     */
    static final String OCTOBER = "2026-10-05 08:00:00", NOVEMBER = "2026-11-03 08:30:00";

    @After
    public void realAsyncTasks() {
        // Undoes overrideExecutor from goneReceiptIsResetAndNotShown, so later tests run
        // AsyncTasks the default way.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * October: 400 distance, 20 mileage. November: 300 distance, 12 mileage, its receipt path
     * chosen by the caller. The two rows use different unit codes, so the list shows each in its
     * own units.
     */
    static void saveTwoFillups(String novemberReceipt) {
        saveFillup(OCTOBER, 12400, 12000, 20, 1800, 20, 100, "0");
        saveFillup(NOVEMBER, 12700, 12400, 25, 2000, 12, 211, novemberReceipt);
    }

    static viewFuelLog openLog() {
        return Robolectric.setupActivity(viewFuelLog.class);
    }

    static ListView list(viewFuelLog log) {
        return log.findViewById(R.id.listView1);
    }

    static View row(viewFuelLog log, int position) {
        // A null convertView makes the adapter build a fresh row view for that position, whatever
        // is on screen.
        return list(log).getAdapter().getView(position, null, list(log));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void tap(viewFuelLog log, int position) {
        // The item id comes from the adapter, as a real tap would pass it.
        list(log).performItemClick(row(log, position), position, list(log).getAdapter().getItemId(position));
    }

    static void pressYes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Saves the two fill-ups, taps the newest in the log and opens what the tap starts. */
    static viewIndividualLog openNewest() {
        // Both receipts are "0", so the detail screen opens with its receipt view hidden.
        saveTwoFillups("0");
        viewFuelLog log = openLog();
        tap(log, 0);
        return Robolectric.buildActivity(viewIndividualLog.class, nextStarted(log)).setup().get();
    }

    @Test
    public void listShowsFillupsNewestFirstWithUnitsAndMileageColours() {
        saveTwoFillups("0");
        viewFuelLog log = openLog();
        assertEquals(2, list(log).getAdapter().getCount());
        // Position 0 is November because the log lists newest first.
        View november = row(log, 0), october = row(log, 1);
        assertEquals("2026-11-03", text(november, R.id.viewLog_Date_value));
        assertEquals("25.0 Gal", text(november, R.id.viewLog_FuelQuant_value));
        assertEquals("2000.0 USD", text(november, R.id.viewLog_FuelPrice_value));
        assertEquals("12 Mi/Gal", text(november, R.id.viewLog_FuelMileage_value));
        assertEquals("300 Mi", text(november, R.id.viewLog_CostMileage_value));
        assertEquals("20 Km/L", text(october, R.id.viewLog_FuelMileage_value));
        // The lower mileage of 12 is drawn in red and the higher 20 in green; which values switch
        // the colour is not tested here.
        assertEquals(Color.rgb(230, 82, 67), ((TextView) november.findViewById(R.id.viewLog_FuelMileage_value)).getCurrentTextColor());
        assertEquals(Color.rgb(46, 139, 87), ((TextView) october.findViewById(R.id.viewLog_FuelMileage_value)).getCurrentTextColor());
    }

    @Test
    public void emptyLogShowsTheImageAndItsToasts() {
        viewFuelLog log = openLog();
        View image = log.findViewById(R.id.ViewLog_sorry_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(app().getString(R.string.viewFuelLog_sorry), text(log.getWindow().getDecorView(), R.id.ViewLog_sorry));
        // A long press shows Sorry_2 at once; after four more clicks it is still the latest toast,
        // and only the fifth click brings Sorry_3.
        image.performLongClick();
        assertEquals(app().getString(R.string.ViewLog_Sorry_2), toast());
        for (int i = 0; i < 4; i++) {
            image.performClick();
        }
        assertEquals(app().getString(R.string.ViewLog_Sorry_2), toast());
        image.performClick();
        assertEquals(app().getString(R.string.ViewLog_Sorry_3), toast());
    }

    @Test
    public void tappedFillupShowsItsDetailsAndReceipt() throws Exception {
        File receipt = new File(app().getFilesDir(), "receipt.jpg");
        // An empty file is enough, because viewIndividualLog only checks that the path is a file
        // before keeping the image view visible.
        new FileOutputStream(receipt).close();
        saveTwoFillups(receipt.getAbsolutePath());
        viewFuelLog log = openLog();
        tap(log, 0);
        Intent opened = nextStarted(log);
        // The log finishes itself on a tap, which is why the detail screen's save starts a new
        // log.
        assertTrue(log.isFinishing());

        viewIndividualLog detail = Robolectric.buildActivity(viewIndividualLog.class, opened).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals(NOVEMBER, text(screen, R.id.viewIndividualLog_date_value));
        assertEquals("12700 Mi", text(screen, R.id.viewIndividualLog_currRead_value));
        assertEquals("300 Mi", text(screen, R.id.viewIndividualLog_distance_value));
        // The quantity is an editable field, filled by String.valueOf, hence "25.0" and not "25".
        assertEquals("25.0", text(screen, R.id.viewIndividualLog_fuelQuant_value));
        assertEquals("Gal", text(screen, R.id.viewIndividualLog_fuelQuant_unit));
        assertEquals("12 Mi/Gal", text(screen, R.id.viewIndividualLog_fuelMileage_value));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viewIndividualLog_receipt).getVisibility());
    }

    @Test
    public void goneReceiptIsResetAndNotShown() {
        // Runs any AsyncTask on the calling thread; idleMainLooper then delivers its results, so
        // the reset of the missing file's path is in the database before it is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        saveTwoFillups(new File(app().getFilesDir(), "gone.jpg").getAbsolutePath());
        viewFuelLog log = openLog();
        tap(log, 0);
        ShadowLooper.idleMainLooper();
        Cursor row = fillups();
        // The file was never created, so the row's path has been rewritten to "0".
        assertEquals("0", row.getString(row.getColumnIndex("receipt_Path")));

        viewIndividualLog detail = Robolectric.buildActivity(viewIndividualLog.class, nextStarted(log)).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.viewIndividualLog_receipt).getVisibility());
    }

    @Test
    public void editedQuantityAndPriceRecomputeMileageAndCost() {
        // Traced: 300 distance, with 30 and 2400 entered, gives 300 / 30 = 10.0 and 2400 / 300 =
        // 8.0, stored under the same NOVEMBER key.
        viewIndividualLog detail = openNewest();
        ((EditText) detail.findViewById(R.id.viewIndividualLog_fuelQuant_value)).setText("30");
        ((EditText) detail.findViewById(R.id.viewIndividualLog_fuelPrice_value)).setText("2400");
        detail.findViewById(R.id.viewIndividualLog_saveButton).performClick();

        assertEquals(app().getString(R.string.success_save), toast());
        assertEquals(viewFuelLog.class.getName(), nextStartedClass(detail));
        assertTrue(detail.isFinishing());
        Cursor row = fillups();
        assertEquals(NOVEMBER, row.getString(0));
        assertEquals(30.0, row.getDouble(row.getColumnIndex("fuel_quant")), 0);
        assertEquals(2400.0, row.getDouble(row.getColumnIndex("fuel_price")), 0);
        assertEquals(10.0, row.getDouble(row.getColumnIndex("mileage_fuel")), 1e-9);
        assertEquals(8.0, row.getDouble(row.getColumnIndex("mileage_cost")), 1e-9);
    }

    @Test
    public void emptyOrNonNumericFieldIsRefused() {
        viewIndividualLog detail = openNewest();
        ((EditText) detail.findViewById(R.id.viewIndividualLog_fuelQuant_value)).setText("");
        // First the empty quantity is refused, then the non-numeric price; either refusal leaves
        // the row at 25.0 and starts no screen.
        detail.findViewById(R.id.viewIndividualLog_saveButton).performClick();
        ((EditText) detail.findViewById(R.id.viewIndividualLog_fuelQuant_value)).setText("30");
        ((EditText) detail.findViewById(R.id.viewIndividualLog_fuelPrice_value)).setText("abc");
        detail.findViewById(R.id.viewIndividualLog_saveButton).performClick();

        assertEquals(app().getString(R.string.invalid_input), toast());
        // Null means no activity at all was started by either click.
        assertNull(nextStarted(detail));
        Cursor row = fillups();
        assertEquals(25.0, row.getDouble(row.getColumnIndex("fuel_quant")), 0);
    }

    @Test
    public void longPressDeletesOneAndClearLogDeletesAll() {
        saveTwoFillups("0");
        viewFuelLog log = openLog();
        // The listener is called directly with position 0, the newest row; the yes button of its
        // confirm dialog removes it.
        list(log).getOnItemLongClickListener().onItemLongClick(list(log), row(log, 0), 0, 0);
        pressYes();
        assertEquals(app().getString(R.string.remove_success), toast());
        assertEquals(1, fillups().getCount());
        assertTrue(log.isFinishing());
        // After a delete or a clear, the log restarts itself; the restarted instance shows what
        // remains.
        log = Robolectric.buildActivity(viewFuelLog.class, nextStarted(log)).setup().get();
        assertEquals(1, list(log).getAdapter().getCount());

        choosePopupItem(log, R.id.popup_viewlog_cls);
        pressYes();
        assertEquals(app().getString(R.string.success_clear), toast());
        assertEquals(0, fillups().getCount());
        log = Robolectric.buildActivity(viewFuelLog.class, nextStarted(log)).setup().get();
        // With every row gone, the restarted log shows the empty-log image.
        assertEquals(View.VISIBLE, log.findViewById(R.id.ViewLog_sorry_image).getVisibility());
    }

    @Test
    public void menuOpensGraphsSettingsHelpAndAbout() {
        viewFuelLog log = openLog();
        choosePopupItem(log, R.id.popup_viewlog_graph);
        assertEquals(ViewSummary.class.getName(), nextStartedClass(log));
        choosePopupItem(log, R.id.popup_viewlog_Settings);
        assertEquals(Settings_Main.class.getName(), nextStartedClass(log));
        choosePopupItem(log, R.id.popup_viewlog_Help);
        // Help learns its caller through this extra; "viewlog" selects the log's topic.
        assertEquals("viewlog", nextStarted(log).getStringExtra("coming_from"));
        choosePopupItem(log, R.id.popup_About);
        assertEquals(about.class.getName(), nextStartedClass(log));
    }
}
