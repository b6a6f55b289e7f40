/*
 * One Robolectric test of the points breakdown, a category detail and the weekly steps and sleep
 * charts, each compared with the stub server's data for Dana. The breakdown's current points must
 * match the store's total. Its first row and the detail header must equal the sum of entries whose
 * category starts with "step". The weekly charts are read from the chart options' first series:
 * steps need seven points with a positive sum, and each sleep value converted back to seconds must
 * appear in the user's sleep data.
 */
package com.mellatro.incomeapp.oh;

import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.core.HIChartView;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.oh.home.breakdown.activity.OHActivityPointsBreakdownActivity;
import com.mellatro.incomeapp.oh.home.breakdown.activity.detail.OHActivityPointsDetailActivity;
import com.mellatro.incomeapp.oh.home.breakdown.weekly.OHActivityPointsWeeklyActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import stubserver.Store;

import static com.mellatro.incomeapp.oh.OHDashboardTest.*;
import static org.junit.Assert.assertEquals;

/** OH-6: points breakdown, a category's detail and the weekly chart. */
public class OHPointsTest extends AppTest {

    /**
     * Sums points over entries whose category begins with "step"; with none it returns 0.
     */
    private static int stepPoints(Store.User u) {
        int t = 0;
        for (Store.PointEntry p : u.points) if (p.category.startsWith("step")) t += p.point;
        return t;
    }

    @Test
    public void breakdownDetailAndWeeklyChartShowTheServersPoints() {
        OHDashboardMainActivity dash = logIn("dana@example.com");
        settle(300);
        Store.User dana = user("dana@example.com");
        dash.findViewById(R.id.ohHomeForwardIcon).performClick();
        OHActivityPointsBreakdownActivity breakdown = next(dash, OHActivityPointsBreakdownActivity.class);
        TextView current = breakdown.findViewById(R.id.ohPointsBreakdownCurrentPointsTV);
        // Only the digits are compared, so formatting in the displayed number does not matter.
        waitFor("points", () -> digits(current.getText()).equals(String.valueOf(points(dana))));
        RecyclerView rv = breakdown.findViewById(R.id.ohPointsBreakdownRV);
        // The first breakdown row is expected to be the steps category.
        TextView stepsRow = row(rv, 0).findViewById(R.id.ohActivityPointValueTV);
        assertEquals("+" + stepPoints(dana) + " pts", stepsRow.getText().toString());

        // Tapping that row opens its detail screen.
        row(rv, 0).performClick();
        OHActivityPointsDetailActivity detail = next(breakdown, OHActivityPointsDetailActivity.class);
        ExpandableListView list = detail.findViewById(R.id.ohPointsExpandableLV);
        // Waits until the expandable list has at least one group before reading the header.
        waitFor("detail", () -> list.getExpandableListAdapter().getGroupCount() > 0);
        TextView total = detail.findViewById(R.id.ohPointsHeaderValueTV);
        assertEquals("+" + stepPoints(dana) + " pts", total.getText().toString());

        dash.findViewById(R.id.ohDashboardStepsCardView).performClick();
        OHActivityPointsWeeklyActivity weekly = next(dash, OHActivityPointsWeeklyActivity.class);
        HIChartView chart = weekly.findViewById(R.id.ohPointsWeeklyChartView);
        // The chart options arrive asynchronously, so the test waits for a non-empty first series.
        waitFor("chart", () -> chart.getOptions() != null && !chart.getOptions().getSeries().get(0).getData().isEmpty());
        List<String> shown = new ArrayList<>();
        // Each data point is a map; its `y` value is collected as a string.
        for (Object point : chart.getOptions().getSeries().get(0).getData()) shown.add(String.valueOf(((Map<?, ?>) point).get("y")));
        // One point per day of a week.
        assertEquals(7, shown.size());
        long total7 = 0;
        // Values are parsed as doubles and truncated to whole numbers before summing.
        for (String y : shown) total7 += (long) Double.parseDouble(y);
        assertEquals(true, total7 > 0);

        dash.findViewById(R.id.ohDashboardSleepsCardView).performClick();
        OHActivityPointsWeeklyActivity sleep = next(dash, OHActivityPointsWeeklyActivity.class);
        HIChartView sleepChart = sleep.findViewById(R.id.ohPointsWeeklyChartView);
        waitFor("sleep chart", () -> sleepChart.getOptions() != null && !sleepChart.getOptions().getSeries().get(0).getData().isEmpty());
        long weekSeconds = 0;
        for (Object point : sleepChart.getOptions().getSeries().get(0).getData()) {
            // Sleep `y` is in hours and is turned back into seconds and rounded: 7.5 becomes
            // 27000.
            long seconds = Math.round((Double) ((Map<?, ?>) point).get("y") * 3600);
            // Zero days are skipped; every other day must match a value in the user's sleep data.
            if (seconds > 0) assertEquals(true, dana.sleep.containsValue(seconds));
            weekSeconds += seconds;
        }
        assertEquals(true, weekSeconds > 0);
        // Builds the expected weekly total: 90000 seconds gives "25 h" and 91800 gives "25 h 30
        // m", the minutes part being left out when the remainder is zero.
        String weekTotal = weekSeconds / 3600 + " h" + (weekSeconds % 3600 == 0 ? "" : " " + weekSeconds % 3600 / 60 + " m");
        // The first row of the dates list holds the week's total.
        TextView totalRow = row(sleep.findViewById(R.id.ohPointsWeeklyDatesRV), 0).findViewById(R.id.ohPointsWeeklyValueTV);
        assertEquals(weekTotal, totalRow.getText().toString());
    }
}
