/*
 * Turns a TextView into a countdown label: each tick disables it and shows the seconds left, and
 * finishing restores the text captured at construction and re-enables it.
 */
package com.garrador.client.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：倒计时期间按钮不可点，结束后恢复原文字
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private CharSequence mText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        // Integer division truncates, so 59400 ms left shows 59秒.
        mTextView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setClickable(true);
        mTextView.setEnabled(true);
    }
}
