/*
 * Robolectric tests of reminders. The list screen is reached from the main screen's alarm menu
 * item, and its rows and add button start AlarmAddActivity for a result, which the tests hand back
 * with receiveResult. Each change is checked in three places: the rows shown, the AlarmDB records
 * from AlarmOperator, and the alarms held by the shadow AlarmManager. Other tests call
 * AlarmReceiver directly as a fired alarm would, and compare AlarmTimeUtils.calculateNextTime with
 * plain Calendar arithmetic for each repeat kind. The server runs for every test, but only the
 * points test signs in.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altato.jinniunote.db.AlarmOperator;
import com.altato.jinniunote.receiver.AlarmReceiver;
import com.altato.jinniunote.ui.activitys.MainActivity;
import com.altato.jinniunote.ui.activitys.alarm.AlarmAddActivity;
import com.altato.jinniunote.ui.activitys.alarm.AlarmNewActivity;
import com.altato.jinniunote.util.AlarmTimeUtils;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.AlarmDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/**
 * Reminders from the main screen: the list with its default one, turning one on and off, adding,
 * editing and deleting, the reminder when the alarm fires, points for turning reminders on; and
 * the next time of each repeat kind.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTestSupport {
    private MainActivity main;
    private AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        startServer();
        // Taken from the application in setUp; its shadow then lists every alarm the app sets
        // during the test.
        alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AlarmNewActivity openList() {
        // Each call builds a new MainActivity and replaces main, then opens the list from the
        // intent the alarm menu item produced.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(AlarmNewActivity.class, BillEntryTest.pickMenu(main, R.id.menu_alarm)).setup().get();
    }

    private static View row(AlarmNewActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.activity_alarm_newRecyclerView);
        // Laying out first matters because findViewHolderForAdapterPosition gives null for rows
        // not yet laid out; the position must also be within the adapter's count.
        layout(rows);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlarmAddActivity follow(AlarmNewActivity list) {
        // Takes the next started intent off the queue, so every click that opens the edit screen
        // needs exactly one follow.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(AlarmAddActivity.class, intent).setup().get();
    }

    private void returnTo(AlarmNewActivity list, AlarmAddActivity screen) {
        // Delivers the edit screen's result code to the list, matched to the intent it started for
        // result, with no data intent attached.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void remindersAreSeededSwitchedAddedEditedAndDeleted() throws Exception {
        AlarmNewActivity list = openList();
        // A fresh install holds one seeded reminder: 补账提醒, daily (kind 1) at 20:30, switched on.
        List<AlarmDB> stored = AlarmOperator.getInstance().getLists();
        assertEquals(1, stored.size());
        assertEquals("补账提醒", ((TextView) row(list, 0).findViewById(R.id.item_alarmnew_nametext)).getText().toString());
        assertTrue(((TextView) row(list, 0).findViewById(R.id.item_alarmnew_contenttext)).getText().toString().matches("每日 下次.* 20:30提醒"));
        // The seeded reminder is on, and so is its alarm.
        assertEquals(AlarmTimeUtils.calculateNextTime(1, 20, 30), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

        // Off, then on again: the system alarm follows the switch.
        row(list, 0).findViewById(R.id.item_alarmnew_switch).performClick();
        assertFalse(AlarmOperator.getInstance().getLists().get(0).isAlarmSwitch());
        row(list, 0).findViewById(R.id.item_alarmnew_switch).performClick();
        assertTrue(AlarmOperator.getInstance().getLists().get(0).isAlarmSwitch());
        // Unlike the peek above, getNext removes the alarm from the shadow's list; the re-enabled
        // switch has set the daily 20:30 alarm again.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmTimeUtils.calculateNextTime(1, 20, 30), alarm.triggerAtTime);

        // Added: a weekly one.
        list.getTitleView(1).getRightImage().performClick();
        // The title bar's right image is the add button; it opens an empty AlarmAddActivity.
        AlarmAddActivity add = follow(list);
        ((EditText) add.findViewById(R.id.alarm_add_name)).setText("交房租");
        add.findViewById(R.id.alarm_add_weekly).performClick();
        CategoryTest.clickText(add.getWindow().getDecorView(), "保存");
        // The add screen finishes itself after saving, before its result is handed back.
        assertTrue(add.isFinishing());
        returnTo(list, add);
        // The new reminder is at position 1, after the seeded one.
        assertEquals("交房租", ((TextView) row(list, 1).findViewById(R.id.item_alarmnew_nametext)).getText().toString());
        assertTrue(((TextView) row(list, 1).findViewById(R.id.item_alarmnew_contenttext)).getText().toString().startsWith("每周 "));

        // Edited: renamed, once on a day; then deleted.
        row(list, 1).performClick();
        AlarmAddActivity edit = follow(list);
        assertEquals("交房租", ((EditText) edit.findViewById(R.id.alarm_add_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.alarm_add_name)).setText("交房租啦");
        edit.findViewById(R.id.alarm_add_once).performClick();
        CategoryTest.clickText(edit.getWindow().getDecorView(), "保存");
        returnTo(list, edit);
        AlarmDB changed = AlarmOperator.getInstance().getLists().get(1);
        assertEquals("交房租啦", changed.getName());
        // Choosing once stores remind kind 6, the same kind the receiver test fires as a single
        // reminder.
        assertEquals(6, changed.getAlarmRemindType());
        row(list, 1).performClick();
        AlarmAddActivity delete = follow(list);
        delete.findViewById(R.id.alarm_add_delete).performClick();
        returnTo(list, delete);
        // After deletion only the seeded reminder is left in storage.
        assertEquals(1, AlarmOperator.getInstance().getLists().size());
    }

    @Test
    public void aOneOffReminderInALaterMonthIsStoredAndArmed() throws Exception {
        AlarmNewActivity list = openList();
        list.getTitleView(1).getRightImage().performClick();
        AlarmAddActivity add = follow(list);
        ((EditText) add.findViewById(R.id.alarm_add_name)).setText("体检");
        add.findViewById(R.id.alarm_add_once).performClick();
        add.findViewById(R.id.alarm_add_day).performClick();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // pickDate takes a 1-based month while Calendar.MONTH is 0-based, hence the +1; if today
        // is in December, add rolls next into January of the next year, so the year is read from
        // next as well.
        ExportTest.pickDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, 5);
        CategoryTest.clickText(add.getWindow().getDecorView(), "保存");
        // Index 1 is the new reminder, behind the seeded one.
        long fixTime = AlarmOperator.getInstance().getLists().get(1).getAlarmDate();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(fixTime);
        assertEquals(next.get(Calendar.MONTH), at.get(Calendar.MONTH));
        assertEquals(5, at.get(Calendar.DAY_OF_MONTH));
        boolean armed = false;
        // The seeded daily alarm is also pending, so every scheduled alarm is searched for one set
        // at the stored time instead of peeking at the first.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            armed |= alarm.triggerAtTime == fixTime;
        }
        assertTrue(armed);
    }

    @Test
    public void theFiredAlarmRemindsTheUserAndComesAgain() {
        // Carries what the receiver reads: the reminder's id, name, kind, hour and minute.
        Intent fired = new Intent(RuntimeEnvironment.getApplication(), AlarmReceiver.class)
                .putExtra("id", 3L).putExtra("name", "补账提醒").putExtra("type", 1).putExtra("hour", 20).putExtra("min", 30);
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the reminder's id, 3.
        Notification notification = shadowOf(manager).getNotification(3);
        assertNotNull(notification);
        assertEquals("补账提醒", shadowOf(notification).getContentText().toString());
        // A daily reminder sets its own next alarm for the following 20:30.
        assertEquals(AlarmTimeUtils.calculateNextTime(1, 20, 30), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        // A single reminder comes once.
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), fired.putExtra("id", 4L).putExtra("type", 6));
        // Firing a kind 6 reminder adds no alarm, so only the daily one set by the first firing
        // remains.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void turningRemindersOnGivesPointsOnce() throws Exception {
        // Points are counted on the server, so this test needs a signed-in account.
        signIn("13400000001", "secret");
        int user = UserSession.getUserId();
        AlarmNewActivity list = openList();
        // Real sleep plus advancing the clock lets the list's startup work settle before the score
        // is checked.
        Thread.sleep(300);
        advance(100);
        // A deletion earns nothing.
        row(list, 0).performClick();
        AlarmAddActivity delete = follow(list);
        delete.findViewById(R.id.alarm_add_delete).performClick();
        returnTo(list, delete);
        Thread.sleep(300);
        advance(100);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.activity_alarm_newRecyclerView)).getAdapter().getItemCount());
        // Deleting the seeded reminder leaves an empty list and awards nothing.
        assertEquals(0, server.score(user));

        list.getTitleView(1).getRightImage().performClick();
        AlarmAddActivity add = follow(list);
        ((EditText) add.findViewById(R.id.alarm_add_name)).setText("记账");
        CategoryTest.clickText(add.getWindow().getDecorView(), "保存");
        returnTo(list, add);
        waitFor(() -> "提醒设置已打开，获赠10积分".equals(ShadowToast.getTextOfLatestToast()));
        // Saving a reminder with the add screen's defaults awards 10 points.
        assertEquals(10, server.score(user));
        // The points come once.
        AlarmNewActivity again = openList();
        Thread.sleep(300);
        advance(100);
        again.getTitleView(1).getRightImage().performClick();
        AlarmAddActivity second = follow(again);
        ((EditText) second.findViewById(R.id.alarm_add_name)).setText("再记账");
        CategoryTest.clickText(second.getWindow().getDecorView(), "保存");
        returnTo(again, second);
        Thread.sleep(300);
        advance(100);
        // A second reminder, added from a newly opened list, leaves the score at 10.
        assertEquals(10, server.score(user));
    }

    @Test
    public void theNextTimeOfEachRepeatKind() {
        // This minute has begun, so each kind's next time is one period on.
        Calendar now = Calendar.getInstance();
        // Seconds and milliseconds are zeroed because the exact equality below holds only if
        // calculateNextTime returns whole minutes.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
        // Indexed by kind minus one: 1 adds a day, 3 a week, 4 a month, 5 a year; for example,
        // kind 4 at 14:05 on the 10th expects 14:05 on the 10th of next month. Slot 2 is a
        // placeholder, skipped in the loop.
        int[] fields = {Calendar.DAY_OF_MONTH, 0, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
        for (int kind = 1; kind <= 5; kind++) {
            if (kind != 2) {
                Calendar expected = (Calendar) now.clone();
                expected.add(fields[kind - 1], 1);
                assertEquals(expected.getTimeInMillis(), AlarmTimeUtils.calculateNextTime(kind, hour, minute));
            }
        }
        // Workdays have no fixed step, so kind 2 is only checked to fall after now and not on a
        // Saturday or Sunday.
        Calendar workday = Calendar.getInstance();
        workday.setTimeInMillis(AlarmTimeUtils.calculateNextTime(2, hour, minute));
        assertTrue(workday.after(now));
        assertTrue(workday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && workday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
    }
}
