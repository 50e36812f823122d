/*
 * Shows a list of categories in a five-column grid. newInstance stores the list and a needMove
 * flag in the arguments, and onBaseCreate reads them back and builds the adapter. A tap may remove
 * the item, and then the category and the tapped view's screen position are reported to the
 * listener. setCategoryList replaces the data later.
 */
package com.altato.jinniunote.ui.activitys.editcategory;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragment;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.ui.adapter.EditCateAdapter;

import java.util.ArrayList;

/**
 * Description：类别管理Fragment
 */

public class EditCateFragment extends BaseFragment {
    @Bind(R.id.fragment_editcate_recyclerView)
    RecyclerView recyclerView;

    private ArrayList<CategoryList> categoryList;

    EditCateAdapter adapter;
    private boolean needMove = false;

    public static EditCateFragment newInstance(ArrayList<CategoryList> lists, boolean needMove) {
        Bundle args = new Bundle();
        args.putSerializable("lists", lists);
        args.putBoolean("needmove", needMove);
        EditCateFragment fragment = new EditCateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Without arguments the grid starts empty and needMove stays false.
        categoryList = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            categoryList = (ArrayList<CategoryList>) args.getSerializable("lists");
            needMove = args.getBoolean("needmove", false);
        }
        // Five columns, the same per-row count that the activity's showCategoryAt uses for its
        // target column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EditCateAdapter(R.layout.item_editcate_layout);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(categoryList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryList category = (CategoryList) EditCateFragment.this.adapter.getItem(position);
                // An item whose id is "-1" is never removed. With needMove set, any other tapped
                // item leaves the adapter's data before the listener hears of it, and the click is
                // reported either way. notifyDataSetChanged does not move views until the next
                // layout pass, so the view's location read next is still the tapped one.
                if (!category.getId().equals("-1")) {
                    if (needMove) {
                        EditCateFragment.this.adapter.getData().remove(position);
                        EditCateFragment.this.adapter.notifyDataSetChanged();
                    }
                }
                if (listener != null) {
                    int[] viewBounds = getViewBounds(view);
                    listener.onCategoryClick(category, viewBounds[0], viewBounds[1]);
                }
            }
        });
    }

    /**
     * 测量View的坐标
     *
     * @param view
     * @return 开始X,开始Y,宽度width,高度height
     */
    public int[] getViewBounds(View view) {
        int[] startLocation = new int[2];//一个整型数组用来存储控件的坐标
        view.getLocationOnScreen(startLocation);//获取在整个屏幕内的绝对坐标
        int[] result = new int[4];
        result[0] = startLocation[0];
        result[1] = startLocation[1];
        // UNSPECIFIED specs let the view report the size it wants with no parent limit. Only
        // result[0] and result[1] are used by the click handler.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        result[2] = view.getMeasuredWidth();
        result[3] = view.getMeasuredHeight();
        return result;
    }

    public void setCategoryList(ArrayList<CategoryList> newLists) {
        this.categoryList = newLists;
        // Before onBaseCreate the adapter is null, so the list waits in the arguments.
        if (adapter != null)
            adapter.setNewData(this.categoryList);
        else if (getArguments() != null)
            getArguments().putSerializable("lists", newLists);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_editcate_layout;
    }

    /**
     * Null until setOnCategoryClickListener is called. Until then, taps still remove items when
     * needMove is set, but nothing is reported.
     */
    EditCateFragment.OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryList category, float movedX, float movedY);
    }

    public void setOnCategoryClickListener(EditCateFragment.OnCategoryClickListener listener) {
        this.listener = listener;
    }
}
