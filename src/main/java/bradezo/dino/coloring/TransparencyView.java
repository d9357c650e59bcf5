/*
 * Previews the current ink density as one thick, round-capped horizontal stroke on white, drawn
 * across the middle of the view. Size and paint live in static fields shared with
 * TransparencyMain. TransparencyViewInit computes Width and Height and builds mPaint. mBitmap is
 * created on the first size change and then acts as the signal that onDraw may paint.
 */
package bradezo.dino.coloring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

public class TransparencyView extends View {
    static int Width;
    static int Height;
    static Bitmap mBitmap = null;
    static Canvas mCanvas = null;
    public static Paint mPaint = null;
    boolean isAlreadyMesured = false;

    public static void TransparencyViewInit() {
        // Leave room for the number picker below the view
        ViewGroup.LayoutParams lp = Objects.requireNonNull(TransparencyMain.numberPickerPtr.get()).getLayoutParams();

        // The screen height minus the picker height, e.g. 1920 - 320 = 1600, places the stroke at
        // y = 800.
        Height = GetScreenResolution.GetDispMetrics().heightPixels - lp.height;
        Width = GetScreenResolution.GetDispMetrics().widthPixels;

        // The old bitmap is dropped here. onSizeChanged runs at layout, after the activity's
        // onCreate, so the new view's bitmap is created after this.
        mPaint = null;
        mCanvas = null;
        mBitmap = null;

        System.gc();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(100);
        mPaint.setAlpha(GamesData.inkDensity);
    }

    public TransparencyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Nothing is drawn until onSizeChanged has made mBitmap. The drawing goes straight to
            // the view's canvas, not into mBitmap.
            if (mBitmap != null) {
                canvas.drawColor(Color.WHITE);
                canvas.drawLine(0, Height / 2.0f, Width, Height / 2.0f, mPaint);
            }
        }catch (NullPointerException e){
            Log.d("ERRORRRRRRRRRRRR", "Null PointerException");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero dimension falls back to the size computed in TransparencyViewInit, since a bitmap
        // cannot be made with zero width or height.
        if(w == 0 || h == 0){
            w = Width;
            h = Height;
        }

        super.onSizeChanged(w, h, oldw, oldh);

        // The flag is per instance, so each new view makes the static bitmap once, replacing any
        // earlier one.
        if (!isAlreadyMesured) {
            try {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
                mCanvas.drawColor(Color.WHITE);
                isAlreadyMesured = true;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
