/*
 * Starts the main screen the way the launcher does and checks its refusals, popup menu, action bar
 * items, back handling, Help and About. Values are typed through Screens.calculate, and outcomes
 * are read as the latest toast, the latest dialog or the next started intent. Help's topic depends
 * only on the coming_from extra, so it is built from hand-made intents as well as from real menu
 * launches.
 */
package evbeLia.mileagecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static evbeLia.mileagecalculator.Screens.app;
import static evbeLia.mileagecalculator.Screens.calculate;
import static evbeLia.mileagecalculator.Screens.choosePopupItem;
import static evbeLia.mileagecalculator.Screens.nextStarted;
import static evbeLia.mileagecalculator.Screens.nextStartedClass;
import static evbeLia.mileagecalculator.Screens.toast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The main screen, as the launcher starts it: the mileage, its menu and buttons, Help and About. */
@RunWith(RobolectricTestRunner.class)
public class MileageCalcTest {

    /** The start of the app: the manifest's launcher activity computes a mileage. */
    @Test
    public void launcherActivityShowsTheMileagePopup() throws Exception {
        // Asking the package manager makes the test follow whichever activity the manifest marks
        // as launcher, loaded by name.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // 400 distance over 20 gives "20.00 Km/L", and 1800 / 400 gives "INR 4.50 / Km" in the
        // default units.
        calculate(main, "12400", "12000", "20", "1800");

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("20.00 Km/L", ((TextView) popup.findViewById(R.id.Mileage)).getText().toString());
        assertEquals("INR 4.50 / Km", ((TextView) popup.findViewById(R.id.MileagePrice)).getText().toString());
        System.out.println("MileageCalc started; popup shows " + ((TextView) popup.findViewById(R.id.Mileage)).getText());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutPopup() {
        MileageCalc main = Robolectric.setupActivity(MileageCalc.class);
        // All four fields empty: the error toast shows, and no dialog was ever created, so the
        // latest dialog is null.
        calculate(main, "", "", "", "");
        assertEquals(app().getString(R.string.all_values_error), toast());
        assertNull(ShadowDialog.getLatestDialog());

        // After a valid calculation, a blank reading opens no popup with the old figures.
        calculate(main, "12400", "12000", "20", "1800");
        // Dismissed so the next check sees whether the blank reading opens the popup again; the
        // latest dialog stays this one, now hidden.
        ShadowDialog.getLatestDialog().dismiss();
        calculate(main, "", "12000", "20", "1800");
        assertEquals(app().getString(R.string.all_values_error), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void currentReadingBelowPreviousIsRefused() {
        MileageCalc main = Robolectric.setupActivity(MileageCalc.class);
        // 11000 is below 12000, so the reading-order toast shows and no popup is built.
        calculate(main, "11000", "12000", "20", "1800");
        assertEquals(app().getString(R.string.curr_lessthan_prev), toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void popupMenuResetsAndOpensScreens() {
        MileageCalc main = Robolectric.setupActivity(MileageCalc.class);
        ((EditText) main.findViewById(R.id.currRead)).setText("12400");
        // Reset clears the fields, checked here on the current reading.
        choosePopupItem(main, R.id.popup_reset);
        assertEquals("", ((EditText) main.findViewById(R.id.currRead)).getText().toString());

        choosePopupItem(main, R.id.popup_view_Details);
        assertEquals(viewFuelLog.class.getName(), nextStartedClass(main));
        choosePopupItem(main, R.id.popup_Settings);
        assertEquals(Settings_Main.class.getName(), nextStartedClass(main));
        choosePopupItem(main, R.id.popup_About);
        assertEquals(about.class.getName(), nextStartedClass(main));
        choosePopupItem(main, R.id.popup_Help);
        Intent help = nextStarted(main);
        assertEquals("main", help.getStringExtra("coming_from"));

        Help helpScreen = Robolectric.buildActivity(Help.class, help).setup().get();
        assertEquals("Basics", ((TextView) helpScreen.findViewById(R.id.help_title)).getText().toString());
        assertTrue(((TextView) helpScreen.findViewById(R.id.help_topic)).getText().toString().contains("odometer"));
    }

    @Test
    public void rateOpensTheMarketOrTheWebAddressAndShareSendsText() {
        MileageCalc main = Robolectric.setupActivity(MileageCalc.class);
        // Activity checking is still off, so the market intent starts without anything resolving
        // it.
        shadowOf(main).clickMenuItem(R.id.Rate_App);
        assertEquals("market", nextStarted(main).getData().getScheme());
        // With checking on, an intent nothing resolves cannot start; only the web address is given
        // a resolver, so the second Rate must fall back to it.
        shadowOf(app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.mileagecalculator"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);

        shadowOf(main).clickMenuItem(R.id.Rate_App);
        assertEquals(web.getData(), nextStarted(main).getData());

        // Turned off again so the share and logo intents start without resolvers.
        shadowOf(app()).checkActivities(false);
        shadowOf(main).clickMenuItem(R.id.share_App);
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app().getString(R.string.share_msg)));

        main.findViewById(R.id.smLogoButton).performClick();
        assertEquals("fuelblog.example", nextStarted(main).getData().getHost());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MileageCalc main = Robolectric.setupActivity(MileageCalc.class);
        // The first press only toasts and arms the exit.
        main.onBackPressed();
        assertEquals(app().getString(R.string.back_again), toast());
        assertFalse(main.isFinishing());
        // Advances the clock past the two-second window, so the next press counts as a first press
        // again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press lands within two seconds of the previous one and finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void helpShowsTheTopicOfItsCaller() {
        Intent graph = new Intent(app(), Help.class).putExtra("coming_from", "graph");
        Help help = Robolectric.buildActivity(Help.class, graph).setup().get();
        // "graph" and "viewlog" each select their own title, as "main" selected Basics.
        assertEquals("Graphical Summary", ((TextView) help.findViewById(R.id.help_title)).getText().toString());
        Intent viewlog = new Intent(app(), Help.class).putExtra("coming_from", "viewlog");
        help = Robolectric.buildActivity(Help.class, viewlog).setup().get();
        assertEquals("View Fuel Logs", ((TextView) help.findViewById(R.id.help_title)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndMailsFeedback() {
        about screen = Robolectric.setupActivity(about.class);
        assertEquals("Version 1.0", ((TextView) screen.findViewById(R.id.versionCode)).getText().toString());
        assertEquals("fuelblog.example", ((TextView) screen.findViewById(R.id.website)).getText().toString());

        screen.findViewById(R.id.emailId).performClick();
        Intent chooser = nextStarted(screen);
        // The mail intent is wrapped in a chooser and is read from its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(app().getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(app().getString(R.string.mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
