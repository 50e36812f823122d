/*
 * Signs in against the test server, builds the category editing screen from the main menu's
 * intent, and works through several screens. It checks moves between the book's own categories
 * (the upper pager, mine) and the rest (the lower pager, others), then the add, drag and manager
 * screens, and the per-scene list. Lists are read from the quick adapters' data, and views are
 * laid out only when a row must be tapped. Screens that return results get their codes fed back by
 * hand, since Robolectric does not pass results between built activities. clickText is also used
 * by BooksTest for tapping text buttons.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.CategoryDBbean;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.ui.activitys.MainActivity;
import com.altato.jinniunote.ui.activitys.account.AccountActivity;
import com.altato.jinniunote.ui.activitys.category.AddCategoryActivity;
import com.altato.jinniunote.ui.activitys.category.CategoryActivity;
import com.altato.jinniunote.ui.activitys.editcategory.DragCategoryActivity;
import com.altato.jinniunote.ui.activitys.editcategory.EditCateActivity;
import com.altato.jinniunote.util.DataInitializer;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.BillCategore;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Category editing, signed in: the book's categories and the others, adding a custom one,
 * reordering and removing, the category manager, and a scene's categories.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppTestSupport {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        startServer();
        DataInitializer.initData(RuntimeEnvironment.getApplication());
        signIn("13700000001", "secret");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call picks the menu again, so it yields a new editing screen.
     */
    private EditCateActivity openEditing() {
        Intent intent = BillEntryTest.pickMenu(main, R.id.menu_categories);
        return Robolectric.buildActivity(EditCateActivity.class, intent).setup().get();
    }

    /** The names on a pager's first page. */
    private static List<String> page(ViewPager pager) {
        List<String> names = new ArrayList<>();
        // Only child 0 of the pager is read. Before the pager has children this returns an empty
        // list, so conditions built on it return false instead of throwing.
        if (pager.getChildCount() > 0) {
            RecyclerView grid = pager.getChildAt(0).findViewById(R.id.fragment_editcate_recyclerView);
            for (Object item : ((BaseQuickAdapter) grid.getAdapter()).getData()) {
                names.add(((CategoryList) item).getName());
            }
        }
        return names;
    }

    private static void tapOnPage(ViewPager pager, String name) {
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.fragment_editcate_recyclerView);
        layout(grid);
        // The name must be on the page. Otherwise indexOf gives -1, no holder exists for it, and
        // the tap throws a NullPointerException.
        grid.findViewHolderForAdapterPosition(page(pager).indexOf(name)).itemView.performClick();
    }

    /** The cell leaves the others at once; it lands in mine when the server has taken the move. */
    private static void moveIntoMine(ViewPager mine, ViewPager others, String name) throws InterruptedException {
        tapOnPage(others, name);
        // The order matters: the cell must first leave others, the scheduler is then advanced by
        // 600 ms, and only after that must mine show it.
        waitFor(() -> !page(others).contains(name));
        advance(600);
        waitFor(() -> page(mine).contains(name));
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            names.add(((CategoryList) item).getName());
        }
        return names;
    }

    /** Adds a custom category through AddCategoryActivity, opened from category editing. */
    private AddCategoryActivity addCustom(EditCateActivity editing, String name) throws InterruptedException {
        final ViewPager others = editing.findViewById(R.id.activity_addbookeep_down_viewpager);
        // 自定义 is the tile that opens the add screen.
        waitFor(() -> page(others).contains("自定义"));
        tapOnPage(others, "自定义");
        final AddCategoryActivity add = follow(editing, AddCategoryActivity.class);
        final RecyclerView icons = add.findViewById(R.id.activity_addcategory_recycelerView);
        waitFor(() -> icons.getAdapter().getItemCount() > 0);
        layout(icons);
        // Picks the icon at position 2. The icon list is waited on and laid out first so that this
        // holder exists.
        icons.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((EditText) add.findViewById(R.id.activity_addcategory_edit)).setText(name);
        clickText(add.getWindow().getDecorView(), "完成");
        // Returns on either outcome: the screen finishing on success, or a toast when the add is
        // refused. Callers check which one happened.
        waitFor(() -> add.isFinishing() || ShadowToast.getLatestToast() != null);
        return add;
    }

    static boolean clickText(View view, String text) {
        // Matches the exact text, depth-first. The first match's performClick result is returned,
        // so a match with no click listener gives false and the search goes on to later siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theSettingTileOfBillEntryOpensCategoryEditing() throws Exception {
        AccountActivity entry = Robolectric.buildActivity(AccountActivity.class, BillEntryTest.pickMenu(main, R.id.menu_account)).setup().get();
        final ViewPager pager = entry.findViewById(R.id.account_pager);
        waitFor(() -> pager.getChildCount() > 0);
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.fragment_editcate_recyclerView);
        layout(grid);
        // The settings tile is the last in the grid, e.g. position 4 when five tiles are listed.
        int last = grid.getAdapter().getItemCount() - 1;
        assertEquals("设置", ((CategoryList) ((BaseQuickAdapter) grid.getAdapter()).getItem(last)).getName());
        grid.findViewHolderForAdapterPosition(last).itemView.performClick();
        // The settings tile opens editing with type 2 in the intent.
        assertEquals(2, follow(entry, EditCateActivity.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void aCategoryOfTheOthersMovesIntoMine() throws Exception {
        EditCateActivity editing = openEditing();
        final ViewPager mine = editing.findViewById(R.id.activity_addbookeep_viewpager);
        final ViewPager others = editing.findViewById(R.id.activity_addbookeep_down_viewpager);
        // Waits for mine to hold four categories and others to include 医疗, the starting state that
        // the next two asserts fix.
        waitFor(() -> page(mine).size() == 4 && page(others).contains("医疗"));
        assertEquals("[餐饮, 交通, 购物, 居家]", page(mine).toString());
        assertEquals("[自定义, 医疗, 教育, 娱乐]", page(others).toString());
        moveIntoMine(mine, others, "医疗");
        // Income shows the income categories.
        editing.findViewById(R.id.activity_addbookkeep_rabtn_shouru).performClick();
        // The income button swaps both pagers: mine lists 工资 and 奖金, and others brings up 理财.
        waitFor(() -> page(mine).toString().equals("[工资, 奖金]") && page(others).contains("理财"));
    }

    @Test
    public void aCategoryMovedInNamesItsBillOnTheHomeListAfterTheDownload() throws Exception {
        EditCateActivity editing = openEditing();
        final ViewPager mine = editing.findViewById(R.id.activity_addbookeep_viewpager);
        final ViewPager others = editing.findViewById(R.id.activity_addbookeep_down_viewpager);
        waitFor(() -> page(others).contains("医疗"));
        moveIntoMine(mine, others, "医疗");
        // Editing is left before the entry screen is built, so entry loads its categories with 医疗
        // among them.
        editing.onBackPressed();
        AccountActivity entry = Robolectric.buildActivity(AccountActivity.class, BillEntryTest.pickMenu(main, R.id.menu_account)).setup().get();
        BillEntryTest.tapCategory(entry, "医疗");
        BillEntryTest.fill(entry, "320", "体检");
        waitFor(entry::isFinishing);
        // The home list names the bill only after the download brings it back.
        BillEntryTest.download();
        final RecyclerView list = main.findViewById(R.id.fragment_detial_list);
        // The first item with memo 体检 decides the result: true if it is named 医疗, false otherwise.
        // The result stays false while no such item is listed.
        waitFor(() -> {
            for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
                if ("体检".equals(((TypeDataJson) item).getDemo())) {
                    return "医疗".equals(((TypeDataJson) item).getName());
                }
            }
            return false;
        });
    }

    @Test
    public void aCustomCategoryIsAddedAndStoredAndItsNameCannotBeUsedTwice() throws Exception {
        EditCateActivity editing = openEditing();
        AddCategoryActivity add = addCustom(editing, "宠物");
        assertTrue(add.isFinishing());
        // 16 is the add screen's success code, and the category is also stored locally under type
        // 2.
        assertEquals(16, shadowOf(add).getResultCode());
        BillCategore stored = null;
        for (BillCategore category : BillCategoreDaoOperator.newInstance().getType(2)) {
            if ("宠物".equals(category.getName())) {
                stored = category;
            }
        }
        assertNotNull(stored);
        // Feeding code 16 back into editing is what makes mine show the new category.
        shadowOf(editing).receiveResult(shadowOf(editing).getNextStartedActivityForResult().intent, 16, null);
        final ViewPager mine = editing.findViewById(R.id.activity_addbookeep_viewpager);
        waitFor(() -> page(mine).contains("宠物"));

        AddCategoryActivity again = addCustom(editing, "宠物");
        // A second 宠物 is refused: the add screen stays open and shows 添加失败.
        assertFalse(again.isFinishing());
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoriesAreReorderedAndRemovedOnTheDragScreen() throws Exception {
        EditCateActivity editing = openEditing();
        editing.findViewById(R.id.activity_addbookkeep_edittext).performClick();
        final DragCategoryActivity drag = follow(editing, DragCategoryActivity.class);
        final RecyclerView grid = drag.findViewById(R.id.activity_dragcategory_recyclerView);
        // Waits for all four of mine to be listed before the first layout.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        layout(grid);
        // Tapping a category's delete mark takes it out.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_editcate_delete_image).performClick();
        layout(grid);
        // A long press picks 餐饮 up; dragged past 居家 it lands last.
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        // Taken after the delete, so of the three left, position 0 is 餐饮 and position 2 is 居家.
        View last = grid.findViewHolderForAdapterPosition(2).itemView;
        // The centre of the first cell, where the press starts.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        first.performLongClick();
        // Ten moves, 20 ms apart, step toward a point 10 px past the last cell's right edge; step
        // 5 is halfway there. Laying out after each move lets the list react to it.
        for (int step = 1; step <= 10; step++) {
            float toX = x + (last.getRight() + 10 - x) * step / 10;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, toX, y, 0));
            layout(grid);
        }
        // The press ends at t + 300, after the last move at t + 200, on the target point. The 500
        // ms advance comes before 完成 is tapped.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, last.getRight() + 10, y, 0));
        advance(500);
        clickText(drag.getWindow().getDecorView(), "完成");
        waitFor(drag::isFinishing);
        // 33 marks a saved order; once it is fed back, editing shows the three categories in their
        // new order.
        assertEquals(33, shadowOf(drag).getResultCode());
        shadowOf(editing).receiveResult(shadowOf(editing).getNextStartedActivityForResult().intent, 33, null);
        final ViewPager mine = editing.findViewById(R.id.activity_addbookeep_viewpager);
        waitFor(() -> page(mine).toString().equals("[购物, 居家, 餐饮]"));
    }

    @Test
    public void theCategoryManagerHidesRestoresAndRenames() throws Exception {
        EditCateActivity editing = openEditing();
        addCustom(editing, "宠物");
        editing.findViewById(R.id.activity_addbookkeep_manage).performClick();
        CategoryActivity manager = follow(editing, CategoryActivity.class);
        final RecyclerView shown = manager.findViewById(R.id.category_list);
        final RecyclerView removed = manager.findViewById(R.id.category_removed_list);
        // Five are shown, the four of mine plus 宠物 added above, and the three others sit in the
        // removed list.
        waitFor(() -> names(shown).size() == 5);
        assertEquals("[餐饮, 交通, 购物, 居家, 宠物]", names(shown).toString());
        assertEquals("[医疗, 教育, 娱乐]", names(removed).toString());

        layout(shown);
        // Position 1 is 交通; tapping its delete mark moves it to the removed list.
        shown.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_img).performClick();
        waitFor(() -> names(removed).contains("交通"));
        assertFalse(names(shown).contains("交通"));
        layout(removed);
        // Tapping the restore mark on 医疗 moves it back to the shown list.
        removed.findViewHolderForAdapterPosition(names(removed).indexOf("医疗")).itemView.findViewById(R.id.add_img).performClick();
        waitFor(() -> names(shown).contains("医疗"));

        // A bill of the book carries 餐饮: that name is refused; another is taken.
        CategoryDBbean bill = new CategoryDBbean();
        // Type 2 with category 1, which the lists show as 餐饮; no date is set on this bill.
        bill.setType(2);
        bill.setCategory_id(1);
        bill.setAccount(5);
        bill.setName("b1");
        bill.setUser_id(UserSession.getUserId());
        CategoryBookDaoOperator.newInstance().insert(bill, false);
        rename(manager, shown, "宠物", "餐饮");
        waitFor(() -> "类别名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the row still reads 宠物, so it is found by that name again and renamed
        // to 猫粮.
        rename(manager, shown, "宠物", "猫粮");
        waitFor(() -> names(shown).contains("猫粮"));
    }

    private static void rename(CategoryActivity manager, RecyclerView shown, String from, String to) {
        layout(shown);
        // Tapping the row opens an appcompat AlertDialog, and the first EditText in its tree takes
        // the new name.
        shown.findViewHolderForAdapterPosition(names(shown).indexOf(from)).itemView.performClick();
        // The latest dialog must be an appcompat AlertDialog, since it is cast to one to reach its
        // positive button.
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        collectEdit(dialog.getWindow().getDecorView()).setText(to);
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static EditText collectEdit(View view) {
        // Depth-first; returns the first EditText found, or null when the tree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = collectEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSceneIsChosenAndItsCategoriesShown() throws Exception {
        server.addScene("旅行");
        server.addScene("装修");
        // The home page keeps the server's scenes; the categories of each scene are kept as a book
        // of that scene brings them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both scenes must be stored locally before the categories are inserted.
        waitFor(() -> com.altato.jinniunote.db.ScenesDBOperator.getInstance().getAllScenesListes() != null && com.altato.jinniunote.db.ScenesDBOperator.getInstance().getAllScenesListes().size() == 2);
        // Three categories are stored directly. 机票 and 酒店 show under 旅行 and 建材 under 装修, as the
        // asserts below check.
        BillCategoreDaoOperator.newInstance().insert(new BillCategore(201L, 1, null, null, null, "机票", 2, 1, -1));
        BillCategoreDaoOperator.newInstance().insert(new BillCategore(202L, 1, null, null, null, "酒店", 2, 1, -1));
        BillCategoreDaoOperator.newInstance().insert(new BillCategore(203L, 1, null, null, null, "建材", 2, 2, -1));
        EditCateActivity editing = openEditing();
        final RecyclerView list = editing.findViewById(R.id.activity_addkeep_scenes_list);
        final TextView scene = editing.findViewById(R.id.activity_addkeep_scenes_text);
        waitFor(() -> names(list).contains("机票"));
        // The first scene, 旅行, is chosen on opening, and its list ends with the 自定义 tile.
        assertEquals("旅行", scene.getText().toString());
        assertEquals("[机票, 酒店, 自定义]", names(list).toString());

        scene.performClick();
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView scenes = pop.getContentView().findViewById(R.id.pop_checkinterval_recyclerview);
        layout(scenes);
        // Popup position 1 is the second scene, 装修; choosing it reloads the list with 建材.
        scenes.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> names(list).contains("建材"));
        assertEquals("装修", scene.getText().toString());
    }
}
