/*
 * Builds a dialog in code: cancel and submit buttons above two NumberPicker wheels, one for years
 * from startYear to endYear and one for months 1 to 12. All settings come from a Builder, which
 * build() hands to the private constructor. The constructor reads every setting once, so changing
 * the builder afterwards has no effect. Submit closes the dialog and reports the selected year,
 * the month, day 1 and a "year-month" string to the listener; cancel only closes it.
 */
package com.altato.jinniunote.ui.weight.datapick.pickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A dialog to pick a year and a month, between a start and an end year. The submit button reports
 * the pick (day 1) to the listener.
 */
public class YearMonthPicker {
    private final Dialog dialog;
    private final NumberPicker year;
    private final NumberPicker month;

    public interface OnDateSelectListener {
        void onDateSelect(int year, int month, int day, String timeString);
    }

    /**
     * The builder is final because the submit handler reads builder.listener when it is tapped.
     */
    private YearMonthPicker(final Builder builder) {
        dialog = new Dialog(builder.context);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(builder.context);
        Button cancel = button(builder, builder.cancelText, builder.cancelColor);
        Button submit = button(builder, builder.submitText, builder.submitColor);
        // Zero width with weight 1 splits the row into equal halves; the wheels below use the same
        // layout.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        LinearLayout wheels = new LinearLayout(builder.context);
        year = wheel(builder, builder.startYear, builder.endYear);
        month = wheel(builder, 1, 12);
        wheels.addView(year, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(month, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        // Runs after wheel() has set each range. The text is split on "-" and only the first two
        // parts are used, so "2024-3" and "2024-03-01" both select March 2024; text without a
        // dash, or with non-numeric parts, throws while the dialog is built.
        if (builder.date != null) {
            String[] parts = builder.date.split("-");
            year.setValue(Integer.parseInt(parts[0]));
            month.setValue(Integer.parseInt(parts[1]));
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Day is always 1, and the string is not zero-padded: March 2024 gives "2024-3".
                builder.listener.onDateSelect(year.getValue(), month.getValue(), 1, year.getValue() + "-" + month.getValue());
            }
        });
        dialog.setContentView(root);
    }

    private static Button button(Builder builder, String text, int color) {
        Button button = new Button(builder.context);
        button.setText(text);
        button.setTextColor(color);
        // TextView.setTextSize with one argument takes scaled pixels, so buttonTextSize is in sp.
        button.setTextSize(builder.buttonTextSize);
        return button;
    }

    private static NumberPicker wheel(Builder builder, int min, int max) {
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // When true, scrolling past the last value continues at the first, for example from 12
        // back to 1.
        picker.setWrapSelectorWheel(builder.cyclic);
        // NumberPicker.setTextSize exists only from API 29 and takes pixels, so contentTextSize in
        // sp is multiplied by scaledDensity; on older versions the wheels keep their default size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(builder.contentTextSize * builder.context.getResources().getDisplayMetrics().scaledDensity);
        }
        return picker;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Fields that are never set keep Java's defaults (0, false, null); the year range comes only
     * from setStartYear and setEndYear, so callers set both.
     */
    public static class Builder {
        private final Context context;
        private final OnDateSelectListener listener;
        private String submitText;
        private String cancelText;
        private int buttonTextSize;
        private int contentTextSize;
        private int submitColor;
        private int cancelColor;
        private int startYear;
        private int endYear;
        private boolean cyclic;
        private String date;

        /**
         * The listener is fixed here and called directly on submit, so it must not be null.
         */
        public Builder(Context context, OnDateSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setButtonTextSize(int buttonTextSize) {
            this.buttonTextSize = buttonTextSize;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setStartYear(int startYear) {
            this.startYear = startYear;
            return this;
        }

        public Builder setEndYear(int endYear) {
            this.endYear = endYear;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /**
         * Expected as "year-month" with numeric parts, as parsed by the constructor; null leaves
         * the wheels at their first values.
         */
        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public YearMonthPicker build() {
            return new YearMonthPicker(this);
        }
    }
}
