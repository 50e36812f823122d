/*
 * Holds the report's state (type, period kind, the loaded periods and the selected one) and drives
 * the fragment through its view interface. loadReport fetches the period list, from the server
 * when signed in or from a local time range otherwise; initTabWithData turns it into tabs and
 * selects one, and the listener from initTabLayout then sets current and calls refreshData.
 * refreshData loads the selected period's categories through loadPeriod and, when signed in, the
 * server's per-period totals. The categories come back through selectCategoryItem and the fragment
 * into showCategoryDetail, which builds the list rows and the trend line. initTabLayout must run
 * before the first load, or the selection made by initTabWithData loads nothing.
 */
package com.altato.jinniunote.ui.fragments.reportsingle;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.altato.jinniunote.R;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.json.CategoryDataJson;
import com.altato.jinniunote.json.ChartData;
import com.altato.jinniunote.json.LineJson;
import com.altato.jinniunote.json.NewCategoryJson;
import com.altato.jinniunote.json.NewChartData;
import com.altato.jinniunote.json.TimeDataJson;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.ui.adapter.ReportAdapter;
import com.altato.jinniunote.ui.weight.ChartLayout;
import com.altato.jinniunote.util.CalendarUtil;
import com.altato.jinniunote.util.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The report page: the periods of one kind (1 week, 2 month, 3 year) that hold bills of the chosen
 * type (2 expense, 1 income) as tabs; for the chosen period its total, its trend line and its
 * categories with their shares, and a category's bills. Signed in from the server, else from the
 * local database.
 */
public class ReportPresenter extends ReportSingleContract.RepPresent {
    /**
     * 2 is expense and 1 is income, as set by the radio group; the page starts on expense.
     */
    private int type = 2;
    /**
     * 1 is week, 2 month and 3 year; the page starts on month.
     */
    private int period = 2;
    /**
     * The periods behind the tabs, one per tab at the same index; replaced on every report load.
     */
    private ArrayList<NewChartData> periods = new ArrayList<>();
    /**
     * The selected tab's period. It is null until a tab is first selected, and loadPeriod does
     * nothing while it is null.
     */
    private NewChartData current;
    private ArrayList<String> labels = new ArrayList<>();

    int getPeriod() {
        return period;
    }

    void setPeriod(int period) {
        this.period = period;
        // The third argument is true only for weeks.
        view.showTabs(period, false, period == 1);
        loadReport();
    }

    @Override
    void loadChartData(int type, int year, int chartType) {
        // chartType goes to the model as the period kind, with -1 as in the other requests here.
        mModel.requestChartData(type, chartType, -1, new ValueListener<ArrayList<ChartData>>() {
            @Override
            public void onValue(ArrayList<ChartData> chartDatas) {
                view.showChartList(chartDatas);
            }

            @Override
            public void onError(String errorMsg) {
                view.showMessage(errorMsg);
            }
        });
    }

    @Override
    void loadReport() {
        // Both callbacks below hide the spinner shown here.
        view.showLoading();
        ValueListener<ArrayList<NewChartData>> shown = new ValueListener<ArrayList<NewChartData>>() {
            @Override
            public void onValue(ArrayList<NewChartData> list) {
                view.hideLoading();
                view.showNewChartList(list == null ? new ArrayList<NewChartData>() : list);
            }

            @Override
            public void onError(String errorMsg) {
                view.hideLoading();
                view.showMessage(errorMsg);
            }
        };
        if (UserSession.isLoggedIn()) {
            mModel.requestNewChartData(type, period, -1, shown);
        } else {
            // Offline, the time range of the local bills decides which periods exist. A null range
            // is handled like an empty result, so the page shows no data.
            HashMap<String, Integer> range = CategoryBookDaoOperator.newInstance().getMaxAndMinTimeForUserId(-1);
            if (range == null) {
                shown.onValue(null);
            } else {
                mModel.requestChartByMap(range, period, -1, shown);
            }
        }
    }

    @Override
    void switchChartType(int type) {
        this.type = type;
        view.showChartType(type);
        loadReport();
    }

    @Override
    void initRecyclerView(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final ReportAdapter adapter = new ReportAdapter(R.layout.item_report_layout, false);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                // In date mode the rows are one category's bills, so taps do nothing. Otherwise
                // the tag set in showCategoryDetail gives the tapped category, which the fragment
                // then reloads on its own.
                if (!adapter.isDateMode()) {
                    view.showTypeData((TypeDataJson) ((CategoryDataJson) adapter.getItem(position)).getTag());
                }
            }
        });
    }

    @Override
    void fillTabs(TabLayout tabLayout, int type, String date, ArrayList<ChartData> chartData) {
        // Rebuilds the tabs from ChartData keys and selects the one whose key equals date.
        tabLayout.removeAllTabs();
        for (ChartData data : chartData) {
            tabLayout.addTab(tabLayout.newTab().setText(data.getKey()), data.getKey().equals(date));
        }
    }

    @Override
    void initTabWithData(Context context, TabLayout tabLayout, int year, String startOfMonth, ArrayList<NewChartData> chartData) {
        // Stored before the tabs are added, because selecting a tab below reads periods at once
        // through the tab listener.
        periods = chartData;
        tabLayout.removeAllTabs();
        // Defaults to the last period; a period that contains today replaces it, and the last such
        // period wins. With four periods and today in the third, chosen is 2; if no period holds
        // today, the fourth tab is selected.
        int chosen = chartData.size() - 1;
        for (int i = 0; i < chartData.size(); i++) {
            if (isSamePeriod(period, i)) {
                chosen = i;
            }
        }
        for (int i = 0; i < chartData.size(); i++) {
            // Marking the chosen tab selected fires onTabSelected, which loads that period; an
            // empty list adds no tab and loads nothing.
            tabLayout.addTab(tabLayout.newTab().setText(chartData.get(i).getKey()), i == chosen);
        }
    }

    @Override
    void initTabLayout(Context context, TabLayout tabLayout) {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Guards against a tab that has no matching period.
                if (tab.getPosition() < periods.size()) {
                    current = periods.get(tab.getPosition());
                    refreshData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab does nothing, so tapping it again does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** The chosen period's breakdown, of all categories or of one (categoryId). */
    void loadPeriod(final int categoryId) {
        // Nothing loads before a tab is selected.
        if (current == null) {
            return;
        }
        view.showProgress3();
        ValueListener<NewCategoryJson> shown = new ValueListener<NewCategoryJson>() {
            @Override
            public void onValue(NewCategoryJson json) {
                view.hideProgress3();
                selectCategoryItem(current, json);
            }

            @Override
            public void onError(String errorMsg) {
                view.hideProgress3();
                view.showMessage(errorMsg);
            }
        };
        if (UserSession.isLoggedIn()) {
            // firstDay gives year-month-day with unpadded parts, split here into three arguments,
            // while lastDay is passed whole.
            String[] first = firstDay(current).split("-");
            mModel.requestCategoryByRange(period, type, categoryId, first[0], first[1], first[2], lastDay(current), shown);
        } else {
            // Offline, the local database computes the breakdown from the period object itself.
            mModel.requestCategoryDetail(period, type, categoryId, CategoryBookDaoOperator.newInstance(), current, shown);
        }
    }

    private String firstDay(NewChartData data) {
        // Weeks start on the first of the days in time_range.
        if (period == 1) {
            return data.getTime_range().get(0);
        }
        // Months start on day 1 of their month and years on month 1, day 1; for period 2 with
        // month 3 the result is year-3-1.
        return data.getYear() + "-" + (period == 2 ? data.getMonth() : "1") + "-1";
    }

    private String lastDay(NewChartData data) {
        if (period == 1) {
            // Weeks end on time_range index 6, so time_range needs seven entries.
            return data.getTime_range().get(6);
        }
        int year = Integer.parseInt(data.getYear());
        // Years end in month 12, and the last day comes from CalendarUtil for that year and month;
        // period 3 therefore gives year-12 and December's day count.
        int month = period == 2 ? Integer.parseInt(data.getMonth()) : 12;
        return year + "-" + month + "-" + CalendarUtil.getDaysOfMonth(year, month);
    }

    @Override
    void refreshData() {
        // -1 asks for all categories of the period.
        loadPeriod(-1);
        if (UserSession.isLoggedIn()) {
            // Per-period totals are requested only when signed in; offline the period text is left
            // unchanged.
            loadChartData(type, 0, period);
        }
    }

    @Override
    void initRadioGroup(RadioGroup radioGroup) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any button other than report_income counts as expense.
                switchChartType(checkedId == R.id.report_income ? 1 : 2);
            }
        });
    }

    @Override
    void selectChartItem(ChartData chartData) {
        view.showChartItem(chartData);
    }

    /** The server's totals of the chosen period. */
    @Override
    void showChartDetail(ChartData chartData) {
        // Totals arrive for every period, but only the selected one is shown.
        if (current != null && current.getKey().equals(chartData.getKey())) {
            selectChartItem(chartData);
        }
    }

    @Override
    void selectCategoryItem(NewChartData newChartData, NewCategoryJson newCategoryJson) {
        view.showCategoryItem(newChartData, newCategoryJson);
    }

    /** The categories with their shares of the period's total, or a category's bills, and the trend line. */
    @Override
    void showCategoryDetail(NewChartData newChartData, NewCategoryJson newCategoryJson) {
        // A missing total counts as 0.
        double total = Double.parseDouble(newCategoryJson.getAccount() == null ? "0" : newCategoryJson.getAccount());
        // When detial_data is present it takes the place of category, so a category's bills
        // replace the category rows.
        ArrayList<TypeDataJson> rows = newCategoryJson.getDetial_data() != null ? newCategoryJson.getDetial_data() : newCategoryJson.getCategory();
        ArrayList<CategoryDataJson> list = new ArrayList<>();
        for (TypeDataJson row : rows == null ? new ArrayList<TypeDataJson>() : rows) {
            CategoryDataJson item = new CategoryDataJson();
            item.setTag(row);
            // Every row carries the period total so its share can be set against it; with a total
            // of 200, a row of 50 holds 50 out of 200.
            item.setAllMoney(total);
            // Type 1 rows fill inmoney, and every other type fills outmoney.
            if (row.getType() == 1) {
                item.setInmoney(Double.parseDouble(row.getAccount()));
            } else {
                item.setOutmoney(Double.parseDouble(row.getAccount()));
            }
            list.add(item);
        }
        if (list.isEmpty()) {
            view.showEmptyView();
        } else {
            view.hideEmptyView();
        }
        // At this point the fragment reads its category field to choose date mode.
        view.showCategoryList(list);
        ArrayList<String> names = new ArrayList<>();
        ArrayList<LineJson> lines = new ArrayList<>();
        // Each time entry becomes one point labelled by its day; the labels are also kept in the
        // labels field.
        for (TimeDataJson time : newCategoryJson.getTime_data() == null ? new ArrayList<TimeDataJson>() : newCategoryJson.getTime_data()) {
            LineJson point = new LineJson();
            point.setLabel(time.getDay());
            point.setValue(time.getAccount());
            lines.add(point);
            names.add(time.getDay());
        }
        showLabels(names);
        view.showLineData(lines);
    }

    @Override
    void drawLineChart(ChartLayout chartLayout, int chartType, ArrayList<LineJson> lineJsons) {
        // Income draws in the income colour, and any other type in the expense colour.
        chartLayout.setPoints(lineJsons, chartLayout.getResources().getColor(chartType == 1 ? R.color.income : R.color.expense));
    }

    @Override
    void showLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    /** Whether the period at the position is the one today falls in. */
    @Override
    boolean isSamePeriod(int periodType, int position) {
        // position must lie within periods as set by initTabWithData.
        NewChartData data = periods.get(position);
        Calendar now = Calendar.getInstance();
        if (periodType == 1) {
            // Builds today as year-month-day with a 1-based month and no zero padding, so it only
            // matches time_range entries written the same way.
            String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
            return data.getTime_range() != null && data.getTime_range().contains(today);
        }
        boolean year = String.valueOf(now.get(Calendar.YEAR)).equals(data.getYear());
        // Years match on the year alone; months need both year and month to match.
        return periodType == 3 ? year : year && String.valueOf(now.get(Calendar.MONTH) + 1).equals(data.getMonth());
    }

    int getType() {
        return type;
    }
}
