/*
 * A settings screen with one switch that turns a reminder on or off. The saved state is kept as
 * "alarm_status" (1 on, 0 off) in the "Settings_units" preferences, and onCreate reads it to set
 * the switch before any listener is attached. Turning the switch on opens a confirmation dialog,
 * and only its OK button stores 1 and calls ReminderScheduler.scheduleReminder. Turning it off
 * stores 0 and calls cancelReminder. Analytics tracking and the ad SDK are started when the screen
 * is created.
 */
package evbeLia.mileagecalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Notification_Settings extends AppCompatActivity {

    //GOOGLE ANALYTICS DATA

    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    //END OF GOOGLE ANALYTICS DATA

    //ALARM MANAGER VARIABLE DECLARATION


    private int alarmStatus = 0;
    /**
     * Assigned again inside the switch callbacks each time a value is written; onCreate reads
     * through its own local reference instead.
     */
    SharedPreferences preferences;
    String settingsName = "Settings_units";
    /**
     * One scheduler instance serves both the schedule and the cancel paths of the switch listener.
     */
    ReminderScheduler scheduler = new ReminderScheduler();

    //POP UP VARIABLE DECLARATION

    public Switch notificationSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.startApp_AppID), true);
        setContentView(R.layout.activity_notification__settings);


        //GOOGLE ANALYTICS

        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.setScreenName("Settings_Notification");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        //SHARED PREFERENCES LOAD FOR ALARM STATUS


        SharedPreferences pref = getSharedPreferences(settingsName, MODE_PRIVATE);
        // Any value other than 1, including the default 0 when nothing has been saved yet, shows
        // the switch as off.
        alarmStatus = pref.getInt("alarm_status", 0);

        notificationSwitch = (Switch) findViewById(R.id.notification_switch);
        // The state is restored here, before setOnCheckedChangeListener below, so showing a saved
        // "on" neither opens the confirmation dialog nor calls the scheduler again.
        if (alarmStatus == 1) {
            notificationSwitch.setChecked(true);
        }
        else {
            notificationSwitch.setChecked(false);
        }
        notificationSwitch.setTextOff("Off");
        notificationSwitch.setTextOn("On");

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // size.x is the display width in pixels; on displays narrower than 800 px the switch label
        // is blanked, leaving only the On/Off thumb text.
        if (width < 800) {
            notificationSwitch.setText("");
        }

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switcher, boolean b) {

                // b is the new checked state; true comes from the user turning the switch on.
                if (b) {
                    // Turning the switch on is stored and scheduled only when OK is pressed. If
                    // the dialog is cancelled, the switch is turned off again.
                    new AlertDialog.Builder(Notification_Settings.this).setTitle(R.string.alert_title_notification_settings).setMessage(R.string.message_notification_settings)
                            .setIcon(R.drawable.icon).setPositiveButton(R.string.ok_notification_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Toast.makeText(Notification_Settings.this, R.string.toast_service_start_notification_settings, Toast.LENGTH_SHORT).show();
                            Toast.makeText(Notification_Settings.this, R.string.toast_create__notification_settings, Toast.LENGTH_LONG).show();
                             preferences = getSharedPreferences(settingsName, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("alarm_status", 1);
                            // commit writes synchronously, so the status is stored before the
                            // reminder is scheduled.
                            editor.commit();
                            scheduler.scheduleReminder(Notification_Settings.this);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // A cancel (for example back or a tap outside the dialog) unchecks the
                            // switch, which re-enters this listener with b false, so the else
                            // branch stores 0 and calls cancelReminder.
                            notificationSwitch.setChecked(false);
                        }
                    }).show();
                } else {
                    preferences = getApplicationContext().getSharedPreferences(settingsName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("alarm_status", 0);
                    editor.commit();
                    // Runs whether or not a reminder was scheduled, including right after a
                    // cancelled dialog.
                    scheduler.cancelReminder(Notification_Settings.this);
                }

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification__settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
