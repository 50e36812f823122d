/*
 * Draws the month kept in month as a seven-column grid. The grid has a header row of weekdays,
 * then leading days of the previous month, the month's own days, and trailing days until the last
 * row is full. A tap on one of the month's own days marks it selected and fills the lower list
 * with that day's bills through CategoryMemberOperator and SearchActivity.toRows. The arrows shift
 * month by one and redraw, and each redraw clears the bill list.
 */
package com.altato.jinniunote.ui.activitys.calendar;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.db.CategoryMemberOperator;
import com.altato.jinniunote.json.Calendjson;
import com.altato.jinniunote.ui.activitys.search.SearchActivity;
import com.altato.jinniunote.ui.adapter.CalenderAdapter;
import com.altato.jinniunote.ui.adapter.SearchAdapter;
import com.altato.jinniunote.util.CalendarUtil;
import com.altato.jinniunote.util.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A month as a calendar (日历): the weekdays, the month's days with the days of the months beside it
 * greyed, and the bills of the day tapped; another month by the arrows.
 */
public class CalendarActivity extends BaseFragmentActivity {
    /**
     * Starts on Sunday, matching Calendar.DAY_OF_WEEK minus one.
     */
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private CalenderAdapter days;
    private SearchAdapter bills;
    private final Calendar month = Calendar.getInstance();

    @Override
    public int getLayout() {
        return R.layout.activity_calendar_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView(1).setTitle("日历").setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView grid = findViewById(R.id.calendar_days);
        grid.setLayoutManager(new GridLayoutManager(this, 7));
        days = new CalenderAdapter(R.layout.item_calender_layout);
        days.bindToRecyclerView(grid);
        days.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Calendjson day = (Calendjson) days.getItem(position);
                // Only cells built with both flags true can open a day, and just the month's own
                // days are built that way.
                if (day.isClick() && day.isCurrent()) {
                    showDay(day);
                }
            }
        });
        RecyclerView list = findViewById(R.id.calendar_bills);
        list.setLayoutManager(new LinearLayoutManager(this));
        bills = new SearchAdapter(R.layout.item_search_layout);
        bills.bindToRecyclerView(list);
        findViewById(R.id.calendar_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                showMonth();
            }
        });
        findViewById(R.id.calendar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                showMonth();
            }
        });
        showMonth();
    }

    private void showMonth() {
        int year = month.get(Calendar.YEAR), monthOfYear = month.get(Calendar.MONTH) + 1;
        ((TextView) findViewById(R.id.calendar_month)).setText(year + "年" + monthOfYear + "月");
        ArrayList<Calendjson> cells = new ArrayList<>();
        for (String weekday : WEEKDAYS) {
            cells.add(new Calendjson(0, weekday, true, false));
        }
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Counts the blank slots before the 1st: a month that starts on Sunday gets 0, and one
        // that starts on Wednesday gets 3.
        int before = first.get(Calendar.DAY_OF_WEEK) - 1;
        // The previous month's length; January wraps to December of the year before.
        int daysBefore = CalendarUtil.getDaysOfMonth(monthOfYear == 1 ? year - 1 : year, monthOfYear == 1 ? 12 : monthOfYear - 1);
        for (int i = before; i > 0; i--) {
            // With 3 leading slots and a 31-day previous month, this adds 29, 30 and 31.
            cells.add(new Calendjson(daysBefore - i + 1, null, false, true));
        }
        for (int day = 1; day <= CalendarUtil.getDaysOfMonth(year, monthOfYear); day++) {
            cells.add(new Calendjson(day, null, true, true));
        }
        // The header adds 7 cells, so this fills the last week. For example, 7 + 3 + 30 = 40 cells
        // get 2 more, making 42.
        for (int day = 1; cells.size() % 7 != 0; day++) {
            cells.add(new Calendjson(day, null, false, true));
        }
        days.setNewData(cells);
        // A new month shows no bills until a day is tapped.
        bills.setNewData(new ArrayList());
    }

    private void showDay(Calendjson chosen) {
        for (Object cell : days.getData()) {
            ((Calendjson) cell).setSelect(cell == chosen);
        }
        days.notifyDataSetChanged();
        // The month is passed 1-based together with the tapped day's number.
        bills.setNewData(SearchActivity.toRows(CategoryMemberOperator.newInstance(UserSession.getUserId())
                .getCategoryForDay(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, chosen.getDay())));
    }
}
