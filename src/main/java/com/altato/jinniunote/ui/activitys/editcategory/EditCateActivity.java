/*
 * A category editing screen. onCreate hands the presenter the scene list, two pagers with their
 * indicator rows and the type radios, shows a guide, then applies the "type" extra.
 * updateCategoryType keeps bookType and the radio states and colors in step, and when it is not
 * refreshing it asks the presenter to reload. showCategoryAt moves a floating copy of a category
 * from a start point to a computed grid slot, and the animating flag blocks overlapping runs.
 * Child screens are started for result, and every return reloads the categories for bookType.
 */
package com.altato.jinniunote.ui.activitys.editcategory;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.app.hubert.guide.a.c;
import com.app.hubert.guide.b_2;
import com.app.hubert.guide.model.HighLight;
import com.bumptech.glide.Glide;
import com.altato.jinniunote.R;
import com.altato.jinniunote.base.mvpbase.MVPFragmentActivity;
import com.altato.jinniunote.db.CategoryHelper;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.ui.activitys.category.AddCategoryActivity;
import com.altato.jinniunote.ui.activitys.category.CategoryActivity;
import com.altato.jinniunote.util.DensityUtils;
import com.altato.jinniunote.util.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Description：类别编辑页面
 */

public class EditCateActivity extends MVPFragmentActivity<AddBookP, AddBookModel> implements AddContract.AddbookView {

    @Override
    public void showProgress() {
        this.showProgressDialog("加载中...");
    }

    @Override
    public void hideProgress() {
        this.closeProgressDialog();
    }

    /**
     * bookType is read at tap time, so CategoryActivity gets the type last set by
     * updateCategoryType. Request code 34 returns through onActivityResult, which reloads the
     * categories.
     */
    @Override
    public void initView() {
        findViewById(R.id.activity_addbookkeep_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(EditCateActivity.this, CategoryActivity.class).putExtra("type", bookType), 34);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 顶部的类型选择
     */
    @Bind(R.id.activity_addbookkeep_rabtn_zhichu)
    RadioButton rabtnZhichu;
    @Bind(R.id.activity_addbookkeep_rabtn_shouru)
    RadioButton rabtnShouru;
    @Bind(R.id.activity_addbookkeep_radiogroup)
    RadioGroup radiogroup;
    @Bind(R.id.activity_addbookkeep_back_img)
    ImageView backImg;
    @Bind(R.id.activity_addkeep_scenes_text)
    TextView scenesText;
    @Bind(R.id.activity_addbookeep_viewpager)
    ViewPager viewpager;
    @Bind(R.id.activity_addbookeep_down_viewpager)
    ViewPager downPager;
    @Bind(R.id.activity_addbookkeep_edittext)
    TextView edittext;
    @Bind(R.id.activity_addbookkeep_titlelayout)
    LinearLayout titlelayout;
    @Bind(R.id.activity_addbook_imageLayout)
    LinearLayout imageLayout;
    @Bind(R.id.activity_addbook_down_imageLayout)
    LinearLayout downimageLayout;
    /**
     * translate_img, translate_text and translate_view form the floating copy of a category.
     * translate_view is the part moved by startTranslateAnimation and is visible only while that
     * animation runs.
     */
    @Bind(R.id.item_editcate_img)
    ImageView translate_img;
    @Bind(R.id.item_editcate_text)
    TextView translate_text;
    @Bind(R.id.item_editcate_view)
    LinearLayout translate_view;
    /**
     * The value 2 checks rabtnZhichu and is the default when the intent has no "type". Any other
     * value checks rabtnShouru. bookType is sent as the "type" extra to each child screen.
     */
    private int bookType = 2;
    /**
     * This is true while no translate animation is running, and showCategoryAt does nothing while
     * it is false.
     */
    private boolean animating = true;
    /**
     * Assigned at the end of showGuide and read only by the guide's complete-button click, which
     * comes after that assignment.
     */
    com.app.hubert.guide.core.b guideController;

    @Override
    public int getLayout() {
        return R.layout.activity_addbookkeep_layout;
    }

    /**
     * Bound views such as titlelayout are used right after super.onCreate, so they must be bound
     * by then. The intent's type is applied last with refresh set to true, which only sets the
     * radios and colors and does not ask the presenter to load.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titlelayout.setBackgroundColor(ThemeUtils.getThemeColor(this));
        mPresenter.setContext(this);
        mPresenter.bindCateList((RecyclerView) findViewById(R.id.activity_addkeep_scenes_list));
        mPresenter.initFirstIndicators(imageLayout);
        mPresenter.initSecondIndicators(downimageLayout);
        mPresenter.bindFirstPager(viewpager);
        mPresenter.bindSecondPager(downPager);
        mPresenter.bindTypeRadios(radiogroup, rabtnZhichu, rabtnShouru);
        showGuide();
        bookType = this.getIntent().getIntExtra("type", 2);
        if (bookType == 2) {

        }
        updateCategoryType(bookType, true);
    }

    /**
     * Highlights the activity_accountbookkeep_guildimg view with a round-rectangle shape and
     * passes guide_editcate_layout together with a callback that receives a view to fill in. The
     * built object is stored in guideController.
     */
    private void showGuide() {
        com.app.hubert.guide.model.a builder = com.app.hubert.guide.model.a.a()
                .a(findViewById(R.id.activity_accountbookkeep_guildimg), HighLight.Shape.ROUND_RECTANGLE, 50, 15)
                .a(R.layout.guide_editcate_layout, new int[]{})
                .a(true).a(new c() {
                    @Override
                    public void a(final View view) {
                        // Fills the guide text from R.string.guide_edit and gives the complete
                        // button a rounded background in the current theme color.
                        TextView textView = view.findViewById(R.id.guid_layout_content);
                        textView.setText(EditCateActivity.this.getResources().getString(R.string.guide_edit));
                        TextView completeButton = view.findViewById(R.id.guid_layout_complete);
                        GradientDrawable backgroundGradient = new GradientDrawable();//创建drawable
                        backgroundGradient.setCornerRadius(DensityUtils.dip2px(15));
                        backgroundGradient.setColor(ThemeUtils.getThemeColor(EditCateActivity.this));
                        completeButton.setBackgroundDrawable(backgroundGradient);
                        completeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                guideController.c();
                            }
                        });
                    }
                })

                .a(Color.parseColor("#B3000000"));
        // Two 500 ms fades are built, 0 to 1 and 1 to 0, both with fillAfter so the final alpha
        // stays once each ends. The first goes to builder.a and the second to builder.b.
        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        Animation alphaExitAnimation = new AlphaAnimation(1f, 0f);
        alphaExitAnimation.setDuration(500);
        alphaExitAnimation.setFillAfter(true);
        builder.a(alphaAnimation);
        builder.b(alphaExitAnimation);
        guideController = b_2.a(this).a("lab ").a(false).a(builder).b();
    }

    /**
     * 更新收入和支出类型
     *
     * @param type
     */
    @Override
    public void updateCategoryType(int type, boolean refresh) {
        bookType = type;
        // The checked states are set in pairs so only one radio is checked: 2 selects rabtnZhichu
        // and anything else selects rabtnShouru.
        if (type == 2) {
            rabtnZhichu.setChecked(true);
            rabtnShouru.setChecked(false);
        } else {
            rabtnShouru.setChecked(true);
            rabtnZhichu.setChecked(false);
        }
        int themeColor = ThemeUtils.getThemeColor(this);
        // Both texts are reset to white first, so an earlier selection never stays colored. Type 1
        // colors rabtnShouru and type 2 colors rabtnZhichu. Any other value checks rabtnShouru but
        // leaves both texts white.
        rabtnShouru.setTextColor(Color.WHITE);
        rabtnZhichu.setTextColor(Color.WHITE);
        switch (type) {
            case 1:
                rabtnShouru.setTextColor(themeColor);
                break;
            case 2:
                rabtnZhichu.setTextColor(themeColor);
                break;
        }
        // With refresh false, the presenter reloads the category pages for this type and the
        // categories for its current scene id.
        if (!refresh) {
            mPresenter.loadCategories(type, false);
            mPresenter.loadCategoriesForScene(type, mPresenter.getSceneId());
        }
    }

    @Override
    public void showSceneName(String sceneName) {
        scenesText.setText(sceneName);
    }

    @Override
    public void showAddCategory() {
        MobclickAgent.onEvent(this, "leibie_6");
        Intent intent = new Intent(this, AddCategoryActivity.class);
        intent.putExtra("type", bookType);
        startActivityForResult(intent, 17);
    }

    @Override
    public void showCategoryAt(CategoryList categoryList, float movedX, float movedY) {
        if (animating) {
            // The slot is found from count - 1 in rows of five. For example, count 8 gives
            // currentSize 7, column x = 2 and row y = 2 (7 / 5 = 1, plus 1 for the remainder).
            // Count 6 gives x = 0 and y = 2 through the case for 5. Count 14 gives temp 3, so x =
            // 3 and y = 1. A row of 0 is raised to 1.
            int count = mPresenter.getCategoryCount();
            int currentSize = count - 1;
            int x = currentSize % 5;
            int y;
            if (currentSize <= 10) {
                y = currentSize / 5;
                if (currentSize % 5 != 0) y++;
                if (currentSize == 5) y = 2;
                if (currentSize == 10) y = 1;
            } else {
                int temp = currentSize - ((currentSize / 10) * 10);
                y = temp / 5;
                if (temp % 5 != 0) y++;
                if (temp == 5) y = 2;
            }
            if (x == 0) x = 0;
            if (y == 0) y = 1;
            // endX is x fifths of the screen width plus 16 dp. endY is y thirds of the viewpager's
            // bottom edge (its y plus its height) plus a fixed dp offset.
            float endX = (DensityUtils.getScreenWidth() / 5 * x) + DensityUtils.dip2px(16);
            float endY;
            if (DensityUtils.getScreenHeight() == 1920) {// 屏幕高度为1920时使用不同的偏移
                float temp = ((viewpager.getY() + viewpager.getHeight()) / 3 * y);
                endY = temp + DensityUtils.dip2px(42);
            } else {
                float temp = ((viewpager.getY() + viewpager.getHeight()) / 3 * y);
                endY = temp + DensityUtils.dip2px(30);
            }
            Log.e("坐标点位置", x + ":" + y);
            Log.e("坐标点", movedX + ":" + movedY + ":" + endX + ":" + endY);
            translate_text.setText(categoryList.getName());
            Glide.with(this).load(categoryList.getSmall_icon()).into(translate_img);
            startTranslateAnimation(movedX, endX, movedY, endY);
        }
    }

    /**
     * TranslateAnimation treats these values as pixel offsets from translate_view's laid-out
     * position, not from the screen origin. fillAfter is false, so the view returns to its place
     * at the end and is hidden there.
     */
    private void startTranslateAnimation(float startX, float endX, float startY, float endY) {
        TranslateAnimation translateAnimation = new TranslateAnimation(startX, endX, startY, endY);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                translate_view.setVisibility(View.VISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                translate_view.setVisibility(View.INVISIBLE);
                mPresenter.refreshFirstPager();
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translate_view.startAnimation(translateAnimation);
    }

    @OnClick(R.id.activity_addbookkeep_back_img)
    public void onViewClicked() {
        finishWithResult();
    }

    @OnClick(R.id.activity_addbookkeep_edittext)
    public void onEdittextClicked() {
        MobclickAgent.onEvent(this, "leibie_5");
        Intent intent = new Intent(this, DragCategoryActivity.class);
        intent.putExtra("type", bookType);
        startActivityForResult(intent, 32);
    }

    @OnClick(R.id.activity_addkeep_scenes_text)
    public void onScenesClick() {
        mPresenter.showScenesPop(scenesText);
    }

    /**
     * This runs for every request and result code, including 17, 32 and 34, and each time reloads
     * the categories of the current bookType.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.loadCategories(bookType, false);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * The back image and the back key both end here, so the caller always gets result code 16 with
     * no data intent.
     */
    private void finishWithResult() {
        setResult(16);
        // The book's categories as edited reach the local table, which names the home list's bills.
        CategoryHelper.getInstance().refreshCateLists();
        finish();
    }
}
