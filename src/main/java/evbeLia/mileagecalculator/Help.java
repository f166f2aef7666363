/*
 * Shows a help page whose title and HTML body are chosen by the coming_from string in the
 * launching intent's extras. The values main, viewlog, settings and graph map to titles 0 to 3 and
 * to their matching help string resources. It also registers a Google Analytics tracker for this
 * screen. Any other value leaves both text views untouched.
 */
package evbeLia.mileagecalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class Help extends AppCompatActivity {

    /**
     * The branches in onCreate index this array: 0 for main, 1 for viewlog, 2 for settings and 3
     * for graph. Reordering it changes which title each caller sees.
     */
    String[] titles = {"Basics","View Fuel Logs","Settings","Graphical Summary"};
    String comingFrom;

    TextView titleView,topicView;

    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);


        //Analytics
        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are sent every 1800 seconds, that is, every half hour.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-00000000-0"); // Replace with actual tracker/property Id
        tracker.setScreenName("Help");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        titleView = (TextView)findViewById(R.id.help_title);
        topicView = (TextView)findViewById(R.id.help_topic);

        Intent getIntent = getIntent();
        Bundle getBundle = getIntent.getExtras();
        // The caller must put coming_from in the extras. MileageCalc sends main from its popup
        // menu.
        comingFrom = getBundle.getString("coming_from");

        if (comingFrom.equals("main")){
            titleView.setText(titles[0]);
            // This is set so that links inside the HTML produced by Html.fromHtml respond to taps.
            topicView.setMovementMethod(LinkMovementMethod.getInstance());
            topicView.setText(Html.fromHtml(getString(R.string.help_topic_basic)));

        }else if(comingFrom.equals("viewlog")){
            titleView.setText(titles[1]);
            topicView.setMovementMethod(LinkMovementMethod.getInstance());
            topicView.setText(Html.fromHtml(getString(R.string.help_topic_fuelLogs)));

        }else if(comingFrom.equals("settings")){
            titleView.setText(titles[2]);
            topicView.setMovementMethod(LinkMovementMethod.getInstance());
            topicView.setText(Html.fromHtml(getString(R.string.help_topic_settings)));

        }else if(comingFrom.equals("graph")){
            titleView.setText(titles[3]);
            topicView.setMovementMethod(LinkMovementMethod.getInstance());
            topicView.setText(Html.fromHtml(getString(R.string.help_topic_graphs)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Handle item selection
        switch (item.getItemId()) {
            // No item is handled here, so every selection goes to the default handling.
            default:
                return super.onOptionsItemSelected(item);


        }
    }
}
