package com.bradezo.framework_library.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TimeTextView keeps a time by millisecond and shows it in the text view.
 * <p>
 * Time format is 0.0, seconds with one decimal digit after the decimal point.
 */
@SuppressWarnings("unused")
public class TimeTextView extends AppCompatTextView {
    // A set of intervals by millisecond to start the next time update
    private static final long[] intervals = {29, 31, 33, 37, 39, 41, 43, 47, 49};
    private boolean running = false;
    private long elapsedMillis = 0;
    protected long tickInterval = 37;

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // pick a random update interval
    private long getRandomInterval() {
        double r = Math.random();
        // The modulo keeps the index in range even if r times the length rounds up to the length.
        return intervals[(int) (intervals.length * r) % intervals.length];
    }

    private void init() {
        setText(formatTime(elapsedMillis));
        setGravity(Gravity.CENTER);
        tickInterval = getRandomInterval();

        // Each tick runs on the timer thread, first after one interval.
        createTimerTask();
        timer.schedule(timerTask, tickInterval, tickInterval);
    }


    // Created by createTimerTask()
    private TimerTask timerTask = null;

    // Updates the text in the UI thread
    final private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                setText(formatTime(elapsedMillis));
            }
            return true;
        }
    });

    /**
     * Create a single time-task object that supposed to be constructed at init time.
     */
    private void createTimerTask() {
        // Only one task exists at a time; after cancelTimerTask a new one can be created.
        if (timerTask != null) return;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; the text is changed only on the UI thread through the
                // handler.
                tick();                                    // update counter
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
    }

    /**
     * Stop the timer.
     */
    protected void cancelTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private Timer timer = new Timer();

    /**
     * The timer thread holds this view through its task, so it ends when the view leaves its
     * window, as it does when its screen is destroyed; the view then shows its last time.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

    /**
     * Format time to a set of string digits.
     * It can be redefined with other formating in a derived class.
     *
     * @param millis is time by millisecond.
     * @return string
     */
    public String formatTime(long millis) {
        // e.g. 1234 ms shows as "1.2".
        double seconds = (double) millis;
        seconds /= 1000f;     // millisecond divided by 1000, not 1024!
        return new DecimalFormat("0.0").format(seconds);
    }

    /**
     * Update current time by adding an interval to it, if running is true.
     */
    protected void tick() {
        if (running) elapsedMillis += tickInterval;
    }

    /**
     * Get current time by millisecond.
     *
     * @return time by millisecond
     */
    public long getTimeMillis() {
        return elapsedMillis;
    }

    /**
     * Return time format by formatTime.
     *
     * @return string
     */
    public String getTimeMillisFormat() {
        return formatTime(elapsedMillis);
    }

    /**
     * Set current time by millisecond.
     *
     * @param millis is the time to set.
     */
    public void setTimeMillis(long millis) {
        elapsedMillis = millis;
    }
}
