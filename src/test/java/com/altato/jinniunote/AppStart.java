/*
 * Drives the app's real start path in Robolectric against a StubServer. It resolves the launcher
 * activity from the package manager, lets a countdown splash run out, and follows the intent it
 * starts into the main screen. It then opens each main-menu item in turn. Every screen passes
 * through shot, which lays the view out at a fixed phone size, draws it to a bitmap and saves a
 * numbered PNG.
 */
package com.altato.jinniunote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import com.altato.jinniunote.ad.social.milin.tech.lovethree.CountDownActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app as a user starts it, with the stand-in servers up,
 * from the manifest's launcher screen along the app's own start path, and writes a PNG of each
 * screen shown under target/screens. Not a test: surefire's default run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // startServer also resets the app's singletons, so the launch sees a fresh database and
        // API client.
        startServer().addAd("金牛记账", "记账从今天开始", 2);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shot(splash.getWindow().getDecorView(), "1-splash");
        if (splash instanceof CountDownActivity) {
            // The splash is ready once it has finished or its ad image has a click listener, so
            // the countdown is only stepped after the ad is bound.
            waitFor(() -> splash.isFinishing() || shadowOf((View) splash.findViewById(R.id.ad_img)).getOnClickListener() != null);
            advance(3000);
            // The real sleep lets threads outside the main looper run before the looper's clock
            // moves on again.
            Thread.sleep(1000);
            advance(1000);
            shot(splash.getWindow().getDecorView(), "2-splash-ad-countdown");
            advance(2000);
        }
        // peek leaves the intent queued so getNextStartedActivity can take it on the next line.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shot(main.getWindow().getDecorView(), "3-main");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        Thread.sleep(1000);
        advance(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shot(popup.getContentView().getRootView(), "4-main-daily-ad");
        // Each screen of the main screen's menu.
        android.widget.PopupMenu menu = new android.widget.PopupMenu(main, main.getWindow().getDecorView());
        // This PopupMenu is only inflated to enumerate the items; the picking goes through the
        // main screen's own menu in pickMenu.
        menu.inflate(R.menu.main_menu);
        for (int i = 0; i < menu.getMenu().size(); i++) {
            android.view.MenuItem item = menu.getMenu().getItem(i);
            Intent intent = BillEntryTest.pickMenu((com.altato.jinniunote.ui.activitys.MainActivity) main, item.getItemId());
            View shown;
            if (intent == null) {
                // A popup of the main screen, or a page of it.
                Thread.sleep(1000);
                advance(100);
                PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                // Falls back to the whole main window when no popup is showing, as when the item
                // switches a page in place.
                shown = pop != null && pop.isShowing() ? pop.getContentView().getRootView() : main.getWindow().getDecorView();
            } else {
                Activity screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                Thread.sleep(1000);
                advance(100);
                shown = screen.getWindow().getDecorView();
            }
            // Items are numbered from 5, after the four start-up shots, and named by their titles.
            shot(shown, (5 + i) + "-" + item.getTitle());
        }
        server.stop();
    }

    private static void shot(View view, String name) throws Exception {
        // 720x1280 px is the 360x640 dp of the Config qualifiers at xhdpi's density of 2.
        int width = 720, height = 1280;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
    }
}
