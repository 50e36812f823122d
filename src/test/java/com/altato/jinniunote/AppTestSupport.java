package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.altato.jinniunote.ad.social.milin.tech.lovethree.CountDownActivity;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.ApiManager;
import com.altato.jinniunote.api.CookieJarAdapter;
import com.altato.jinniunote.db.CategoryHelper;
import com.altato.jinniunote.db.DbManager;
import com.altato.jinniunote.ui.activitys.LoginActivity;
import com.altato.jinniunote.util.HiddenPositionStore;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests share: the stand-in server, pointed at by the app's host settings, and waiting
 * for work that the app hands to its background threads.
 */
public abstract class AppTestSupport {
    protected static StubServer server;

    protected static StubServer startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new StubServer();
        System.setProperty("jinniu.adhost", server.baseUrl());
        System.setProperty("jinniu.api", server.baseUrl());
        resetApp();
        return server;
    }

    /** The app's singletons outlive one Robolectric application; each test starts fresh. */
    protected static void resetApp() throws Exception {
        setStatic(DbManager.class, "mInstance", null);
        setStatic(CategoryHelper.class, "categoryHelper", null);
        setStatic(ApiManager.class, "instance", null);
        setStatic(ApiClient.class, "service", null);
        setStatic(CookieJarAdapter.class, "cookieStore", null);
        setStatic(CountDownActivity.class, "num", 3);
        setStatic(CountDownActivity.class, "sum", 3);
        HiddenPositionStore.getPositions().clear();
        // ButterKnife lets one tap through until the main looper runs; a test may end in between.
        setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Signs in through the sign-in screen; the stand-in makes the account on first use. */
    protected static void signIn(String mobile, String password) throws InterruptedException {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.isFinishing());
    }

    /** The screen the last one started, set up as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lays a view out on a phone-sized area, so that its rows exist. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2400);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Turns a picker's wheel to the value, as a user's turn tells the picker. */
    protected static void turn(NumberPicker wheel, int value) {
        wheel.setValue(value);
        if (shadowOf(wheel).getOnValueChangeListener() != null) {
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, value);
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
