/*
 * Shows a preview line and a NumberPicker whose 25 labels run from 15 to 255 in steps of 10.
 * Turning the picker stores 15 + 10 * index in AppState.alpha, sets that alpha on the static
 * TransparencyView.paint and redraws. The picker is kept in a static field and sized before
 * TransparencyView.initPaint runs, because initPaint reads its height to size the drawing area.
 */
package com.bradezo.coloring_library;

import resources.Ids;
import resources.Layouts;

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

import common.DeviceUtils;
import common.ScreenMetrics;

public class TransparencyMain extends Activity {
    public static int selectedIndex;
    public static int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
    public static int colorIndex;
    static TransparencyView transparencyView;
    static Activity activity;
    static NumberPicker alphaPicker;
    Configuration configuration;

    /**
     * Builds labels from startValue in steps of interval; (255 - 15) / 10 + 1 gives 25 labels, 15
     * to 255. Integer division drops a partial last step, so the last label can fall below
     * endValue, and interval must not be zero.
     */
    public String[] createValueRange(int startValue, int endValue, int interval) {
        String[] arr = new String[(endValue - startValue) / interval + 1];

        for (int i = 0; i < arr.length; i++) {
            arr[i] = String.valueOf(i * interval + startValue);

        }

        return arr;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        configuration = getResources().getConfiguration();
        System.gc();


        ScreenMetrics.load(getWindowManager());
        // selectedIndex and colorIndex are reset on each create, so the preview always starts with
        // colors[0].
        selectedIndex = 0;
        setContentLayout();
        colorIndex = 0;

        transparencyView = (TransparencyView) findViewById(Ids.transparencyView);

        alphaPicker = (NumberPicker) findViewById(Ids.alphaPicker);

        ViewGroup.LayoutParams lp = ((RelativeLayout) findViewById(Ids.pickerLayout)).getLayoutParams();

        // The picker's container is 160 dp tall when DeviceUtils.isScreenAtLeast(728, ...) holds
        // and 150 dp otherwise, converted to pixels for this display.
        if (DeviceUtils.isScreenAtLeast(728, getResources())) {
            lp.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 160, getResources()
                            .getDisplayMetrics());
        } else {
            lp.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 150, getResources()
                            .getDisplayMetrics());

        }

        // The picker takes the same height, which initPaint later subtracts from the screen
        // height.
        alphaPicker.getLayoutParams().height = lp.height;

        alphaPicker.setMinValue(0);
        // Indexes 0 to 24 match the 25 labels from createValueRange.
        alphaPicker.setMaxValue(24);
        String[] alphaValues = createValueRange(15, 255, 10);
        alphaPicker.setDisplayedValues(alphaValues);

        alphaPicker.setWrapSelectorWheel(true);
        // Index from the stored alpha; alpha 105 gives index 9.
        alphaPicker.setValue((AppState.alpha - 15) / 10);
        alphaPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker,
                                      int oldVal, int newVal) {
                // The alpha applied is the label shown, 15 + 10 * index, e.g. index 9 gives 105.
                AppState.alpha = 15 + newVal * 10;
                TransparencyView.paint.setAlpha(AppState.alpha);
                transparencyView.invalidate();

            }
        });


        // initialize drawing tools
        TransparencyView.initPaint();

        // initPaint must have run first, because it replaces paint with a new Paint; colorIndex 0
        // selects red.
        TransparencyView.paint.setColor(colors[colorIndex]);
        transparencyView.invalidate();


    }


    private void setContentLayout() {
        setContentView(Layouts.transparency);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(configuration);


    }
}
