/*
 * Declares the contract for a single-report chart screen split into model, view and presenter
 * roles. RepModel fetches chart, category and range data and hands each result back through a
 * ValueListener callback instead of a return value. RepView only receives display commands:
 * progress, empty and no-data states, tabs, chart lists, line data and category details.
 * RepPresent ties the two together by fixing BasePresent's type arguments to RepModel and RepView
 * and declaring the steps a concrete presenter must supply.
 */
package com.altato.jinniunote.ui.fragments.reportsingle;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;

import com.altato.jinniunote.base.mvpbase.BaseModel;
import com.altato.jinniunote.base.mvpbase.BasePresent;
import com.altato.jinniunote.base.mvpbase.BaseView;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.json.CategoryDataJson;
import com.altato.jinniunote.json.ChartData;
import com.altato.jinniunote.json.LineJson;
import com.altato.jinniunote.json.NewCategoryJson;
import com.altato.jinniunote.json.NewChartData;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.ui.weight.ChartLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 签约者
 *
 */

public interface ReportSingleContract {

    /**
     * Every request method returns void, so callers must wait for the ValueListener callback
     * before using the data.
     */
    interface RepModel extends BaseModel {

        void requestChartData(int type, int month, int year, ValueListener<ArrayList<ChartData>> valueListener);

        /**
         * Unlike the other requests, this one needs a CategoryBookDaoOperator and the selected
         * NewChartData passed in, so the caller must already hold both.
         */
        void requestCategoryDetail(int year, int month, int chartType, CategoryBookDaoOperator categoryBookDaoOperator, NewChartData chartData, ValueListener<NewCategoryJson> valueListener);

        void requestNewChartData(int year, int month, int chartType, ValueListener<ArrayList<NewChartData>> valueListener);

        /**
         * Range boundaries are passed as strings next to the numeric year and month, so the caller
         * must format them consistently.
         */
        void requestCategoryByRange(int year, int month, int type, String startMonth, String start, String end, String nextMonth, ValueListener<NewCategoryJson> valueListener);

        /**
         * 获取以开始日为基准的月份表
         *
         * @param chartTimeMap 日期时间表
         */
        void requestChartByMap(HashMap<String, Integer> chartTimeMap, int year, int chartType, ValueListener<ArrayList<NewChartData>> valueListener);

    }

    /**
     * Nested interfaces are implicitly public and static, so a view can implement RepView without
     * an enclosing ReportSingleContract instance.
     */
    interface RepView extends BaseView {

        void showProgress3();

        void hideProgress3();

        void showNoData();

        void hideNoData();
        /**
         * 加载完成，数据分发。
         *
         * @param chartDatas 新图表数据
         */
        void showNewChartList(ArrayList<NewChartData> chartDatas);

        /**
         * 下拉刷新
         */
        void onRefreshStart();

        /**
         * 选择一个数据
         *
         * @param chartData 表格类型数据
         */
        void showChartItem(ChartData chartData);

        /**
         * The two flags are passed together with the type, so one call sets the whole tab
         * configuration.
         */
        void showTabs(int type, boolean bySeason, boolean showDay);

        void showLineData(ArrayList<LineJson> lineJsons);

        /**
         * 展示分类详情
         */
        void showCategoryList(ArrayList<CategoryDataJson> categoryJsons);

        void showEmptyView();

        void hideEmptyView();

        void showMessage(String message);

        void showChartList(ArrayList<ChartData> chartDatas);

        void showLoading();

        void hideLoading();

        void showChartType(int type);

        void showTypeData(TypeDataJson typeData);
        /**
         * Receives the same pair of objects that RepPresent.selectCategoryItem and
         * showCategoryDetail take.
         */
        void showCategoryItem(NewChartData newChartData, NewCategoryJson newCategoryJson);
    }
    /**
     * The abstract methods carry no access modifier, so they are package-private, and only a
     * subclass in this package can implement them.
     */
    abstract class RepPresent extends BasePresent<ReportSingleContract.RepModel, RepView> {

        //加载图表数据和类型分析数据
        abstract void loadChartData(int type, int year, int chartType);

        // 加载图表
        abstract void loadReport();

        //类型更换
        abstract void switchChartType(int type);

        abstract void initRecyclerView(Context context, RecyclerView recyclerView);

        /**
         * Builds tabs from ChartData and a date string, whereas initTabWithData builds them from
         * NewChartData, a year and a start-of-month string.
         */
        abstract void fillTabs(TabLayout tabLayout, int type, String date, ArrayList<ChartData> chartData);

        abstract void initTabWithData(Context context, TabLayout tabLayout, int year, String startOfMonth, ArrayList<NewChartData> chartData);

        abstract void initTabLayout(Context context, TabLayout tabLayout);

        //切换当前数据
        abstract void refreshData();

        abstract void initRadioGroup(RadioGroup radioGroup);

        abstract void selectChartItem(ChartData chartData);

        abstract void showChartDetail(ChartData chartData);

        abstract void selectCategoryItem(NewChartData newChartData, NewCategoryJson newCategoryJson);

        abstract void showCategoryDetail(NewChartData newChartData, NewCategoryJson newCategoryJson);

        abstract void drawLineChart(ChartLayout chartLayout, int chartType, ArrayList<LineJson> lineJsons);

        abstract void showLabels(ArrayList<String> labels);

        /**
         * Compares a list position against a period type and returns a boolean for that position.
         */
        abstract boolean isSamePeriod(int periodType, int position);

    }
}
