/*
 * Presents the category editing screen: it turns category lists into paged grids and moves
 * categories between them. loadCategories asks the model for the current and other categories.
 * populatePager then splits each list into EditCateFragment pages, 10 per page for the first list
 * and 20 for the second, sets a fresh CategoryPagerAdapter on the matching ViewPager and redraws
 * its dots. A click on any entry other than the "-1" placeholder asks the model to move it; on
 * success the entry leaves the second list, joins the first, and the view animates it. setContext
 * and the bind and init methods must run before any load, because populatePager uses the pagers
 * and indicator layouts and casts the context to EditCateActivity.
 */
package com.altato.jinniunote.ui.activitys.editcategory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.util.DensityUtils;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.GetCategoryJson;
import com.altato.jinniunote.ui.adapter.EditCateAdapter;
import com.altato.jinniunote.ui.weight.ChooseScenesPop;
import com.altato.jinniunote.util.ToastUtil;

import java.util.ArrayList;

/**
 * Keeps the two category lists, their pagers, adapters and dot lists, plus the chosen type and
 * scene id. All of these are read and written on the main thread, where the model delivers its
 * results.
 */
public class AddBookP extends AddContract.AddBookPresenter {
    /**
     * Set to 2 by the first radio in bindTypeRadios and to 1 by the second. It is sent to the view
     * and used when a scene is picked.
     */
    private int categoryType = 2;
    private ArrayList<CategoryList> firstCategories;
    private ViewPager firstPager;
    /**
     * Filled in place by initIndicators and indexed by position in the first pager's scroll
     * listener.
     */
    ArrayList<ImageView> firstIndicators;
    EditCateAdapter cateAdapter;
    ViewPager secondPager;
    ArrayList<ImageView> secondIndicators;
    ChooseScenesPop scenesPop;
    private ArrayList<CategoryList> secondCategories;
    private LinearLayout firstIndicatorLayout, secondIndicatorLayout;
    CategoryPagerAdapter firstPagerAdapter;
    CategoryPagerAdapter secondPagerAdapter;
    /**
     * Starts at 0 and is overwritten each time loadCategoriesForScene requests a scene's
     * categories.
     */
    private int sceneId = 0;

    public int getCategoryType() {
        return categoryType;
    }

    Context context;

    @Override
    void showScenesPop(View parent) {
        if (scenesPop == null) {
            createScenesPop();
        } else {
            scenesPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    void bindTypeRadios(RadioGroup typeGroup, RadioButton expenseBtn, RadioButton incomeBtn) {
        // Starts with no button checked. The listeners attached afterwards react only when their
        // button becomes checked, and they tell the view the new type with false as the edit flag.
        typeGroup.clearCheck();
        expenseBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    categoryType = 2;
                    view.updateCategoryType(categoryType, false);
                }
            }
        });
        incomeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    categoryType = 1;
                    view.updateCategoryType(categoryType, false);
                }
            }
        });
    }


    @Override
    void initFirstIndicators(LinearLayout indicatorLayout) {
        // The layout is kept for populatePager, and the empty list is refilled in place by
        // initIndicators on every repaging.
        firstIndicatorLayout = indicatorLayout;
        firstIndicators = new ArrayList<>();
    }

    @Override
    void initSecondIndicators(LinearLayout indicatorLayout) {
        this.secondIndicatorLayout = indicatorLayout;
        secondIndicators = new ArrayList<>();
    }

    @Override
    void loadCategories(int type, final boolean refresh) {
        mModel.fetchCategories(new ValueListener<GetCategoryJson>() {
            @Override
            public void onValue(GetCategoryJson json) {
                if (json != null) {
                    // A null current list becomes empty, so populatePager, refreshFirstPager and
                    // getCategoryCount can rely on a non-null firstCategories.
                    firstCategories = json.getCurrentCategory();
                    if (firstCategories == null) {
                        firstCategories = new ArrayList<>();
                    }
                    // The previous second list is emptied before the field is pointed at the list
                    // from the response.
                    if (secondCategories == null) {
                        secondCategories = new ArrayList<>();
                    } else {
                        secondCategories.clear();
                    }
                    secondCategories = json.getOtherCategory();
                    if (secondCategories == null) {
                        secondCategories = new ArrayList<>();
                    }
                    // The first list is paged before the placeholder is created. The placeholder
                    // goes only to index 0 of the second list, so that list's first page opens
                    // with the "-1" entry that itemListener turns into showAddCategory.
                    populatePager(firstCategories, 1, firstPager, 10, firstIndicators, firstIndicatorLayout, refresh);
                    secondCategories.add(0, new CategoryList("-1", "自定义", -1, "default", 1));
                    populatePager(secondCategories, 2, secondPager, 20, secondIndicators, secondIndicatorLayout, refresh);
                }
            }

            // Load failures are shown as a toast carrying the model's message.
            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        }, type);
    }

    private void populatePager(ArrayList<CategoryList> list, int layoutType, ViewPager pager, int pageCount, ArrayList<ImageView> indicators, LinearLayout indicatorLayout, boolean refresh) {
        ArrayList<EditCateFragment> fragments = new ArrayList<>();
        int pageSize = -1;
        // The page count is the ceiling of size over pageCount. For example, 23 items at 10 per
        // page give 2 full pages plus 1 for the 3 left over, so the pages hold 10, 10 and 3. A
        // null or empty list leaves pageSize at -1 and builds no fragments.
        if (list != null && list.size() != 0) {
            pageSize = list.size() / pageCount;
            if (list.size() % pageCount != 0) {
                pageSize += 1;
            }
        }
        int start = 0;
        int next;
        if (pageSize != -1) {
            for (int index = 0; index < pageSize; index++) {
                ArrayList<CategoryList> chunks = new ArrayList<>();
                next = start;
                // start and next advance together across pages, so each chunk continues where the
                // previous one stopped. The loop stops after pageCount items or at the end of the
                // list.
                for (int size = 0; start < list.size() && size != pageCount; size++) {
                    chunks.add(list.get(next));
                    next++;
                    start++;
                }
                // Second-list fragments get true and first-list fragments get false, and both
                // share itemListener.
                EditCateFragment fragment = EditCateFragment.newInstance(chunks, layoutType == 2);
                fragment.setOnCategoryClickListener(itemListener);
                fragments.add(fragment);
            }
        }
        // context must be an EditCateActivity, since its support FragmentManager backs the new
        // adapter.
        EditCateActivity activity = (EditCateActivity) context;
        if (layoutType == 1) {
            firstPagerAdapter = new CategoryPagerAdapter(activity.getSupportFragmentManager(), fragments);
            pager.setAdapter(firstPagerAdapter);
            // A refresh of the first pager jumps to the last page, which is where an appended
            // category lands.
            if (refresh) {
                pager.setCurrentItem(fragments.size() - 1);
            }
        } else {
            // The current page is read before the new adapter replaces the old one. A refresh
            // after a removal therefore stays on that page, or falls back to the page before it if
            // setting the page throws.
            int currentItem = pager.getCurrentItem();
            secondPagerAdapter = new CategoryPagerAdapter(activity.getSupportFragmentManager(), fragments);
            pager.setAdapter(secondPagerAdapter);
            if (refresh) {
                try {
                    pager.setCurrentItem(currentItem);
                } catch (Exception e) {
                    if (currentItem != 0) {
                        pager.setCurrentItem(currentItem - 1);
                    }
                }
            }
        }
        // Dots are rebuilt with the first one selected, whichever page the pager shows.
        initIndicators(fragments.size(), 0, indicators, indicatorLayout);

    }

    public int getSceneId() {
        return sceneId;
    }


    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    void loadCategoriesForScene(int type, int sceneId) {
        this.sceneId = sceneId;
        mModel.fetchCategoriesForScene(new ValueListener<ArrayList<CategoryList>>() {
            @Override
            public void onValue(ArrayList<CategoryList> categoryBeen) {
                if (categoryBeen != null) {
                    // A placeholder entry with id "0" is appended to the end of the scene list,
                    // and a null result goes to the adapter unchanged.
                    categoryBeen.add(new CategoryList("0", "自定义", 12, "11", 11));
                }
                // cateAdapter exists only after bindCateList, so results arriving before that are
                // dropped.
                if (cateAdapter != null) {
                    cateAdapter.setNewData(categoryBeen);
                }
            }

            @Override
            public void onError(String msg) {

            }
        }, type, sceneId);
    }


    @Override
    void setContext(Context context) {
        this.context = context;
    }

    @Override
    void bindFirstPager(ViewPager pager) {
        firstPager = pager;
        // The dot at position % count is highlighted. The catch covers a missing adapter before the first
        // load and a single page, which has no dots, so get throws. With count 0 the loop body
        // never runs, so there is no modulo by zero.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    int count = firstPagerAdapter.getCount();
                    for (int index = 0; index < count; index++) {
                        if (position % count == index) {
                            firstIndicators.get(index).setImageResource(R.drawable.shape_select_pli);
                        } else {
                            firstIndicators.get(index).setImageResource(R.drawable.shape_pli_gray);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    void bindSecondPager(ViewPager pager) {
        this.secondPager = pager;
        // Same dot update as bindFirstPager, but it reads secondPagerAdapter and secondIndicators.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    int count = secondPagerAdapter.getCount();
                    for (int index = 0; index < count; index++) {
                        if (position % count == index) {
                            secondIndicators.get(index).setImageResource(R.drawable.shape_select_pli);
                        } else {
                            secondIndicators.get(index).setImageResource(R.drawable.shape_pli_gray);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    void bindCateList(RecyclerView cateList) {
        // Five columns per row. The scene popup is created here, so later showScenesPop calls only
        // need to show it.
        cateList.setLayoutManager(new GridLayoutManager(context, 5));
        cateAdapter = new EditCateAdapter(R.layout.item_editcate_layout);
        cateAdapter.bindToRecyclerView(cateList);
        cateList.setAdapter(cateAdapter);
        cateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        createScenesPop();
    }

    @Override
    void removeCategory(CategoryList category) {
        // Removal relies on CategoryList equality. If the item is not in the list, nothing is
        // removed, yet the second pager is still rebuilt and keeps its current page.
        secondCategories.remove(category);
        populatePager(secondCategories, 2, secondPager, 20, secondIndicators, secondIndicatorLayout, true);
    }

    private EditCateFragment.OnCategoryClickListener itemListener = new EditCateFragment.OnCategoryClickListener() {
        @Override
        public void onCategoryClick(final CategoryList category, final float locationX, final float locationY) {
            // The "-1" id marks the placeholder that loadCategories puts at the head of the second
            // list.
            if (category.getId().equals("-1")) {
                view.showAddCategory();
            } else {
                mModel.moveCategory(new ValueListener() {
                    @Override
                    public void onValue(Object o) {
                        // The raw listener receives Object, and the model passes the first server
                        // message here as a String.
                        addCategoryToList((String) o);
                    }

                    void addCategoryToList(String category_id) {
                        // This runs only after the model reports code 0. The second pager is
                        // rebuilt at once, while the first list gets the entry at its end but is
                        // not repaged until refreshFirstPager.
                        removeCategory(category);
                        firstCategories.add(category);
                        view.showCategoryAt(category, locationX, locationY);
                    }

                    @Override
                    public void onError(String msg) {
                        view.hideProgress();
                    }
                }, category);
            }
        }
    };

    @Override
    void refreshFirstPager() {
        // Rebuilds the first pager from firstCategories and moves to its last page, where entries
        // appended by itemListener appear.
        populatePager(firstCategories, 1, firstPager, 10, firstIndicators, firstIndicatorLayout, true);
    }

    private void createScenesPop() {
        // Picking and confirming a scene do the same thing: both show its name and reload the
        // scene grid for the current categoryType.
        scenesPop = new ChooseScenesPop(context, new ChooseScenesPop.SceneSelectListener() {
            @Override
            public void onSceneSelected(int sceneId, String sceneName) {
                view.showSceneName(sceneName);
                loadCategoriesForScene(categoryType, sceneId);
            }

            @Override
            public void onSceneConfirmed(int sceneId, String sceneName) {
                view.showSceneName(sceneName);
                loadCategoriesForScene(categoryType, sceneId);
            }
        });
    }

    /**
     * getItem(i) returns fragment i and getCount() the fragment count. The list is kept by reference,
     * not copied.
     */
    class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<EditCateFragment> getFragments() {
            return fragments;
        }

        ArrayList<EditCateFragment> fragments;

        public void setFragments(ArrayList<EditCateFragment> fragments) {
            this.fragments = fragments;
        }

        public CategoryPagerAdapter(FragmentManager fm, ArrayList<EditCateFragment> list) {
            super(fm);
            fragments = list;
        }

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void initIndicators(int pageSize, int select, ArrayList<ImageView> indicatorList, LinearLayout layout) {
        // The list passed in is cleared and refilled in place, so the field that was passed, such
        // as firstIndicators, holds the new dots that the page listeners index into.
        if (indicatorList == null) {
            indicatorList = new ArrayList<>();
        } else {
            indicatorList.clear();
        }
        layout.removeAllViews();
        // A single page gets no dots, and its layout is still emptied first. Zero pages also leave
        // the layout empty, because the loop below does not run.
        if (pageSize == 1) {
            return;
        }
        for (int index = 0; index < pageSize; index++) {
            ImageView indicator = new ImageView(context);
            indicator.setScaleType(ImageView.ScaleType.CENTER);
            if (index == select) {
                indicator.setImageResource(R.drawable.shape_select_pli);
            } else {
                indicator.setImageResource(R.drawable.shape_pli_gray);
            }
            // Each dot is 10 dp square, with 5-pixel margins on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(10.0F), DensityUtils.dip2px(10.0F));
            params.setMargins(5, 0, 5, 0);
            layout.addView(indicator, params);
            indicatorList.add(indicator);
        }
    }

    /**
     * Returns 0 until a load has succeeded.
     */
    public int getCategoryCount() {
        if (firstCategories == null) {
            return 0;
        } else {
            return firstCategories.size();
        }
    }
}
