/*
 * Shows an About screen with the app's version name and several HTML-formatted contact entries,
 * and registers a screen view through an analytics tracker. onCreate reads the version from the
 * package manager and fills each text view from a string resource. It also gives the email view a
 * click handler that opens an email composer through an app chooser.
 */
package evbeLia.mileagecalculator;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class about extends AppCompatActivity {

    TextView versionCodeView,blogUrlView, emailView, websiteView, privacyPolicyView,feedbackView,twitterView;
    public String versionName;
    String emailAddress, mailSubject, emailChooserTitle,valueErrorText;
    /**
     * Static, and replaced each time the screen is created.
     */
    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched and sent every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X"); // Replace with actual tracker/property Id
        tracker.setScreenName("About");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        try {
            // If the package lookup fails, versionName stays null, and that null is what gets
            // formatted into the version text below.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        versionCodeView = (TextView) findViewById(R.id.versionCode);
        blogUrlView = (TextView) findViewById(R.id.blogurl);
        twitterView = (TextView) findViewById(R.id.twitter);
        emailView = (TextView) findViewById(R.id.emailId);
        websiteView = (TextView) findViewById(R.id.website);
        feedbackView = (TextView) findViewById(R.id.feedback);
        privacyPolicyView = (TextView) findViewById(R.id.privacyPolicy);
        valueErrorText = getString(R.string.value_error);
        emailAddress = getString(R.string.email);
        mailSubject = getString(R.string.mail_subject);
        emailChooserTitle = getString(R.string.mail_choose_client);

        versionCodeView.setText(getString(R.string.versionName,versionName));
        // LinkMovementMethod lets taps on the links parsed by Html.fromHtml open them; without it
        // the links are shown but do nothing.
        blogUrlView.setMovementMethod(LinkMovementMethod.getInstance());
        blogUrlView.setText(Html.fromHtml(getString(R.string.blog_getInTouch)));

        twitterView.setMovementMethod(LinkMovementMethod.getInstance());
        twitterView.setText(Html.fromHtml(getString(R.string.blog_twitter)));

        emailView.setMovementMethod(LinkMovementMethod.getInstance());
        emailView.setText(Html.fromHtml(getString(R.string.blog_emailid)));

        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
                // The message/rfc822 type narrows the chooser to apps that handle email.
                // EXTRA_EMAIL takes an array, here holding one address.
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, emailChooserTitle));
            }
        });

        websiteView.setMovementMethod(LinkMovementMethod.getInstance());
        websiteView.setText(Html.fromHtml(getString(R.string.blog_website)));

        privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicyView.setText(Html.fromHtml(getString(R.string.blog_privacyPolicy)));


    }
}
