/*
 * Robolectric tests open the graph screen on three stored fill-ups, two in October and one in
 * November, then switch graphs through its popup menu. The charts keep the data they are handed,
 * so each helper reads back the x labels and the first data set's values and checks which of the
 * line or bar chart is visible. Each test compares labels and values together as one string.
 */
package evbeLia.mileagecalculator;

import static evbeLia.mileagecalculator.Screens.choosePopupItem;
import static evbeLia.mileagecalculator.Screens.nextStarted;
import static evbeLia.mileagecalculator.Screens.nextStartedClass;
import static evbeLia.mileagecalculator.Screens.saveFillup;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The graphs, read from what each chart was given: its values and x labels. */
@RunWith(RobolectricTestRunner.class)
public class ViewSummaryTest {

    /**
     * Set up afresh before each test, after the fill-ups are stored, since the screen reads them
     * when it opens.
     */
    ViewSummary summary;

    @Before
    public void openOnThreeFillupsInTwoMonths() {
        saveFillup("2026-10-05 08:00:00", 10300, 10000, 20, 1000, 15, 100, "0");
        saveFillup("2026-10-20 08:00:00", 10700, 10300, 20, 1100, 20, 100, "0");
        saveFillup("2026-11-03 08:00:00", 11000, 10700, 15, 900, 20, 100, "0");
        summary = Robolectric.setupActivity(ViewSummary.class);
    }

    LineChart line() {
        return summary.findViewById(R.id.chart);
    }

    BarChart bars() {
        return summary.findViewById(R.id.Barchart);
    }

    static String values(List<? extends Entry> entries) {
        List<Float> values = new ArrayList<>();
        for (Entry entry : entries) {
            // Only each entry's value is compared; its x index is not checked.
            values.add(entry.value);
        }
        return values.toString();
    }

    String lineShown() {
        assertEquals(View.VISIBLE, line().getVisibility());
        assertEquals(View.GONE, bars().getVisibility());
        // Only the first data set is read, so the string covers one series.
        return line().getData().xVals + " " + values(line().getData().dataSets.get(0).entries);
    }

    String barsShown() {
        assertEquals(View.VISIBLE, bars().getVisibility());
        assertEquals(View.GONE, line().getVisibility());
        return bars().getData().xVals + " " + values(bars().getData().dataSets.get(0).entries);
    }

    String title() {
        return ((TextView) summary.findViewById(R.id.graphTitle)).getText().toString();
    }

    @Test
    public void opensOnTheMileageOfEachFillupOldestFirst() {
        // The values are each fill-up's sixth saveFillup argument, 15, 20 and 20, in date order
        // with dd/MM labels.
        assertEquals("[05/10, 20/10, 03/11] [15.0, 20.0, 20.0]", lineShown());
        assertEquals("Mileage", title());
    }

    @Test
    public void fuelPriceGraphShowsPricePerQuantity() {
        choosePopupItem(summary, R.id.popup_fuelPriceGraph);
        // Price over quantity for each fill-up: 1000/20 = 50, 1100/20 = 55 and 900/15 = 60.
        assertEquals("[05/10, 20/10, 03/11] [50.0, 55.0, 60.0]", lineShown());
        assertEquals("Fuel Price", title());
    }

    @Test
    public void expenseGraphSumsThePriceOfEachMonth() {
        choosePopupItem(summary, R.id.popup_expenseGraph);
        // October's prices 1000 + 1100 = 2100 and November's 900, one bar per month labelled by
        // month and year.
        assertEquals("[Oct 2026, Nov 2026] [2100.0, 900.0]", barsShown());
        assertEquals("Monthly Expense", title());
    }

    @Test
    public void tripGraphSwitchesBetweenMonthsAndFillups() {
        choosePopupItem(summary, R.id.popup_tripGraph);
        // Distances add up per month: October (10300 − 10000) + (10700 − 10300) = 300 + 400 = 700,
        // November 11000 − 10700 = 300.
        assertEquals("[Oct 2026, Nov 2026] [700.0, 300.0]", barsShown());
        Switch perFillup = summary.findViewById(R.id.toggleTripView);
        // Turning the switch on shows the same distances per fill-up as a line; turning it off
        // goes back to the monthly bars.
        perFillup.performClick();
        assertEquals("[05/10, 20/10, 03/11] [300.0, 400.0, 300.0]", lineShown());
        perFillup.performClick();
        assertEquals("[Oct 2026, Nov 2026] [700.0, 300.0]", barsShown());
        assertEquals(summary.getString(R.string.trip_monthly),
                ((TextView) summary.findViewById(R.id.tripTitle)).getText().toString());
    }

    @Test
    public void helpOpensOnTheGraphTopicAndAboutOpens() {
        choosePopupItem(summary, R.id.popup_graphHelp);
        // The help screen is told which topic to open through the coming_from extra.
        assertEquals("graph", nextStarted(summary).getStringExtra("coming_from"));
        choosePopupItem(summary, R.id.popup_About);
        assertEquals(about.class.getName(), nextStartedClass(summary));
    }
}
