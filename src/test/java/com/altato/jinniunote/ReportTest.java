/*
 * Robolectric tests of the report page, run once on local bills and once on bills held by the
 * server for a signed-in user. Both tests create the same three bills dated today: expenses of 30
 * in 餐饮 and 10 in 交通, and income of 100 in 工资. They then share checkMonthAndCategories, which
 * reads the total line, the tab label and the breakdown rows as it switches category, direction
 * and interval. setUp starts the server, runs DataInitializer, and fixes today's date in now for
 * both the bills and the expected labels.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.CategoryDBbean;
import com.altato.jinniunote.json.TimeJson;
import com.altato.jinniunote.ui.activitys.MainActivity;
import com.altato.jinniunote.util.DataInitializer;
import com.altato.jinniunote.util.TimeUtil;
import com.altato.jinniunote.util.UserSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The report page of the main screen, with bills made for the test: the month's total and its
 * categories' shares, income, a category's bills, the year interval; local and from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends AppTestSupport {
    private MainActivity main;
    private TimeJson now;

    @Before
    public void setUp() throws Exception {
        startServer();
        DataInitializer.initData(RuntimeEnvironment.getApplication());
        now = TimeUtil.getCurrentTime();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void saveLocal(int category, int type, double amount) {
        // Each bill is dated today and tied to the session's user; the name joins category and
        // amount, so category 1 with 30 gives "b130.0".
        CategoryDBbean bean = new CategoryDBbean();
        bean.setYear(now.getYear());
        bean.setMonth(now.getMonth());
        bean.setDay(now.getDay());
        bean.setType(type);
        bean.setCategory_id(category);
        bean.setAccount(amount);
        bean.setName("b" + category + amount);
        bean.setUser_id(UserSession.getUserId());
        CategoryBookDaoOperator.newInstance().insert(bean, false);
    }

    private void openReport() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BillEntryTest.pickMenu(main, R.id.menu_report);
        // Idling the main looper lets the switch to the report page run before any view is read.
        shadowOf(main.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The breakdown's rows as "name  share%". */
    private List<String> rows() {
        // Only laid-out children are read, so rows off screen would be missed.
        RecyclerView list = main.findViewById(R.id.report_list);
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.item_report_name_text)).getText().toString());
        }
        return out;
    }

    private void checkMonthAndCategories() throws InterruptedException {
        waitFor(() -> text(R.id.report_total).equals("支出 40.00"));
        TabLayout tabs = main.findViewById(R.id.report_tabs);
        assertEquals(now.getYear() + "-" + now.getMonth() + "月", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // Shares come from the expense total of 40: 30/40 gives 75% and 10/40 gives 25%, with the
        // larger listed first.
        assertEquals("[餐饮  75%, 交通  25%]", rows().toString());
        // A category's bills.
        RecyclerView list = main.findViewById(R.id.report_list);
        // Clicking the 餐饮 row narrows the report to that category's 30.00 and shows a time on each
        // bill row.
        list.getChildAt(0).performClick();
        waitFor(() -> text(R.id.report_total).equals("餐饮 支出 30.00"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_report_time_text).getVisibility());
        // Income.
        main.findViewById(R.id.report_income).performClick();
        waitFor(() -> text(R.id.report_total).equals("收入 100.00"));
        assertEquals("[工资  100%]", rows().toString());
        // By year.
        main.findViewById(R.id.report_interval).performClick();
        // The interval choices sit in a popup whose content is a RecyclerView; it is measured and
        // laid out by hand so its children exist to be clicked.
        RecyclerView intervals = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        intervals.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        intervals.layout(0, 0, 600, 600);
        // Child 2 is the by-year choice, as the 按年 label checked last confirms.
        intervals.getChildAt(2).performClick();
        // The wait covers both the tabs being rebuilt and the selected one being this year, since
        // the tab count can be zero while they are replaced.
        waitFor(() -> tabs.getTabCount() > 0 && (now.getYear() + "年").equals(tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString()));
        // Income stays selected across the interval change, so the yearly total is still 100.00.
        waitFor(() -> text(R.id.report_total).equals("收入 100.00"));
        assertEquals("按年", text(R.id.report_interval));
    }

    @Test
    public void theLocalReportShowsTheMonthsTotalsAndShares() throws Exception {
        saveLocal(1, 2, 30);
        // Type 2 bills add up to the 40.00 expense total and the type 1 bill to the 100.00 income.
        saveLocal(2, 2, 10);
        saveLocal(5, 1, 100);
        openReport();
        checkMonthAndCategories();
    }

    @Test
    public void signedInTheReportComesFromTheServer() throws Exception {
        signIn("13500000001", "secret");
        int userId = UserSession.getUserId();
        String[][] bills = {{"1", "餐饮", "2", "30"}, {"2", "交通", "2", "10"}, {"5", "工资", "1", "100"}};
        for (String[] bill : bills) {
            JsonObject record = new JsonObject();
            // Each server record carries the category's name with its id, a time in whole seconds
            // as a string, status "0" and book 0.
            record.addProperty("identification", "r" + bill[0]);
            record.addProperty("category_id", bill[0]);
            record.addProperty("category_name", bill[1]);
            record.addProperty("type", bill[2]);
            record.addProperty("account", bill[3]);
            record.addProperty("status", "0");
            record.addProperty("book_id", 0);
            record.addProperty("time", Calendar.getInstance().getTimeInMillis() / 1000 + "");
            server.holdRecord(userId, record);
        }
        openReport();
        // The server-backed page also shows a line with both directions for the period before the
        // shared checks run.
        waitFor(() -> text(R.id.report_period_total).equals("收入 100.00  支出 40.00"));
        checkMonthAndCategories();
    }
}
