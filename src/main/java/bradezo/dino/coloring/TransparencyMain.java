/*
 * Lets the user pick the ink density on a number picker and previews it as a stroke in
 * TransparencyView. The picker offers 25 labels, 15 to 255 in steps of 10, and each change writes
 * GamesData.inkDensity, sets it as the alpha of TransparencyView's static paint and redraws.
 * onCreate must publish the picker through numberPickerPtr before calling
 * TransparencyView.TransparencyViewInit, which reads the picker's height to size the preview.
 */
package bradezo.dino.coloring;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

public class TransparencyMain extends Activity {
    public static int ActiveInd;
    public static int ActiveColorInd;
    /**
     * Indexed by ActiveColorInd, which onCreate resets to 0, so the preview stroke is red.
     */
    public static int[] DrawColor = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Per-thread holder that lets TransparencyView.TransparencyViewInit reach the picker; it has
     * to be set on the UI thread before that call.
     */
    public static final ThreadLocal<NumberPicker> numberPickerPtr = new ThreadLocal<>();
    public void setContext(NumberPicker np) {
        numberPickerPtr.set(np);
    }

    Configuration PortraitConfig;
    TransparencyView transparencyView;
    NumberPicker np;

    private void SetContentViewAD() {
        setContentView(R.layout.transparency);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(PortraitConfig);
    }

    /**
     * Builds labels from start to end: (255 - 15) / 10 + 1 = 25 strings "15", "25", ... "255".
     * Integer division drops a partial last step, so the final label can fall short of end.
     */
    public String[] getArrayWithSteps(int start, int end, int step) {
        int size = (end - start) / step + 1;
        String[] arr = new String[size];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = String.valueOf(start + i * step);
        }
        return arr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PortraitConfig = getResources().getConfiguration();

        System.gc();

        // Get screen resolution in pixels
        GetScreenResolution.GetDispMetrics(getWindowManager());

        ActiveInd = 0;

        SetContentViewAD();
        ActiveColorInd = 0;

        transparencyView = findViewById(R.id.puzzle);
        np = findViewById(R.id.np);
        // Has to run before TransparencyViewInit below, which fails on a missing picker through
        // requireNonNull.
        setContext(np);

        RelativeLayout rlv = findViewById(R.id.control_view);
        ViewGroup.LayoutParams lp = rlv.getLayoutParams();

        // The control strip is 160 dp when MainHelp.canFit accepts 728, otherwise 150 dp; at
        // density 2.0 that is 320 or 300 px. The picker takes the same height.
        if (MainHelp.canFit(728, getResources())) {
            lp.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
        } else {
            lp.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        }

        np.getLayoutParams().height = lp.height;

        np.setMinValue(0);
        // 0 to 24 gives 25 positions, one for each label from getArrayWithSteps.
        np.setMaxValue(24);

        np.setDisplayedValues(getArrayWithSteps(15, 255, 10));

        np.setWrapSelectorWheel(true);

        // Index n stands for the density its label shows, 15 + 10n, so 15 maps to index 0 and 255
        // to index 24.
        np.setValue((GamesData.inkDensity - 15) / 10);

        np.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Reverses the index mapping: position 8 gives 15 + 80 = 95, which always lies within
            // the 0 to 255 alpha range.
            GamesData.inkDensity = 15 + newVal * 10;
            TransparencyView.mPaint.setAlpha(GamesData.inkDensity);
            transparencyView.invalidate();
        });

        // Creates a fresh paint, so the colour must be set after this call.
        TransparencyView.TransparencyViewInit();
        TransparencyView.mPaint.setColor(DrawColor[ActiveColorInd]);
        transparencyView.invalidate();
    }

    @Override
    protected void onDestroy() {
        // The picker is let go with the screen, unless a newer one has already set its own.
        if (numberPickerPtr.get() == np)
            numberPickerPtr.remove();
        super.onDestroy();
    }
}
