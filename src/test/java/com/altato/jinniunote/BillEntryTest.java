/*
 * Robolectric tests that enter bills through the main screen's menu and the category grid, then
 * find them on the home list by memo and reopen them for editing. Signed out, the checks read the
 * local database. Signed in, they read what the StubServer holds per user id and run the download
 * service to bring records back. Each test starts a fresh server and reseeds data in setUp, and
 * helpers poll the main looper with waitFor until the expected state appears.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.servier.DownLoadService;
import com.altato.jinniunote.ui.activitys.MainActivity;
import com.altato.jinniunote.ui.activitys.account.AccountActivity;
import com.altato.jinniunote.ui.activitys.edit.EditBillActivity;
import com.altato.jinniunote.util.DataInitializer;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.Ledger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Recording a bill from the main screen's menu and editing it from the home list, signed out
 * (local database) and signed in (the server, then the download).
 */
@RunWith(RobolectricTestRunner.class)
public class BillEntryTest extends AppTestSupport {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Starting the server first resets the app's singletons, so each test seeds a new
        // database.
        startServer();
        // As the splash screen does on each start.
        DataInitializer.initData(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp; the next startServer would also stop a leftover one.
        server.stop();
    }

    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the main screen's menu and picks the item. */
    static Intent pickMenu(MainActivity main, int itemId) {
        // Tapping the menu button builds the PopupMenu; Robolectric's shadow hands back the latest
        // one, and its listener is called directly as a tap on the item would.
        main.findViewById(R.id.main_menu).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        // A tapped item closes the menu.
        menu.dismiss();
        // getNextStartedActivity removes the intent from the queue and returns null when the item
        // started no activity; AppStart relies on that null for items that open a popup or page.
        return shadowOf(main).getNextStartedActivity();
    }

    static void tapCategory(final AccountActivity entry, final String name) throws InterruptedException {
        final ViewPager pager = entry.findViewById(R.id.account_pager);
        final RecyclerView[] grid = new RecyclerView[1];
        // One-element arrays carry results out of the lambda, which can only capture effectively
        // final locals; -1 means not found yet.
        final int[] position = {-1};
        waitFor(() -> {
            if (pager.getChildCount() == 0) {
                return false;
            }
            // Only the pager's first page is searched, so the category must be on that page.
            grid[0] = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.fragment_editcate_recyclerView);
            List<?> data = ((BaseQuickAdapter) grid[0].getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (name.equals(((CategoryList) data.get(i)).getName())) {
                    // With duplicate names the last match wins.
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        });
        // Laying out binds the rows, without which findViewHolderForAdapterPosition returns null.
        layout(grid[0]);
        grid[0].findViewHolderForAdapterPosition(position[0]).itemView.performClick();
    }

    static void fill(AccountActivity entry, String amount, String memo) {
        ((EditText) entry.findViewById(R.id.account_amount)).setText(amount);
        ((EditText) entry.findViewById(R.id.account_memo)).setText(memo);
        // Only taps save; callers wait on the outcome themselves, by the screen finishing or a
        // toast appearing.
        entry.findViewById(R.id.account_save).performClick();
    }

    private AccountActivity record(String category, String amount, String memo) throws InterruptedException {
        // The add-bill item's intent is built into a real AccountActivity with its extras.
        Intent intent = pickMenu(main, R.id.menu_account);
        AccountActivity entry = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        tapCategory(entry, category);
        fill(entry, amount, memo);
        return entry;
    }

    @SuppressWarnings("unchecked")
    private TypeDataJson homeBill(final String memo) throws InterruptedException {
        final RecyclerView list = main.findViewById(R.id.fragment_detial_list);
        final TypeDataJson[] found = new TypeDataJson[1];
        waitFor(() -> {
            for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
                // Rows whose isTrueData is false are skipped, and the first bill with a matching
                // memo is returned; waitFor fails after ten seconds if none shows.
                if (((TypeDataJson) item).isTrueData() && memo.equals(((TypeDataJson) item).getDemo())) {
                    found[0] = (TypeDataJson) item;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the bill's row on the home list, which opens it for editing. */
    private EditBillActivity openFromHome(TypeDataJson bill) {
        RecyclerView list = main.findViewById(R.id.fragment_detial_list);
        List<?> data = ((BaseQuickAdapter) list.getAdapter()).getData();
        layout(list);
        // indexOf finds the bill in this adapter's data, where homeBill took it from.
        list.findViewHolderForAdapterPosition(data.indexOf(bill)).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditBillActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditBillActivity.class, intent).setup().get();
    }

    static void download() throws InterruptedException {
        // Runs the download service's create and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);
    }

    @Test
    public void aBillRecordedSignedOutIsKeptLocallyAndListed() throws Exception {
        openMain();
        AccountActivity entry = record("交通", "12.5", "地铁");
        waitFor(entry::isFinishing);
        TypeDataJson bill = homeBill("地铁");
        assertEquals("12.5", bill.getAccount());
        assertEquals("交通", bill.getName());
        // The expense category gives type 2; the edit test expects 1 after switching to income.
        assertEquals(2, bill.getType());
        // Exactly one local record shows that the save added a single row.
        assertEquals(1, CategoryBookDaoOperator.newInstance().getAllBookListForId(0).size());
    }

    @Test
    public void aBillEditedSignedOutChangesTheLocalRecord() throws Exception {
        openMain();
        record("餐饮", "30", "午饭");
        TypeDataJson bill = homeBill("午饭");
        EditBillActivity edit = openFromHome(bill);
        // The amount comes back as a double's text, so "30" shows as "30.0".
        assertEquals("30.0", ((EditText) edit.findViewById(R.id.account_amount)).getText().toString());
        edit.findViewById(R.id.account_income).performClick();
        tapCategory(edit, "奖金");
        fill(edit, "500", "年终奖");
        waitFor(edit::isFinishing);
        TypeDataJson changed = homeBill("年终奖");
        assertEquals(1, changed.getType());
        assertEquals("奖金", changed.getName());
        // Same bill id and still one row: editing replaced the record rather than adding one.
        assertEquals(bill.getBill_id(), changed.getBill_id());
        assertEquals(1, CategoryBookDaoOperator.newInstance().getAllBookListForId(0).size());
    }

    @Test
    public void aBillRecordedSignedInGoesToTheServerAndComesBackByTheDownload() throws Exception {
        signIn("13900000001", "secret");
        openMain();
        AccountActivity entry = record("购物", "99", "鞋");
        waitFor(entry::isFinishing);
        List<JsonObject> held = server.records(UserSession.getUserId());
        assertEquals(1, held.size());
        assertEquals("99", held.get(0).get("account").getAsString());
        // Signed in, the save writes nothing locally; the bill only reaches the home list after
        // the download.
        assertEquals(0, CategoryBookDaoOperator.newInstance().getAllBookListForId(0).size());
        download();
        assertEquals("鞋", homeBill("鞋").getDemo());
    }

    @Test
    public void aBillEditedSignedInChangesTheServersRecord() throws Exception {
        signIn("13900000002", "secret");
        openMain();
        record("居家", "40", "灯泡");
        // Waiting for the server's copy first means the download has the record to fetch.
        waitFor(() -> server.records(UserSession.getUserId()).size() == 1);
        download();
        EditBillActivity edit = openFromHome(homeBill("灯泡"));
        fill(edit, "45", "灯泡两个");
        waitFor(edit::isFinishing);
        List<JsonObject> held = server.records(UserSession.getUserId());
        // One record with the new amount: the edit updated the server's record in place.
        assertEquals(1, held.size());
        assertEquals("45", held.get(0).get("account").getAsString());
        download();
        homeBill("灯泡两个");
        List<Ledger> local = CategoryBookDaoOperator.newInstance().getAllBookListForId(0);
        assertEquals(1, local.size());
        // After the second download the local copy also holds 45, still as a single row.
        assertEquals(45, local.get(0).getAccount(), 0.001);
    }

    @Test
    public void theServersRefusalIsShownAndTheScreenStays() throws Exception {
        signIn("13900000003", "secret");
        openMain();
        final AccountActivity entry = record("餐饮", "0", "");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("金额必须大于0", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the entry screen open, and nothing reaches the server.
        assertFalse(entry.isFinishing());
        assertEquals(0, server.records(UserSession.getUserId()).size());
    }
}
