/*
 * Shows a five-column grid of categories and reports taps to an optional listener. newInstance
 * packs the category list and the preselected id into the arguments. onBaseCreate unpacks them,
 * builds the grid and hooks the click handler. setCategories and selectCategory only reach the
 * adapter after that point; earlier calls just update the fields.
 */
package com.altato.jinniunote.ui.activitys.account;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragment;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.ui.adapter.AccountSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends BaseFragment {

    @Bind(R.id.fragment_editcate_recyclerView)
    RecyclerView recyclerView;
    AccountSelectAdapter adapter;
    private ArrayList<CategoryList> categories;
    /**
     * -1 means no category was given; newInstance stores it when category_Id is null.
     */
    private int categoryId = -1;
    AccountFragment.OnCategorySelectListener listener;

    /**
     * category_Id must parse as an int, or Integer.parseInt throws NumberFormatException. For
     * example "12" is stored as 12 and null as -1.
     */
    public static AccountFragment newInstance(ArrayList<CategoryList> categories, String category_Id) {
        Bundle args = new Bundle();
        args.putSerializable("lists", categories);
        if (category_Id != null)
            args.putInt("category_id", Integer.parseInt(category_Id));
        else
            args.putInt("category_id", -1);
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(CategoryList category);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_editcate_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Starts as an empty list so the field is non-null when the fragment has no arguments; a
        // bundle without "lists" still yields null from getSerializable.
        categories = new ArrayList<CategoryList>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            categories = (ArrayList<CategoryList>) bundle.getSerializable("lists");
        }
        categoryId = bundle.getInt("category_id");
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(manager);
        adapter = new AccountSelectAdapter(R.layout.cell_account_item);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(categories);
        adapter.setSelectedPosition(categoryId);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback's parameter named adapter shadows the field, so the item is read
                // through AccountFragment.this.adapter.
                CategoryList list = (CategoryList) AccountFragment.this.adapter.getItem(position);
                if (listener != null) {
                    listener.onCategorySelected(list);
                }
            }
        });
    }

    /**
     * Stores the id and forwards it to the adapter. Returns true only if a loaded category's id
     * parses to the same int; returns false before onBaseCreate or when nothing matches. With ids
     * "3" and "7", selecting 7 gives true and 5 gives false. Each id must parse as an int.
     */
    public boolean selectCategory(int categoryId) {
        this.categoryId = categoryId;
        if (adapter != null) {
            adapter.setSelectedPosition(categoryId);
            List<CategoryList> categoryLists = adapter.getData();
            for (CategoryList categoryList : categoryLists) {
                if (categoryId == Integer.parseInt(categoryList.getId())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Before onBaseCreate has built the adapter, only the field changes, and onBaseCreate later
     * replaces it with the list from the arguments.
     */
    public void setCategories(ArrayList<CategoryList> categories) {
        this.categories = categories;
        if (adapter != null) {
            adapter.setNewData(this.categories);
        }
    }

    /**
     * With a null listener, taps on the grid are ignored.
     */
    public void setOnCategorySelectListener(AccountFragment.OnCategorySelectListener listener) {
        this.listener = listener;
    }
}
