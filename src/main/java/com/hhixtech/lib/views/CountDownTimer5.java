package com.hhixtech.lib.views;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown, used like android.os.CountDownTimer: onTick is called every countDownInterval, and
 * onFinish when the time is up. Unlike the system one, every tick comes on time at the interval
 * (the last tick included), and none is skipped because less than one interval is left.
 */
public abstract class CountDownTimer5 {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mCancelled;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            long tickStart = SystemClock.elapsedRealtime();
            long millisLeft = mStopTimeInFuture - tickStart;
            if (millisLeft <= 0) {
                onFinish();
                return;
            }
            onTick(millisLeft);
            long spent = SystemClock.elapsedRealtime() - tickStart;
            long delay = mCountdownInterval - spent;
            if (delay < 0 && mCountdownInterval > 0) {
                delay = mCountdownInterval - spent % mCountdownInterval;
            }
            delay = Math.min(delay, mStopTimeInFuture - SystemClock.elapsedRealtime());
            mHandler.postDelayed(this, delay);
        }
    };

    public CountDownTimer5(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public final synchronized CountDownTimer5 start() {
        mHandler.removeCallbacks(mTick);
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
        return this;
    }
}
