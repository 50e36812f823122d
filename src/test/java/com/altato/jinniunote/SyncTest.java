/*
 * Runs the account and sync paths from MainActivity against StubServer. Signing in through
 * LoginActivity starts UpDataService and DownLoadService, and signing out ends the server session
 * and stops both. Each service is also run by hand to move bills between the local database and
 * the server. setUp gives every test a fresh server and main screen. Helpers open sign-in from
 * main_login, fill it in and wait for a finished login or a toast, and per-user server state
 * (records, sessions) is read back to check what the app sent.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.CategoryDBbean;
import com.altato.jinniunote.servier.DownLoadService;
import com.altato.jinniunote.servier.UpDataService;
import com.altato.jinniunote.ui.activitys.LoginActivity;
import com.altato.jinniunote.ui.activitys.MainActivity;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.Ledger;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in, sign-out and the sync of bills with the backend stand-in, from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTestSupport {
    private Application app;
    /**
     * The screen every helper clicks through; main_login opens sign-in when signed out and signs
     * out when signed in.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        startServer();
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginActivity openSignIn() {
        main.findViewById(R.id.main_login).performClick();
        // getNextStartedActivity takes the intent off the queue, so each call consumes the start
        // its own click made.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void signInFromMain(String mobile, String password) throws InterruptedException {
        final LoginActivity login = openSignIn();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // Success finishes LoginActivity and failure shows a toast, so waiting for either covers
        // both outcomes without a fixed delay.
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    private void signOut() throws InterruptedException {
        main.findViewById(R.id.main_login).performClick();
        // Sign-out is waited for, not assumed, because the flag may clear only once the server has
        // replied.
        waitFor(() -> !UserSession.isLoggedIn());
    }

    @Test
    public void signInMakesTheAccountThenChecksThePassword() throws Exception {
        // The username is 用户 plus the number's last four digits: 13800000001 gives 用户0001.
        signInFromMain("13800000001", "secret");
        assertTrue(UserSession.isLoggedIn());
        assertEquals("用户0001", UserSession.getUserInfo().getUsername());
        // The services must start in this order, UpDataService then DownLoadService; each
        // getNextStartedService call takes one off the queue.
        assertEquals(UpDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(DownLoadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A newly built main screen reads the stored session, so its button shows the sign-out
        // text.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("退出登录", ((TextView) again.findViewById(R.id.main_login)).getText().toString());

        signOut();
        // The same number with another password now fails, so the account made by the first
        // sign-in is checked, not made again.
        signInFromMain("13800000001", "wrong");
        assertFalse(UserSession.isLoggedIn());
        // The server's error text reaches the user.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSessionOutlivesTheApp() throws Exception {
        signInFromMain("13800000005", "secret");
        // A new start: the client and its cookie store are built again from what was saved.
        resetApp();
        final List<Integer> code = new ArrayList<>();
        ApiClient.getApiService().getPersonalCenter().subscribe(json -> code.add(json.getCode()));
        assertEquals(0, (int) code.get(0));
    }

    @Test
    public void withoutTheServerSignInSaysSo() throws Exception {
        // With the server stopped the request fails, which must give the network-failure toast and
        // no session.
        server.stop();
        signInFromMain("13800000006", "secret");
        assertFalse(UserSession.isLoggedIn());
        assertEquals("网络连接失败，请检测网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutEndsTheSessionAndStopsTheSync() throws Exception {
        signInFromMain("13800000002", "secret");
        // sign-out must bring the server's session count from 1 to 0; waitFor covers the reply
        // coming later.
        assertEquals(1, server.sessions());
        signOut();
        waitFor(() -> server.sessions() == 0);
        assertEquals("登录", ((TextView) main.findViewById(R.id.main_login)).getText().toString());
        assertEquals(UpDataService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(DownLoadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void localBillsAreUploadedAndTheNextUploadIsScheduled() throws Exception {
        signInFromMain("13800000003", "secret");
        int userId = UserSession.getUserId();
        saveBill(userId, "bill-a", 12.5);
        saveBill(userId, "bill-b", 7);
        // The service is driven through create and startCommand instead of waiting for the one
        // started at sign-in.
        Robolectric.buildService(UpDataService.class).create().startCommand(0, 1);
        // Both saved bills must reach the server for this user, and the first record is expected
        // to be bill-a, the first inserted.
        waitFor(() -> server.records(userId).size() == 2);
        JsonObject record = server.records(userId).get(0);
        assertEquals("bill-a", record.get("identification").getAsString());
        // 12.5 is sent as the text 12.5, and the stored 1772884800000 becomes 1772884800 after
        // division by 1000.
        assertEquals("12.5", record.get("account").getAsString());
        // Local times are milliseconds; the server's are seconds.
        assertEquals("1772884800", record.get("time").getAsString());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // After the upload the service sets an alarm for its next run, which the AlarmManager
        // shadow records.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void aBillTheServerHoldsIsDownloadedOnce() throws Exception {
        signInFromMain("13800000004", "secret");
        int userId = UserSession.getUserId();
        JsonObject record = new JsonObject();
        record.addProperty("identification", "from-phone-2");
        record.addProperty("account", "88.8");
        record.addProperty("category_id", "1");
        record.addProperty("type", "2");
        record.addProperty("status", "0");
        record.addProperty("demo", "午饭");
        record.addProperty("book_id", 0);
        // 2026-03-07 12:00 UTC
        record.addProperty("time", "1772884800");
        record.addProperty("created_at", "1772884800");
        record.addProperty("updated_at", "1772884800");
        // Both records are held on the server for this user; the copy with status 1 and its own
        // identification is expected not to be stored.
        server.holdRecord(userId, record);
        JsonObject deleted = record.deepCopy();
        deleted.addProperty("identification", "deleted-on-phone-2");
        deleted.addProperty("status", "1");
        server.holdRecord(userId, deleted);

        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);
        // Both records carry book_id 0, so a count of 1 for book 0 shows the status-1 record was
        // skipped.
        waitFor(() -> CategoryBookDaoOperator.newInstance().getAllBookListForId(0).size() == 1);
        Ledger bill = CategoryBookDaoOperator.newInstance().getAllBookListForId(0).get(0);
        assertEquals(88.8, bill.getAccount(), 0.001);
        assertEquals("午饭", bill.getDemo());
        // The stored month comes from the downloaded seconds, and getMonthData must find exactly
        // this bill.
        assertEquals(3, bill.getMonth());
        assertEquals(1, CategoryBookDaoOperator.newInstance().getMonthData(2026, 3, 2).size());

        // A second check asks only for newer records and stores nothing twice.
        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);
        // The sleep and advance let the second run finish; the count staying at 1 shows nothing
        // was inserted twice.
        Thread.sleep(500);
        advance(100);
        assertEquals(1, CategoryBookDaoOperator.newInstance().getAllBookListForId(0).size());
    }

    /**
     * Builds a bill for the user with fixed day fields and millisecond times. Its name is what the
     * upload sends as identification, which is how the upload test finds bill-a.
     */
    private static void saveBill(int userId, String name, double account) {
        CategoryDBbean bean = new CategoryDBbean();
        bean.setYear(2026);
        bean.setMonth(3);
        bean.setDay(7);
        bean.setType(2);
        bean.setCategory_id(1);
        bean.setAccount(account);
        bean.setName(name);
        bean.setUser_id(userId);
        bean.setTime(1772884800000L);
        bean.setCreateTime(1772884800000L);
        bean.setUpdateTime(1772884800000L);
        CategoryBookDaoOperator.newInstance().insert(bean, false);
    }
}
