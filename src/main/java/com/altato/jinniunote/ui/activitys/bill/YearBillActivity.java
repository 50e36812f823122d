/*
 * Builds the year view from twelve monthly queries. showYear sets the title, asks
 * CategoryMemberOperator for the current user's data month by month, and replaces the list with
 * the twelve results. The arrows move the year by one and call showYear again.
 */
package com.altato.jinniunote.ui.activitys.bill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.db.CategoryMemberOperator;
import com.altato.jinniunote.json.BillJsonList;
import com.altato.jinniunote.ui.adapter.BillAdapter;
import com.altato.jinniunote.util.UserSession;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A year's summary (年度账单): each month's income, expense and balance of my bills in the current
 * book; another year by the arrows.
 */
public class YearBillActivity extends BaseFragmentActivity {
    private BillAdapter adapter;
    /**
     * Starts at the current year; the arrows put no bound on it.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);

    @Override
    public int getLayout() {
        return R.layout.activity_yearbill_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView(1).setTitle("年度账单").setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.yearbill_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BillAdapter(R.layout.item_bill_layout);
        adapter.bindToRecyclerView(list);
        findViewById(R.id.yearbill_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                year--;
                showYear();
            }
        });
        findViewById(R.id.yearbill_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                year++;
                showYear();
            }
        });
        showYear();
    }

    private void showYear() {
        ((TextView) findViewById(R.id.yearbill_year)).setText(year + "年");
        // A new operator is made on every change, bound to the current user's id.
        CategoryMemberOperator operator = CategoryMemberOperator.newInstance(UserSession.getUserId());
        ArrayList<BillJsonList> months = new ArrayList<>();
        // Months are 1 to 12, so the list rows run January to December in order.
        for (int month = 1; month <= 12; month++) {
            months.add(operator.getMonthData(year, month));
        }
        // Replaces the whole list rather than adding to it.
        adapter.setNewData(months);
    }
}
