/*
 * Shows the report page and passes each user action to ReportPresenter, which calls back into the
 * RepView methods here to fill the views. onBaseCreate wires the type radio group, period tabs,
 * list and interval label, then loads the report. The presenter answers with showNewChartList, and
 * its tab selection leads on to showCategoryItem, showCategoryList and showLineData for the chosen
 * period. The category field carries a tapped category's name across that chain: showTypeData sets
 * it, showCategoryItem reads it for the total line, and showCategoryList reads it for the list
 * mode and then clears it.
 */
package com.altato.jinniunote.ui.fragments.reportsingle;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragment;
import com.altato.jinniunote.json.CategoryDataJson;
import com.altato.jinniunote.json.ChartData;
import com.altato.jinniunote.json.LineJson;
import com.altato.jinniunote.json.NewCategoryJson;
import com.altato.jinniunote.json.NewChartData;
import com.altato.jinniunote.json.PopCheckIntervalJson;
import com.altato.jinniunote.json.ReportJson;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.ui.adapter.PopCheckIntervalAdapter;
import com.altato.jinniunote.ui.adapter.ReportAdapter;
import com.altato.jinniunote.ui.weight.ChartLayout;
import com.altato.jinniunote.util.DecimalUtils;
import com.altato.jinniunote.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * The report page of the main screen (报表): expense or income, the interval (周/月/年), the
 * periods as tabs, the chosen period's total, trend line and categories; a category's bills when
 * one is tapped.
 */
public class ReportFragment extends BaseFragment implements ReportSingleContract.RepView {
    /**
     * Indexed by the presenter's period minus one, so 1 is week, 2 month and 3 year; both the
     * label and the popup rely on that offset.
     */
    private static final String[] INTERVALS = {"周", "月", "年"};
    private ReportPresenter presenter;
    private TabLayout tabs;
    private TextView totalText, intervalText, emptyText, periodText;
    private ChartLayout chart;
    private RecyclerView list;
    /**
     * Name of the category whose bills are being loaded, or null when the page shows all
     * categories; it lives only from showTypeData until the next showCategoryList.
     */
    private String category;

    @Override
    public int getLayout() {
        return R.layout.fragment_report_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        View root = getView();
        tabs = root.findViewById(R.id.report_tabs);
        totalText = root.findViewById(R.id.report_total);
        periodText = root.findViewById(R.id.report_period_total);
        intervalText = root.findViewById(R.id.report_interval);
        emptyText = root.findViewById(R.id.report_empty);
        chart = root.findViewById(R.id.report_chart);
        list = root.findViewById(R.id.report_list);
        presenter = new ReportPresenter();
        // The presenter needs its view and model before the init calls below, because their
        // listeners call back into both.
        presenter.setVM(this, new ReportSingleModel());
        presenter.initRadioGroup((RadioGroup) root.findViewById(R.id.report_type));
        presenter.initTabLayout(getContext(), tabs);
        presenter.initRecyclerView(getContext(), list);
        intervalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntervals(v);
            }
        });
        // Sets the interval label from the presenter's starting period, 2, so it reads 按月 before
        // the first load.
        showTabs(presenter.getPeriod(), false, false);
        presenter.loadReport();
    }

    /** The interval picker. */
    private void showIntervals(View anchor) {
        final PopupWindow pop = new PopupWindow(getContext());
        RecyclerView choices = new RecyclerView(getContext());
        choices.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayList<PopCheckIntervalJson> items = new ArrayList<>();
        for (int i = 0; i < INTERVALS.length; i++) {
            // Each choice is labelled 按 plus the interval and is checked when its 1-based index
            // equals the current period; with period 2 only the second row, 按月, is checked.
            items.add(new PopCheckIntervalJson("按" + INTERVALS[i], i + 1 == presenter.getPeriod()));
        }
        PopCheckIntervalAdapter adapter = new PopCheckIntervalAdapter(R.layout.item_popcheckinterval_layout, items);
        adapter.bindToRecyclerView(choices);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                pop.dismiss();
                // Row position 0..2 maps back to period 1..3; setPeriod updates the label and
                // reloads the tabs.
                presenter.setPeriod(position + 1);
            }
        });
        pop.setContentView(choices);
        // A background and focus let the popup take touches and close when tapped outside.
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        pop.setFocusable(true);
        pop.showAsDropDown(anchor);
    }

    @Override
    public void showTabs(int type, boolean bySeason, boolean showDay) {
        // type must be 1..3; any other value falls outside INTERVALS and throws.
        intervalText.setText("按" + INTERVALS[type - 1]);
    }

    @Override
    public void showNewChartList(ArrayList<NewChartData> chartDatas) {
        // An empty list clears the page and a non-empty one hides the empty text. In both cases
        // the tabs are rebuilt, and for a non-empty list that selects a tab and loads its period.
        if (chartDatas.isEmpty()) {
            showNoData();
        } else {
            hideNoData();
        }
        presenter.initTabWithData(getContext(), tabs, 0, null, chartDatas);
    }

    @Override
    public void showCategoryItem(NewChartData newChartData, NewCategoryJson newCategoryJson) {
        // category is read before showCategoryDetail, because that call reaches showCategoryList,
        // which clears it. With a tapped category the line reads its name, then 收入 or 支出, then the
        // amount.
        totalText.setText((category == null ? "" : category + " ") + (presenter.getType() == 1 ? "收入 " : "支出 ")
                + DecimalUtils.formatDoubleFixed(Double.parseDouble(newCategoryJson.getAccount())));
        presenter.showCategoryDetail(newChartData, newCategoryJson);
    }

    @Override
    public void showCategoryList(ArrayList<CategoryDataJson> categoryJsons) {
        ReportAdapter adapter = (ReportAdapter) list.getAdapter();
        // Date mode marks the rows as one category's bills, which the presenter's click handler
        // ignores. Clearing category afterwards makes the next load show categories again.
        adapter.setDateMode(category != null);
        adapter.setNewData(new ArrayList<ReportJson>(categoryJsons));
        category = null;
    }

    @Override
    public void showLineData(ArrayList<LineJson> lineJsons) {
        presenter.drawLineChart(chart, presenter.getType(), lineJsons);
    }

    /** A category's bills in the chosen period. */
    @Override
    public void showTypeData(TypeDataJson typeData) {
        // Stores the name for the total line and the list mode, then reloads the chosen period for
        // this category alone.
        category = typeData.getName();
        presenter.loadPeriod(typeData.getCategory_id());
    }

    @Override
    public void showChartList(ArrayList<ChartData> chartDatas) {
        // Each period's totals go to the presenter, which keeps only the one whose key matches the
        // selected tab.
        for (ChartData data : chartDatas) {
            presenter.showChartDetail(data);
        }
    }

    @Override
    public void showChartItem(ChartData chartData) {
        periodText.setText("收入 " + DecimalUtils.formatDoubleFixed(chartData.getIncome()) + "  支出 " + DecimalUtils.formatDoubleFixed(chartData.getPay()));
    }

    @Override
    public void showChartType(int type) {
        // Switching between income and expense drops the old period totals until new ones arrive.
        periodText.setText("");
    }

    @Override
    public void onRefreshStart() {
        // Reloads only the selected period, not the tab list.
        presenter.refreshData();
    }

    @Override
    public void showNoData() {
        emptyText.setVisibility(View.VISIBLE);
        totalText.setText("");
        ((ReportAdapter) list.getAdapter()).setNewData(new ArrayList());
        chart.setPoints(new ArrayList<LineJson>(), 0);
    }

    @Override
    public void hideNoData() {
        emptyText.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        emptyText.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(getContext(), message);
    }

    @Override
    public void showProgress3() {
        // The progress pairs and the loading pair all drive the same report_progress spinner.
        showLoading();
    }

    @Override
    public void hideProgress3() {
        hideLoading();
    }

    @Override
    public void showLoading() {
        getView().findViewById(R.id.report_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        getView().findViewById(R.id.report_progress).setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }
}
