/*
 * Runs a guided help tour over a copy of the main coloring screen. onCreate inflates the layout
 * and sizes a row of square buttons to one height chosen from the screen width. It then paints the
 * buttons' backgrounds, fills four static resource-id lists and builds a ShowcaseView overlay.
 * Each tap on the overlay, or on four of the buttons, calls onClick, which may scroll the strip,
 * swap the overlay text and move the highlight, cycling through eleven steps. Buttons, lists and
 * counters are static, so they are shared class-wide; onDestroy clears the button references.
 */
package com.bradezo.coloring_library;

import res.R;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import utils.BitmapUtils;
import utils.ScreenUtils;

import com.github.amlcurran.showcaseview.ShowcaseView;

import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;

public class MainHelp extends Activity implements OnClickListener {
	/**
	 * Reset to 0 on every onCreate, together with initialPage, isReady and counter.
	 */
	public static int pageOffset;
	/**
	 * onCreate fills these static buttons from the current layout and onDestroy sets them back to
	 * null, so they hold views only while an instance is alive.
	 */
	public static Button firstButton;
	public static Button secondButton;
	public static Button thirdButton;
	public static Button fourthButton;
	public static Button fifthButton;
	public static Button sixthButton;
	public static Button specialButton;
	public static Button ninthButton;
	public static Button tenthButton;
	public static boolean isReady;
	public static int counter;
	/**
	 * Points at the most recently created instance, assigned in onCreate.
	 */
	static Activity currentActivity;
	/**
	 * Filled in onCreate with raw resources p1, p2, …; the other three lists hold drawables p…,
	 * pattern… and shader…, each stopping at the first missing number.
	 */
	public static ArrayList pageResIds;
	public static ArrayList drawableResIds;
	public static ArrayList patternResIds;
	public static ArrayList shaderResIds;
	private Button eleventhButton;
	private Button twelfthButton;
	public static DisplayMetrics displayMetrics;
	private Button thirteenthButton;
	private Button fourteenthButton;
	private Button fifteenthButton;
	Configuration myConfig;
	LinearLayout layoutOne;
	LinearLayout layoutTwo;
	LinearLayout layoutThree;
	LinearLayout layoutFour;
	LinearLayout layoutFive;
	LinearLayout layoutSix;
	/**
	 * Starts at 5 and is set to 5 again on every onCreate.
	 */
	static int pageCount = 5;
	public static int initialPage;
	/**
	 * The tour step the next onClick shows, from 0 to 10; it starts at 0, so the first tap shows
	 * step 0.
	 */
	int stepIndex = 0;
	Animation fadein;
	/**
	 * Layout params of the horizontal scroller. Its height, 60dp or 50dp, is also the side of
	 * every square button. onClick scrolls by multiples of it to bring later buttons into view.
	 */
	ViewGroup.LayoutParams LP;
	TextPaint tp;
	ShowcaseView cv;
	/**
	 * Records which branch applyTheme last ran: true for the highlight branch, false for the
	 * other.
	 */
	public static boolean isHighlighted = false;
	/**
	 * Assigned at the very end of onCreate; onClick scrolls through it.
	 */
	HorizontalScrollView hv;
	public static int scrollOffset;

	/**
	 * Chooses the applyTheme branch; because it is false, onCreate takes the branch that marks
	 * only the first button as selected.
	 */
	static boolean alternateMode = false;

	/**
	 * Converts dp to pixels at the display density and compares the result with the width in
	 * pixels. For example, 728dp at density 2.0 needs widthPixels of at least 1456.
	 */
	public static boolean isWidthAtLeast(int dp, Resources res) {
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, res.getDisplayMetrics());
		return res.getDisplayMetrics().widthPixels >= px;
	}

	// Collects the ids of resources named idName1, idName2, ... until one is missing.
	public void loadResourceIds(String idName, String type, ArrayList resIds) {
		// Numbering starts at 1, so a name ending in 0 is never looked up. A gap such as p1, p2,
		// p4 stops the scan after p2.
		int i = 1;
		while (true) {
			int resId = getResources().getIdentifier(idName + i, type,
					getPackageName());

			// getIdentifier returns 0 when no resource has that name and type, which ends the
			// scan.
			if (resId == 0)
				break;

			resIds.add(resId);
			i++;
		}
	}

	// Each click moves the help tour to its next step and wraps around after the last one.
	public void onClick(View v) {
		// Steps 0, 2 and 6 also scroll the strip so the step's target is on screen before the
		// highlight moves to it.
		switch (stepIndex) {
		case 0:
			// After the first cycle, step 0 always follows step 10, so the strip is rewound to its
			// left edge here.
			hv.scrollTo(0, 0);
			cv.setContentText(getString(R.string.mainhelp1));
			cv.setShowcase(new ViewTarget(R.id.layoutOne, this), true);
			break;
		case 1:
			cv.setContentText(getString(R.string.mainhelp2));
			cv.setShowcase(new ViewTarget(R.id.stepTwoTarget, this), true);
			break;
		case 2:
			// Scrolls six button widths, because buttons are squares of LP.height. With 50dp at
			// density 2.0 that is 6 × 100 = 600 px.
			hv.scrollTo(LP.height * 6, 0);
			cv.setContentText(getString(R.string.mainhelp3));
			cv.setShowcase(new ViewTarget(R.id.stepThreeTarget, this), true);
			break;

		case 3:

			cv.setContentText(getString(R.string.mainhelp4));
			cv.setShowcase(new ViewTarget(R.id.eleventhButton, this), true);
			break;
		case 4:
			cv.setContentText(getString(R.string.mainhelp5));
			cv.setShowcase(new ViewTarget(R.id.twelfthButton, this), true);
			break;
		case 5:
			cv.setContentText(getString(R.string.mainhelp6));
			cv.setShowcase(new ViewTarget(R.id.thirteenthButton, this),
					true);
			break;

		case 6:
			// Scrolls ten button widths; with 60dp at density 2.0 that is 10 × 120 = 1200 px.
			hv.scrollTo(LP.height * 10, 0);
			cv.setContentText(getString(R.string.mainhelp7));
			cv.setShowcase(new ViewTarget(R.id.fourteenthButton, this), true);
			break;
		case 7:
			cv.setContentText(getString(R.string.mainhelp8));
			cv.setShowcase(new ViewTarget(R.id.fifteenthButton, this), true);
			break;
		case 8:
			cv.setContentText(getString(R.string.mainhelp9));
			cv.setShowcase(new ViewTarget(R.id.ninthButton, this), true);
			break;
		case 9:

			cv.setContentText(getString(R.string.mainhelp10));
			cv.setShowcase(new ViewTarget(R.id.tenthButton, this), true);
			break;
		case 10:
			cv.setContentText(getString(R.string.mainhelp11));
			cv.setShowcase(new ViewTarget(R.id.lastStepTarget, this),
					true);
			// Set to -1 so the increment below makes it 0, and the next tap starts the tour again.
			stepIndex = -1;
			break;

		}
		// The increment runs after the switch, so the step just shown is never shown twice in a
		// row.
		stepIndex++;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		// requestWindowFeature must come before setContentView, which inflateLayout calls below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		currentActivity = this;
		this.fadein = AnimationUtils.loadAnimation(this, R.anim.fadein);
		myConfig = getResources().getConfiguration();
		System.gc();
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MainHelp.scrollOffset = 0;
		// Must run before any findViewById call, since the views below come from this layout.
		inflateLayout();
		MainHelp.pageCount = 5;
		MainHelp.pageOffset = 0;
		MainHelp.initialPage = 1;
		MainHelp.isReady = false;
		MainHelp.counter = 0;

		// A local lookup, used only to read the scroller's layout params; the field hv is assigned
		// at the end of onCreate.
		HorizontalScrollView hv = (HorizontalScrollView) findViewById(R.id.horizontalScroll);

		this.firstButton = (Button) findViewById(R.id.firstButton);
		this.secondButton = (Button) findViewById(R.id.secondButton);
		this.thirdButton = (Button) findViewById(R.id.thirdButton);
		this.fourthButton = (Button) findViewById(R.id.fourthButton);
		this.fifthButton = (Button) findViewById(R.id.fifthButton);
		this.sixthButton = (Button) findViewById(R.id.sixthButton);
		this.specialButton = (Button) findViewById(R.id.specialButton);
		this.thirteenthButton = (Button) findViewById(R.id.thirteenthButton);
		this.seventhButton = (Button) findViewById(R.id.seventhButton);
		this.fourteenthButton = (Button) findViewById(R.id.fourteenthButton);
		this.fifteenthButton = (Button) findViewById(R.id.fifteenthButton);
		this.ninthButton = (Button) findViewById(R.id.ninthButton);
		this.tenthButton = (Button) findViewById(R.id.tenthButton);
		this.eleventhButton = (Button) findViewById(R.id.eleventhButton);
		this.twelfthButton = (Button) findViewById(R.id.twelfthButton);
		layoutOne = (LinearLayout) findViewById(R.id.layoutOne);
		layoutTwo = (LinearLayout) findViewById(R.id.layoutTwo);
		layoutThree = (LinearLayout) findViewById(R.id.layoutThree);
		layoutFour = (LinearLayout) findViewById(R.id.layoutFour);
		layoutFive = (LinearLayout) findViewById(R.id.layoutFive);
		layoutSix = (LinearLayout) findViewById(R.id.layoutSix);
		// This is the scroller's own params object, so setting its height resizes the scroller
		// itself.
		LP = hv.getLayoutParams();

		// Screens that pass ScreenUtils' 728dp width test get 60dp buttons, others 50dp. At
		// density 2.0 that is 120 or 100 px.
		if (ScreenUtils.isWidthAtLeast(728, getResources())) {
			LP.height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
							.getDisplayMetrics());
		} else {
			LP.height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
							.getDisplayMetrics());
		}

		// Each button's own params become a square with side LP.height, so every button matches
		// the strip height.
		ViewGroup.LayoutParams LP2 = firstButton.getLayoutParams();
		LP2.height = LP.height;
		LP2.width = LP.height;

		ViewGroup.LayoutParams LP3 = secondButton.getLayoutParams();
		LP3.height = LP.height;
		LP3.width = LP.height;
		ViewGroup.LayoutParams LP4 = thirdButton.getLayoutParams();
		LP4.height = LP.height;
		LP4.width = LP.height;
		ViewGroup.LayoutParams LP5 = fourthButton.getLayoutParams();
		LP5.height = LP.height;
		LP5.width = LP.height;
		ViewGroup.LayoutParams LP7 = fifthButton.getLayoutParams();
		LP7.height = LP.height;
		LP7.width = LP.height;
		ViewGroup.LayoutParams LP8 = sixthButton.getLayoutParams();
		LP8.height = LP.height;
		LP8.width = LP.height;
		ViewGroup.LayoutParams LP9 = specialButton.getLayoutParams();
		LP9.height = LP.height;
		LP9.width = LP.height;
		ViewGroup.LayoutParams LP10 = thirteenthButton.getLayoutParams();
		LP10.height = LP.height;
		LP10.width = LP.height;
		ViewGroup.LayoutParams LP11 = seventhButton.getLayoutParams();
		LP11.height = LP.height;
		LP11.width = LP.height;
		ViewGroup.LayoutParams LP12 = fourteenthButton.getLayoutParams();
		LP12.height = LP.height;
		LP12.width = LP.height;
		ViewGroup.LayoutParams LP15 = fifteenthButton.getLayoutParams();
		LP15.height = LP.height;
		LP15.width = LP.height;
		ViewGroup.LayoutParams LP13 = ninthButton.getLayoutParams();
		LP13.height = LP.height;
		LP13.width = LP.height;
		ViewGroup.LayoutParams LP14 = tenthButton.getLayoutParams();
		LP14.height = LP.height;
		LP14.width = LP.height;
		ViewGroup.LayoutParams LP17 = eleventhButton.getLayoutParams();
		LP17.height = LP.height;
		LP17.width = LP.height;
		ViewGroup.LayoutParams LP18 = twelfthButton.getLayoutParams();
		LP18.height = LP.height;
		LP18.width = LP.height;

		// Passes the six palette colors in order with alternateMode, so each layout gets its own
		// color and the first button shows as selected.
		applyTheme(firstButton, secondButton, thirdButton, fourthButton,
				fifthButton, sixthButton, layoutOne, layoutTwo, layoutThree,
				layoutFour, layoutFive, layoutSix, colorPalette[0],
				colorPalette[1], colorPalette[2], colorPalette[3],
				colorPalette[4], colorPalette[5], alternateMode);

		// Each icon is decoded near LP.height, then scaled to exactly LP.height square with
		// filtering, so the image fits its square button.
		Drawable button1Background = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
						R.drawable.eleventh_button, LP.height, LP.height), LP.height,
						LP.height, true));
		eleventhButton.setBackground(button1Background);

		// Only these four buttons forward taps to onClick, so tapping any of them also advances
		// the tour.
		this.thirteenthButton.setOnClickListener(this);
		this.fifteenthButton.setOnClickListener(this);
		this.ninthButton.setOnClickListener(this);
		this.tenthButton.setOnClickListener(this);
		Drawable button2Background = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
						R.drawable.seventh_button, LP.height, LP.height), LP.height,
						LP.height, true));
		seventhButton.setBackground(button2Background);
		Drawable button3Background = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
						R.drawable.thirteenth_button, LP.height, LP.height), LP.height,
						LP.height, true));
		thirteenthButton.setBackground(button3Background);
		Drawable button4Background = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
						R.drawable.fourteenth_button, LP.height, LP.height), LP.height,
						LP.height, true));

		fourteenthButton.setBackground(button4Background);

		Drawable button5Background = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
						R.drawable.fifteenth_button, LP.height, LP.height), LP.height,
						LP.height, true));
		fifteenthButton.setBackground(button5Background);

		Drawable button6Background = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
						R.drawable.ninth_button, LP.height, LP.height), LP.height,
						LP.height, true));
		ninthButton.setBackground(button6Background);

		Drawable button7Background = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
						R.drawable.tenth_button, LP.height, LP.height), LP.height,
						LP.height, true));
		tenthButton.setBackground(button7Background);

		Drawable button8Background = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
						R.drawable.twelfth_button, LP.height, LP.height), LP.height,
						LP.height, true));
		twelfthButton.setBackground(button8Background);

		// Reads the display metrics again into a new object, which replaces the one stored earlier
		// in onCreate.
		displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		MainHelp.pageResIds = new ArrayList();
		loadResourceIds("p", "raw", pageResIds);
		MainHelp.drawableResIds = new ArrayList();
		loadResourceIds("p", "drawable", drawableResIds);
		MainHelp.patternResIds = new ArrayList();
		loadResourceIds("pattern", "drawable", patternResIds);
		MainHelp.shaderResIds = new ArrayList();
		loadResourceIds("shader", "drawable", shaderResIds);
		if (pageResIds == null || drawableResIds == null || patternResIds == null
				|| shaderResIds == null) {
			finish();
		}
		// Fires firstButton's click handling only when at least one raw p resource was found.
		if (MainHelp.pageResIds.size() != 0) {
			this.firstButton.performClick();
		}

		// The overlay text size steps down with screen width: 60dp from 728dp wide, 30dp from
		// 480dp, otherwise 25dp. A 400dp-wide screen gets 25dp.
		tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		if (isWidthAtLeast(728, getResources())) {
			tp.setTextSize(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
							.getDisplayMetrics()));
		} else {
			if (isWidthAtLeast(480, getResources())) {
				tp.setTextSize(TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
								.getDisplayMetrics()));
			} else {
				tp.setTextSize(TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 25, getResources()
								.getDisplayMetrics()));
			}
		}
		tp.setColor(Color.RED);

		// Places the overlay's button at the top right with 16dp margins on every side, which is
		// 32 px at density 2.0.
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		float dip = 16.0f;
		Resources r = getResources();
		int margin = Float.valueOf(
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
						r.getDisplayMetrics())).intValue();
		lps.setMargins(margin, margin, margin, margin);
		// The overlay first targets lastStepTarget, the same view as step 10, and registers this
		// activity as its click listener, so its button drives onClick.
		this.cv = new ShowcaseView.Builder(this).b(R.string.mainhelp11).setOnClickListener(this).d(tp)
				.setTarget(new ViewTarget(R.id.lastStepTarget, this))
				.h().a();

		cv.setButtonPosition(lps);
		// onClick scrolls through this field, so it is set before onCreate returns.
		this.hv = (HorizontalScrollView) findViewById(R.id.horizontalScroll);
	}

	/**
	 * Clears the static and instance button references before the base class teardown runs.
	 */
	public void onDestroy() {
		firstButton = null;
		secondButton = null;
		thirdButton = null;
		fourthButton = null;
		fifthButton = null;
		sixthButton = null;
		specialButton = null;
		seventhButton = null;
		eleventhButton = null;
		twelfthButton = null;
		thirteenthButton = null;
		fourteenthButton = null;
		fifteenthButton = null;
		ninthButton = null;
		tenthButton = null;
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. Returning true consumes it, so the default back handling
		// does not also run.
		if (keyCode == 4) {
			exitHelp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void inflateLayout() {
		setContentView(R.layout.main_help);
	}

	/**
	 * Six colors, indexed 0 to 5, one for each of the six layouts that applyTheme colors.
	 */
	public static int[] colorPalette = { Color.RED, Color.GREEN, Color.BLUE,
			Color.CYAN, Color.MAGENTA, Color.YELLOW };

	/**
	 * Ends the activity through finishHelp, which calls Activity.finish.
	 */
	public void exitHelp() {
		finishHelp();
	}

	public void finishHelp() {
		super.finish();
	}

	public void onConfigurationChanged(Configuration das) {

		super.onConfigurationChanged(this.myConfig);
	}

	/**
	 * Static like the other shared buttons; onCreate assigns it and onDestroy clears it.
	 */
	public static Button seventhButton;

	/**
	 * Both branches color the six layouts c1 to c6 and give the buttons backgrounds scaled to
	 * LP.height. LP must therefore be sized before this runs. specialButton is read from the
	 * static field, not taken as a parameter.
	 */
	private void applyTheme(Button b1, Button b2, Button b3, Button b4,
			Button b5, Button b6, LinearLayout L1, LinearLayout L2,
			LinearLayout L3, LinearLayout L4, LinearLayout L5,
			LinearLayout L6, int c1, int c2, int c3, int c4, int c5, int c6,
			boolean shouldHighlight) {

		// A NullPointerException from any step ends the method silently. Views after that point
		// keep their old look, and isHighlighted keeps its old value.
		try {
			if (shouldHighlight == true) {
				L1.setBackgroundColor(c1);
				L2.setBackgroundColor(c2);
				L3.setBackgroundColor(c3);
				L4.setBackgroundColor(c4);
				L5.setBackgroundColor(c5);
				L6.setBackgroundColor(c6);
				Drawable highlightState = new BitmapDrawable(
						getResources(),
						Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
								R.drawable.palette_button, LP.height, LP.height),
								LP.height, LP.height, true));

				Drawable highlightStateSpecial = new BitmapDrawable(
						getResources(),
						Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
								R.drawable.special_button_highlighted, LP.height, LP.height),
								LP.height, LP.height, true));

				// One drawable instance is shared by all six buttons.
				b1.setBackground(highlightState);
				b2.setBackground(highlightState);
				b3.setBackground(highlightState);
				b4.setBackground(highlightState);
				b5.setBackground(highlightState);
				b6.setBackground(highlightState);

				specialButton.setBackground(highlightStateSpecial);

				isHighlighted = true;
			} else {
				Drawable highlightState = new BitmapDrawable(
						getResources(),
						Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
								R.drawable.palette_button, LP.height, LP.height),
								LP.height, LP.height, true));

				Drawable currentState = new BitmapDrawable(
						getResources(),
						Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
								R.drawable.palette_button_selected, LP.height, LP.height),
								LP.height, LP.height, true));

				Drawable highlightStateSpecial = new BitmapDrawable(
						getResources(),
						Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmap(getResources(),
								R.drawable.special_button, LP.height, LP.height),
								LP.height, LP.height, true));

				// Only b1 gets the selected image; the other five get the plain palette image.
				b1.setBackground(currentState);
				b2.setBackground(highlightState);
				b3.setBackground(highlightState);
				b4.setBackground(highlightState);
				b5.setBackground(highlightState);
				b6.setBackground(highlightState);

				specialButton.setBackground(highlightStateSpecial);

				L1.setBackgroundColor(c1);
				L2.setBackgroundColor(c2);
				L3.setBackgroundColor(c3);
				L4.setBackgroundColor(c4);
				L5.setBackgroundColor(c5);
				L6.setBackgroundColor(c6);

				isHighlighted = false;
			}
		} catch (NullPointerException npe) {
		}
	}

}
