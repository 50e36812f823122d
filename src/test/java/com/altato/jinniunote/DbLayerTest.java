/*
 * Exercises the local database operators on a real database under Robolectric, with the app reset
 * before each test. Set-up stores two categories that the bill tests point at by id: 5 is an
 * expense (type 2) and 6 is an income (type 1), both in scene 0. Each test writes through the
 * operator methods and reads back through their queries. The queries checked are day and month
 * totals, date ranges, per-user book 0, member counts, category filtering by type and scene, and
 * alarms. The last test builds a database one schema version behind and lets the app's own open
 * run the upgrade.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.altato.jinniunote.api.GsonUtil;
import com.altato.jinniunote.db.AlarmOperator;
import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.db.BookDBOperator;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.CategoryDBbean;
import com.altato.jinniunote.db.CategoryMemberOperator;
import com.altato.jinniunote.db.DbManager;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.db.UpDataOperator;
import com.altato.jinniunote.json.BillJsonList;
import com.altato.jinniunote.json.MineJson;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.dao.DaoMaster;
import com.altato.sqlite.entity.AlarmDB;
import com.altato.sqlite.entity.BillCategore;
import com.altato.sqlite.entity.Budget;
import com.altato.sqlite.entity.Ledger;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The local database layer through its operators, on a real database.
 */
@RunWith(RobolectricTestRunner.class)
public class DbLayerTest extends AppTestSupport {
    /**
     * Application context; the tests use it for preference writes such as book_id and scenes_id,
     * and for deleting and creating the database file.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        resetApp();
        context = RuntimeEnvironment.getApplication();
        // Constructor fields as the rest of this class uses them: id 5, "d5" as the detail icon
        // returned by getDetaillIconUrlById, type 2 and scene 0.
        BillCategoreDaoOperator.newInstance().insert(new BillCategore(5L, 1, null, "d5", null, "餐饮", 2, 0, -1));
        BillCategoreDaoOperator.newInstance().insert(new BillCategore(6L, 1, null, "d6", null, "工资", 1, 0, -1));
    }

    /**
     * Saves one bill in the book currently held under the book_id preference and returns what
     * insert reports. The name is derived from the date and type, so 2026-03-07 with type 2 gives
     * "bill-3-7-2"; the edit in the first test uses that name as the bill id. The update time is
     * set to the day number.
     */
    private static boolean saveBill(int year, int month, int day, int type, int category, double account) {
        CategoryDBbean bean = new CategoryDBbean();
        bean.setYear(year);
        bean.setMonth(month);
        bean.setDay(day);
        bean.setType(type);
        bean.setCategory_id(category);
        bean.setAccount(account);
        bean.setDemo("note " + day);
        bean.setName("bill-" + month + "-" + day + "-" + type);
        bean.setUpdateTime(day);
        return CategoryBookDaoOperator.newInstance().insert(bean, false);
    }

    @Test
    public void billIsReadBackByDayAndMonthWithItsTotals() {
        // March holds income 100 on the 7th and expenses 20 and 10.5. The April bill of 99 must
        // not reach the March totals.
        assertTrue(saveBill(2026, 3, 7, 1, 6, 100));
        assertTrue(saveBill(2026, 3, 7, 2, 5, 20));
        assertTrue(saveBill(2026, 3, 9, 2, 5, 10.5));
        assertTrue(saveBill(2026, 4, 1, 2, 5, 99));
        CategoryMemberOperator member = CategoryMemberOperator.newInstance(0);

        // Both bills from the 7th come back; the expense is read at index 1, behind the income
        // saved before it.
        ArrayList<Ledger> day = member.getCategoryForDay(2026, 3, 7);
        assertEquals(2, day.size());
        assertEquals("餐饮", day.get(1).getCategoryName());
        // Totals come back as two-decimal strings. Pay is 20 + 10.5 = 30.50 and the balance is 100
        // - 30.50 = 69.50.
        BillJsonList month = member.getMonthData(2026, 3);
        assertEquals("100.00", month.getIncome());
        assertEquals("30.50", month.getPay());
        assertEquals("69.50", month.getBalance());
        // The same March sums as doubles, under the keys "out" and "in".
        HashMap<String, Double> outAndIn = member.getOutAndIn(2026, 3);
        assertEquals(30.5, outAndIn.get("out"), 0.001);
        assertEquals(100, outAndIn.get("in"), 0.001);

        // Editing a bill changes what the month adds up to.
        CategoryDBbean edit = new CategoryDBbean();
        // The bill is found by its derived name, here "bill-3-7-2", which is passed as the bill
        // id.
        edit.setBill_id(day.get(1).getName());
        edit.setName(day.get(1).getName());
        edit.setYear(2026);
        edit.setMonth(3);
        edit.setDay(7);
        edit.setType(2);
        edit.setCategory_id(5);
        edit.setAccount(40);
        CategoryBookDaoOperator.newInstance().updateData(edit);
        // Raising 20 to 40 gives a pay of 40 + 10.5 = 50.50.
        assertEquals("50.50", member.getMonthData(2026, 3).getPay());
        // March still holds two expense bills, so updateData changed the existing row and added
        // none.
        assertEquals(2, CategoryBookDaoOperator.newInstance().getMonthData(2026, 3, 2).size());
        assertTrue(CategoryBookDaoOperator.newInstance().checkIsHaveTypelists("餐饮"));
    }

    @Test
    public void firstAndLastDayHoldingBillsOfTheCurrentBook() {
        // Saved out of date order, so the range must come from the dates themselves rather than
        // from insertion order.
        saveBill(2025, 12, 20, 2, 5, 1);
        saveBill(2025, 11, 3, 2, 5, 1);
        saveBill(2026, 2, 5, 2, 5, 1);
        // Another book's bill does not count.
        SpUtils.put(context, "book_id", 9);
        // This bill is earlier than all the others, so it would become the start of the range if
        // book 9 were counted.
        saveBill(2024, 1, 1, 2, 5, 1);
        // Back to book 0, which the range queries below read.
        SpUtils.put(context, "book_id", 0);

        // With type 2 and -1, the earliest bill is 2025-11-03 and the latest is 2026-02-05.
        HashMap<String, Integer> range = CategoryMemberOperator.newInstance(0).getMaxAndMinTime(2, -1);
        assertEquals(2025, (int) range.get("startYear"));
        assertEquals(11, (int) range.get("startMonth"));
        assertEquals(3, (int) range.get("startDay"));
        assertEquals(2026, (int) range.get("endYear"));
        assertEquals(2, (int) range.get("endMonth"));
        assertEquals(5, (int) range.get("endDay"));
        assertEquals(range, CategoryBookDaoOperator.newInstance().getMaxAndMinTimeForUserId(-1));
        // No income bills were saved, so the range for type 1 is null rather than an empty map.
        assertNull(CategoryMemberOperator.newInstance(0).getMaxAndMinTime(1, -1));

        // Once the category 5 bills are gone, book 0 has no range left. The bill saved under book
        // 9 is still listed for that book.
        CategoryBookDaoOperator.newInstance().deleteCategoryData(5);
        assertNull(CategoryBookDaoOperator.newInstance().getMaxAndMinTimeForUserId(-1));
        assertEquals(1, CategoryBookDaoOperator.newInstance().getAllBookListForId(9).size());
    }

    @Test
    public void bookZeroIsKeptPerUser() {
        BookDBOperator books = BookDBOperator.newInstance();
        // Book id 0 is saved once for user 7 and once for user 8, and the two rows stay apart.
        books.addBook(0, 7, "七的账本", 0, 1, 1, false, 0, 3000);
        books.addBook(0, 8, "八的账本", 0, 1, 1, false, 0, 3000);
        assertEquals("七的账本", books.getBookFromData(0, 7).getName());
        assertEquals("八的账本", books.getBookFromData(0, 8).getName());

        signedIn(8);
        // With user 8 signed in, adding book 0 again renames that user's row and leaves user 7's
        // row as it was.
        books.addBook(0, 8, "改名", 0, 1, 2, false, 0, 3000);
        books.setMaxDataIdForBook(0, 42);
        assertEquals("改名", books.getBookFromData(0, 8).getName());
        assertEquals("七的账本", books.getBookFromData(0, 7).getName());
        // The max data id set for book 0 belongs to the signed-in user: user 8 reads 42, and user
        // 7 reads 0 further down.
        assertEquals(42, books.getMaxDataId(0));
        Budget zero = new Budget();
        zero.setBookId(0);
        // A budget that refers to book 0 resolves to the signed-in user's book, which now has the
        // new name.
        assertEquals("改名", books.getBookJson(new ArrayList<>(Arrays.asList(zero))).get(0).getName());
        signedIn(7);
        assertEquals(0, books.getMaxDataId(0));
    }

    @Test
    public void aBillWithoutItsTimeIsUploadedAtItsCreation() {
        Ledger bill = new Ledger();
        // No time is set on the bill, so the upload JSON takes the creation time in seconds:
        // 1767225600000 / 1000 = "1767225600".
        bill.setCreatedAt(1767225600000L);
        assertEquals("1767225600", UpDataOperator.getInstance().getJsonForLists(new ArrayList<>(Arrays.asList(bill))).get(0).getTime());
    }

    /**
     * Makes a user id current without a server, by storing a MineJson that holds only user_id.
     */
    private static void signedIn(int userId) {
        UserSession.saveUserInfo(GsonUtil.create().fromJson("{\"user_id\":" + userId + "}", MineJson.class));
    }

    @Test
    public void memberStatusDecidesWhoCounts() {
        MemberBookOperator members = MemberBookOperator.getInstance();
        // Three members are added to book 3, and the third argument differs among them: 1, 1 and
        // 2.
        members.insertIntoDB(1, 3, 1, 1, 1, 0, 1, "甲", "a.png");
        members.insertIntoDB(2, 3, 1, 1, 1, 0, 0, "乙", "b.png");
        members.insertIntoDB(3, 3, 2, 1, 1, 0, 0, "丙", "c.png");
        // getBookNum counts all three rows, while getBookNumWithOutDelete and the in-book list
        // keep two of them.
        assertEquals(3, members.getBookNum(3));
        assertEquals(2, members.getBookNumWithOutDelete(3));
        assertEquals(2, members.getMemberListsForInBook(3).size());

        // The second insert for the same user and book updates the row.
        members.insertIntoDB(2, 3, 0, 1, 2, 5, 0, "乙二", "b.png");
        // Still three rows, since the repeated insert for user 2 updated that row. With its new
        // values, one member is left in the narrower count.
        assertEquals(3, members.getBookNum(3));
        assertEquals(1, members.getBookNumWithOutDelete(3));
        assertEquals("乙二", members.getMember(2, 3).getNickname());
        members.updata(1, 3, 3);
        // After updata on user 1 in book 3, the narrower count is back to two.
        assertEquals(2, members.getBookNumWithOutDelete(3));
        // Book 0 always has its one owner.
        assertEquals(1, members.getBookNumWithOutDelete(0));
        // Removes every member row of book 3.
        members.deleteMemberBook(3);
        assertEquals(0, members.getBookNum(3));
    }

    @Test
    public void categoriesByTypeAndScene() {
        BillCategoreDaoOperator categories = BillCategoreDaoOperator.newInstance();
        // Category 20 is an expense in scene 1. Category 21, added through insertCustormCategory,
        // lands beside it.
        categories.insert(new BillCategore(20L, 1, null, "d20", null, "旅行", 2, 1, -1));
        categories.insertCustormCategory(21, 4, "宠物", 2, 1);
        // Scene 1 expenses hold 20 and the custom 21, in that order. Scene 0 expenses hold only
        // category 5 from set-up.
        List<BillCategore> sceneOneExpense = categories.getType(1, 2);
        assertEquals(2, sceneOneExpense.size());
        assertEquals("宠物", sceneOneExpense.get(1).getName());
        assertEquals(1, categories.getType(0, 2).size());
        // Without a scenes_id preference, one expense is returned, matching the scene 0 count
        // above. After scenes_id is set to 1, two are returned, and scene 1 has no income (type 1)
        // at all.
        assertEquals(1, categories.getType(2).size());
        SpUtils.put(context, "scenes_id", 1);
        assertEquals(2, categories.getType(2).size());
        assertEquals(0, categories.getType(1).size());
        assertEquals("d20", categories.getDetaillIconUrlById(20));
        // An id that was never stored gives null.
        assertNull(categories.getCategoreDataById(99));
    }

    @Test
    public void alarmIsSavedSwitchedAndDeleted() {
        AlarmOperator alarms = AlarmOperator.getInstance();
        // Arguments as asserted below: hour 21, switch on and minute 30. The remind type is the
        // argument after the switch.
        alarms.insertIntoDB("记账", "每天", 21, true, 1, 30, 0);
        alarms.insertIntoDB("还款", "每月", 9, true, 2, 0, 0);
        List<AlarmDB> list = alarms.getLists();
        assertEquals(2, list.size());
        // The list comes back in the order the alarms were saved.
        AlarmDB first = list.get(0);
        assertEquals(21, first.getAlarmTimeHour());
        assertEquals(30, first.getAlarmTimeMinute());

        alarms.updateDBSwitch(first.getId(), false);
        assertFalse(alarms.getLists().get(0).isAlarmSwitch());
        // upDataDB returns the updated row. It overwrites the hour, remind type and switch, so the
        // alarm is back on after being turned off above.
        AlarmDB changed = alarms.upDataDB(first.getId(), "x", "每周", 8, true, 3, 15, 100);
        assertEquals(8, changed.getAlarmTimeHour());
        assertEquals(3, changed.getAlarmRemindType());
        assertTrue(changed.isAlarmSwitch());

        // Deletes by id; only the second alarm is left.
        alarms.delete(first.getId());
        assertEquals(1, alarms.getLists().size());
        assertEquals("还款", alarms.getLists().get(0).getName());
    }

    @Test
    public void upgradeKeepsTheCategoriesAndEmptiesTheBills() throws Exception {
        // The open connection is closed first so the file can be deleted and opened again from
        // scratch.
        DbManager.getInstance().getmDaoSession().getDatabase().close();
        resetApp();
        context.deleteDatabase("jinniu_note.db");
        SQLiteDatabase old = context.openOrCreateDatabase("jinniu_note.db", Context.MODE_PRIVATE, null);
        // Builds the current tables with greenDAO directly on the raw database, then fills one
        // category and one bill.
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        old.execSQL("INSERT INTO BILL_CATEGORE_DB (_id, CATEGORY_TYPE, NAME, TYPE, SCENES_ID, SYSTEM_ID) VALUES (30, 1, '书籍', 2, 0, -1)");
        old.execSQL("INSERT INTO CATEGORY_DB (_id, YEAR, MONTH, DAY, TYPE, CATEGORY_ID, ACCOUNT, STATUS, USER_ID, BOOK_ID, CREATE_TIME, UPDATE_TIME, TIME)"
                + " VALUES (1, 2026, 1, 1, 2, 30, 5, 0, 0, 0, 0, 0, 0)");
        // One version behind the schema, so the app's next open of this file runs the upgrade from
        // that version.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        // Closed so the operators below open the file through the app's own manager, which runs
        // the upgrade.
        old.close();

        assertEquals("书籍", BillCategoreDaoOperator.newInstance().getCategoreDataById(30).getName());
        // The bill table is empty after the upgrade, while category 30 remains.
        assertEquals(0, CategoryBookDaoOperator.newInstance().getLastID());
    }
}
