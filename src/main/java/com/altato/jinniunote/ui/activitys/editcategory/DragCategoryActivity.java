/*
 * Shows one type's current categories in a five-column grid where a long press starts a drag to
 * reorder and a tap removes the item, then sends the outcome to the server. onCreate sets up the
 * title bar and calls loadCategories, whose response feeds setupAdapter. setupAdapter records the
 * starting id order in originalOrder and may show a guide overlay. Taps fill categoryTypes with
 * the removed ids. The done text runs saveChanges, which compares the current order with
 * originalOrder, uploads only what changed and then finishes.
 */
package com.altato.jinniunote.ui.activitys.editcategory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.Bind;

import com.app.hubert.guide.a.c;
import com.app.hubert.guide.b_2;
import com.app.hubert.guide.core.b;
import com.app.hubert.guide.model.HighLight;
import com.google.gson.Gson;
import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.GetCategoryJson;
import com.altato.jinniunote.json.netbody.GetCategoryBody;
import com.altato.jinniunote.json.netbody.MoveCateBody;
import com.altato.jinniunote.json.netbody.SeqCategoryBody;
import com.altato.jinniunote.ui.adapter.EditCateAdapter2;
import com.altato.jinniunote.ui.weight.CategoryTouchCallback;
import com.altato.jinniunote.util.DensityUtils;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DragCategoryActivity extends BaseFragmentActivity {
    @Bind(R.id.activity_dragcategory_recyclerView)
    RecyclerView recyclerView;

    /**
     * Set only after a successful load; saveChanges checks it for null because done can be pressed
     * before any response or after a failed one.
     */
    EditCateAdapter2 categoryAdapter;

    /**
     * Category type sent in the load and save requests; it defaults to 2 and is replaced by the
     * "type" intent extra in onCreate.
     */
    private int type = 2;

    private StringBuffer removedIds;
    /**
     * Comma-joined ids in the order first shown, such as "3,5,7" with no trailing comma, so it can
     * be compared as a string with the order saveChanges builds.
     */
    private StringBuffer originalOrder;
    /**
     * Maps each removed category id to its category type as a string; a repeated id overwrites its
     * entry, and saveChanges serialises the map as the removal payload.
     */
    private HashMap<String ,String> categoryTypes;

    /**
     * Assigned at the end of showGuide and read by the guide's complete button listener.
     */
    b guideHelper;

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the MobclickAgent.onPause call so analytics follow this activity's
        // visibility.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        categoryTypes = new HashMap<>();

        removedIds = new StringBuffer();
        originalOrder = new StringBuffer();

        TitleView titleView = getTitleView(1);
        titleView.setTitle("拖动排序");

        // Read before loadCategories so the first request already uses the caller's type.
        type = getIntent().getIntExtra("type", 2);

        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Always passes true, so a save that reaches onSuccess finishes the activity whatever its
        // code; only onError leaves it open.
        titleView.setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChanges(true);
            }
        });

        loadCategories();
    }

    /**
     * Chains the guide image view with a round-rectangle highlight and the values 50 and 15, the
     * guide_dragcate_layout, a layout callback and a background color into a builder, adds fade
     * animations, and stores the helper built from it in guideHelper.
     */
    private void showGuide() {
        com.app.hubert.guide.model.a builder = com.app.hubert.guide.model.a.a()
                .a(findViewById(R.id.activity_dragcate_guild_imageView), HighLight.Shape.ROUND_RECTANGLE, 50, 15)
                .a(R.layout.guide_dragcate_layout, new int[]{})
                .a(true)
                .a(new c() {
                    @Override
                    public void a(View v) {
                        ((TextView) v.findViewById(R.id.guid_layout_content)).setText(getResources().getString(R.string.guide_drag));

                        // The complete button gets a rounded drawable in the current theme color,
                        // with its radius from DensityUtils.dip2px(15f).
                        TextView cancel = v.findViewById(R.id.guid_layout_complete);
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setCornerRadius(DensityUtils.dip2px(15f));
                        drawable.setColor(ThemeUtils.getThemeColor(DragCategoryActivity.this));
                        cancel.setBackgroundDrawable(drawable);

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // guideHelper is read when the button is clicked, after showGuide
                                // has assigned it.
                                guideHelper.c();
                            }
                        });
                    }
                })
                .a(Color.parseColor("#B3000000"));

        // Both animations run for 500 ms and keep their end alpha through setFillAfter, so the
        // overlay stays fully shown or hidden afterwards.
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(500);
        enterAnimation.setFillAfter(true);
        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(500);
        exitAnimation.setFillAfter(true);

        builder.a(enterAnimation);
        builder.b(exitAnimation);

        guideHelper = b_2.a(this)
                .a("dragcategory")
                .a(false)
                .a(builder)
                .b();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dragcategory_layout;
    }

    private void setupAdapter(ArrayList<CategoryList> categoryLists) {
        // Five columns, so eight or more categories take at least two rows, which is the threshold
        // for the guide below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        categoryAdapter = new EditCateAdapter2(this, categoryLists);

        // Adapter and touch callback are both given categoryLists; the ItemTouchHelper attached
        // here handles the drags that long presses start.
        CategoryTouchCallback touchCallback = new CategoryTouchCallback(categoryAdapter, categoryLists);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        categoryAdapter.setOnItemClickListener(new EditCateAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The id and type are taken before removal so saveChanges can report the deletion;
                // nothing is sent to the server until then.
                CategoryList category = categoryAdapter.getCategories().get(position);

                removedIds.append(category.getId() + ",");
                categoryAdapter.getCategories().remove(position);
                // notifyDataSetChanged rebinds every item, so later positions shift down by one
                // after the removal.
                categoryAdapter.notifyDataSetChanged();

                categoryTypes.put(category.getId(), category.getCategory_type() + "");
            }
        });

        categoryAdapter.setOnItemLongClickListener(new EditCateAdapter2.ItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                // Drags only start from the long press the adapter passes on.
                itemTouchHelper.startDrag(holder);
            }
        });

        recyclerView.setAdapter(categoryAdapter);

        // 拖动完成接口
        touchCallback.setOnDragFinishedListener(new CategoryTouchCallback.OnDragFinishedListener() {
            @Override
            public void onDragFinished() {
            }
        });

        // Built after setAdapter from the adapter's list: ids 3, 5 and 7 give "3,5,7", with no
        // comma after the last id.
        List<CategoryList> tempCategories = categoryAdapter.getCategories();
        // 记录展示的原始顺序
        if (tempCategories == null || tempCategories.size() == 0) {
            // 是空的
        } else {
            for (int i = 0; i < tempCategories.size(); i++) {
                if (i != tempCategories.size() -1) {
                    originalOrder = originalOrder.append(tempCategories.get(i).getId() + ",");
                } else {
                    originalOrder = originalOrder.append(tempCategories.get(i).getId());
                }
            }

            // The guide appears only for a non-empty list of 8 or more categories.
            if (categoryLists.size() >= 8) {
                showGuide();
            }
        }
    }

    private void loadCategories() {
        // Both ids come from SpUtils with default 0; saveChanges sends the same book_id as
        // templateId.
        int templateId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
        int scenesId = (int) SpUtils.get(MyApplication.getContext(), "scenes_id", 0);

        // The request runs on the io scheduler and its result arrives on the main thread, where
        // setupAdapter changes views.
        ApiClient.getApiService().getCategory(new GetCategoryBody(templateId, type, scenesId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<GetCategoryJson>>() {
                    @Override
                    public void onSuccess(BaseJson<GetCategoryJson> getCategoryJsonBaseJson) {
                        // Only code 0 with non-null data and a non-null current list builds the
                        // grid; any other response, or an error, leaves the grid empty and
                        // categoryAdapter null.
                        if (getCategoryJsonBaseJson != null && getCategoryJsonBaseJson.getCode() ==0) {

                            GetCategoryJson categoryJson = getCategoryJsonBaseJson.getData();
                            if (categoryJson != null) {

                                ArrayList<CategoryList> categoryLists = categoryJson.getCurrentCategory();
                                if (categoryLists != null) {
                                    setupAdapter(categoryLists);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    }
                });
    }

    private void deleteCategory(CategoryList category, final int position) {
        showProgressDialog("删除中...");
        int templateId = (int) SpUtils.get(MyApplication.getContext(),"book_id", 0);
        int scenesId = (int) SpUtils.get(MyApplication.getContext(), "scenes_id", 0);

        MoveCateBody body = new MoveCateBody(templateId, category.getId(), category.getCategory_type(),
                category.getName(), type, scenesId, 0);
        ApiClient.getApiService().moveCategory(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> objectBaseJson) {
                        closeProgressDialog();

                        if (objectBaseJson != null && objectBaseJson.getCode() == 0) {
                            categoryAdapter.getCategories().remove(position);
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        closeProgressDialog();
                    }
                });
    }

    /**
     * Sends seqStr only when more than one category remains and the order differs from
     * originalOrder, and seqCate only when something was removed; with neither it just finishes.
     * With original "3,5,7", tapping 5 gives seqStr "3,7" and seqCate {"5":"<type of 5>"}.
     */
    private void saveChanges(final boolean isNeedFinish) {
        if (isNeedFinish)
            showProgressDialog("修改中...");

        String seqStr = null;
        String seqCate = null;

        // categoryAdapter is null if the load never succeeded, which leaves seqStr null.
        List<CategoryList> tempCategories = categoryAdapter == null ? null : categoryAdapter.getCategories();

        // 遍历更换后的类
        if (tempCategories == null || tempCategories.size() == 0) {
            // 是空的
        } else {
            // 判断长度，大于1 才需要上传顺序
            if (tempCategories.size() > 1) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < tempCategories.size(); i++) {
                    if (i != tempCategories.size() - 1) {
                        buffer = buffer.append(tempCategories.get(i).getId() + ",");
                    } else {
                        buffer = buffer.append(tempCategories.get(i).getId());
                    }
                }

                // 判断新的顺序相比于原有顺序是否有更改
                seqStr = buffer.toString();
                // A drag that returns to the starting sequence counts as no change.
                if (originalOrder.toString().equals(seqStr)) {
                    // 相等，没有变化
                    seqStr = null;
                }
            }
        }

        Gson gson = new Gson();
        // For example, {"12":"1"} for category 12 of type 1; nothing removed leaves it empty.
        seqCate = categoryTypes.isEmpty() ? null : gson.toJson(categoryTypes);

        // 两者都为空时直接关闭
        if (TextUtils.isEmpty(seqStr) && TextUtils.isEmpty(seqCate) ) {
            closeProgressDialog();
            finish();
        } else {
            int templateId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);

            // Order and removals go in one request; either may be null, as when removals leave a
            // single category and only seqCate is sent.
            ApiClient.getApiService().delAndOrderCategory(new SeqCategoryBody(templateId, type, seqStr, seqCate))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseJson<Object>>() {
                        @Override
                        public void onSuccess(BaseJson<Object> objectBaseJson) {
                            closeProgressDialog();

                            if (objectBaseJson != null && objectBaseJson.getCode() == 0) {
                                // Result code 33 is set only when the server answers with code 0;
                                // other codes still finish without it.
                                setResult(33);
                            }

                            if (isNeedFinish)
                                finish();
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                            // The activity stays open with its recorded removals and order, so
                            // done can be pressed again.
                            closeProgressDialog();
                        }
                    });
        }
    }

}
