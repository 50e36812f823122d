/*
 * Runs the bill entry screen's category grid and its saving. loadCategoriesOf fetches the
 * categories of one type, from the server when signed in and from the local database when not.
 * showCategories adds an editing tile, splits the list into pages for the ViewPager, draws one dot
 * per page and restores the chosen category by its id. Taps come back through onCategorySelected
 * and update selected and selectedId, which the save methods read. bindViewPager and bindContainer
 * must run before any categories arrive, because showCategories uses both the pager and the dot
 * container.
 */
package com.altato.jinniunote.ui.activitys.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.json.netbody.BillBody;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.ui.activitys.editcategory.EditCateActivity;
import com.altato.jinniunote.ui.adapter.AccountSelectAdapter;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Bill entry: the category grid of the chosen type in pages of ten, and saving a new or edited
 * bill, to the server when signed in and to the local database when not.
 */
public class AccountPresenter extends AccountContract.AccountPresent implements AccountFragment.OnCategorySelectListener {
    /**
     * Tiles per page. For example, 23 categories plus the editing tile make 24 tiles, which split
     * into pages of 10, 10 and 4 and show three dots.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Request code for the category editing screen. The activity that owns the pager receives the
     * result under this code.
     */
    static final int EDIT_CATEGORIES = 18;

    /** Hears which category was tapped. */
    public interface ItemListener {
        void onItemClick(CategoryList category);
    }

    private ViewPager viewPager;
    private LinearLayout container;
    /**
     * Each inner list holds one page's tiles. showCategories rebuilds it, and the adapter's count
     * and each page fragment read from it.
     */
    private final List<ArrayList<CategoryList>> pages = new ArrayList<>();
    /**
     * The category object a save sends. It is null until a tap or a reload finds a match for
     * selectedId.
     */
    private CategoryList selected;
    /**
     * -1 means none. The id outlives a reload, so an edited bill's category, or the last one
     * chosen, is chosen again when the new list still holds it.
     */
    private int selectedId = -1;
    /**
     * Non-null only after setBill, which switches save to editing this bill.
     */
    private TypeDataJson bill;
    /**
     * 1 for income and 2 otherwise, as set by the radio group. It is also passed to the category
     * editing screen.
     */
    private int type = 2;

    /** Edits this bill: its fields are shown and its category is chosen once the grid loads. */
    void setBill(TypeDataJson bill) {
        this.bill = bill;
        // The id is kept now because the grid may not have loaded yet; showCategories turns it
        // into a selection later.
        selectedId = bill.getCategory_id();
        BillBody body = new BillBody();
        body.setType(bill.getType());
        body.setCategory_id(bill.getCategory_id() + "");
        body.setAccount(bill.getAccount());
        body.setDemo(bill.getDemo());
        try {
            // The day is read without zero padding and turned into whole seconds since the epoch.
            // If it cannot be parsed, the current time in seconds is used instead.
            body.setTime(new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).parse(bill.getDay()).getTime() / 1000 + "");
        } catch (ParseException e) {
            body.setTime(System.currentTimeMillis() / 1000 + "");
        }
        view.showBill(body);
    }

    boolean isEditing() {
        return bill != null;
    }

    @Override
    void saveBill(BillBody billBody, int type, String updateUrl) {
        // With no category chosen, nothing is sent and the view has already shown an error.
        if (!fillCategory(billBody)) {
            return;
        }
        view.showSavingProgress();
        ValueListener<Object> listener = saved("记账成功", type, updateUrl);
        if (UserSession.isLoggedIn()) {
            mModel.addBill(listener, billBody);
        } else {
            // When signed out, updateUrl goes along to the local store; save passes a fresh UUID
            // here.
            mModel.addBillNamed(listener, billBody, updateUrl);
        }
    }

    @Override
    void saveBillWithId(BillBody body, int type, String updateUrl, String relateBillId) {
        if (!fillCategory(body)) {
            return;
        }
        // Names the bill to change, on the server and locally alike.
        body.setBill_id(relateBillId);
        view.showSavingProgress();
        ValueListener<Object> listener = saved("修改成功", type, updateUrl);
        if (UserSession.isLoggedIn()) {
            mModel.editBill(listener, body);
        } else {
            mModel.updateLocalBill(listener, body, updateUrl, relateBillId);
        }
    }

    /** Saves what the screen holds: a new bill under a new identification, or the edited one. */
    void save(BillBody body, int type) {
        body.setType(type);
        // Falls back to book 0 when no book id is stored in preferences.
        body.setBook_id((int) SpUtils.get(MyApplication.getContext(), "book_id", 0));
        if (isEditing()) {
            // An edit passes the bill's own id both as updateUrl and as the related bill id.
            saveBillWithId(body, type, bill.getBill_id(), bill.getBill_id());
        } else {
            // Each new bill gets a new random UUID.
            saveBill(body, type, UUID.randomUUID().toString());
        }
    }

    private boolean fillCategory(BillBody body) {
        if (selected == null) {
            view.showError("请选择类别");
            return false;
        }
        body.setCategory_id(selected.getId());
        return true;
    }

    private ValueListener<Object> saved(final String msg, final int type, final String url) {
        return new ValueListener<Object>() {
            @Override
            public void onValue(Object o) {
                view.hideSavingProgress();
                // Reads selected when the answer arrives, not when the save began, so a tap made
                // while saving changes the category that is reported.
                view.showBillSaved(msg, type, url, selected);
            }

            @Override
            public void onError(String errorMsg) {
                view.hideSavingProgress();
                view.showError(errorMsg);
            }
        };
    }

    @Override
    void bindViewPager(ViewPager viewpager) {
        this.viewPager = viewpager;
        // The pager's context must be a FragmentActivity or this cast throws. Each page fragment
        // gets its tiles and the selected id as text.
        viewpager.setAdapter(new FragmentStatePagerAdapter(((FragmentActivity) viewpager.getContext()).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                AccountFragment fragment = AccountFragment.newInstance(pages.get(position), selectedId + "");
                fragment.setOnCategorySelectListener(AccountPresenter.this);
                return fragment;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page fragment,
                // so a reload shows fresh grids with the current selection.
                return PagerAdapter.POSITION_NONE;
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markPage(position);
            }
        });
    }

    @Override
    void bindContainer(LinearLayout container) {
        this.container = container;
    }

    /** One dot a page, the shown page's dot marked. */
    private void markPage(int position) {
        container.removeAllViews();
        int size = container.getResources().getDimensionPixelSize(R.dimen.page_dot);
        // The check pages.size() > 1 means a single page draws no dots at all.
        for (int i = 0; i < pages.size() && pages.size() > 1; i++) {
            View dot = new View(container.getContext());
            dot.setBackgroundResource(i == position ? R.color.theme : R.color.divider);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half a dot's width on each side, so neighbouring dots sit one dot apart.
            params.setMargins(size / 2, 0, size / 2, 0);
            container.addView(dot, params);
        }
    }

    @Override
    void loadCategories(String type) {
        // Both loaders send their answer through shown(), and from there to showCategories.
        mModel.fetchCategories(shown(), type);
    }

    @Override
    void loadLocalCategories(String type) {
        mModel.queryLocalCategories(shown(), type);
    }

    /** Signed in the categories come from the server, else from the local database. */
    void loadCategoriesOf(int type) {
        // Kept so that the editing tile opens the editing screen for the same type.
        this.type = type;
        if (UserSession.isLoggedIn()) {
            loadCategories(type + "");
        } else {
            loadLocalCategories(type + "");
        }
    }

    private ValueListener<ArrayList<CategoryList>> shown() {
        return new ValueListener<ArrayList<CategoryList>>() {
            @Override
            public void onValue(ArrayList<CategoryList> categories) {
                showCategories(categories);
            }

            @Override
            public void onError(String errorMsg) {
                view.showError(errorMsg);
            }
        };
    }

    private void showCategories(ArrayList<CategoryList> categories) {
        // The last tile (id 0) leads to category editing.
        categories.add(new CategoryList("0", "设置", 0, null, 0));
        // Old pages and the old selection are dropped before rebuilding, so the selection from
        // another type cannot leak into this one.
        pages.clear();
        selected = null;
        for (int i = 0; i < categories.size(); i += PAGE_SIZE) {
            // Math.min clamps the last page; each page is copied out of the subList view.
            pages.add(new ArrayList<>(categories.subList(i, Math.min(categories.size(), i + PAGE_SIZE))));
        }
        for (CategoryList category : categories) {
            // Ids are compared as text. On duplicates the last match wins, and -1 matches nothing.
            if (category.getId().equals(selectedId + "")) {
                selected = category;
            }
        }
        if (selected == null) {
            selectedId = -1;
        }
        // Needs bindViewPager to have run first; the view then returns to the first page and its
        // dot.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        markPage(0);
        // A size of 1 means only the editing tile is left, so the fetched list was empty.
        if (categories.size() == 1) {
            view.showEmptyView();
        } else {
            view.selectCategory(selectedId);
        }
    }

    @Override
    public void onCategorySelected(CategoryList category) {
        // The editing tile opens category editing and selects nothing.
        if ("0".equals(category.getId())) {
            Activity screen = (Activity) viewPager.getContext();
            screen.startActivityForResult(new Intent(screen, EditCateActivity.class).putExtra("type", type), EDIT_CATEGORIES);
            return;
        }
        selected = category;
        // parseInt requires a numeric id; any other id throws NumberFormatException.
        selectedId = Integer.parseInt(category.getId());
        view.selectCategory(selectedId);
    }

    @Override
    void bindRadioGroup(RadioGroup group) {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The income button loads type 1, and any other checked id loads type 2.
                loadCategoriesOf(checkedId == R.id.account_income ? 1 : 2);
            }
        });
    }

    @Override
    protected void setupRecycler(Context context, RecyclerView recycler, int numberColumn, final ItemListener listener) {
        recycler.setLayoutManager(new GridLayoutManager(context, numberColumn));
        final AccountSelectAdapter adapter = new AccountSelectAdapter(R.layout.cell_account_item);
        adapter.bindToRecyclerView(recycler);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                // Passes on the tapped tile, cast to CategoryList.
                listener.onItemClick((CategoryList) adapter.getItem(position));
            }
        });
    }
}
