package com.altato.jinniunote.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The code button's count: while it runs the button shows the seconds left and cannot be tapped;
 * then it offers to send again.
 */
public class TimeCount extends CountDownTimer {
    private final TextView button;

    public TimeCount(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新发送");
    }
}
