/*
 * Drives the app's launch under Robolectric against a StubServer: the splash CountDownActivity
 * shows the ad, counts down and starts MainActivity with extras saying whether the ad was tapped,
 * and MainActivity shows its own once-a-day ad. Each test builds an activity, then uses waitFor
 * for answers that come back off the main thread and advance to run timed main-looper work.
 * Assertions therefore follow the network reply and the ticks in a fixed order. setUp starts a
 * server holding one ad before every test and tearDown stops it; tests that call startServer again
 * expect a server without that ad.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altato.jinniunote.ad.social.milin.tech.lovethree.CountDownActivity;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.DetailActivity;
import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.db.DbManager;
import com.altato.jinniunote.json.BookJson;
import com.altato.jinniunote.ui.activitys.MainActivity;
import com.altato.jinniunote.ui.activitys.sharebill.UserBookActivity;
import com.altato.sqlite.dao.BookDBDao;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/**
 * The app's start: splash with the ad host's ad, countdown, skip, a tap on the ad, and the main
 * screen's once-a-day ad.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends AppTestSupport {
    /**
     * The ad from setUp; tests compare its id and advert_url with what the app reports and opens.
     */
    private StubServer.Ad ad;

    @Before
    public void setUp() throws Exception {
        ad = startServer().addAd("金牛记账", "记账从今天开始", 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the splash only once an ad has been shown: the ad image gets a click listener then,
     * and it stays null offline or with no ad. Waiting for it puts later clicks and countdown
     * steps after the load.
     */
    private CountDownActivity splashWithAd() throws InterruptedException {
        final CountDownActivity splash = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        waitFor(() -> shadowOf((View) splash.findViewById(R.id.ad_img)).getOnClickListener() != null);
        return splash;
    }

    /**
     * The start comes from work the test cannot call directly, so it is polled; peek leaves the
     * intent queued, so the check has no side effect, and only then is the intent taken off the
     * queue.
     */
    private static Intent nextStarted(final CountDownActivity splash) throws InterruptedException {
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void adIsShownThenCountedDownToTheMainScreen() throws Exception {
        CountDownActivity splash = splashWithAd();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.app_img).getVisibility());
        // Expected timing: app_img shows at first and is gone after 3000. After 4000 in total the
        // timer reads 2 seconds left and nothing has started yet. After 6000 MainActivity starts.
        advance(3000);
        assertEquals(View.GONE, splash.findViewById(R.id.app_img).getVisibility());
        advance(1000);
        assertEquals("倒计时2秒", ((TextView) splash.findViewById(R.id.tv_launcher_timer)).getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        advance(2000);
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Wang false means the ad was not tapped; the default of true makes the check fail if the
        // extra is missing.
        assertFalse(main.getBooleanExtra("Wang", true));
        assertTrue(splash.isFinishing());
        // goMain seeded the default book and categories before leaving.
        assertEquals(1, DbManager.getInstance().getmDaoSession().getBookDBDao().queryBuilder()
                .where(BookDBDao.Properties.Book_id.eq(0)).count());
        assertEquals(2, BillCategoreDaoOperator.newInstance().getType(1).size());
    }

    @Test
    public void offlineGoesStraightToTheMainScreen() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash see no connection, so it goes on to MainActivity
        // and never gives the ad image a listener.
        shadowOf(cm).setActiveNetworkInfo(null);
        CountDownActivity splash = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(shadowOf((View) splash.findViewById(R.id.ad_img)).getOnClickListener());

        // The book list, offline, holds the default book the start seeded.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // BillEntryTest.pickMenu turns the main screen's books menu item into the intent that
        // opens UserBookActivity.
        UserBookActivity books = Robolectric.buildActivity(UserBookActivity.class, BillEntryTest.pickMenu(home, R.id.menu_books)).setup().get();
        // The rows are read from the adapter behind the swipe wrapper, through getOriginAdapter;
        // the first row must be the seeded default book.
        List<?> rows = ((BaseQuickAdapter) ((SwipeMenuRecyclerView) books.findViewById(R.id.activity_userbook_recyclerView)).getOriginAdapter()).getData();
        assertEquals("日常账本", ((BookJson) rows.get(0)).getName());
    }

    @Test
    public void noAdGoesStraightToTheMainScreen() throws Exception {
        // A fresh server with no ads, so the splash has nothing to show and moves on.
        startServer();
        CountDownActivity splash = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(shadowOf((View) splash.findViewById(R.id.ad_img)).getOnClickListener());
    }

    @Test
    public void aSplashLeftBeforeItsAnswerOpensNothing() throws Exception {
        startServer();
        CountDownActivity splash;
        // Holding the server's lock through the whole lifecycle keeps the ad reply back until the
        // splash is destroyed. Any reply or countdown then reaches an activity that is gone.
        synchronized (server) {
            splash = Robolectric.buildActivity(CountDownActivity.class).setup().pause().stop().destroy().get();
        }
        // The sleeps let the reply arrive on its own thread and the advances run what it posted.
        // The second pair catches work posted by the first, and no activity may start from the
        // destroyed splash.
        Thread.sleep(500);
        advance(1000);
        Thread.sleep(200);
        advance(1000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void aTextAdOffersItsPageInADialog() throws Exception {
        startServer();
        // This ad differs from setUp's in its texts and last argument, and MainActivity is
        // expected to offer it in a dialog whose message is the second text.
        StubServer.Ad textAd = server.addAd("记账小贴士", "每天记一笔", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("每天记一笔", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Yes must start DetailActivity with the ad's URL under Img_url and close the dialog; the
        // intent is read at once, with no wait, so the start must happen within the click.
        dialog.findViewById(R.id.yes).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(textAd.advert_url, page.getStringExtra("Img_url"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappingTheCountdownSkipsAndNoTickFollows() throws Exception {
        CountDownActivity splash = splashWithAd();
        // Tapping the timer skips the countdown. The long advance and the second advance after the
        // sleep then show that no later tick starts MainActivity a second time.
        splash.findViewById(R.id.tv_launcher_timer).performClick();
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        advance(10000);
        Thread.sleep(200);
        advance(1000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void tappingTheAdRecordsItAndOpensItsPage() throws Exception {
        CountDownActivity splash = splashWithAd();
        splash.findViewById(R.id.ad_img).performClick();
        // The tap must be counted exactly once by the server for this ad before the splash's next
        // intent is read.
        waitFor(() -> server.clicks(ad.id, "15") == 1);
        Intent main = nextStarted(splash);
        // A tapped ad sets Wang to true (the default is false here, so a missing extra fails) and
        // passes the ad's URL as wang_url; MainActivity turns that into a DetailActivity start.
        assertTrue(main.getBooleanExtra("Wang", false));
        assertEquals(ad.advert_url, main.getStringExtra("wang_url"));

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent detail = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // Robolectric's WebView shadow keeps the last URL passed to loadUrl, which must be the
        // ad's page.
        assertEquals(ad.advert_url, shadowOf(webView).getLastLoadedUrl());
        // Only back, with no page history, goes to the main screen.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(page).peekNextStartedActivity());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsTheAdOncePerDay() throws Exception {
        // The first main screen shows the ad in a popup. After dismissal that popup stays the
        // latest one, so the second screen can be checked against it by identity.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.dismiss();

        Robolectric.buildActivity(MainActivity.class).setup();
        // The sleep and advance give a second ad request time to arrive and be shown, should the
        // second screen make one.
        Thread.sleep(500);
        advance(1000);
        // The same day, no new ad: the latest popup is still the dismissed one.
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aMainScreenLeftBeforeItsAdArrivesKeepsTheDaysAd() throws Exception {
        // The stand-in answers the ad request only after the screen is gone.
        synchronized (server) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        Thread.sleep(500);
        // The newtime entry under Visib stays null only if the ad reply, arriving after destroy,
        // wrote nothing.
        advance(1000);
        // Nothing was shown, so the day's ad is still to come.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("Visib", 0).getString("newtime", null));
    }
}
