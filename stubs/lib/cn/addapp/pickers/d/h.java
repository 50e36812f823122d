// Stand-in for the AddApp pickers library (not served here): the time picker, of an hour and a
// minute between a first and a last time.
package cn.addapp.pickers.d;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class h extends Wheels {
    public interface a {
        void a(String hour, String minute);
    }

    private int firstHour, lastHour = 23;
    private a listener;

    public h(Activity activity, int mode) {
        super(activity);
    }

    public void c(int hour, int minute) {
        firstHour = hour;
    }

    public void d(int hour, int minute) {
        lastHour = hour;
    }

    public void d(boolean flag) {
    }

    public void h(boolean flag) {
    }

    public void j(boolean flag) {
    }

    public void k(boolean flag) {
    }

    public void a(a listener) {
        this.listener = listener;
    }

    @Override
    NumberPicker[] build(LinearLayout row) {
        return new NumberPicker[]{wheel(row, firstHour, lastHour, firstHour), wheel(row, 0, 59, 0)};
    }

    @Override
    void picked(int[] values) {
        if (listener != null) {
            listener.a(String.format("%02d", values[0]), String.format("%02d", values[1]));
        }
    }
}
