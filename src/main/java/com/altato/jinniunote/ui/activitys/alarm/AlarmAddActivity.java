/*
 * Edits one reminder row through AlarmOperator and keeps its system alarm in step with it.
 * onCreate reads the extras into fields and wires the pickers. Every picker change and every
 * repeat change calls show, which redraws the time and day and shows the day only for a single
 * reminder. save builds the fire time from day, hour and min. It inserts or updates the row,
 * cancels the old alarm on an edit and sets a new one while the reminder is on. An id of -1 marks
 * a new reminder throughout.
 */
package com.altato.jinniunote.ui.activitys.alarm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.db.AlarmOperator;
import com.altato.jinniunote.util.AlarmTimeUtils;
import com.altato.jinniunote.util.PickerDialogs;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.sqlite.entity.AlarmDB;

import java.util.Calendar;

/**
 * Adds a reminder, or with the extras id, name, hour, min, type, fixtime and switch edits or
 * deletes one: its name, time and repeat kind (a single one on its day). A saved reminder that is
 * on gets its system alarm; result 33 (saved) or RESULT_DELETED tells the list to reload.
 */
public class AlarmAddActivity extends BaseFragmentActivity {
    /** A deletion, which the list reloads on without claiming the points a saved reminder earns. */
    static final int RESULT_DELETED = 34;
    /**
     * The order matters: index plus one is the stored repeat kind, so kind 6 is the once button,
     * the only kind that uses a day.
     */
    private static final int[] TYPES = {R.id.alarm_add_daily, R.id.alarm_add_workday, R.id.alarm_add_weekly,
            R.id.alarm_add_monthly, R.id.alarm_add_yearly, R.id.alarm_add_once};
    private EditText name;
    private TextView timeText, dayText;
    private RadioGroup repeat;
    private long id;
    /**
     * A new reminder starts at 20:30.
     */
    private int hour = 20, min = 30;
    /**
     * The single reminder's day; it defaults to today and is also the base date of the fire time.
     */
    private final Calendar day = Calendar.getInstance();

    @Override
    public int getLayout() {
        return R.layout.activity_alarmadd_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = findViewById(R.id.alarm_add_name);
        timeText = findViewById(R.id.alarm_add_time);
        dayText = findViewById(R.id.alarm_add_day);
        repeat = findViewById(R.id.alarm_add_repeat);
        id = getIntent().getLongExtra("id", -1);
        getTitleView(1).setTitle(id == -1 ? "添加提醒" : "编辑提醒").setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        if (id != -1) {
            name.setText(getIntent().getStringExtra("name"));
            hour = getIntent().getIntExtra("hour", hour);
            min = getIntent().getIntExtra("min", min);
            // The type extra, 1 to 6, checks the matching button and defaults to kind 1.
            repeat.check(TYPES[getIntent().getIntExtra("type", 1) - 1]);
            // A fixtime of zero or less leaves the day at today.
            if (getIntent().getLongExtra("fixtime", 0) > 0) {
                day.setTimeInMillis(getIntent().getLongExtra("fixtime", 0));
            }
            View delete = findViewById(R.id.alarm_add_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The system alarm is cancelled before the row goes, using the id cast to int.
                    AlarmTimeUtils.cancelAlarm(MyApplication.getContext(), (int) id);
                    AlarmOperator.getInstance().delete(id);
                    setResult(RESULT_DELETED);
                    finish();
                }
            });
        }
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showHourPicker(AlarmAddActivity.this, new cn.addapp.pickers.d.h.a() {
                    @Override
                    public void a(String h, String m) {
                        // The picker hands back text, which is parsed into the fields before
                        // redrawing.
                        hour = Integer.parseInt(h);
                        min = Integer.parseInt(m);
                        show();
                    }
                });
            }
        });
        dayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single reminder's day is any day from today on.
                Calendar today = Calendar.getInstance();
                cn.addapp.pickers.d.c picker = new cn.addapp.pickers.d.c(AlarmAddActivity.this, LinearLayout.HORIZONTAL);
                picker.c("选择日期");
                picker.a(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
                picker.b(today.get(Calendar.YEAR) + 10, 12, 31);
                picker.c(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                picker.a(new cn.addapp.pickers.d.c.d() {
                    @Override
                    public void a(String y, String m, String d) {
                        // The month is shifted down by one because Calendar months count from
                        // zero.
                        day.set(Integer.parseInt(y), Integer.parseInt(m) - 1, Integer.parseInt(d));
                        show();
                    }
                });
                picker.f();
            }
        });
        repeat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing the repeat kind can show or hide the day.
                show();
            }
        });
        show();
    }

    private int type() {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == repeat.getCheckedRadioButtonId()) {
                return i + 1;
            }
        }
        // With no button checked, the reminder counts as daily kind 1.
        return 1;
    }

    private void show() {
        // For example, hour 8 and minute 5 show as 08:05.
        timeText.setText(String.format("%02d:%02d", hour, min));
        dayText.setText(String.format("%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
        dayText.setVisibility(type() == 6 ? View.VISIBLE : View.GONE);
    }

    private void save() {
        String text = name.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(this, "请输入提醒名称");
            return;
        }
        int type = type();
        // A clone keeps day itself unchanged; seconds and milliseconds are zeroed so the alarm
        // fires on the minute.
        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, min);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Only a single reminder stores a fixed instant; every other kind stores 0.
        long fixTime = type == 6 ? at.getTimeInMillis() : 0;
        // New reminders start on, and edited ones keep their switch extra.
        boolean on = id == -1 || getIntent().getBooleanExtra("switch", true);
        AlarmOperator operator = AlarmOperator.getInstance();
        if (id == -1) {
            operator.insertIntoDB(text, text, hour, on, type, min, fixTime);
            // The new row's id is read back because the system alarm is keyed on it.
            id = operator.getLastId();
        } else {
            // The old alarm is cancelled first, so a changed time or kind does not leave the
            // previous one set.
            AlarmTimeUtils.cancelAlarm(MyApplication.getContext(), (int) id);
            operator.upDataDB(id, text, text, hour, on, type, min, fixTime);
        }
        // A reminder that is switched off is saved without a system alarm.
        if (on) {
            AlarmTimeUtils.setAlarm(MyApplication.getContext(), text, id, type, hour, min, fixTime);
        }
        setResult(33);
        finish();
    }
}
