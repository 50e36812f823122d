/*
 * Signs in against a local server seeded with one scene, 旅行, and drives the book screens the way a
 * user would. Activities are built from intents that the main menu or an earlier screen produced,
 * and result codes are handed back by hand with receiveResult. Checks read the shared preferences,
 * the local store and the server's records. makeAndSwitch is the common first step: it creates a
 * book, waits for it in the list, taps it and returns the book id then held in the preferences.
 * The shared-book test adds a second account that joins through the invitation link, plus a bill
 * held on the server for that account.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.db.DbManager;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.db.ScenesDBOperator;
import com.altato.jinniunote.json.BookJson;
import com.altato.jinniunote.json.MemberJson;
import com.altato.jinniunote.servier.DownLoadService;
import com.altato.jinniunote.ui.activitys.MainActivity;
import com.altato.jinniunote.ui.activitys.edit.EditBillActivity;
import com.altato.jinniunote.ui.activitys.sharebill.AddBookActivity;
import com.altato.jinniunote.ui.activitys.sharebill.BookDetialActivity;
import com.altato.jinniunote.ui.activitys.sharebill.EditBookActivity;
import com.altato.jinniunote.ui.activitys.sharebill.MemberCategoryActivity;
import com.altato.jinniunote.ui.activitys.sharebill.ShareWchatActivity;
import com.altato.jinniunote.ui.activitys.sharebill.UserBookActivity;
import com.altato.jinniunote.util.DataInitializer;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;

/**
 * Books, signed in: making one and switching to it, the quick switch, renaming, leaving and
 * deleting, and a shared book's members.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest extends AppTestSupport {
    /**
     * Reassigned inside the shared-book test so that a freshly built home page loads the members
     * after the book changes.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server has one scene, so a new book is made under 旅行 and scenes_id ends up as 1.
        startServer().addScene("旅行");
        DataInitializer.initData(RuntimeEnvironment.getApplication());
        signIn("13600000001", "secret");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home page keeps the server's scenes.
        waitFor(() -> ScenesDBOperator.getInstance().getAllScenesListes() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Lays the list out first. findViewHolderForAdapterPosition returns null for a position with
     * no bound holder, so callers must pass a position that is present after layout.
     */
    private static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A book row sits in the swipe list's own row; the tap goes to the row's content. */
    private static View bookRow(RecyclerView list, int position) {
        return ((android.view.ViewGroup) row(list, position).findViewById(R.id.swipe_content)).getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    private static int bookAt(RecyclerView list, String name) {
        // The swipe list wraps the quick adapter, so its data comes from getOriginAdapter. The
        // first exact name match wins, and -1 means the name is not listed yet, which the wait
        // conditions rely on.
        List<Object> books = ((BaseQuickAdapter) ((com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) list).getOriginAdapter()).getData();
        for (int i = 0; i < books.size(); i++) {
            if (name.equals(((BookJson) books.get(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    private UserBookActivity openBooks() throws InterruptedException {
        final UserBookActivity books = Robolectric.buildActivity(UserBookActivity.class,
                BillEntryTest.pickMenu(main, R.id.menu_books)).setup().get();
        // 日常账本 is waited for as a sign that the list has been filled before anything is tapped.
        waitFor(() -> bookAt(books.findViewById(R.id.activity_userbook_recyclerView), "日常账本") >= 0);
        return books;
    }

    /** Makes a book of the scene 旅行 from the book list, and switches to it. */
    private int makeAndSwitch(String name) throws InterruptedException {
        final UserBookActivity books = openBooks();
        books.findViewById(R.id.activity_userbook_add_layout).performClick();
        final AddBookActivity add = follow(books, AddBookActivity.class);
        ((EditText) add.findViewById(R.id.activity_addbook_edit)).setText(name);
        CategoryTest.clickText(add.getWindow().getDecorView(), "完成");
        waitFor(add::isFinishing);
        // Result code 34 marks a saved book. Robolectric does not deliver results between built
        // activities, so the same code is passed back into the list screen by hand, and only then
        // is the new name waited for.
        assertEquals(34, shadowOf(add).getResultCode());
        shadowOf(books).receiveResult(shadowOf(books).getNextStartedActivityForResult().intent, 34, null);
        final RecyclerView list = books.findViewById(R.id.activity_userbook_recyclerView);
        waitFor(() -> bookAt(list, name) >= 0);
        // Tapping the book switches to it and closes the list. Only after that is book_id read,
        // which defaults to 0 if it was never set.
        bookRow(list, bookAt(list, name)).performClick();
        waitFor(books::isFinishing);
        return (int) SpUtils.get(main, "book_id", 0);
    }

    /** The position of the strip's add tile, or of its first member. */
    private static int stripTile(RecyclerView strip, boolean add) {
        // isLastOne marks the add tile. With add true this finds that tile; with add false it
        // finds the first member tile. Returns -1 when nothing matches.
        List<?> tiles = ((BaseQuickAdapter) strip.getAdapter()).getData();
        for (int i = 0; i < tiles.size(); i++) {
            if (((MemberJson) tiles.get(i)).isLastOne() == add) {
                return i;
            }
        }
        return -1;
    }

    /** The first wheel of a picker. */
    private static android.widget.NumberPicker wheel(View view) {
        // Depth-first; the first NumberPicker found is the wheel used below as the year. Returns
        // null if the tree has none.
        if (view instanceof android.widget.NumberPicker) {
            return (android.widget.NumberPicker) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.NumberPicker found = wheel(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void confirm() {
        // Precondition: the latest dialog must hold the common positive button. Otherwise
        // findViewById yields null and the click throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_common_positive).performClick();
    }

    @Test
    public void aNewBookIsMadeWithItsSceneAndBecomesTheCurrentOne() throws Exception {
        int bookId = makeAndSwitch("旅行账本");
        // Any positive id passes; 0 is the id that the first book leaves in book_id in the quick
        // switch test.
        assertTrue(bookId > 0);
        // The book's categories came down with it, under its scene.
        assertEquals(4, BillCategoreDaoOperator.newInstance().getType(1, 2).size());
        assertEquals(1, SpUtils.get(main, "scenes_id", 0));
        // The home page's book label turns to 共享账本 once the new book is current.
        waitFor(() -> "共享账本".equals(((TextView) main.findViewById(R.id.fragment_detial_book)).getText().toString()));
    }

    @Test
    public void theQuickSwitchChangesTheCurrentBook() throws Exception {
        int bookId = makeAndSwitch("家庭");
        BillEntryTest.pickMenu(main, R.id.menu_switch_book);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final RecyclerView list = pop.getContentView().findViewById(R.id.pop_choosebook_recyclerview);
        // Two books are listed. Row 0 sets book_id to 0 and row 1 sets it to the new id, so the
        // popup lists them in that order.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        // The default is -1 here, not 0, so an unset key cannot pass for the first book's id 0.
        waitFor(() -> (int) SpUtils.get(main, "book_id", -1) == 0);
        BillEntryTest.pickMenu(main, R.id.menu_switch_book);
        // The menu is picked again and the new popup is read, rather than reusing the one tapped
        // above.
        final RecyclerView again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_choosebook_recyclerview);
        waitFor(() -> again.getAdapter().getItemCount() == 2);
        row(again, 1).performClick();
        waitFor(() -> (int) SpUtils.get(main, "book_id", -1) == bookId);
    }

    private EditBookActivity openEditing(String name) throws InterruptedException {
        UserBookActivity books = openBooks();
        final RecyclerView list = books.findViewById(R.id.activity_userbook_recyclerView);
        waitFor(() -> bookAt(list, name) >= 0);
        // Manage mode is switched on before the row's edit link is clicked, in that order.
        books.findViewById(R.id.activity_userbook_manager_layout).performClick();
        bookRow(list, bookAt(list, name)).findViewById(R.id.item_newuserbook_edit_text).performClick();
        return follow(books, EditBookActivity.class);
    }

    @Test
    public void aBookIsRenamedThenLeftThenDeleted() throws Exception {
        int bookId = makeAndSwitch("旅行");
        EditBookActivity edit = openEditing("旅行");
        EditText name = edit.findViewById(R.id.activity_editbook_edittext);
        // Seven characters against a limit of six, so the toast below is expected and the screen
        // stays open.
        name.setText("一二三四五六七");
        CategoryTest.clickText(edit.getWindow().getDecorView(), "完成");
        assertEquals("请输入6字以内的名称", ShadowToast.getTextOfLatestToast());
        name.setText("云南之行");
        CategoryTest.clickText(edit.getWindow().getDecorView(), "完成");
        waitFor(edit::isFinishing);
        // 32 is the result code of a saved rename, and the server's copy of the book then carries
        // the new name.
        assertEquals(32, shadowOf(edit).getResultCode());
        assertEquals("云南之行", server.book(bookId).name);

        EditBookActivity leave = openEditing("云南之行");
        // While the user is still a member the button reads 退出账本. Once the book is left, reopening
        // it shows 删除账本 instead, and confirming that removes the book from the server.
        assertEquals("退出账本", ((TextView) leave.findViewById(R.id.activity_editbook_deletebtn)).getText().toString());
        leave.findViewById(R.id.activity_editbook_deletebtn).performClick();
        confirm();
        waitFor(leave::isFinishing);
        // After leaving, the local member record for this user and book has status 2.
        assertEquals(2, MemberBookOperator.getInstance().getMember(UserSession.getUserId(), bookId).getStatus());

        EditBookActivity delete = openEditing("云南之行");
        assertEquals("删除账本", ((TextView) delete.findViewById(R.id.activity_editbook_deletebtn)).getText().toString());
        delete.findViewById(R.id.activity_editbook_deletebtn).performClick();
        confirm();
        waitFor(delete::isFinishing);
        assertNull(server.book(bookId));
    }

    @Test
    public void theEditScreenFetchesABooksSceneThatIsNotStored() throws Exception {
        makeAndSwitch("零钱罐");
        // With no scenes stored locally, the edit screen has to fetch the book's scene itself. The
        // label reaching 旅行 shows that it did.
        DbManager.getInstance().getmDaoSession().getScenesDBDao().deleteAll();
        final EditBookActivity edit = openEditing("零钱罐");
        waitFor(() -> "旅行".equals(text(edit, R.id.activity_editbook_scence_text)));
        // The latest dialog must be closed by the time the scene is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLeftBookCannotBeLeftAgain() throws Exception {
        int bookId = makeAndSwitch("旅行");
        EditBookActivity first = openEditing("旅行");
        EditBookActivity second = openEditing("旅行");
        first.findViewById(R.id.activity_editbook_deletebtn).performClick();
        confirm();
        waitFor(first::isFinishing);
        // The second screen still shows the book as joined; the server refuses.
        second.findViewById(R.id.activity_editbook_deletebtn).performClick();
        confirm();
        waitFor(() -> "您已不在该账本中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        // The server still keeps one member record, at index 0, with the status 2 set by the first
        // leave.
        assertEquals(2, server.book(bookId).members.get(0).get("status"));
    }

    @Test
    public void aSharedBooksMembersTheirBillsAndTheOwnersChanges() throws Exception {
        int bookId = makeAndSwitch("合租");
        // The invitation, from the home page's member strip: the link goes to WeChat, and a friend
        // joins through it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView strip = main.findViewById(R.id.fragment_detial_members);
        // Waiting for the add tile ensures the strip is filled before its row is looked up.
        waitFor(() -> stripTile(strip, true) >= 0);
        row(strip, stripTile(strip, true)).performClick();
        ShareWchatActivity share = follow(main, ShareWchatActivity.class);
        // The share screen must show the book's name before its button is used.
        waitFor(() -> "合租".equals(((TextView) share.findViewById(R.id.activity_sharewhat_name_text)).getText().toString()));
        Thread.sleep(300);
        advance(100);
        share.findViewById(R.id.activity_sharewhat_btn).performClick();
        // The link is taken from ShareAction.lastShared, the web item last handed to sharing.
        String link = ((UMWeb) ShareAction.lastShared).url;
        // The friend's account has to exist before the link is opened, because the link is opened
        // with that mobile.
        signUp("13600000002");
        // The link already carries a query string, so the mobile is appended with &. The \A
        // delimiter reads the whole response as one token.
        try (java.util.Scanner in = new java.util.Scanner(new URL(link + "&mobile=13600000002").openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("已加入合租"));
        }
        // Member index 1 is the friend, who comes after the owner at index 0.
        int friend = (Integer) server.book(bookId).members.get(1).get("user_id");
        JsonObject bill = new JsonObject();
        bill.addProperty("identification", "f1");
        bill.addProperty("account", "60");
        bill.addProperty("category_id", "1");
        bill.addProperty("type", "2");
        bill.addProperty("status", "0");
        bill.addProperty("demo", "水电");
        bill.addProperty("book_id", bookId);
        // Times are Unix seconds written as strings, like the other fields.
        bill.addProperty("time", System.currentTimeMillis() / 1000 + "");
        bill.addProperty("created_at", System.currentTimeMillis() / 1000 + "");
        bill.addProperty("updated_at", System.currentTimeMillis() / 1000 + "");
        // The server keeps this bill as the friend's record in the book, for the download below to
        // fetch.
        server.holdRecord(friend, bill);
        // The home page keeps the members; the download brings the friend's bill.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView tiles = main.findViewById(R.id.fragment_detial_members);
        waitFor(() -> MemberBookOperator.getInstance().getMemberLists(bookId) != null
                && MemberBookOperator.getInstance().getMemberLists(bookId).size() == 2);
        // Runs the download service once, directly, with no intent and start id 1.
        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);

        // The friend's tile opens the friend's bills.
        waitFor(() -> ((BaseQuickAdapter) tiles.getAdapter()).getData().size() == 3);
        layout(tiles);
        // Only laid-out children are scanned, and child i is taken as adapter item i. That holds
        // while the strip starts at position 0 and all three tiles are laid out.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            MemberJson member = (MemberJson) ((BaseQuickAdapter) tiles.getAdapter()).getItem(i);
            if (!member.isLastOne() && member.getUser_id() == friend) {
                tiles.getChildAt(i).performClick();
            }
        }
        // The tap starts the member's bills screen with the friend's id under
        // MemberCategoryActivity.USER_ID.
        assertEquals(friend, shadowOf(main).getNextStartedActivity().getIntExtra(MemberCategoryActivity.USER_ID, 0));
        final BookDetialActivity detail = Robolectric.buildActivity(BookDetialActivity.class,
                BillEntryTest.pickMenu(main, R.id.menu_book_detail)).setup().get();
        // 60.00 is the friend's bill of 60, the only bill in the book this month.
        waitFor(() -> "60.00".equals(((TextView) detail.findViewById(R.id.activity_detial_book_zhichu)).getText().toString()));
        // Last year's month has no bills.
        detail.getTitleView(1).getRightText().performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.NumberPicker year = wheel(picker.getWindow().getDecorView());
        // Moves back one year; confirming reloads the totals, which drop to 0.00.
        year.setValue(year.getValue() - 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0.00".equals(((TextView) detail.findViewById(R.id.activity_detial_book_zhichu)).getText().toString()));
        // The title's right text ends with a slash followed by the chosen year.
        assertTrue(detail.getTitleView(1).getRightText().getText().toString().endsWith("/" + year.getValue()));
        RecyclerView members = detail.findViewById(R.id.deital_book_recyclerView);
        // The friend's row is found by user id: row 0 if that row's id matches, else row 1.
        int friendRow = ((MemberJson) ((BaseQuickAdapter) members.getAdapter()).getItem(0)).getUser_id() == friend ? 0 : 1;
        row(members, friendRow).performClick();
        final MemberCategoryActivity bills = follow(detail, MemberCategoryActivity.class);
        final RecyclerView list = bills.findViewById(R.id.activity_membercategory_recyclerView);
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        row(list, 0).performClick();
        EditBillActivity opened = follow(bills, EditBillActivity.class);
        // The friend's bill opens in the edit screen with its memo 水电.
        assertEquals("水电", ((EditText) opened.findViewById(R.id.account_memo)).getText().toString());

        // The owner renames the friend's card, then takes the friend out.
        bills.getTitleView(1).getRightImage().performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_changemember_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_common_edit)).setText("室友");
        dialog.findViewById(R.id.dialog_common_positive).performClick();
        waitFor(() -> "修改名片成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new card name lands on the friend's server record at index 1.
        assertEquals("室友", server.book(bookId).members.get(1).get("name"));
        bills.getTitleView(1).getRightImage().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_changemember_remove).performClick();
        confirm();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Removal keeps the friend's record on the server and sets its status to 0.
        assertEquals(0, server.book(bookId).members.get(1).get("status"));
    }

    /** A second person signs up with the stand-in, as another phone would. */
    private static void signUp(String mobile) throws Exception {
        // Posts the mobile and a fixed password to V1/login, which registers the new number here.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(server.baseUrl() + "V1/login").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("{\"mobile\":\"" + mobile + "\",\"password\":\"x\"}").getBytes("UTF-8"));
        // getInputStream sends the request and throws on an HTTP error status, so reaching close
        // means the server accepted the sign-up.
        assertNotNull(connection.getInputStream());
        connection.getInputStream().close();
    }
}
