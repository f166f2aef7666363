/*
 * Handles two broadcasts. A reminder alarm starts NotificationService with the extra From set to
 * alarm. Device boot reschedules the reminder through ReminderScheduler, but only when the saved
 * alarm_status is 1. A partial wake lock is held while onReceive runs.
 */
package evbeLia.mileagecalculator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

    String settingsPrefsName = "Settings_units";
    private int alarmStatus = 0;


    ReminderScheduler bootScheduler = new ReminderScheduler();

    @Override
    public void onReceive(Context context, Intent intent) {


        SharedPreferences settingsPrefs = context.getSharedPreferences(settingsPrefsName, Context.MODE_PRIVATE);
        // alarm_status defaults to 0 when it was never saved, so boot reschedules nothing until 1
        // has been stored.
        alarmStatus = settingsPrefs.getInt("alarm_status", 0);

        Log.d("alarmStatus",alarmStatus+"");

        //Acquire the lock.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock((PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "tag");
        wakeLock.acquire();



        String action = intent.getAction();
        Log.d("action",action+"");

        if (action.equals("setting_alarm")){
            // Start the service.
            Intent service = new Intent(context, NotificationService.class);
            service.putExtra("From","alarm");
            context.startService(service);
            wakeLock.release();
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)){

            /* Setting the alarm here */


            if (alarmStatus == 1) {
                bootScheduler.scheduleReminder(context);
            }
        }

        // The alarm branch has already released the lock, so release only while it is still held.
        // Releasing it twice would throw.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

}
