/*
 * Builds and configures pickers from the cn.addapp.pickers library: a two-column picker, a
 * year-and-month variant, a date picker, an hour picker and two year pickers. Each method creates
 * a new picker for the given Activity, applies a fixed chain of calls and attaches the caller's
 * listener. Every method except createYearPicker then ends with f(). The two year methods also
 * store a freshly built LineConfig in the shared static lineConfig, replacing the one from any
 * earlier call.
 */
package com.altato.jinniunote.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.LinearLayout;

import cn.addapp.pickers.common.LineConfig;

import com.altato.jinniunote.R;

public class PickerDialogs {

    /**
     * Static and shared by every call; showYearPicker and createYearPicker each assign a new
     * LineConfig here and pass it straight to their own picker, so the field always holds the most
     * recent one.
     */
    private static LineConfig lineConfig;

    /**
     * Passes first_min, first_max and a trailing 1 to one call, the second pair with a trailing 1
     * to another, then both positions together. The listener is attached last, just before f().
     */
    public static void showDoublePicker(Activity activity, int first_min, int first_max, int second_min, int second_max, int first_position, int second_position, cn.addapp.pickers.d.c.e listener) {
        cn.addapp.pickers.d.c picker = new cn.addapp.pickers.d.c(activity, LinearLayout.VERTICAL);
        picker.a(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Feeds the value returned by the picker's own a() back into c(...) on the same picker.
        picker.c(picker.a());
        picker.a(first_min, first_max, 1);
        picker.b(second_min, second_max, 1);
        picker.d(first_position, second_position);
        picker.l(true);
        picker.j(false);
        picker.k(false);
        picker.a(listener);
        picker.f();
    }

    /**
     * Uses the same call sequence as showDoublePicker, with an added e(true) before k(false). The
     * picker is returned, so the caller keeps a reference to it after f() has run.
     */
    public static cn.addapp.pickers.d.c showYearMonthPicker(Activity activity, int first_min, int first_max, int second_min, int second_max, int first_position, int second_position, cn.addapp.pickers.d.c.e listener) {

        cn.addapp.pickers.d.c picker = new cn.addapp.pickers.d.c(activity, LinearLayout.VERTICAL);
        picker.a(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        picker.c(picker.a());
        picker.a(first_min, first_max, 1);
        picker.b(second_min, second_max, 1);
        picker.d(first_position, second_position);
        picker.l(true);
        picker.j(false);
        picker.e(true);
        picker.k(false);
        picker.a(listener);
        picker.f();
        return picker;
    }

    /**
     * Uses LinearLayout.HORIZONTAL where the two-column methods use VERTICAL. year, month and day
     * are passed to both b(...) and c(...), and the literals 2010, 1, 1 to a(...).
     */
    public static void showDatePicker(String title, int year, int month, int day, Activity activity, cn.addapp.pickers.d.c.d listener) {
        cn.addapp.pickers.d.c picker = new cn.addapp.pickers.d.c(activity, LinearLayout.HORIZONTAL);
        picker.a(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        picker.c(picker.a());
        // Integer arithmetic on the picker's b() value: if b() returned 1080, d receives 1080 / 2
        // - 250 = 290, and 1081 also gives 290 because the division truncates.
        picker.d(picker.b() / 2 - 250);
        picker.a(2010, 1, 1);
        picker.c(title);
        picker.j(false);
        picker.b(year, month, day);
        picker.c(year, month, day);
        picker.l(true);
        picker.k(true);
        picker.a(listener);
        // Colours are resolved here through activity.getResources().getColor, while the year
        // pickers use ContextCompat.getColor.
        picker.z(activity.getResources().getColor(R.color.first_text));
        picker.A(activity.getResources().getColor(R.color.textSecond));
        picker.x(16);
        picker.m(activity.getResources().getColor(R.color.first_text));
        picker.f();
    }

    public static void showHourPicker(Activity activity, cn.addapp.pickers.d.h.a listener) {
        // Built with the literal 3, then c(0, 0) and d(23, 0), followed by four boolean calls, all
        // set to false, before the listener is attached.
        cn.addapp.pickers.d.h hourPicker = new cn.addapp.pickers.d.h(activity, 3);
        hourPicker.c(0, 0);
        hourPicker.d(23, 0);
        hourPicker.d(false);
        hourPicker.j(false);
        hourPicker.h(false);
        hourPicker.k(false);
        hourPicker.a(listener);
        hourPicker.f();
    }

    /***
     * 弹出年份选择
     *
     * @param activity
     * @param listener
     * @param currpage
     */
    public static void showYearPicker(Activity activity, cn.addapp.pickers.d.f.a listener, int currpage) {
        // A new LineConfig is created on every call and stored in the static field before being
        // handed to the picker through a(lineConfig).
        lineConfig = new LineConfig();
        lineConfig.c(Color.WHITE);
        lineConfig.a(0x666666);
        cn.addapp.pickers.d.f picker = new cn.addapp.pickers.d.f(activity);
        picker.x(16);
        picker.v(7);
        picker.j(false);
        picker.a(lineConfig);
        picker.c("选择年份");
        picker.a(listener);
        // Here u(currpage) runs before b(2010, currpage); createYearPicker calls the same two in
        // the opposite order.
        picker.u(currpage);
        picker.b(2010, currpage);
        picker.z(ContextCompat.getColor(activity, R.color.first_text));
        picker.f();
    }

    /***
     * 创建年份选择（不弹出）
     *
     * @param activity
     * @param listener
     * @param currpage 结束年份及选中年份
     * @return 年份选择器
     */
    public static cn.addapp.pickers.d.f createYearPicker(Activity activity, cn.addapp.pickers.d.f.a listener, int currpage) {
        lineConfig = new LineConfig();
        lineConfig.c(Color.WHITE);
        lineConfig.a(0x666666);
        cn.addapp.pickers.d.f picker = new cn.addapp.pickers.d.f(activity);
        picker.x(16);
        picker.v(7);
        // Differs from showYearPicker by passing true to j(...) and by returning the picker
        // without calling f(), so the caller decides whether and when to call it.
        picker.j(true);
        picker.a(lineConfig);
        picker.c("选择年份");
        picker.a(listener);
        picker.b(2010, currpage);
        picker.u(currpage);
        picker.z(ContextCompat.getColor(activity, R.color.first_text));
        return picker;
    }
}
