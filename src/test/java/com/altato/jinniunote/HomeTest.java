/*
 * Tests the home page of MainActivity against a local test server under Robolectric. Bills are
 * written straight into the local database for the signed-in user; each test then opens a fresh
 * screen and waits for its background loads. Reading the list keeps only the adapter items flagged
 * as real bills. The tests cover the month totals, paging months with pull gestures and the month
 * picker. They also cover the signed-in header, the once-a-day sign-in, a shared book's member
 * poll and the notice banner. The last test lists and downloads a skin. A new server is started
 * before each test and stopped after it.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.CategoryDBbean;
import com.altato.jinniunote.json.TimeJson;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.ui.activitys.MainActivity;
import com.altato.jinniunote.util.HiddenPositionStore;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.TimeUtil;
import com.altato.jinniunote.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page on the main screen: bills by day, paging months, the month picker, the header,
 * the member strip, the notice banner, the daily sign-in and the skins.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {
    /**
     * The date taken once per test, so the bills saved and the month label expected use the same
     * date.
     */
    private TimeJson now;

    @Before
    public void setUp() throws Exception {
        startServer();
        now = TimeUtil.getCurrentTime();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Income bills get category 5 and expenses category 1. The demo also serves as the name, and
     * the bill belongs to the current session user.
     */
    private static void saveBill(int year, int month, int day, int type, double account, String demo) {
        CategoryDBbean bean = new CategoryDBbean();
        bean.setYear(year);
        bean.setMonth(month);
        bean.setDay(day);
        bean.setType(type);
        bean.setCategory_id(type == 1 ? 5 : 1);
        bean.setAccount(account);
        bean.setDemo(demo);
        bean.setName(demo);
        bean.setUser_id(UserSession.getUserId());
        bean.setCreateTime(System.currentTimeMillis());
        CategoryBookDaoOperator.newInstance().insert(bean, false);
    }

    private static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<TypeDataJson> bills(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.fragment_detial_list);
        List<TypeDataJson> bills = new ArrayList<>();
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData()) {
            if (((TypeDataJson) item).isTrueData()) {
                bills.add((TypeDataJson) item);
            }
        }
        return bills;
    }

    /**
     * Once the label shows the month, a short sleep and a looper run give the bill load that
     * follows time to land.
     */
    private static void waitForMonth(final MainActivity main, final String month) throws InterruptedException {
        waitFor(() -> text(main, R.id.fragment_detial_month).equals(month));
        Thread.sleep(100);
        advance(10);
    }

    @Test
    public void theMonthsBillsByDayWithItsTotals() throws Exception {
        // Today holds an expense of 20 and an income of 100, so the header reads "收入 100.00" and
        // "支出 20.00".
        saveBill(now.getYear(), now.getMonth(), now.getDay(), 2, 20, "午饭");
        saveBill(now.getYear(), now.getMonth(), now.getDay(), 1, 100, "奖金");
        final MainActivity main = openMain();
        waitFor(() -> bills(main).size() == 2);
        assertEquals("收入 100.00", text(main, R.id.fragment_detial_income));
        assertEquals("支出 20.00", text(main, R.id.fragment_detial_pay));
        assertEquals(now.getMonth() + "月", text(main, R.id.fragment_detial_month));
        // The day's newest bill comes first and opens the day.
        assertEquals("奖金", bills(main).get(0).getDemo());
        assertTrue(bills(main).get(0).isFirst());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_detial_empty).getVisibility());
    }

    @Test
    public void anEmptyMonthShowsTheEmptyView() throws Exception {
        final MainActivity main = openMain();
        // With no bills in the month, the empty view shows and the totals read 0.00.
        waitFor(() -> main.findViewById(R.id.fragment_detial_empty).getVisibility() == View.VISIBLE);
        assertEquals("收入 0.00", text(main, R.id.fragment_detial_income));
        assertEquals(0, bills(main).size());
    }

    private static void pull(MainActivity main, float fromY, float toY) {
        // Sends down, two moves (the second at the midpoint, 400 for 600 to 200) and up on the
        // refresh layout, 50 ms apart at x 100. A start lower than the end is an upward drag.
        View layout = main.findViewById(R.id.fragment_detial_refresh);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullingStepsBetweenTheMonthsHoldingBills() throws Exception {
        // The month before the current one; January goes back to December of the year before.
        int lastYear = now.getMonth() == 1 ? now.getYear() - 1 : now.getYear();
        int lastMonth = now.getMonth() == 1 ? 12 : now.getMonth() - 1;
        saveBill(now.getYear(), now.getMonth(), 1, 2, 20, "本月");
        saveBill(lastYear, lastMonth, 1, 2, 30, "上月");
        final MainActivity main = openMain();
        waitFor(() -> bills(main).size() == 1);

        // Pulling up goes back a month.
        pull(main, 600, 200);
        waitForMonth(main, lastMonth + "月");
        waitFor(() -> bills(main).size() == 1 && bills(main).get(0).getDemo().equals("上月"));
        assertEquals("支出 30.00", text(main, R.id.fragment_detial_pay));
        // Nothing lies before the first month holding bills.
        pull(main, 600, 200);
        // No month lies before, so after a wait and a looper run the label still shows last month.
        Thread.sleep(300);
        advance(10);
        assertEquals(lastMonth + "月", text(main, R.id.fragment_detial_month));

        // Pulling down goes forward again.
        pull(main, 200, 600);
        waitForMonth(main, now.getMonth() + "月");
        waitFor(() -> bills(main).size() == 1 && bills(main).get(0).getDemo().equals("本月"));
    }

    @Test
    public void thePickedMonthIsShown() throws Exception {
        // May 2024 lies outside the month the screen opens on, so its bill appears only after
        // picking.
        saveBill(2024, 5, 9, 2, 12, "五月");
        final MainActivity main = openMain();
        main.findViewById(R.id.fragment_detial_month).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        Button submit = null;
        // The picker's views are sorted into its wheels, taken as year and month, and the button
        // whose text is "确定".
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) {
                submit = (Button) v;
            }
        }
        wheels.get(0).setValue(2024);
        wheels.get(1).setValue(5);
        submit.performClick();
        waitForMonth(main, "5月");
        waitFor(() -> bills(main).size() == 1);
        assertEquals("2024年", text(main, R.id.fragment_detial_year_text));
        assertEquals("五月", bills(main).get(0).getDemo());
    }

    /**
     * Collects every view in depth-first order, groups included.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theHeaderShowsWhoIsSignedIn() throws Exception {
        final MainActivity signedOut = openMain();
        // Signed out, the header shows "未登录" and the sign-in button is hidden.
        assertEquals("未登录", text(signedOut, R.id.fragment_detial_login));
        assertEquals(View.GONE, signedOut.findViewById(R.id.fragment_detial_sign).getVisibility());

        signIn("13900000001", "secret");
        final MainActivity signedIn = openMain();
        assertEquals("用户0001", text(signedIn, R.id.fragment_detial_login));
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.fragment_detial_sign).getVisibility());

        // Signing out on the title bar turns the header at once.
        signedIn.findViewById(R.id.main_login).performClick();
        waitFor(() -> "未登录".equals(text(signedIn, R.id.fragment_detial_login)));
        assertEquals(View.GONE, signedIn.findViewById(R.id.fragment_detial_sign).getVisibility());
    }

    @Test
    public void theDailySignInGivesPointsOnce() throws Exception {
        signIn("13900000002", "secret");
        final MainActivity main = openMain();
        // The sleep and looper run let the start-up requests finish before the tap.
        Thread.sleep(300);
        advance(10);
        main.findViewById(R.id.fragment_detial_sign).performClick();
        // The first sign-in of the day adds 5 points on the server and hides the button.
        waitFor(() -> "签到成功，获赠5积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, server.score(UserSession.getUserId()));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_detial_sign).getVisibility());

        // The same day the server refuses, and the button shows it as done.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity again = screen.get();
        Thread.sleep(300);
        advance(10);
        // A second screen offers the button again. The server refuses the repeat, the label turns
        // to "已签到", and the score stays at 5.
        again.findViewById(R.id.fragment_detial_sign).performClick();
        waitFor(() -> "已签到".equals(text(again, R.id.fragment_detial_sign)));
        assertEquals(5, server.score(UserSession.getUserId()));

        // Another person signing in on the same screen gets the entry back.
        again.findViewById(R.id.main_login).performClick();
        waitFor(() -> !UserSession.isLoggedIn());
        signIn("13900000012", "secret");
        // The screen is not rebuilt; a pause and resume are enough to show "签到" enabled for the
        // new user.
        screen.pause().resume();
        assertEquals("签到", text(again, R.id.fragment_detial_sign));
        assertTrue(again.findViewById(R.id.fragment_detial_sign).isEnabled());
    }

    @Test
    public void aSharedBookShowsItsMembers() throws Exception {
        signIn("13900000003", "secret");
        // The member poll runs on this clock.
        final TestScheduler clock = new TestScheduler();
        // The member poll runs on this clock. The finally block resets RxJava even when an
        // assertion fails.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            // The isShare_book preference makes the header name the shared book.
            SpUtils.put(RuntimeEnvironment.getApplication(), "isShare_book", true);
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            final MainActivity main = screen.get();
            assertEquals("共享账本", text(main, R.id.fragment_detial_book));
            waitFor(() -> {
                // triggerActions runs only the actions due at the current virtual time and moves
                // no time; repeating it lets the first member fetch run.
                clock.triggerActions();
                return "成员 1".equals(text(main, R.id.fragment_detial_member_count));
            });
            RecyclerView members = main.findViewById(R.id.fragment_detial_members);
            // The member and the add tile.
            assertEquals(2, members.getAdapter().getItemCount());

            // Once the home page is gone, its poll fetches and shows the members no more.
            screen.pause().stop().destroy();
            Thread.sleep(500);
            advance(10);
            // The list object is kept, 10 s of virtual time pass, and the looper runs ten times.
            // assertSame then proves by identity that no new member list was set.
            List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter) members.getAdapter()).getData();
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                advance(10);
            }
            assertSame(shown, ((com.chad.library.adapter.base.BaseQuickAdapter) members.getAdapter()).getData());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theNoticeBannerShowsTheNewestNoticeUntilDismissed() throws Exception {
        // The server returns this as its newest notice.
        server.addNotice("记账送积分活动开始了");
        final MainActivity main = openMain();
        waitFor(() -> main.findViewById(R.id.fragment_detial_notice).getVisibility() == View.VISIBLE);
        assertEquals("记账送积分活动开始了", text(main, R.id.fragment_detial_notice));

        // The same notice on the next start shows its text; a tap dismisses it for good.
        final MainActivity again = openMain();
        waitFor(() -> again.findViewById(R.id.fragment_detial_notice).getVisibility() == View.VISIBLE);
        assertEquals("记账送积分活动开始了", text(again, R.id.fragment_detial_notice));
        // The tap hides the banner. The third screen, opened after a wait, still hides it, so the
        // dismissal outlasts the screen.
        again.findViewById(R.id.fragment_detial_notice).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.fragment_detial_notice).getVisibility());
        final MainActivity third = openMain();
        Thread.sleep(300);
        advance(10);
        assertEquals(View.GONE, third.findViewById(R.id.fragment_detial_notice).getVisibility());

        // A new notice shows again.
        server.addNotice("春节期间记账双倍积分");
        final MainActivity fourth = openMain();
        waitFor(() -> fourth.findViewById(R.id.fragment_detial_notice).getVisibility() == View.VISIBLE);
        assertEquals("春节期间记账双倍积分", text(fourth, R.id.fragment_detial_notice));
    }

    @Test
    public void aSkinIsListedAndDownloadedWithProgress() throws Exception {
        final MainActivity main = openMain();
        final RecyclerView skins = main.findViewById(R.id.fragment_detial_skins);
        // One skin is listed once the list loads. The looper run lays its row out before it is
        // clicked.
        waitFor(() -> skins.getAdapter().getItemCount() == 1);
        advance(10);
        skins.getChildAt(0).performClick();
        // The click is done once position 0 is recorded. Then the checked preference holds 0,
        // skins/0/2 has content and skins/0/3 does not exist.
        waitFor(() -> HiddenPositionStore.getPositions().contains(0));
        assertEquals(0, (int) SpUtils.get(main, "checked", -1));
        assertTrue(new File(main.getFilesDir(), "skins/0/2").length() > 0);
        assertFalse(new File(main.getFilesDir(), "skins/0/3").exists());
    }
}
