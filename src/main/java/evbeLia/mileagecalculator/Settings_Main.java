/*
 * A settings menu screen that lists three entries, each opening another settings activity. The
 * list is filled and its click handler attached in onCreateOptionsMenu, so it appears once the
 * options menu is created.
 */
package evbeLia.mileagecalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class Settings_Main extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings__main);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String [] list = {"Change Units", "Notification Settings", "Export Receipts"};

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings__main, menu);

        ArrayAdapter<String> array = new ArrayAdapter<String>(this, R.layout.settings_itemlist, list);
        final ListView lv1 = (ListView) findViewById(R.id.settings_main);
        lv1.setAdapter(array);

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Items are matched by their displayed text, so the cast needs settings_itemlist
                // rows to be TextViews, and the labels compared below must match those in list
                // exactly.
                String element = ((TextView) view).getText().toString();
                Intent intent = null;
                // Each check keeps the previous intent when its label does not match; text
                // matching no label leaves intent null, and nothing is started.
                intent = (element.equals("Change Units"))? new Intent(getBaseContext(), Settings.class) : intent;
                intent = (element.equals("Notification Settings"))? new Intent(getBaseContext(), Notification_Settings.class) : intent;
                intent = (element.equals("Export Receipts"))? new Intent(getBaseContext(), exportReceipt.class) : intent;
                if (intent != null) {
                    startActivity(intent);
                }

            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
