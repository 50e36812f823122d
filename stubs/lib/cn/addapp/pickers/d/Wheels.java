// Stand-in for the AddApp pickers library (not served here): the dialog its pickers share, one
// number wheel per value, whose OK reports the chosen values.
package cn.addapp.pickers.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

abstract class Wheels {
    final Activity activity;
    String title;
    NumberPicker[] wheels;

    Wheels(Activity activity) {
        this.activity = activity;
    }

    NumberPicker wheel(LinearLayout row, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(Math.max(min, max));
        wheel.setValue(Math.max(min, Math.min(max, value)));
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    abstract NumberPicker[] build(LinearLayout row);

    abstract void picked(int[] values);

    /** Shows the picker. */
    public void f() {
        LinearLayout row = new LinearLayout(activity);
        wheels = build(row);
        new AlertDialog.Builder(activity).setTitle(title).setView(row).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int[] values = new int[wheels.length];
                        for (int i = 0; i < wheels.length; i++) {
                            values[i] = wheels[i].getValue();
                        }
                        picked(values);
                    }
                }).show();
    }
}
