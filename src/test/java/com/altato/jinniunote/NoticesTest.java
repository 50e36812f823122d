/*
 * Robolectric tests that start on a signed-in main screen, pick a menu item through
 * BillEntryTest.pickMenu, check which activity it targets, and build that activity from the same
 * intent. The tests seed messages, notices, versions and discover entries on the test server
 * first. They then poll with waitFor until the screen reflects that data instead of asserting at
 * once. setUp runs the server, the sign-in and the main screen in that order for every test, and
 * tearDown stops the server afterwards.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altato.jinniunote.ui.activitys.AboutActivity;
import com.altato.jinniunote.ui.activitys.MainActivity;
import com.altato.jinniunote.ui.activitys.find.FindActivity;
import com.altato.jinniunote.ui.activitys.notice.NoticeActivity;
import com.altato.jinniunote.ui.activitys.score.ADWebActivity;
import com.altato.jinniunote.ui.activitys.share.ShareActivity;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * From the main screen: the message centre, About, showing off one's bookkeeping, and the
 * discover and activity lists.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest extends AppTestSupport {
    private MainActivity main;
    /**
     * Id of the signed-in account, read right after signIn so the messages and scores seeded on
     * the server belong to the same user the app has in session.
     */
    private int user;

    @Before
    public void setUp() throws Exception {
        // The server is started before signing in, and MainActivity is built last, so the main
        // screen starts with the user already in session.
        startServer();
        signIn("13200000001", "secret");
        user = UserSession.getUserId();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Picks the menu item, fails unless the resulting intent names the expected class, then builds
     * the activity from that exact intent so any extras it carries reach the screen.
     */
    private <T extends Activity> T open(int item, Class<T> type) {
        Intent intent = BillEntryTest.pickMenu(main, item);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View root, int id) {
        // The cast fails with an exception if the id is missing or is not a TextView, rather than
        // yielding an empty string.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theMessageCentreShowsMyMessagesAndTheAnnouncement() throws Exception {
        server.addMessage(user, "您的提现已到账");
        server.addNotice("春节快乐");
        final NoticeActivity notices = open(R.id.menu_notice, NoticeActivity.class);
        final RecyclerView list = notices.findViewById(R.id.fragment_recyclerview);
        // One row is expected although a message and a notice were both added: the notice goes to
        // the announcement tab checked at the end, not into this list.
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        // Once the list has loaded, preferences record that notices were fetched and store today's
        // date as yyyy-MM-dd for the last look.
        assertTrue((Boolean) SpUtils.get(main, "notice_is_down", false));
        assertEquals(SpUtils.get(main, "notice_look_time", ""), new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        // Pulled down, the list shows the newer message.
        server.addMessage(user, "账本有新成员");
        SwipeRefreshLayout refresh = notices.findViewById(R.id.fragment_recyclerView_refreshlayout);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read reflectively and onRefresh is called as a pull-down would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 2);
        layout(list);
        // After layout, child 0 holds the message added last, so the list shows the newest first.
        assertEquals("账本有新成员", text(list.getChildAt(0), R.id.item_notice_content));
        // The announcement tab.
        waitFor(() -> text(notices.getWindow().getDecorView(), R.id.fragment_publicnotice_content).equals("春节快乐"));
    }

    @Test
    public void aboutShowsTheVersionAndWhetherANewerOneIsOut() throws Exception {
        AboutActivity about = open(R.id.menu_about, AboutActivity.class);
        assertTrue(text(about.getWindow().getDecorView(), R.id.version).startsWith("金牛记账 "));
        // Real sleep plus advancing the clock gives the version check time to finish; with no
        // newer version the click only toasts and the red dot stays invisible.
        Thread.sleep(300);
        advance(100);
        about.findViewById(R.id.about_version_update_layout).performClick();
        assertEquals("已经是最新版本了！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, about.findViewById(R.id.activity_about_redimageview).getVisibility());

        // With 2.0.0 as the newest version, a newly opened About screen shows the red dot, and its
        // click starts a market intent for the app's package instead of a toast.
        server.setNewestVersion("2.0.0");
        advance(100);
        final AboutActivity again = open(R.id.menu_about, AboutActivity.class);
        waitFor(() -> again.findViewById(R.id.activity_about_redimageview).getVisibility() == View.VISIBLE);
        advance(100);
        again.findViewById(R.id.about_version_update_layout).performClick();
        Intent market = shadowOf(again).getNextStartedActivity();
        assertEquals("market://details?id=com.altato.jinniunote", market.getData().toString());
    }

    @Test
    public void showingOffTheBookkeepingSharesTheCardForPoints() throws Exception {
        // Today's sign-in on the home page.
        // The button works once the day's activities have loaded.
        waitFor(() -> {
            // The click sits inside the polled condition so it is retried until the day's
            // activities have loaded; a score of 5 shows the sign-in was counted.
            main.findViewById(R.id.fragment_detial_sign).performClick();
            return server.score(user) == 5;
        });
        main.findViewById(R.id.main_menu).performClick();
        // The main menu is a PopupMenu, so its listener is reached through the shadow of the
        // latest popup and invoked with the show-off item directly.
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_show_off));
        menu.dismiss();
        // peek leaves the intent queued, so getNext on the next line can still take it to build
        // ShareActivity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Signed in once today: one day in a row.
        assertEquals("1", text(share.getWindow().getDecorView(), R.id.activity_share_num_lianxu));
        assertEquals("0", text(share.getWindow().getDecorView(), R.id.activity_share_num_alldate));
        assertEquals(UserSession.getUserInfo().getUsername(), text(share.getWindow().getDecorView(), R.id.activity_share_name));
        // Measuring and laying out the decor view at 720x1280 gives the card a real size before it
        // is saved as a picture; an unlaid view would be 0 by 0.
        share.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        share.getWindow().getDecorView().layout(0, 0, 720, 1280);
        share.findViewById(R.id.activity_share_savepic_layout).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        advance(10);
        // The score is read just before sharing so the check is for a gain of exactly 3 from the
        // WeChat share.
        int before = server.score(user);
        share.findViewById(R.id.activity_share_wechat_layout).performClick();
        // The static lastPlatform on ShareAction holds the platform that the WeChat button handed
        // over.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        waitFor(() -> "分享成功,获赠3积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 3, server.score(user));
    }

    @Test
    public void theDiscoverAndActivityListsOpenTheirPages() throws Exception {
        // The two entries differ only in their flag, and each list ends up with one row, so the
        // flag decides the list: the false one under discover, the true one under activities.
        server.addFind("理财课堂", false);
        server.addFind("记账送好礼", true);
        for (int item : new int[]{R.id.menu_find, R.id.menu_active}) {
            final FindActivity list = open(item, FindActivity.class);
            final RecyclerView rows = list.findViewById(R.id.activity_find_list);
            waitFor(() -> rows.getAdapter().getItemCount() == 1);
            layout(rows);
            rows.getChildAt(0).performClick();
            Intent page = shadowOf(list).getNextStartedActivity();
            assertEquals(ADWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(item == R.id.menu_find ? "理财课堂" : "记账送好礼", page.getStringExtra("title"));
            // Each row opens ADWebActivity with the entry's title and a url under the server's
            // find/ path.
            assertTrue(page.getStringExtra("url").startsWith(server.baseUrl() + "find/"));
        }
    }
}
