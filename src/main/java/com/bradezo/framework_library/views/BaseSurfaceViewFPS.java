package com.bradezo.framework_library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/**
 * An extended surface view able to maintain a frame rate.
 */
public abstract class BaseSurfaceViewFPS extends BaseSurfaceView implements Runnable {
    protected boolean running = false; // surface created but not destroyed
    protected int frameRate = 60;
    protected long frameCount = 0;

    /**
     * Constructor
     *
     * @param context is the UI context of this view
     * @param attrs   XML attributes of this view
     */
    public BaseSurfaceViewFPS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor with a default style.
     */
    public BaseSurfaceViewFPS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void run() {
        while (running) {
            // one tracked frame -- delay of 1000/framerate millisecond
            synchronized (BaseSurfaceViewFPS.class.getSimpleName()) {
                // Integer division: 60 fps gives a 16 ms period. A frameRate of 0 throws.
                long delay = 1000 / frameRate;
                long timestamp = System.currentTimeMillis();
                frameCount++;
                updateModel(); // update model
                drawFrame(); // draw model to view

                // compensate the draw-time by a shorter delay (no minus)
                long duration = System.currentTimeMillis() - timestamp;
                // A frame that takes as long as the period or longer is followed at once by the
                // next one, without sleeping.
                if (duration < delay) {
                    try {
                        Thread.sleep(delay - duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // run the single thread repeatedly
        running = true;
        new Thread(this).start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        running = false;
    }

    /**
     * Called once per frame on the frame thread.
     * Derived classes should sync access to data source with visible at GUI thread.
     */
    protected abstract void drawFrame();
}
