/*
 * Screen for creating a custom bill category of expense type, which is 2 and the default, or
 * income type. On creation it sets up the title bar and fills a six-column grid with icons fetched
 * from the API. Picking an icon records its id and shows its image in the preview. Tapping the
 * right title text checks that an icon and a name are set and posts them with the book and scene
 * ids from shared preferences. On a code-0 reply it stores the category locally, sets result 16
 * and closes.
 */
package com.altato.jinniunote.ui.activitys.category;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.json.AddCategoryJson;
import com.altato.jinniunote.json.AddCustormJson;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.netbody.AddCustormBody;
import com.altato.jinniunote.json.netbody.AddcateBody;
import com.altato.jinniunote.ui.adapter.AddCategoryAdapter;

import java.util.ArrayList;

/**
 * 新增类别页面
 */
public class AddCategoryActivity extends BaseFragmentActivity {
    @Bind(R.id.activity_addcategory_img)
    ImageView addcategoryImg;
    @Bind(R.id.activity_addcategory_recycelerView)
    RecyclerView recycelerView;
    @Bind(R.id.activity_addcategory_edit)
    EditText name_edit;
    /**
     * 类别类型
     */
    private int categoryType = 2;
    /**
     * Created in initRecyclerView and then used by the item click handler and by the load
     * callback, so it must exist before loadCategories delivers data.
     */
    private AddCategoryAdapter categoryAdapter;
    /**
     * 选中类别的id
     */
    private int selectedIconId = -1;

    @Override
    public int getLayout() {
        return R.layout.activity_addcategory_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, the expense default of 2 is kept; the title check below treats
        // any value other than 2 as income.
        categoryType = getIntent().getIntExtra("type", 2);
        TitleView titleView = getTitleView(1);
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (this.categoryType == 2) {
            titleView.setTitle("新增支出类别");
        } else {
            titleView.setTitle("新增收入类别");
        }
        titleView.setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCategory();
            }
        });
        // The adapter is built before the request starts because the success callback writes into
        // categoryAdapter.
        initRecyclerView();
        loadCategories();
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        recycelerView.setLayoutManager(gridLayoutManager);
        categoryAdapter = new AddCategoryAdapter(R.layout.item_addcategory_layout);
        categoryAdapter.bindToRecyclerView(recycelerView);
        recycelerView.setAdapter(categoryAdapter);
        // A tap stores the item's id as the icon to submit, loads its small icon into the preview
        // and marks the cell as selected. Tapping another item just overwrites selectedIconId, so
        // only the latest choice is sent.
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddCategoryJson categoryJson = (AddCategoryJson) categoryAdapter.getItem(position);
                selectedIconId = categoryJson.getId();
                Glide.with(AddCategoryActivity.this).load(categoryJson.getSmall_icon()).into(addcategoryImg);
                categoryAdapter.setSelectedPosition(position);
            }
        });
    }

    private void loadCategories() {
        ApiClient.getApiService()
                .getCustomImages(new AddcateBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<ArrayList<AddCategoryJson>>>() {
                    @Override
                    public void onSuccess(BaseJson<ArrayList<AddCategoryJson>> o) {
                        handleResult(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        ToastUtil.show(AddCategoryActivity.this, e.message);
                    }

                    public void handleResult(BaseJson<ArrayList<AddCategoryJson>> baseJson) {
                        // Only a non-null body with code 0 and non-null data replaces the grid
                        // contents. Any other reply leaves the current items in place and shows no
                        // message.
                        if (baseJson != null && baseJson.getCode() == 0) {
                            ArrayList<AddCategoryJson> addCategoryJsons = baseJson.getData();
                            if (addCategoryJsons != null) {
                                categoryAdapter.setNewData(addCategoryJsons);
                            }
                        }
                    }
                });
    }

    private void saveCategory() {
        // Both ids fall back to 0 when nothing is stored under the key; the cast to int needs the
        // stored value to be an Integer.
        int bookId = (int) SpUtils.get(this, "book_id", 0);
        int scenesId = (int) SpUtils.get(this, "scenes_id", 0);
        final String name = this.name_edit.getText().toString();
        // The icon check comes before the name check, so with neither set only the picture prompt
        // appears. A name made only of spaces still passes TextUtils.isEmpty.
        if (selectedIconId == -1) {
            ToastUtil.show(this, "请选择图片");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入类别名称");
            return;
        }
        // The dialog opened here is closed on the error path and at the start of the success
        // handler, before any toast or finish.
        showProgressDialog("添加中...");
        ApiClient.getApiService()
                .addCustomCategoryV3(new AddCustormBody(selectedIconId, categoryType, bookId, scenesId, name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<AddCustormJson>>() {
                    @Override
                    public void onSuccess(BaseJson<AddCustormJson> o) {
                        handleResult(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        closeProgressDialog();
                        ToastUtil.show(AddCategoryActivity.this, "添加失败");
                    }

                    public void handleResult(BaseJson<AddCustormJson> baseJson) {
                        closeProgressDialog();
                        // A null body or a non-zero code is reported the same way as a network
                        // error, and the screen stays open so the user can try again.
                        if (baseJson != null && baseJson.getCode() == 0) {
                            //添加成功
                            AddCategoryActivity.this.setResult(16);
                            String name = AddCategoryActivity.this.name_edit.getText().toString();
                            int scenesId = (int) SpUtils.get(AddCategoryActivity.this, "scenes_id", 0);
                            // The server returns the new category id as a string. It is parsed to
                            // a long and saved with the chosen icon id, name, type and current
                            // scene id.
                            BillCategoreDaoOperator.newInstance().insertCustormCategory(Long.parseLong(baseJson.getData().getCategory_id()), selectedIconId, name, categoryType, scenesId);
                            // setResult(16) runs first, so the launching screen receives code 16
                            // when this activity finishes.
                            AddCategoryActivity.this.finish();
                        } else {
                            ToastUtil.show(AddCategoryActivity.this, "添加失败");
                        }
                    }
                });
    }

}
