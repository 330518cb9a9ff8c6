package com.selralia.app.gps.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/** The welcome screen's countdown: shows the seconds left on the skip button and calls back when it ends. */
public class TimeCountUtil extends CountDownTimer {
    private Activity activity;
    private TextView view;
    private onTimerEndCallBack callBack;

    public interface onTimerEndCallBack {
        void onEnd();
    }

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.view = view;
    }

    public void setOnTimerEndCallBack(onTimerEndCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up so the button never shows 0 while time is left: 4001 ms shows "跳过 5s".
        view.setText("跳过 " + (millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // No callback runs once the activity is finishing, so no screen starts from a closing one.
        if (callBack != null && !activity.isFinishing()) callBack.onEnd();
    }

    /** Stops the countdown and shows text on the button. */
    public void onStop(String text) {
        // After cancel, onFinish is not called, so the end callback does not run.
        cancel();
        view.setText(text);
    }
}
