/*
 * Keeps a single app-wide countdown. Each call to start cancels the previous timer, then builds a
 * CallbackTimer that starts on its own and forwards each tick and the finish to a TimerListener.
 */
package com.meldetec.bubbleshooter.util;

import android.util.Log;

public class TimerManager {

    private static TimerManager instance;
    private static CallbackTimer timer;

    public static TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    private TimerManager() {
        Log.i("my_tag", "NEW INSTANCE OF CLOCK");
    }

    /**
     * Passing true for autoStart makes start() also resume the countdown, so ticks begin at once
     * instead of waiting for a separate resume call.
     */
    public void start(long millis, long intervalMillis, TimerListener listener) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CallbackTimer(millis, intervalMillis, true, listener);
        timer.start();
    }

    public static class CallbackTimer extends CountDownTimer {
        /**
         * A null listener is allowed; ticks and the finish are then ignored.
         */
        private TimerListener listener = null;

        public CallbackTimer(long millisInFuture, long countDownInterval, boolean autoStart, TimerListener listener){
            super(millisInFuture, countDownInterval, autoStart);
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    public interface TimerListener {
        void onTick(long l);
        void onFinish();
    }

}
