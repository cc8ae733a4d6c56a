package com.meldetec.bubbleshooter.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * CountDownTimer class
 *
 * Schedule a countdown until a time in the future, with regular notifications on intervals along
 * the way.
 *
 * The calls to {@link #onTick(long)} are synchronized to this object so that one call to
 * {@link #onTick(long)} won't ever occur before the previous callback is complete.  This is only
 * relevant when the implementation of {@link #onTick(long)} takes an amount of time to execute that
 * is significant compared to the countdown interval.
 */
@SuppressLint("HandlerLeak")
public abstract class CountDownTimer {

    /**
     * When false, start() only loads millisRemaining and waits for an explicit resume().
     */
    private boolean autoStart;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;

    private long millisInFuture;

    /**
     * A value above zero means paused with that much time left. Zero means running or not started.
     */
    private long millisRemaining;

    /**
     * Elapsed-realtime instant at which the countdown ends
     */
    private long stopTime;

    /**
     * Drives the ticks on the main looper
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        // Runs on the main looper. Every message re-checks the remaining time instead of counting
        // ticks, so drift does not build up.
        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer.this) {
                final long millisLeft = getMillisUntilFinished();

                // The handler is cleared before onFinish so that no message queued earlier can
                // fire after the finish.
                if (millisLeft <= 0) {
                    cancel();
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    // The tick start time is taken before the user callback, so the next delay
                    // subtracts the time onTick spent.
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countDownInterval;

                    // Example with a 1000 ms interval. If onTick takes 300 ms, the delay is 700
                    // ms. If it takes 2300 ms, the delay -1300 is raised to 700 and the missed
                    // ticks are skipped.
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     * @param autoStart         boolean indicating if you want the timer to automatically start
     */
    public CountDownTimer(long millisInFuture, long countDownInterval, boolean autoStart) {

        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.autoStart = autoStart;
    }

    /**
     * Cancel the countdown.
     *
     */
    public final void cancel() {

        // Removes every pending message. millisRemaining is left as it is, so a later resume()
        // restarts only if the timer was paused.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);


    /**
     * Start the countdown.
     *
     * @return CountDownTimer reference
     */
    public final synchronized CountDownTimer start() {
        // A zero or negative duration finishes at once and never enters the paused state, so
        // resume() then does nothing.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            millisRemaining = millisInFuture;
        }

        if (autoStart) {
            resume();
        }
        return this;
    }

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    public boolean isPaused() {
        // This is true between start() and resume() as well as after a pause, not only during a
        // user pause.
        return millisRemaining > 0;
    }

    /**
     * Turns the stored remaining time into an absolute elapsedRealtime stop time and posts the
     * first tick immediately.
     */
    public void resume() {

        if (isPaused()) {
            millisInFuture = millisRemaining;
            stopTime = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(1));
            millisRemaining = 0;
        }
    }

    public long getMillisUntilFinished() {

        // While paused this reports the frozen remaining time. Otherwise it reports the time left
        // to stopTime, never less than zero.
        return isPaused() ? millisRemaining : Math.max(stopTime - SystemClock.elapsedRealtime(), 0);
    }
}
