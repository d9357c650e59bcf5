/*
 * Draws a single thick horizontal line across the middle of a white view with the static paint, so
 * the alpha picked in TransparencyMain can be seen. The paint, sizes and bitmap are static and
 * shared between instances. initPaint must run after the picker's height is set, and nothing is
 * drawn until onSizeChanged has created the bitmap.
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

import common.ScreenMetrics;

public class TransparencyView extends View {
    static int screenWidth;
    static int screenHeight;
    static Bitmap bitmap;
    static Canvas canvas;
    public static Paint paint;
    public static Context context;
    boolean initialized = false;

    public TransparencyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TransparencyView.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * The drawing height is the screen height minus the picker's height; with a 1920 pixel screen
     * and a 450 pixel picker it is 1470.
     */
    public static void initPaint() {
        ViewGroup.LayoutParams lp = TransparencyMain.alphaPicker.getLayoutParams();
        screenHeight = ScreenMetrics.get().heightPixels - lp.height;
        screenWidth = ScreenMetrics.get().widthPixels;

        context = null;
        paint = null;
        canvas = null;
        bitmap = null;
        System.gc();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xFFFF0000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(100);
        // Alpha is applied after the color, so setColor does not overwrite it.
        paint.setAlpha(AppState.alpha);

    }

    @Override
    protected void onDraw(Canvas c) {
        try {
            if (bitmap != null) {
                c.drawColor(Color.WHITE);
                // The line sits at half the drawing height (y = 735 for 1470) and is 100 pixels
                // wide with round caps.
                c.drawLine(0, screenHeight / 2, screenWidth, screenHeight / 2, paint);

            }
        } catch (NullPointerException e) {
            Log.d("ERRORRRRRRRRRRRR", "Null PointerException");
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // fall back to the screen size when either dimension is not known yet
        if (width == 0 || height == 0) {
            width = screenWidth;
            height = screenHeight;
        }
        super.onSizeChanged(width, height, oldw, oldh);

        // initialized belongs to each view while bitmap is static, so each new view makes a fresh
        // white bitmap once and later size changes keep it.
        if (!initialized) {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                initialized = true;

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
