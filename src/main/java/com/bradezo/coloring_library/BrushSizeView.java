/*
 * Previews the brush by drawing one horizontal line across the middle of the view with a shared
 * static Paint. BrushSizeMain must assign its size picker before initPaint runs, because initPaint
 * reads the picker's height to size the preview area. onDraw draws the line straight onto the
 * view's canvas, and only once onSizeChanged has created previewBitmap.
 */
package com.bradezo.coloring_library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import util.ScreenMetrics;

/** View for previewing brush stroke. */
public class BrushSizeView extends View {

    public static Context appContext;
    static int viewWidth;
    static int viewHeight;
    public static Paint previewPaint;
    static Bitmap previewBitmap;
    boolean sized = false;

    public BrushSizeView(Context context, AttributeSet attrs) {

        super(context, attrs);
        appContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Create a brush shape for the current brush stroke.
     */
    public static void initPaint() {
    	// The preview height is the screen height minus the picker's height, e.g. 1920 - 300 gives
    	// 1620. A null sizePicker throws here.
    	ViewGroup.LayoutParams params = BrushSizeMain.sizePicker.getLayoutParams();
        BrushSizeView.viewHeight = ScreenMetrics.metrics().heightPixels
                - params.height;
        BrushSizeView.viewWidth = ScreenMetrics.metrics().widthPixels;
        System.gc();
        
        previewPaint = new Paint();
        previewPaint.setAntiAlias(true);
        previewPaint.setDither(true);
        previewPaint.setColor(Color.RED);
        previewPaint.setStyle(Paint.Style.STROKE);
        previewPaint.setStrokeJoin(Paint.Join.ROUND);
        previewPaint.setStrokeCap(Paint.Cap.ROUND);
        // This is only the starting width; the picker listener later changes the width on this
        // same Paint object.
        previewPaint.setStrokeWidth(BrushSizeMain.strokeWidth);
    }

    // Draw the current canvas on the screen
    @Override
    protected void onDraw(Canvas canvas) {
    	try
    	{
	        // The line's y is half of the viewHeight worked out by initPaint, not the view's
	        // actual height; with 1620 it sits at 810.
	        if (BrushSizeView.previewBitmap != null) {
	            canvas.drawColor(android.graphics.Color.WHITE);
	            canvas.drawLine(0, BrushSizeView.viewHeight / 2,
	                    BrushSizeView.viewWidth, BrushSizeView.viewHeight / 2,
	                    BrushSizeView.previewPaint);
	        }
    	}
    	catch(NullPointerException e)
    	{
    		Log.d("ERRORRRRRRRRRRRR", "Null PointerException");
    	}
    }

    // Occurs when the view's size changes
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero size falls back to initPaint's dimensions, because createBitmap rejects a zero
        // width or height.
        if (w == 0 || h == 0) {
            w = BrushSizeView.viewWidth;
            h = BrushSizeView.viewHeight;
        }

        super.onSizeChanged(w, h, oldw, oldh);

        // The sized flag means the bitmap is made once per view, so later size changes keep the
        // first bitmap.
        if (!sized) {

            try {
                BrushSizeView.previewBitmap =  Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(BrushSizeView.previewBitmap);
                canvas.drawColor(android.graphics.Color.WHITE);
                sized = true;
            }
            catch(NullPointerException e)
            {
            	e.printStackTrace();
            }
        }
    }

}
