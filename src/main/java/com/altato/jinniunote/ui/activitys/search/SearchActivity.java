/*
 * Searches the current user's local bills for a typed word and lists the matches. A tap on the
 * button trims the text, then runs two database queries, one by category name and one by memo. The
 * results are merged by bill id, and each bill becomes a row through DetialModel.toTypeData.
 */
package com.altato.jinniunote.ui.activitys.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.db.CategoryMemberOperator;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.ui.adapter.SearchAdapter;
import com.altato.jinniunote.ui.fragments.details.DetialModel;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.Ledger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Search of my bills in the current book (搜索): those of a category of that name and those whose
 * memo holds the words, with their amounts.
 */
public class SearchActivity extends BaseFragmentActivity {
    private SearchAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_search_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView(1).setTitle("搜索").setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.search_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(R.layout.item_search_layout);
        adapter.bindToRecyclerView(list);
        // Shown whenever the list holds no rows, as after a search that finds nothing.
        adapter.setEmptyView(R.layout.empty_view_nodata);
        final EditText words = findViewById(R.id.search_words);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(words.getText().toString().trim());
            }
        });
    }

    private void search(String words) {
        // Blank or whitespace-only input does nothing and keeps the previous results.
        if (TextUtils.isEmpty(words)) {
            return;
        }
        CategoryMemberOperator operator = CategoryMemberOperator.newInstance(UserSession.getUserId());
        // Keyed by bill id, so a bill that matches both queries is listed once, and the
        // LinkedHashMap keeps category matches first. For example, ids 4 and 7 by category and 7
        // and 9 by memo give rows 4, 7 and 9.
        Map<Long, Ledger> found = new LinkedHashMap<>();
        for (Ledger ledger : operator.getTypeName(words)) {
            found.put(ledger.getId(), ledger);
        }
        for (Ledger ledger : operator.getDemoName(words)) {
            found.put(ledger.getId(), ledger);
        }
        adapter.setNewData(toRows(new ArrayList<>(found.values())));
    }

    /** Bills as the bill lists show them. */
    public static ArrayList<TypeDataJson> toRows(List<Ledger> ledgers) {
        // The input order is kept, and each ledger costs one category lookup and one member lookup
        // in toTypeData.
        ArrayList<TypeDataJson> rows = new ArrayList<>();
        for (Ledger ledger : ledgers) {
            rows.add(DetialModel.toTypeData(ledger));
        }
        return rows;
    }
}
