/*
 * Sets and clears a repeating wakeup broadcast to AlarmReceiver. Both methods build matching
 * PendingIntents (same receiver class, action "setting_alarm", request code 0), so cancelReminder
 * finds and removes the alarm that scheduleReminder set.
 */
package evbeLia.mileagecalculator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ReminderScheduler {

	public void scheduleReminder(Context context) {
		
		//Set the alarm with the interval 
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent notificationIntent = new Intent(context, AlarmReceiver.class);
		notificationIntent.setAction("setting_alarm");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The first broadcast fires now, then every 5*86400*1000 = 432,000,000 ms (five days),
		// which still fits in an int.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ((5*86400)*1000), pendingIntent);

	}


	public void cancelReminder(Context context) {
		Intent i = new Intent(context, NotificationService.class);
		Intent notificationIntent = new Intent(context, AlarmReceiver.class);
		notificationIntent.setAction("setting_alarm");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pendingIntent);
		
		Toast.makeText(context, R.string.notification_stopped, Toast.LENGTH_SHORT).show();
		
		// Besides cancelling the alarm, this also stops NotificationService if it is running.
		context.stopService(i);

	}
}
