/*
 * Static helpers that the tests share to act on screens as a user would and to read what follows.
 * Actions go through views and menu listeners, and results are read from Robolectric's toast
 * record and started-intent queue. The database helpers go through FuelLogDatabase directly, so
 * tests can set up rows or check them without the screens. deviceStorage must run before any
 * FileProvider use in a run.
 */
package evbeLia.mileagecalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.PopupMenu;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** What the tests do on the screens as a user would: enter, choose, read the toast and the next screen. */
final class Screens {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Enters the four fields of the main screen and presses Calculate. */
    static void calculate(Activity main, String curr, String prev, String quant, String price) {
        ((EditText) main.findViewById(R.id.currRead)).setText(curr);
        ((EditText) main.findViewById(R.id.prevRead)).setText(prev);
        ((EditText) main.findViewById(R.id.fuelQuant)).setText(quant);
        ((EditText) main.findViewById(R.id.fuelPrice)).setText(price);
        main.findViewById(R.id.myButton).performClick();
    }

    static String toast() {
        // Idles the main looper first, so a toast shown through a posted message is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent nextStarted(Activity activity) {
        // Each call removes the returned intent from the activity's queue and returns null once
        // the queue is empty, so calls must follow the order of starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextStartedClass(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    /** Opens the action bar's popup menu and chooses one of its items. */
    static void choosePopupItem(Activity activity, int itemId) {
        // The popup opens from the action bar item R.id.popup; the chosen item is then passed
        // straight to the popup's listener, as a tap on it would be.
        shadowOf(activity).clickMenuItem(R.id.popup);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** Saves a fill-up as addDetails does, in the Km, INR, L units unless another code is given. */
    static void saveFillup(String date, int curr, int prev, double quant, double price, double mileage,
                           int unit, String receiptPath) {
        FuelLogDatabase db = new FuelLogDatabase(app());
        db.open();
        // The cost per distance is derived here as price / (curr - prev), for example 1800 / 400 =
        // 4.5, while the fuel mileage is taken as given.
        db.insertFillup(date, curr, prev, quant, price, mileage, price / (curr - prev), unit, 0, receiptPath);
        db.close();
    }

    /** The stored fill-ups, newest first, the cursor on the newest. */
    static Cursor fillups() {
        // Opens a new database object on each call; the returned cursor stays tied to it.
        return new FuelLogDatabase(app()).open().fetchFillups("DESC");
    }

    /**
     * Lays out external storage as on a device, with the public folders inside it, in one folder for
     * the whole run: FileProvider keeps the roots it first finds.
     */
    static void deviceStorage() {
        // Resolved against the working directory, so one run's files stay together under target.
        Path storage = Paths.get("target", "device-storage").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /**
     * Holds only static helpers, so no instance is made.
     */
    private Screens() {
    }
}
