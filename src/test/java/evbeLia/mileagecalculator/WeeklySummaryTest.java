/*
 * Robolectric tests cover the weekly summary end to end: the switch on the notification settings
 * screen schedules or cancels a repeating alarm, the alarm and boot broadcasts start
 * NotificationService or reschedule it, and the service and Notification_Activity show totals of
 * recent fill-ups. The on/off state is shared as alarm_status in the Settings_units preferences,
 * which the boot broadcast reads to decide whether to reschedule. Dialog results and broadcasts
 * are handled on the main looper, so each step idles it before checking.
 */
package evbeLia.mileagecalculator;

import static evbeLia.mileagecalculator.Screens.app;
import static evbeLia.mileagecalculator.Screens.nextStartedClass;
import static evbeLia.mileagecalculator.Screens.saveFillup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** The weekly summary: its switch, the alarm and boot broadcasts, the notification and its screen. */
@RunWith(RobolectricTestRunner.class)
public class WeeklySummaryTest {

    /**
     * Robolectric's shadow of the app's AlarmManager; its next scheduled alarm is null when
     * nothing is pending.
     */
    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    static void store(String key, int value) {
        app().getSharedPreferences("Settings_units", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * Gives -1 for a key never written, so a test can tell a missing value from 0.
     */
    static int stored(String key) {
        return app().getSharedPreferences("Settings_units", Context.MODE_PRIVATE).getInt(key, -1);
    }

    /** Two fill-ups two days ago, in Mi, USD and Gal: 500 Mi, 50.5 USD, 15 Gal, mileages as given. */
    static void saveRecentFillups(double mileage1, double mileage2) {
        // The same value the Settings screen saves for Mi, USD and Gal, so the figures come out in
        // those units.
        store("set_val", 211);
        SimpleDateFormat key = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Two days back is recent enough to be counted, as the tests show; the second fill-up is a
        // minute later so their date keys differ and their order is fixed.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L;
        saveFillup(key.format(new Date(twoDaysAgo)), 10300, 10000, 10, 30.5, mileage1, 211, "0");
        // Totals: odometers give 300 + 200 = 500 Mi, prices 30.5 + 20 = 50.5 USD, quantities 10 +
        // 5 = 15 Gal, and the mileages average (30 + 40) / 2 = 35.
        saveFillup(key.format(new Date(twoDaysAgo + 60000)), 10500, 10300, 5, 20, mileage2, 211, "0");
    }

    @Test
    public void switchOnAndOkSchedulesTheAlarmAndOffCancelsIt() {
        Notification_Settings settings = Robolectric.setupActivity(Notification_Settings.class);
        Switch toggle = settings.findViewById(R.id.notification_switch);
        // Backing out of the dialog turns the switch off again, with nothing scheduled.
        toggle.performClick();
        // Cancelling the dialog and idling the main looper runs its cancel handling, which must
        // turn the switch back off and schedule nothing.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(toggle.isChecked());
        assertNull(alarms().peekNextScheduledAlarm());

        toggle.performClick();
        // The positive button confirms: alarm_status becomes 1 and one alarm repeats every 5 days,
        // 5 × 86400000 ms, its PendingIntent carrying the action setting_alarm.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, stored("alarm_status"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(5 * 86400000L, alarm.getIntervalMs());
        assertEquals("setting_alarm", shadowOf(alarm.operation).getSavedIntent().getAction());

        // A new screen reads alarm_status 1, so the switch comes up on; turning it off needs no
        // dialog, sets the status to 0, cancels the alarm and stops NotificationService.
        Switch reopened = Robolectric.setupActivity(Notification_Settings.class).findViewById(R.id.notification_switch);
        assertTrue(reopened.isChecked());
        reopened.performClick();
        assertEquals(0, stored("alarm_status"));
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals(NotificationService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void alarmBroadcastStartsTheServiceFromTheAlarm() throws Exception {
        // Scheduling directly, then firing the alarm's PendingIntent, checks the path from the
        // broadcast to the service start without the settings screen.
        new ReminderScheduler().scheduleReminder(app());
        alarms().peekNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        // The alarm path marks the start with From = alarm.
        assertEquals("alarm", service.getStringExtra("From"));
    }

    @Test
    public void bootSchedulesTheAlarmOnlyWhenTurnedOn() {
        store("alarm_status", 0);
        // Boot broadcasts reach the app's receiver once the main looper runs; with alarm_status 0
        // no alarm is set, with 1 the same setting_alarm alarm is.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNull(alarms().peekNextScheduledAlarm());

        store("alarm_status", 1);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals("setting_alarm",
                shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void notificationListsTheRecentFiguresInTheChosenUnits() {
        saveRecentFillups(30, 40);
        // create then startCommand, with flags 0 and start id 1, runs the service once as the
        // alarm's start would, with From = alarm.
        Robolectric.buildService(NotificationService.class, new Intent().putExtra("From", "alarm"))
                .create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(1);
        // The lines carry the totals from saveRecentFillups, read from the notification posted
        // with id 1: 500 Mi, (30 + 40) / 2 = 35.00 Mi/Gal, 50.5 USD and 15.00 Gal.
        assertEquals("[Distance : 500 Mi, Average mileage : 35.00 Mi/Gal, Expense : 50.5 USD, Fuel : 15.00 Gal]",
                Arrays.toString(posted.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
        // The content intent can hold several intents; the last is the screen that opens on a tap.
        Intent[] opened = shadowOf(posted.contentIntent).getSavedIntents();
        assertEquals(Notification_Activity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
    }

    @Test
    public void summaryScreenShowsTheFiguresTheirTextAndGoesBack() {
        saveRecentFillups(30, 40);
        Notification_Activity screen = Robolectric.setupActivity(Notification_Activity.class);
        assertEquals("500 Mi", ((TextView) screen.findViewById(R.id.weekly_distance_value)).getText().toString());
        assertEquals("50.5 USD", ((TextView) screen.findViewById(R.id.weekly_expense_value)).getText().toString());
        assertEquals("35.00 Mi/Gal", ((TextView) screen.findViewById(R.id.weekly_mileage_value)).getText().toString());
        assertEquals("15.00 Gal", ((TextView) screen.findViewById(R.id.weekly_fuel_quant_value)).getText().toString());
        // At an average of 35 the screen shows weekly_text_bad; averageOfFortyIsGoodMileage shows
        // that 40 gives weekly_text_good.
        assertEquals(app().getString(R.string.weekly_text_bad),
                ((TextView) screen.findViewById(R.id.weekly_textView)).getText().toString());

        // One back press must open MileageCalc, finish this screen and stop NotificationService.
        screen.onBackPressed();
        assertEquals(MileageCalc.class.getName(), nextStartedClass(screen));
        assertTrue(screen.isFinishing());
        assertEquals(NotificationService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void averageOfFortyIsGoodMileage() {
        // Both mileages at 40 make the average 40, with the other totals unchanged.
        saveRecentFillups(40, 40);
        Notification_Activity screen = Robolectric.setupActivity(Notification_Activity.class);
        assertEquals(app().getString(R.string.weekly_text_good),
                ((TextView) screen.findViewById(R.id.weekly_textView)).getText().toString());
    }
}
