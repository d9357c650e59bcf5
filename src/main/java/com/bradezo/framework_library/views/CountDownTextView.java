package com.bradezo.framework_library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * A CountDownTextView provides the text specification to update the related text view and thus its
 * associated text widget.
 *
 * <p>
 * The parent view specifies the attributes to set. In this case we use android.R.attr.angle
 * for the time limit.
 */
@SuppressWarnings("unused")
public class CountDownTextView extends TimeTextView {
    private static final int[] angleAttr = {android.R.attr.angle};
    private boolean timeUpNotified = false;

    /**
     * Construct with UI context and attributes set. Show the remaining time.
     */
    public CountDownTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, angleAttr);
        // The float attribute is truncated to whole milliseconds.
        long timeLimit = (long) typedArray.getFloat(0, 0);
        setTimeMillis(timeLimit);
        typedArray.recycle();
        setText(formatTime(timeLimit));
    }

    /**
     * Prefixes the formatted time with "Remains: ". A negative time is shown as zero
     * and stops the timer task.
     *
     * @param millis is long by millisecond.
     * @return String
     */
    @Override
    public String formatTime(long millis) {
        // Once time drops below zero, the display is pinned at zero and the task is cancelled.
        if (millis < 0) {
            // implicitly stop timer task: update from negative to zero
            cancelTimerTask();
            millis = 0;
        }

        return "Remains: " + super.formatTime(millis);
    }


    @Override
    protected void tick() {
        // Subtracts every tick, whether or not running is set, unlike the base class tick.
        setTimeMillis(getTimeMillis() - tickInterval);
    }


    /**
     * Listener for the time-up event.
     */
    public interface OnTimeUpListener {
    }

    /**
     * Set the interface listener for time up event notification; currently ignored.
     *
     * @param listener the listener
     */
    public void setOnTimeUpListener(OnTimeUpListener listener) {
    }
}
