/*
 * Manages the categories of one type through the presenter and its two lists. initView wires both
 * lists, shows progress and makes the loading call that showCategoryChanged repeats on a reload.
 * Renaming takes two steps: the dialog stores the text in pendingName and asks the presenter to
 * check it, and onTypeChecked either reports a clash or renames the tapped category to
 * pendingName.
 */
package com.altato.jinniunote.ui.activitys.category;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.mvpbase.MVPFragmentActivity;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Category manager (类别管理) of one type, in the extra "type": the book's categories, each to
 * hide (移除) or drag to a new place, a custom one renamed by a tap, and below them the removed
 * system categories, each to restore (恢复).
 */
public class CategoryActivity extends MVPFragmentActivity<CategoryPresent, CategoryModel> implements CategoryContract.CategoryView {
    private int type;
    /**
     * Shared between the rename dialog and onTypeChecked. A second rename confirmed before the
     * check answers overwrites it.
     */
    private String pendingName;

    @Override
    public int getLayout() {
        return R.layout.activity_category_layout;
    }

    @Override
    public void initView() {
        // Falls back to type 2 when the extra is absent.
        type = getIntent().getIntExtra("type", 2);
        getTitleView(1).setTitle("类别管理").setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPresenter.setupRecyclerView(this, (RecyclerView) findViewById(R.id.category_list));
        mPresenter.setupItemTouch(this, (RecyclerView) findViewById(R.id.category_removed_list));
        mPresenter.removeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryList category = (CategoryList) adapter.getItem(position);
                // Categories whose category_type is 1 cannot be renamed; a tap on them does
                // nothing.
                if (category.getCategory_type() != 1) {
                    askNewName(category, position);
                }
            }
        });
        showProgress();
        // Progress is shown before the first load.
        mPresenter.deleteCategory(type + "");
    }

    /** A custom category's new name, checked before the rename. */
    private void askNewName(final CategoryList category, final int position) {
        final EditText input = new EditText(this);
        input.setText(category.getName());
        new AlertDialog.Builder(this).setTitle("修改类别名称").setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pendingName = input.getText().toString();
                        // An empty name is never sent for checking.
                        if (!TextUtils.isEmpty(pendingName)) {
                            mPresenter.saveCategory(pendingName, type, position);
                        }
                    }
                }).show();
    }

    @Override
    public void onTypeChecked(boolean exists, int position, int type) {
        if (exists) {
            ToastUtil.show(this, "类别名称已存在");
        } else {
            // Reads the item at the position the dialog was opened for, which gives the old name.
            CategoryList category = (CategoryList) mPresenter.removeAdapter.getItem(position);
            mPresenter.renameCategory(category.getName(), pendingName);
        }
    }

    @Override
    public void setRemovedListVisible(boolean visible) {
        findViewById(R.id.category_removed_title).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.category_removed_list).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCategoryChanged(boolean reload, int logicType, int type) {
        // Only a reload request repeats the load; logicType is not used here.
        if (reload) {
            mPresenter.deleteCategory(type + "");
        }
    }

    @Override
    public void showSaveResult(boolean result) {
        ToastUtil.show(this, result ? "保存成功" : "保存失败");
    }

    @Override
    public void showProgress() {
        showProgressDialog("加载中...");
    }

    @Override
    public void hideProgress() {
        closeProgressDialog();
    }
}
