/*
 * Shows the fuel log as one of four charts: mileage per fill-up, fuel price per unit, monthly
 * expense, and trip distance either by month or by fill-up. The layout holds one line chart and
 * one bar chart, and each show method decides which is visible. Each show method also opens a
 * fresh FuelLogDatabase, walks a cursor row by row into chart entries and matching x-axis labels,
 * scrolls to the end of the data, and closes the cursor and database. onCreate draws the mileage
 * chart first. The action-bar popup menu switches between charts, and a switch under the trip
 * chart flips between its monthly and fill-up views.
 */
package evbeLia.mileagecalculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class ViewSummary extends AppCompatActivity {

    /**
     * Supplies the unit names read in onCreate and the month names used for the monthly bar
     * labels.
     */
    private UnitLabels summaryHelper = new UnitLabels();
    private LineChart lineChart;
    private BarChart barChart;
    private FuelLogDatabase dbHelper;
    private String unitsPrefsName = "Settings_units";
    /**
     * Replaced in onCreate by the array that getUnits returns, so the three-slot array created
     * here does not survive onCreate.
     */
    private String[] unitNames = new String[3];
    private Switch toggleTripView;
    private TextView graphTitleView,tripTitleView;
    int unitSetting=0;
    /**
     * Static, and reassigned with a new tracker each time the matching graph is shown, so each
     * field holds only the most recent tracker.
     */
    public static Tracker mileageTracker,fuelPriceTracker,expenseTracker,tripTracker;
    public static GoogleAnalytics analytics;
    private StartAppAd startAppAd;
    /**
     * Row count of the cursor most recently loaded by a line-graph method. It is passed to the
     * line chart's final call in each line-graph method; the bar graphs pass their own row count.
     */
    int entryCount = 0;
    /**
     * Scratch values for the current row in showFuelPriceGraph. They are overwritten on every loop
     * pass and keep the last row's values afterwards.
     */
    double fuelPrice=0.0;
    double fuelQuantity=0.0;
    double pricePerUnit=0.0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_summary);
        // Set before showMileageGraph runs at the end of onCreate, because every graph method
        // calls analytics.newTracker on this field.
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched locally and dispatched every 1800 seconds, that is, every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        startAppAd = new StartAppAd(this);

        // Screen width in pixels, used only to decide whether the switch keeps its own label.
        Display display = getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        int width = size.x;

        lineChart = (LineChart) findViewById(R.id.chart);
        barChart = (BarChart) findViewById(R.id.Barchart);
        graphTitleView=(TextView)findViewById(R.id.graphTitle);
        tripTitleView=(TextView)findViewById(R.id.tripTitle);
        toggleTripView=(Switch)findViewById(R.id.toggleTripView);
        toggleTripView.setTextOff("Month");
        toggleTripView.setTextOn("Fill Up");
        // On screens narrower than 800 pixels the switch's label is emptied. The Month and Fill Up
        // texts set above are its on and off texts, not this label.
        if(width<800)
        {
            toggleTripView.setText("");
        }
        // Everything starts hidden, and the graph method called next makes visible only the views
        // it needs.
        barChart.setVisibility(View.GONE);
        lineChart.setVisibility(View.GONE);
        toggleTripView.setVisibility(View.GONE);
        tripTitleView.setVisibility(View.GONE);
        SharedPreferences unitPreference = getSharedPreferences(unitsPrefsName, Context.MODE_PRIVATE);
        // 100 is what getUnits receives when no unit choice has been saved under set_val.
        unitSetting = unitPreference.getInt("set_val", 100);
        unitNames = summaryHelper.getUnits(unitSetting);
        Toast.makeText(this,R.string.info_help_graph,Toast.LENGTH_SHORT).show();
        // The mileage chart is the default view each time the activity is created.
        showMileageGraph();

    }

    public void showFuelPriceGraph(){

        // A new tracker is created on every call and replaces the one in the static field.
        fuelPriceTracker = analytics.newTracker("UA-XXXXXXXX-X");
        fuelPriceTracker.setScreenName("Fuel Price Graph");
        fuelPriceTracker.enableExceptionReporting(true);
        fuelPriceTracker.enableAdvertisingIdCollection(true);
        fuelPriceTracker.enableAutoActivityTracking(true);

        barChart.setVisibility(View.GONE);
        toggleTripView.setVisibility(View.GONE);
        tripTitleView.setVisibility(View.GONE);
        lineChart.setVisibility(View.VISIBLE);
        graphTitleView.setVisibility(View.VISIBLE);
        graphTitleView.setText(R.string.fuel_price_view);
        ArrayList<String> Xvals = new ArrayList<String>();
        ArrayList<Entry>Economy = new ArrayList<Entry>();
        // Each graph method builds and opens its own FuelLogDatabase and closes it at the end, so
        // the dbHelper field refers only to the most recent one.
        dbHelper = new FuelLogDatabase(this);
        dbHelper.open();
        Cursor FuelRecord=dbHelper.fetchFillups("ASC");
        entryCount=FuelRecord.getCount();
        Entry[] valueSet = new Entry[FuelRecord.getCount()];
        lineChart.setDescription("Fuel Price Summary");
        lineChart.setDrawBorders(false);
        XAxis xAxis=lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10.0F);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        lineChart.animateXY(2000,2000);
        // Each pass moves to the first row and then i rows forward, which lands on row i. For i =
        // 3 the cursor goes to row 0 and then to row 3. With an empty cursor the loop does not
        // run, and the chart receives empty data.
        for (int i=0;i<FuelRecord.getCount();i++)
        {
            FuelRecord.moveToFirst();
            FuelRecord.move(i);
            fuelPrice = FuelRecord.getDouble(FuelRecord.getColumnIndex("fuel_price"));
            fuelQuantity=FuelRecord.getDouble(FuelRecord.getColumnIndex("fuel_quant"));
            // Price per unit is total price divided by quantity, so 50.0 paid for 25.0 units gives
            // 2.0. A quantity of 0 gives Infinity, or NaN when the price is also 0, by Java double
            // arithmetic.
            pricePerUnit= fuelPrice/fuelQuantity;
            // The second argument is the x index, which ties this entry to the label added to
            // Xvals in the same pass.
            valueSet[i]=new Entry((float)pricePerUnit,i);
            Economy.add(valueSet[i]);
            // The label joins characters 8-9 of _id, a slash, and characters 5-6. An _id with "03"
            // at 5-6 and "14" at 8-9 gives "14/03". Any _id shorter than 10 characters makes
            // substring throw.
            Xvals.add(FuelRecord.getString(FuelRecord.getColumnIndex("_id")).substring(8,10)+"/"+FuelRecord.getString(FuelRecord.getColumnIndex("_id")).substring(5,7));
        }
        LineDataSet dataSet = new LineDataSet(Economy,"Fuel Price Summary");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(Color.rgb(65, 173, 73));
        dataSet.setCircleColor(Color.rgb(85,57,167));
        dataSet.setLineWidth(4.0F);
        dataSet.setCircleRadius(3.0F);
        dataSet.setValueTextSize(9.0F);
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(dataSet);
        // Xvals and the entries are filled in the same loop, so label i and entry i always refer
        // to the same cursor row.
        LineData data = new LineData(Xvals, dataSets);
        lineChart.setData(data);
        // At most 8 x positions fit in the viewport at once; further rows are reached by
        // scrolling.
        lineChart.setVisibleXRange(8);
        // Value labels stop being drawn once more than 7 values are on screen.
        lineChart.setMaxVisibleValueCount(7);
        // Scrolling to the entry count moves the viewport to the right end, so the last rows of
        // the cursor are in view first.
        lineChart.moveViewToX(entryCount);
        // The cursor is closed before the database it was read from.
        FuelRecord.close();
        dbHelper.close();
    }

    public  void showExpenseGraph(){
        expenseTracker = analytics.newTracker("UA-XXXXXXXX-X");
        expenseTracker.setScreenName("Fuel Expense Graph");
        expenseTracker.enableExceptionReporting(true);
        expenseTracker.enableAdvertisingIdCollection(true);
        expenseTracker.enableAutoActivityTracking(true);

        graphTitleView.setText(R.string.expense_view);
        lineChart.setVisibility(View.GONE);
        toggleTripView.setVisibility(View.GONE);
        tripTitleView.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
        graphTitleView.setVisibility(View.VISIBLE);
        lineChart.invalidate();

        ArrayList<String> Xvals = new ArrayList<String>();
        ArrayList<BarEntry> BarEntryList = new ArrayList<BarEntry>();
        dbHelper = new FuelLogDatabase(this);
        dbHelper.open();
        // Each row carries a Month string and a SUM total, and each row becomes one bar.
        Cursor ExpenseRecord = dbHelper.fetchExpenseByMonth();
        BarEntry[] valueSet = new BarEntry[ExpenseRecord.getCount()];
        barChart.setDescription("Expense Summary");
        barChart.animateXY(2000, 2000);
        barChart.invalidate();
        barChart.setDrawHighlightArrow(true);
        barChart.setDrawValueAboveBar(true);
        for (int i = 0; i < ExpenseRecord.getCount(); i++)
        {
            ExpenseRecord.moveToFirst();
            ExpenseRecord.move(i);
            // The SUM column is read with getDouble, so the cents of each monthly total are kept.
            valueSet[i] = new BarEntry((float) ExpenseRecord.getDouble(ExpenseRecord.getColumnIndex("SUM")), i);
            BarEntryList.add(valueSet[i]);
            // Characters 5-6 of the Month string are parsed as the month number, so "07" there
            // gives 7 for getMonthName. Anything other than digits there makes parseInt throw
            // NumberFormatException.
            int monthNumber=Integer.parseInt(ExpenseRecord.getString(ExpenseRecord.getColumnIndex("Month")).substring(5, 7));
            String monthChar=summaryHelper.getMonthName(monthNumber);
            // The bar label is the month name, a space, and characters 0-3 of the same Month
            // string.
            Xvals.add( monthChar+ " " + ExpenseRecord.getString(ExpenseRecord.getColumnIndex("Month")).substring(0, 4));
        }
        BarDataSet dataSet = new BarDataSet(BarEntryList, "Expense Summary");
        dataSet.setColor(Color.rgb(65, 173, 73));
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(dataSet);
        BarData data = new BarData(Xvals, dataSets);
        data.setValueTextSize(10.0F);
        barChart.setData(data);
        // Three bars fit the viewport at once. Because the view starts at the end, earlier months
        // are reached by scrolling left.
        barChart.setVisibleXRange(3);
        barChart.setMaxVisibleValueCount(4);
        barChart.moveViewToX(ExpenseRecord.getCount());
        ExpenseRecord.close();
        dbHelper.close();
    }
    public void showMileageGraph(){

        mileageTracker = analytics.newTracker("UA-XXXXXXXX-X");
        mileageTracker.setScreenName("Mileage Graph");
        mileageTracker.enableExceptionReporting(true);
        mileageTracker.enableAdvertisingIdCollection(true);
        mileageTracker.enableAutoActivityTracking(true);

        graphTitleView.setText(R.string.mileage_view);
        barChart.setVisibility(View.GONE);
        toggleTripView.setVisibility(View.GONE);
        tripTitleView.setVisibility(View.GONE);
        lineChart.setVisibility(View.VISIBLE);
        graphTitleView.setVisibility(View.VISIBLE);
        ArrayList<String> Xvals = new ArrayList<String>();
        ArrayList<Entry>Economy = new ArrayList<Entry>();
        dbHelper = new FuelLogDatabase(this);
        dbHelper.open();
        Cursor FuelRecord=dbHelper.fetchFillups("ASC");
        entryCount=FuelRecord.getCount();
        Entry[] valueSet = new Entry[FuelRecord.getCount()];
        lineChart.setDescription("Mileage Summary");
        lineChart.setDrawBorders(false);
        XAxis xAxis=lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10.0F);
        xAxis.setTextColor(Color.RED);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        lineChart.animateXY(2000,2000);
        for (int i=0;i<FuelRecord.getCount();i++)
        {
            FuelRecord.moveToFirst();
            FuelRecord.move(i);
            // The plotted value is the stored mileage_fuel column itself, with no calculation
            // here, unlike the price per unit worked out in showFuelPriceGraph.
            valueSet[i]=new Entry((float)FuelRecord.getDouble(FuelRecord.getColumnIndex("mileage_fuel")),i);
            Economy.add(valueSet[i]);
            // Uses the same _id character positions as showFuelPriceGraph, so both line charts
            // label a row identically.
            Xvals.add(FuelRecord.getString(FuelRecord.getColumnIndex("_id")).substring(8,10)+"/"+FuelRecord.getString(FuelRecord.getColumnIndex("_id")).substring(5,7));
        }
        LineDataSet dataSet = new LineDataSet(Economy,"Mileage Summary");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(Color.rgb(65, 173, 73));
        dataSet.setCircleColor(Color.rgb(85,57,167));
        dataSet.setLineWidth(5.0F);
        dataSet.setCircleRadius(3.0F);
        dataSet.setValueTextSize(11.0F);
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(dataSet);
        LineData data = new LineData(Xvals, dataSets);
        lineChart.setData(data);
        lineChart.setVisibleXRange(8);
        lineChart.setMaxVisibleValueCount(7);
        lineChart.moveViewToX(entryCount);
        FuelRecord.close();
        dbHelper.close();
    }
    public void showTripGraph(){

        // This also runs each time the switch is turned off, so a new tripTracker is created then
        // as well.
        tripTracker = analytics.newTracker("UA-XXXXXXXX-X");
        tripTracker.setScreenName("Trip Graph");
        tripTracker.enableExceptionReporting(true);
        tripTracker.enableAdvertisingIdCollection(true);
        tripTracker.enableAutoActivityTracking(true);

        barChart.setVisibility(View.VISIBLE);
        lineChart.setVisibility(View.GONE);
        toggleTripView.setVisibility(View.VISIBLE);
        // CompoundButton notifies its listener only when the checked state actually changes. So
        // when this runs from the listener's off branch, where the switch is already off, the
        // listener does not fire again.
        toggleTripView.setChecked(false);
        // Draws the monthly bar chart directly. The fill-up line chart is drawn only from the
        // listener below.
        showTripMonthlyGraph();
        // Replaces any listener set by an earlier call, so only one listener is attached however
        // often the trip graph is opened.
        toggleTripView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is true if the switch is in the On position
                if(isChecked)
                {
                    // On shows distance per fill-up as a line on the shared line chart.
                    Toast.makeText(ViewSummary.this,"Currently Viewing: Trip Fill Up Summary",Toast.LENGTH_SHORT).show();
                    showTripFillUpGraph();

                }
                else
                {
                    Toast.makeText(ViewSummary.this,"Currently Viewing: Trip Monthly Summary",Toast.LENGTH_SHORT).show();
                    // Off goes back through showTripGraph rather than straight to the monthly
                    // chart, which recreates the tracker and registers this listener again.
                    showTripGraph();

                }
            }
        });



    }

    /**
     * Draws one point per row of fetchTripDistances on the same line chart the mileage and price
     * views use. It hides the bar chart but keeps the switch visible so the user can return to the
     * monthly view.
     */
    private void showTripFillUpGraph() {
        barChart.setVisibility(View.GONE);
        toggleTripView.setVisibility(View.VISIBLE);
        lineChart.setVisibility(View.VISIBLE);
        tripTitleView.setVisibility(View.VISIBLE);
        // The trip title view takes over from the shared graph title, which is emptied rather than
        // hidden.
        graphTitleView.setText("");
        tripTitleView.setText(R.string.trip_fillup);
        ArrayList<String> Xvals = new ArrayList<String>();
        ArrayList<Entry>FillUpDistance = new ArrayList<Entry>();

        dbHelper = new FuelLogDatabase(this);
        dbHelper.open();
        Cursor TripRecord=dbHelper.fetchTripDistances("ASC");
        entryCount=TripRecord.getCount();
        Entry[] valueSet = new Entry[TripRecord.getCount()];
        lineChart.setDescription("Trip Summary - Fill Up");
        lineChart.setDrawBorders(false);
        XAxis xAxis=lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10.0F);
        xAxis.setTextColor(Color.RED);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        lineChart.animateXY(2000,2000);
        for (int i=0;i<TripRecord.getCount();i++)
        {
            TripRecord.moveToFirst();
            TripRecord.move(i);
            // Distance is read with getInt, so each plotted value is a whole number. The BarEntry
            // goes into an Entry array and list, which its Entry supertype allows.
            valueSet[i]=new BarEntry(TripRecord.getInt(TripRecord.getColumnIndex("Distance")),i);
            FillUpDistance.add(valueSet[i]);
            // The label takes characters 8-9 and then 5-6 of the Month column, the same pattern
            // the other line charts apply to _id.
            Xvals.add(TripRecord.getString(TripRecord.getColumnIndex("Month")).substring(8,10)+"/"+TripRecord.getString(TripRecord.getColumnIndex("Month")).substring(5,7));
        }
        LineDataSet dataSet = new LineDataSet(FillUpDistance,null);

        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(Color.rgb(255, 165, 0));
        dataSet.setCircleColor(Color.rgb(85,57,167));
        dataSet.setLineWidth(5.0F);
        dataSet.setCircleRadius(3.0F);
        dataSet.setValueTextSize(11.0F);
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(dataSet);
        LineData data = new LineData(Xvals, dataSets);
        lineChart.setData(data);
        // Seven points fit the viewport here, one fewer than in the mileage and price charts.
        lineChart.setVisibleXRange(7);
        lineChart.setMaxVisibleValueCount(9);
        lineChart.moveViewToX(entryCount);
        TripRecord.close();
        dbHelper.close();
    }
    /**
     * Draws one bar per row of fetchMonthlyDistance, splitting the Month string into month name
     * and year as showExpenseGraph does.
     */
    private void showTripMonthlyGraph() {
        barChart.setVisibility(View.VISIBLE);
        toggleTripView.setVisibility(View.VISIBLE);
        lineChart.setVisibility(View.GONE);
        tripTitleView.setVisibility(View.VISIBLE);
        graphTitleView.setText("");
        tripTitleView.setText(R.string.trip_monthly);

        ArrayList<String> Xvals = new ArrayList<String>();
        ArrayList<BarEntry> MonthlyDistance = new ArrayList<BarEntry>();
        dbHelper = new FuelLogDatabase(this);
        dbHelper.open();
        Cursor TripRecord = dbHelper.fetchMonthlyDistance();
        BarEntry[] valueSet = new BarEntry[TripRecord.getCount()];
        barChart.setDescription("Trip Summary - Monthly");
        barChart.animateXY(2000, 2000);
        barChart.setDrawHighlightArrow(true);
        barChart.setDrawValueAboveBar(true);
        for (int i = 0; i < TripRecord.getCount(); i++)
        {
            TripRecord.moveToFirst();
            TripRecord.move(i);
            valueSet[i] = new BarEntry(TripRecord.getInt(TripRecord.getColumnIndex("Distance")), i);
            MonthlyDistance.add(valueSet[i]);
            int monthNumber=Integer.parseInt(TripRecord.getString(TripRecord.getColumnIndex("Month")).substring(5, 7));
            String monthChar=summaryHelper.getMonthName(monthNumber);
            Xvals.add( monthChar+ " " + TripRecord.getString(TripRecord.getColumnIndex("Month")).substring(0, 4));
        }
        BarDataSet dataSet = new BarDataSet(MonthlyDistance, null);
        dataSet.setColor(Color.rgb(65, 173, 73));
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(dataSet);
        BarData data = new BarData(Xvals, dataSets);
        data.setValueTextSize(10.0F);
        barChart.setData(data);
        // Four months fit the viewport at once, one more than in the expense chart.
        barChart.setVisibleXRange(4);
        barChart.setMaxVisibleValueCount(5);
        barChart.moveViewToX(TripRecord.getCount());
        TripRecord.close();
        dbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_summary, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Only the popup action opens a menu, and every chart and the other screens are reached
        // from its entries.
        if (id== R.id.popup) {
            View menuItemView = findViewById(R.id.popup);
            // Anchoring to the action item's view places the popup next to that icon.
            PopupMenu popup = new PopupMenu(this, menuItemView);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.popup_view_summary, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Each item ID is tested on its own, but the IDs are distinct, so one branch
                    // runs per click.
                    if(item.getItemId()==R.id.popup_expenseGraph)
                    {
                        showExpenseGraph();

                    }
                    if(item.getItemId()==R.id.popup_mileageGraph)
                    {
                        showMileageGraph();
                    }
                    if(item.getItemId()==R.id.popup_fuelPriceGraph)
                    {
                        showFuelPriceGraph();
                    }
                    if(item.getItemId()==R.id.popup_tripGraph)
                    {
                        showTripGraph();
                    }
                    if(item.getItemId()==R.id.popup_graphHelp)
                    {
                        Intent help_request = new Intent(ViewSummary.this,Help.class);
                        Bundle rqst_value=new Bundle();
                        // Help receives coming_from set to graph in its extras.
                        rqst_value.putString("coming_from","graph");
                        help_request.putExtras(rqst_value);
                        startActivity(help_request);
                    }
                    if(item.getItemId()==R.id.popup_About)
                    {
                        ViewSummary.this.startActivity(new Intent(ViewSummary.this,about.class));
                    }

                    // Returning true marks every popup click as handled, including IDs that match
                    // no branch.
                    return true;
                }
            });

            popup.show();
        }
        // The popup action also falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume(){
        super.onResume();
        // The StartAppAd instance is kept in step with the activity's resume, pause and back-press
        // events, each forwarded here.
        startAppAd.onResume();
    }
    @Override
    public  void onPause(){
        super.onPause();
        startAppAd.onPause();
    }
    @Override
    public void onBackPressed() {
        // Forwarded before super, since super.onBackPressed finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
