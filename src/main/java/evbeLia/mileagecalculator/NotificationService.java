/*
 * Builds the weekly summary notification when started with the extra From set to alarm, as
 * AlarmReceiver does. showNotification first calls loadWeeklyData, which fills fields with
 * expense, average mileage, fuel quantity and distance from FuelLogDatabase.fetchSummary, plus
 * unit labels from preferences. It then prints those fields as four inbox-style lines, and tapping
 * the notification opens Notification_Activity with a back stack. Starts without that extra show
 * nothing. When the app's task is removed, the service schedules its own restart one second later.
 */
package evbeLia.mileagecalculator;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotificationService extends Service {

    /**
     * Filled by loadWeeklyData and read by showNotification; they hold no data until that call.
     */
    private int distance;
    private double expense;
    private double averageMileage;
    private double fuelQuantity;
    private String distanceUnit;
    private String fuelUnit;
    private String currencyUnit;

    /**
     * Created only on Android O and later, where it must be registered before notify.
     */
    NotificationChannel channel;


    private UnitLabels units = new UnitLabels();

    private FuelLogDatabase dbHelper;

    private String settingsPrefsName = "Settings_units";
    private int unitsIndex = 0;

    public Bitmap largeIcon;
    private String source;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        throw new UnsupportedOperationException("");
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        Log.d("inNotifService","starting");

        largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.logo_96);

        try {
            // A missing intent, extras bundle or From value raises a NullPointerException, which
            // is swallowed. This covers a START_STICKY restart, which delivers a null intent. It
            // also covers the restart scheduled in onTaskRemoved, whose intent has no extras.
            Bundle extras = intent.getExtras();
            source = extras.getString("From");

            if (source.equals("alarm")){
                showNotification();
            }
        } catch (NullPointerException e){
            // Do nothing
        }

        // Asks the system to recreate the service after it is killed. Such restarts show nothing,
        // as described above.
        return Service.START_STICKY;
    }


    protected void showNotification(){

        String title_notification =  getString(R.string.mileage_view);
        String contentTitle = getString(R.string.title_activity_notification_);
        String shortSummary = getString(R.string.weekly_view_summary);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        
        
        // Must run before the lines below are built, because it sets the fields they print.
        loadWeeklyData();

        String my_channel_id = getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            channel = new NotificationChannel("my_channel_01", my_channel_id, importance);
        }


        // On O and later, the channel id given here is replaced by my_channel_01. The vibration
        // pattern starts at once and gives four 100 ms pulses separated by 200 ms pauses.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this,"NotifChannel")
                        .setSmallIcon(R.drawable.small)
                        .setTicker(title_notification)
                        .setLargeIcon(largeIcon)
                        .setContentTitle(contentTitle)
                        .setContentText(shortSummary)
                        .setSound(alarmSound)
                        .setVibrate(new long[]{0, 100, 200, 100, 200, 100, 200, 100, 200})
                        .setLights(Color.RED, 100, 200);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("my_channel_01");
        }


        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        String[] events = new String[4];


        inboxStyle.setBigContentTitle(getString(R.string.title_activity_notification_));
        // Expense is printed as the raw double, while mileage and quantity are rounded to two
        // places.
        events[0] = getString(R.string.distance)+ " : " + distance + ' ' +distanceUnit;
        events[1] = getString(R.string.weekly_average_avg_mileage) + " : " + String.format("%.2f", averageMileage) + ' ' + distanceUnit+ '/' +fuelUnit;
        events[2] = getString(R.string.weekly_expense) + " : " + expense + ' ' + currencyUnit;
        events[3] = getString(R.string.weekly_fuel_quantity) + " : " + String.format("%.2f", fuelQuantity)+ ' '+ fuelUnit;



        // Moves events into the big view
        for (int i=0; i < events.length; i++) {

            inboxStyle.addLine(events[i]);
        }

        mBuilder.setStyle(inboxStyle);
        Intent resultIntent = new Intent(this, Notification_Activity.class);

        // This ensures that navigating backward from the Activity leads out of
        // your application to the Home screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
// Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(Notification_Activity.class);

// Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent each time, updating its
        // extras.
        PendingIntent resultPendingIntentBigStyle =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntentBigStyle);

        NotificationManager mNotifyMgr =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

// Builds the notification and issues it.

        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setAutoCancel(true);


        Notification not = mBuilder.build();

        // Creating a channel whose id already exists changes nothing, so this can run before every
        // notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyMgr.createNotificationChannel(channel);
        }

        // The fixed id 1 makes each summary replace the previous one rather than stacking.
        mNotifyMgr.notify(1, not);
    }


    /**
     * Reads the cursor at the position fetchSummary leaves it. The column names must match that
     * query's labels, or getColumnIndex returns -1.
     */
    protected void loadWeeklyData(){

        dbHelper = new FuelLogDatabase(this);
        dbHelper.open();

        Cursor c = dbHelper.fetchSummary();


        expense = c.getDouble(c.getColumnIndex("Expense"));
        averageMileage = c.getDouble(c.getColumnIndex("Average Mileage"));
        fuelQuantity = c.getDouble(c.getColumnIndex("Fuel Quantity"));
        distance = c.getInt(c.getColumnIndex("Distance"));


        SharedPreferences settingsPrefs = getSharedPreferences(settingsPrefsName, MODE_PRIVATE);
        // Uses the same preference and 100 default as MileageCalc, so both screens show one unit
        // set.
        unitsIndex = settingsPrefs.getInt("set_val", 100);



        distanceUnit = units.getUnits(unitsIndex)[0];
        currencyUnit = units.getUnits(unitsIndex)[1];
        fuelUnit = units.getUnits(unitsIndex)[2];

        c.close();
        dbHelper.close();

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        //  Create a new Intent pointing to the Service

        Intent service = new Intent(getApplicationContext(), getClass());

        service.setPackage(getPackageName());
        //  Create a new PendingIntent and add it to the AlarmManager
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 1, service, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000,
                pi);
        super.onTaskRemoved(rootIntent);
    }
}
