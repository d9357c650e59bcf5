package com.bradezo.coloring_library;

import resources.R;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import util.ScreenMetrics;

/** Activity for changing brush size. */
public class BrushSizeMain extends Activity {
	static NumberPicker sizePicker; // the control used for changing size
	static int strokeWidth = 5;
	public static int colorIndex; // the index of the color currently used
	public static int pickerIndex;
	static BrushSizeView brushSizeView;
	static Activity activity;
	public static int[] colors = new int[]{
	    Color.RED, Color.GREEN, Color.BLUE};

	Configuration configuration;

	/**
	 * Passes the configuration saved in onCreate instead of newConfig, so the activity ignores
	 * configuration changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// keep the configuration captured at creation
		super.onConfigurationChanged(configuration);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		// Must come before setContentView; calling it again later is only safe because the content
		// is not set until setupLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity = this;
		
		configuration = getResources().getConfiguration(); 
		System.gc();
		// Must run before initPaint, which reads the screen metrics.
		ScreenMetrics.init(getWindowManager());

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		pickerIndex = 0;

		setupLayout();

		// strokeWidth and colorIndex are reset only after the layout is set, and before initPaint
		// reads strokeWidth.
		strokeWidth = 5;
		colorIndex = 0;

		// View used to show sampling of Brush color & size
		brushSizeView = (BrushSizeView) findViewById(R.id.brush_size_view);

		// User picks brush size
		sizePicker = (NumberPicker) findViewById(R.id.size_picker);

		// Match the picker height to the height of its bar
		ViewGroup.LayoutParams params = ((RelativeLayout) findViewById(R.id.size_bar))
				.getLayoutParams();
		sizePicker.getLayoutParams().height = params.height; 

		// Values from 5 to 100 pixels; with wrapping on, scrolling past 100 returns to 5.
		sizePicker.setMinValue(5);
		sizePicker.setMaxValue(100);
		sizePicker.setWrapSelectorWheel(true);

		// Set a change listener for the brush-size picker control
		sizePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				AppState.brushSize = newVal;
				BrushSizeView.previewPaint.setStrokeWidth(newVal); // don't re-init the whole brush
				brushSizeView.invalidate();
			}
		});

		// Must run after sizePicker is assigned, because initPaint reads the picker's layout
		// height.
		BrushSizeView.initPaint();
		BrushSizeView.previewPaint.setColor(colors[colorIndex]);
		brushSizeView.invalidate();
	}
	
	private void setupLayout()
	{
		setContentView(R.layout.brush_size);
	}
}
