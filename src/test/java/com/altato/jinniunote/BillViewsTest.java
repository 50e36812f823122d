/*
 * Seeds three bills in the current month straight into the local store, then opens the main
 * screen. It then drives search, the calendar and the year summary through intents taken from the
 * main menu, reading what each list shows row by row. Two bills of type 2, for 30 and 10, fall on
 * today. One bill of type 1, for 100, falls on another day of the same month, so each view can be
 * checked against known sums. setUp keeps an order: the server starts first, then the data is
 * initialised, then the bills are saved, and only then is the activity built.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.CategoryDBbean;
import com.altato.jinniunote.json.Calendjson;
import com.altato.jinniunote.json.TimeJson;
import com.altato.jinniunote.ui.activitys.MainActivity;
import com.altato.jinniunote.ui.activitys.bill.YearBillActivity;
import com.altato.jinniunote.ui.activitys.calendar.CalendarActivity;
import com.altato.jinniunote.ui.activitys.search.SearchActivity;
import com.altato.jinniunote.util.DataInitializer;
import com.altato.jinniunote.util.TimeUtil;
import com.altato.jinniunote.util.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Search, the calendar and the year's summary from the main screen, with bills made for the test.
 */
@RunWith(RobolectricTestRunner.class)
public class BillViewsTest extends AppTestSupport {
    private MainActivity main;
    /**
     * Read once in setUp. Both save and the assertions use it, so the stored dates and the
     * expected labels come from the same value.
     */
    private TimeJson now;

    @Before
    public void setUp() throws Exception {
        startServer();
        DataInitializer.initData(RuntimeEnvironment.getApplication());
        now = TimeUtil.getCurrentTime();
        save(now.getDay(), 1, 2, 30, "午饭");
        save(now.getDay(), 2, 2, 10, "地铁");
        // The third bill goes on day 2 when today is the 1st and on day 1 otherwise. So it always
        // lands in this month but never on today: it counts in the year summary (100 against 30 +
        // 10) yet stays out of the calendar's list for today.
        save(now.getDay() == 1 ? 2 : 1, 5, 1, 100, "");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stores one bill in the current year and month on the given day. The name set here is not
     * what the lists show: they follow the category, so category 1 appears as 餐饮 and category 2 as
     * 交通. A type 2 bill is listed with a minus sign, e.g. -30.00.
     */
    private void save(int day, int category, int type, double amount, String memo) {
        CategoryDBbean bean = new CategoryDBbean();
        bean.setYear(now.getYear());
        bean.setMonth(now.getMonth());
        bean.setDay(day);
        bean.setType(type);
        bean.setCategory_id(category);
        bean.setAccount(amount);
        bean.setDemo(memo);
        bean.setName("v" + category);
        bean.setUser_id(UserSession.getUserId());
        CategoryBookDaoOperator.newInstance().insert(bean, false);
    }

    /** Each row's text views, joined. */
    private static List<String> rows(RecyclerView list, int... ids) {
        // Lays the list out first so that its children are bound. Only rows present as children
        // are read, not every adapter item. With no ids each row yields an empty string, which is
        // how the calendar test uses it just to force a layout.
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            out.add(row.toString());
        }
        return out;
    }

    @Test
    public void billsAreFoundByCategoryNameOrMemo() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, BillEntryTest.pickMenu(main, R.id.menu_search)).setup().get();
        RecyclerView list = search.findViewById(R.id.search_list);
        ((EditText) search.findViewById(R.id.search_words)).setText("餐饮");
        search.findViewById(R.id.search_button).performClick();
        assertEquals("[餐饮 -30.00 午饭]", rows(list, R.id.item_search_name_text, R.id.item_search_mingxi_text, R.id.item_search_beizhu).toString());
        ((EditText) search.findViewById(R.id.search_words)).setText("地");
        search.findViewById(R.id.search_button).performClick();
        assertEquals("[交通 -10.00 地铁]", rows(list, R.id.item_search_name_text, R.id.item_search_mingxi_text, R.id.item_search_beizhu).toString());
    }

    @Test
    public void aDayOfTheCalendarListsItsBills() {
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, BillEntryTest.pickMenu(main, R.id.menu_calendar)).setup().get();
        // Month is concatenated as an int, so it is not zero padded: month 3 reads 3月, not 03月.
        assertEquals(now.getYear() + "年" + now.getMonth() + "月", ((TextView) calendar.findViewById(R.id.calendar_month)).getText().toString());
        RecyclerView grid = calendar.findViewById(R.id.calendar_days);
        List<?> cells = ((BaseQuickAdapter) grid.getAdapter()).getData();
        int today = -1;
        for (int i = 0; i < cells.size(); i++) {
            Calendjson cell = (Calendjson) cells.get(i);
            // The last cell that passes all three tests wins. If none passes, today stays -1 and
            // the click below has no holder to use.
            if (cell.isCurrent() && cell.isClick() && cell.getDay() == now.getDay()) {
                today = i;
            }
        }
        // Cell 0 carries the text 日 as its content, so positions in this data do not start at the
        // first date.
        assertEquals("日", ((Calendjson) cells.get(0)).getContent());
        // Forces a layout so that a view holder exists for today's position before it is looked
        // up.
        rows(grid);
        grid.findViewHolderForAdapterPosition(today).itemView.performClick();
        // Only today's two bills are listed here; the third bill's other day keeps it out.
        assertEquals("[餐饮 -30.00, 交通 -10.00]", rows((RecyclerView) calendar.findViewById(R.id.calendar_bills),
                R.id.item_search_name_text, R.id.item_search_mingxi_text).toString());
    }

    @Test
    public void theYearsSummaryGivesEachMonthsTotals() {
        YearBillActivity year = Robolectric.buildActivity(YearBillActivity.class, BillEntryTest.pickMenu(main, R.id.menu_year)).setup().get();
        // Each month row joins four columns with spaces.
        List<String> months = rows((RecyclerView) year.findViewById(R.id.yearbill_list), R.id.stock_list_header_qi,
                R.id.stock_list_header_price, R.id.stock_list_header_last_lixi, R.id.stock_list_header_price_change);
        assertEquals(12, months.size());
        // The row index is the month minus one, so the list starts with month 1. The columns trace
        // as 100.00 for the type 1 bill, 40.00 for 30 + 10 of type 2, and 60.00 for 100 − 40.
        assertEquals(now.getMonth() + "月 100.00 40.00 60.00", months.get(now.getMonth() - 1));
        // Picks a month other than the current one: index 1 in January, else index 0. Its leading
        // label is rewritten to 1月, so one expected string fits both cases. In January, row 1
        // reads 2月 0.00 0.00 0.00 and becomes 1月 0.00 0.00 0.00.
        assertEquals("1月 0.00 0.00 0.00", months.get(now.getMonth() == 1 ? 1 : 0).replaceFirst("^\\d+月", "1月"));
    }
}
