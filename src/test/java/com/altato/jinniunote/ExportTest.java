/*
 * Drives bill export by e-mail through the screens, against a local test server, under
 * Robolectric. Set-up points RxJava's computation scheduler at a TestScheduler, so the
 * verification poll runs only when the tests move that clock. It also signs in, places one expense
 * on the server for the user and opens MainActivity. The first test refuses a send without an
 * address, binds and verifies one, and picks a period and a book. It then sends the export, reads
 * the CSV the server kept, and unbinds. The second test checks that a binding screen destroyed
 * before its answer shows no success later, however far the clock moves.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.altato.jinniunote.ui.activitys.MainActivity;
import com.altato.jinniunote.ui.activitys.exportbill.ChooseExportActivity;
import com.altato.jinniunote.ui.activitys.exportbill.ExportActivity;
import com.altato.jinniunote.ui.activitys.wallet.EmailActivity;
import com.altato.jinniunote.util.DataInitializer;
import com.altato.jinniunote.util.UserSession;
import com.google.gson.JsonObject;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Export by e-mail from the main screen: the e-mail bound and verified first, the book and the
 * period chosen, the export sent; a custom period in the wrong order is refused; unbinding.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTest extends AppTestSupport {
    /**
     * Virtual time for every computation-scheduler timer; it stands still until advanceTimeBy or
     * triggerActions is called.
     */
    private final TestScheduler clock = new TestScheduler();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // EmailActivity checks the verification every 10 s after 30 s; the test moves that clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        startServer();
        DataInitializer.initData(RuntimeEnvironment.getApplication());
        signIn("13100000001", "secret");
        // An expense (type "2") of 35 in category 1, with demo "火锅", in book 0. Its time is now in
        // seconds, so it falls in the current month that the export later picks.
        JsonObject bill = new JsonObject();
        bill.addProperty("identification", "e1");
        bill.addProperty("account", "35");
        bill.addProperty("category_id", "1");
        bill.addProperty("category_name", "餐饮");
        bill.addProperty("type", "2");
        bill.addProperty("status", "0");
        bill.addProperty("demo", "火锅");
        bill.addProperty("book_id", 0);
        bill.addProperty("time", System.currentTimeMillis() / 1000 + "");
        // Held for the signed-in user, so the export of that user's book contains it.
        server.holdRecord(UserSession.getUserId(), bill);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Gives later tests the real schedulers back.
        RxJavaPlugins.reset();
    }

    /** A tap on a ButterKnife-bound view, which lets the next tap through once the looper ran. */
    private static void tap(View view) {
        view.performClick();
        advance(10);
    }

    private static void tapRow(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.activity_chooseexport_recyclerView);
        // Lays the list out first, since a list that has not been laid out has no view holder to
        // click.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Picks a date on the date picker just opened. */
    static void pickDate(int year, int month, int day) {
        // Takes the wheels in view-tree order and treats them as year, month and day, then
        // confirms with the positive button.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        turn(wheels.get(0), year);
        turn(wheels.get(1), month);
        turn(wheels.get(2), day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
    }

    /**
     * Walks the tree depth first and collects each NumberPicker without looking inside it.
     */
    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void billsAreExportedToTheVerifiedEmail() throws Exception {
        // Opens the export screen with the intent that the main menu's export item starts.
        final ExportActivity export = Robolectric.buildActivity(ExportActivity.class, BillEntryTest.pickMenu(main, R.id.menu_export)).setup().get();
        // With no address bound, the screen shows "未绑定", and a send is refused with a toast.
        waitFor(() -> text(export, R.id.export_email).equals("未绑定"));
        export.findViewById(R.id.export_send).performClick();
        assertEquals("请先绑定邮箱", ShadowToast.getTextOfLatestToast());

        // Binding: the address, the mail's link, then the check finds it verified.
        final EmailActivity email = follow(export, EmailActivity.class);
        // The screen first loads the binding as it stands.
        Thread.sleep(500);
        advance(10);
        ((EditText) email.findViewById(R.id.activity_verification_email_editext)).setText("me@example.org");
        tap(email.findViewById(R.id.activity_verifiation_bind_btn));
        waitFor(() -> email.findViewById(R.id.activity_verification_sendemail_text).getVisibility() == View.VISIBLE);
        // Opening the verification link marks the address verified on the server. The "\\A"
        // delimiter reads the whole response body as one token.
        try (java.util.Scanner in = new java.util.Scanner(new URL(server.verifyLink("me@example.org")).openStream(), "UTF-8")) {
            assertEquals("邮箱已验证", in.useDelimiter("\\A").next());
        }
        // The poll subscribes on a background thread, so the clock moves on until a check has run.
        waitFor(() -> {
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            return email.findViewById(R.id.activity_verification_bindemailsuccess_text).getVisibility() == View.VISIBLE;
        });
        // The verified address is stored in the user session.
        assertEquals("me@example.org", UserSession.getUserInfo().getEmail());

        // A fresh export screen reads the bound address.
        final ExportActivity again = Robolectric.buildActivity(ExportActivity.class).setup().get();
        waitFor(() -> text(again, R.id.export_email).equals("me@example.org"));
        // The period: a custom one in the wrong order is refused; this month is taken.
        again.findViewById(R.id.export_period_layout).performClick();
        ChooseExportActivity period = follow(again, ChooseExportActivity.class);
        // Row 3 is the custom period. A start of 2026-05-20 and an end of 2026-05-10 are in the
        // wrong order, so confirming shows the toast and the chooser stays open.
        tapRow(period, 3);
        tap(period.findViewById(R.id.tv_starttime_layout));
        pickDate(2026, 5, 20);
        tap(period.findViewById(R.id.tv_endtime_layout));
        pickDate(2026, 5, 10);
        tap(period.findViewById(R.id.activity_chooseexport_deletebtn));
        assertEquals("选择的开始时间不能大于结束时间噢", ShadowToast.getTextOfLatestToast());
        assertFalse(period.isFinishing());
        // Back to the custom period after a preset: it is still the dates its fields show.
        tapRow(period, 0);
        tapRow(period, 3);
        tap(period.findViewById(R.id.activity_chooseexport_deletebtn));
        assertFalse(period.isFinishing());
        // The preset in row 0 is accepted and the chooser finishes.
        tapRow(period, 0);
        tap(period.findViewById(R.id.activity_chooseexport_deletebtn));
        assertTrue(period.isFinishing());
        // Robolectric does not return results between activities, so the chooser's result intent
        // is handed back by hand, together with the request intent that started it.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, 33, shadowOf(period).getResultIntent());
        // The book.
        again.findViewById(R.id.export_book_layout).performClick();
        ChooseExportActivity book = follow(again, ChooseExportActivity.class);
        // The book list loads in the background; the single book appears once it arrives.
        waitFor(() -> ((RecyclerView) book.findViewById(R.id.activity_chooseexport_recyclerView)).getAdapter().getItemCount() == 1);
        tapRow(book, 0);
        tap(book.findViewById(R.id.activity_chooseexport_deletebtn));
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, 33, shadowOf(book).getResultIntent());
        assertEquals("日常账本", text(again, R.id.export_book));

        again.findViewById(R.id.export_send).performClick();
        waitFor(() -> "账单已发送到me@example.org".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the last export as a file. Its CSV holds the bill as type 支出, category,
        // amount 35 and demo.
        String csv = new String(Files.readAllBytes(server.lastExport().toPath()), "UTF-8");
        assertTrue(csv.contains(",支出,餐饮,35,火锅"));

        // Unbinding.
        tap(email.findViewById(R.id.activity_verifiation_canclebind_btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_positive).performClick();
        waitFor(() -> email.findViewById(R.id.activity_verification_email_editext).getVisibility() == View.VISIBLE);
        assertEquals("", UserSession.getUserInfo().getEmail());
    }

    @Test
    public void aBindingScreenLeftBeforeItsAnswerChecksNoMore() throws Exception {
        org.robolectric.android.controller.ActivityController<EmailActivity> screen = Robolectric.buildActivity(EmailActivity.class).setup();
        final EmailActivity email = screen.get();
        Thread.sleep(500);
        advance(10);
        ((EditText) email.findViewById(R.id.activity_verification_email_editext)).setText("me@example.org");
        // The stand-in answers the address only after the screen is gone.
        synchronized (server) {
            tap(email.findViewById(R.id.activity_verifiation_bind_btn));
            screen.pause().stop().destroy();
        }
        // The reply still reaches the destroyed screen's views and shows the sent notice. After
        // that the address is verified on the server.
        waitFor(() -> email.findViewById(R.id.activity_verification_sendemail_text).getVisibility() == View.VISIBLE);
        new URL(server.verifyLink("me@example.org")).openStream().close();
        // Ten steps of 10 s make 100 s of virtual time, past the first check at 30 s. Each step
        // sleeps and runs the looper so a check could land, yet no success text appears.
        for (int i = 0; i < 10; i++) {
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            Thread.sleep(100);
            advance(10);
        }
        assertEquals(View.GONE, email.findViewById(R.id.activity_verification_bindemailsuccess_text).getVisibility());
    }
}
