// Stand-in for the AddApp pickers library (not served here): the year picker.
package cn.addapp.pickers.d;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.addapp.pickers.common.LineConfig;

public class f extends Wheels {
    public interface a {
        void a(String year);
    }

    private int first = 2010, last = 2020, selected = 2010;
    private a listener;

    public f(Activity activity) {
        super(activity);
    }

    public void b(int first, int last) {
        this.first = first;
        this.last = last;
    }

    public void u(int year) {
        selected = year;
    }

    public void c(String title) {
        this.title = title;
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public void a(LineConfig config) {
    }

    public void j(boolean flag) {
    }

    public void v(int count) {
    }

    public void x(int size) {
    }

    public void z(int color) {
    }

    @Override
    NumberPicker[] build(LinearLayout row) {
        return new NumberPicker[]{wheel(row, first, last, selected)};
    }

    @Override
    void picked(int[] values) {
        if (listener != null) {
            listener.a(values[0] + "");
        }
    }
}
