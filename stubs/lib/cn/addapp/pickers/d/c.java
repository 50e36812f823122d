// Stand-in for the AddApp pickers library (not served here): the date picker, of a year and month
// (mode 1) or of a day (mode 0), between a first and a last date.
package cn.addapp.pickers.d;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class c extends Wheels {
    public interface e {
        void a(String year, String month);
    }

    public interface d {
        void a(String year, String month, String day);
    }

    private final int mode;
    private final int[] start = {2010, 1, 1};
    private final int[] end = new int[3];
    private final int[] selected = new int[3];
    private e monthListener;
    private d dayListener;

    public c(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        Calendar now = Calendar.getInstance();
        end[0] = selected[0] = now.get(Calendar.YEAR);
        end[1] = selected[1] = now.get(Calendar.MONTH) + 1;
        end[2] = selected[2] = now.get(Calendar.DAY_OF_MONTH);
    }

    /** The screen's width in pixels. */
    public int a() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public int b() {
        return a();
    }

    public void a(int gravity) {
    }

    public void c(int width) {
    }

    public void d(int offset) {
    }

    public void a(int year, int month, int day) {
        set(start, year, month, day);
    }

    public void b(int year, int month, int day) {
        set(end, year, month, day);
    }

    public void c(int year, int month, int day) {
        set(selected, year, month, day);
    }

    public void d(int year, int month) {
        set(selected, year, month, 1);
    }

    private static void set(int[] date, int year, int month, int day) {
        date[0] = year;
        date[1] = month;
        date[2] = day;
    }

    public void c(String title) {
        this.title = title;
    }

    public void e(boolean flag) {
    }

    public void j(boolean flag) {
    }

    public void k(boolean flag) {
    }

    public void l(boolean flag) {
    }

    public void m(int color) {
    }

    public void x(int size) {
    }

    public void z(int color) {
    }

    public void A(int color) {
    }

    public void a(e listener) {
        monthListener = listener;
    }

    public void a(d listener) {
        dayListener = listener;
    }

    @Override
    NumberPicker[] build(LinearLayout row) {
        final NumberPicker year = wheel(row, start[0], end[0], selected[0]);
        final NumberPicker month = wheel(row, 1, 12, selected[1]);
        final NumberPicker day = mode == 0 ? wheel(row, 1, 31, selected[2]) : null;
        NumberPicker.OnValueChangeListener bounds = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The first and the last year offer only the months inside the range.
                month.setMinValue(year.getValue() == start[0] ? start[1] : 1);
                month.setMaxValue(year.getValue() == end[0] ? end[1] : 12);
                if (day != null) {
                    Calendar first = Calendar.getInstance();
                    first.set(year.getValue(), month.getValue() - 1, 1);
                    boolean firstMonth = year.getValue() == start[0] && month.getValue() == start[1];
                    boolean lastMonth = year.getValue() == end[0] && month.getValue() == end[1];
                    // The first and the last month offer only the days inside the range.
                    day.setMinValue(firstMonth ? start[2] : 1);
                    day.setMaxValue(lastMonth ? end[2] : first.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            }
        };
        year.setOnValueChangedListener(bounds);
        month.setOnValueChangedListener(bounds);
        bounds.onValueChange(year, 0, year.getValue());
        month.setValue(selected[1]);
        return day == null ? new NumberPicker[]{year, month} : new NumberPicker[]{year, month, day};
    }

    @Override
    void picked(int[] values) {
        if (mode == 0 && dayListener != null) {
            dayListener.a(values[0] + "", values[1] + "", values[2] + "");
        } else if (monthListener != null) {
            monthListener.a(values[0] + "", values[1] + "");
        }
    }
}
