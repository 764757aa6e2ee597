/*
 * Drives the send-code button of RegisterActivity during a countdown: each tick shows the
 * remaining seconds and blocks clicks, and the finish restores the plain label and makes it
 * clickable again.
 */
package org.pelsaria.beautydetec.login;

import android.os.CountDownTimer;

import org.pelsaria.beautydetec.R;

/**
 * CountDownTimer实现倒计时
 */
class CodeCountDownTimer extends CountDownTimer {

    final RegisterActivity registerActivity;

    CodeCountDownTimer(RegisterActivity registerActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.registerActivity = registerActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Integer division truncates, so 59500 ms left shows the label followed by (59).
        registerActivity.sendCodeButton.setText(registerActivity.getString(R.string.get_code) + "(" + millisUntilFinished / 1000 + ")");
        registerActivity.sendCodeButton.setClickable(false);
    }

    @Override
    public void onFinish() {
        registerActivity.sendCodeButton.setText(registerActivity.getString(R.string.get_code));
        registerActivity.sendCodeButton.setClickable(true);
    }
}
