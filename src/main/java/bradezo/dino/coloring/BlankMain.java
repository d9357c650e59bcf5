package bradezo.dino.coloring;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import bradezo.dino.coloring.GamesData.RESOURCE_TYPE;
import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * The blank page: Main's twin for BlankView. The tool strip picks a colour slot, a shader, a
 * pattern stamp, the brush level and the eraser; undo, magic and transparency act on the view.
 */
public class BlankMain extends Activity
{
	/**
	 * Each thread sees only the view it set itself, so only the thread that ran onCreate gets this
	 * screen's view back.
	 */
	public static final ThreadLocal<BlankView> blankViewThreadLocal = new ThreadLocal<BlankView>();
	public static Button firstColorButton;
	public static int bannerHeight;
	public static Bitmap brushBitmap;
	// Main.PEN_DRAW1 to PEN_DRAW3: brush sizes 5, 20 and 40, stamps of 64, 128 and 256 px
	public static int brushLevel;
	public static boolean eraserMode;
	public static int selectedColorIndex;

	public AdView admob_adview;
	Configuration PortraitConfig;
	BlankView blankView;
	Button[] colorButtons;
	LinearLayout[] colorRows;
	Button rainButton, modeButton;
	ViewGroup.LayoutParams param;

	// The stamp for the selected pattern, at the size of the current brush level.
	public static void SetFillBMP()
	{
		int size = brushLevel == Main.PEN_DRAW2 ? 128 : brushLevel == Main.PEN_DRAW3 ? 256 : 64;
		Resources res = BlankView.appContext.getResources();
		// Decoded at or above size, then scaled to exactly size by size. A non-square pattern is
		// stretched square, which the width-only centring in BlankView relies on.
		brushBitmap = Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(res,
				GamesData.Patterns.get(GamesData.PatternResourceInd), size, size), size, size, true);
	}

	private void SetContentViewAD()
	{
		if (Main.isShowAds) {
			// The banner strip is 90 dp where 728 dp fit, 60 dp where 480 dp fit, else 50 dp.
			int dp = MainHelp.canFit(728, getResources()) ? 90 : MainHelp.canFit(480, getResources()) ? 60 : 50;
			// Banner height in pixels, e.g. 50 dp at density 3 gives 150 px.
			bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
			setContentView(R.layout.blank);
			admob_adview = new AdView(this);
			admob_adview.setAdSize(AdSize.BANNER);
			admob_adview.setAdUnitId(AdsData.AdMobBannerId);
			LinearLayout layout = findViewById(R.id.ad);
			layout.addView(admob_adview);
			// The container takes bannerHeight so that it matches the top margin of the drawing
			// area set in onCreate.
			layout.getLayoutParams().height = bannerHeight;
			admob_adview.loadAd(new AdRequest.Builder().build());
		} else {
			setContentView(R.layout.blank_noad);
			// Zero, so the drawing area gets no top margin and initBuffers subtracts nothing for a
			// banner.
			bannerHeight = 0;
		}
	}

	private BitmapDrawable icon(int id)
	{
		// Reads param.height, so this must not run before onCreate sets param.
		return new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), id, param.height, param.height), param.height, param.height, true));
	}

	// Shows the slot colours; the selected slot gets the large circle, or the rain button when a
	// shader is active (selected < 0).
	private void DrawColors(int selected)
	{
		for (int i = 0; i < 3; i++) {
			colorRows[i].setBackgroundColor(GamesData.DrawColor[i]);
			colorButtons[i].setBackground(icon(i == selected ? R.drawable.color_big : R.drawable.color_small));
		}
		// With selected < 0 no slot matches, so every colour button shows the small circle.
		rainButton.setBackground(icon(selected < 0 ? R.drawable.shader_big : R.drawable.shader_small));
	}

	private void selectColor(int index)
	{
		selectedColorIndex = index;
		// Picking a slot leaves eraser, shader and pattern modes. brushPaint must exist, so
		// initBuffers has to have run.
		eraserMode = false;
		GamesData.ActiveType = RESOURCE_TYPE.none;
		BlankView.brushPaint.setShader(null);
		DrawColors(index);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Always passes the configuration kept at creation, never newConfig.
		super.onConfigurationChanged(PortraitConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Must come before setContentView, as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		PortraitConfig = getResources().getConfiguration();
		// Runs before initBuffers, which reads the display metrics through GetScreenResolution.
		GetScreenResolution.GetDispMetrics(getWindowManager());

		// Sets bannerHeight and the layout. Every findViewById and the margins below depend on it.
		SetContentViewAD();

		// These statics outlive the activity, so each new page restarts with the thin brush, the
		// first slot and no eraser.
		GamesData.brushSize = 5;
		GamesData.ActiveType = RESOURCE_TYPE.none;
		brushLevel = Main.PEN_DRAW1;
		eraserMode = false;
		selectedColorIndex = 0;

		blankView = findViewById(R.id.blank);
		// Stored for the UI thread. onDestroy removes it only while it still holds this view.
		blankViewThreadLocal.set(blankView);
		firstColorButton = findViewById(R.id.col1);
		colorButtons = new Button[] {firstColorButton, findViewById(R.id.col2), findViewById(R.id.col3)};
		colorRows = new LinearLayout[] {findViewById(R.id.color1), findViewById(R.id.color2), findViewById(R.id.color3)};
		rainButton = findViewById(R.id.rain);
		modeButton = findViewById(R.id.mode);
		Button imagesButton = findViewById(R.id.images);
		Button eraserButton = findViewById(R.id.eraser);
		Button undoButton = findViewById(R.id.undo);
		Button magicButton = findViewById(R.id.magic);
		Button transparentButton = findViewById(R.id.transpar_button);

		// The strip is 60 dp tall where a 728 dp banner fits, else 50 dp; every button is a square
		// of that side, and the drawing area keeps clear of the banner and the strip.
		param = findViewById(R.id.horizontalScrollView1).getLayoutParams();
		// For example, 60 dp at density 2.625 gives 157 px, truncated from 157.5.
		param.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MainHelp.canFit(728, getResources()) ? 60 : 50, getResources().getDisplayMetrics());
		ViewGroup.MarginLayoutParams pos = (ViewGroup.MarginLayoutParams) findViewById(R.id.dress_view).getLayoutParams();
		pos.setMargins(0, bannerHeight, 0, param.height);
		for (Button b : new Button[] {colorButtons[0], colorButtons[1], colorButtons[2], rainButton, modeButton, imagesButton, eraserButton, undoButton, magicButton, transparentButton}) {
			ViewGroup.LayoutParams lp = b.getLayoutParams();
			lp.height = lp.width = param.height;
		}

		// initBuffers reads the first colour button's height and the banner height set above.
		BlankView.initBuffers();
		blankView.loadBackground();
		// appContext was set when the layout inflated BlankView, and brushLevel above selects the
		// 64 px stamp.
		SetFillBMP();

		DrawColors(selectedColorIndex);
		modeButton.setBackground(icon(R.drawable.pencil1));
		imagesButton.setBackground(icon(R.drawable.images));
		eraserButton.setBackground(icon(R.drawable.eraser));
		undoButton.setBackground(icon(R.drawable.undo));
		magicButton.setBackground(icon(R.drawable.magic));
		transparentButton.setBackground(icon(R.drawable.transparent));

		for (int i = 0; i < 3; i++) {
			final int index = i;
			colorButtons[i].setOnClickListener(v -> selectColor(index));
			// Returning true consumes the long press, so no click follows it.
			colorButtons[i].setOnLongClickListener(v -> {
				selectColor(index);
				changeDrawColor();
				return true;
			});
		}

		rainButton.setOnClickListener(v -> {
			eraserMode = false;
			GamesData.ActiveType = RESOURCE_TYPE.shader;
			// Shows the shader icon large before the chooser opens, and all colour slots go small.
			DrawColors(-1);
			Intent intent = new Intent(v.getContext(), shader_choose.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		});

		imagesButton.setOnClickListener(v -> {
			eraserMode = false;
			GamesData.ActiveType = RESOURCE_TYPE.pattern;
			Intent intent = new Intent(v.getContext(), pattern_choose.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		});

		// Steps brush 5 -> 20 -> 40 -> 5, as Main's mode button without its fill step.
		modeButton.setOnClickListener(v -> {
			int pencil;
			if (brushLevel == Main.PEN_DRAW1) {
				brushLevel = Main.PEN_DRAW2;
				GamesData.brushSize = 20;
				pencil = R.drawable.pencil2;
			} else if (brushLevel == Main.PEN_DRAW2) {
				brushLevel = Main.PEN_DRAW3;
				GamesData.brushSize = 40;
				pencil = R.drawable.pencil3;
			} else {
				brushLevel = Main.PEN_DRAW1;
				GamesData.brushSize = 5;
				pencil = R.drawable.pencil1;
			}
			// Applied at once, although onDraw also sets the width from brushSize on every frame.
			BlankView.brushPaint.setStrokeWidth(GamesData.brushSize);
			modeButton.setBackground(icon(pencil));
			// Rebuilds the stamp so that later stamps match the brush level recorded with them.
			SetFillBMP();
		});

		// The eraser paints opaque white with no shader.
		eraserButton.setOnClickListener(v -> {
			eraserMode = true;
			GamesData.ActiveType = RESOURCE_TYPE.none;
			// onDraw copies inkDensity into the brush alpha on each frame, so the eraser forces
			// full opacity.
			GamesData.inkDensity = 0xff;
			BlankView.brushPaint.setShader(null);
		});

		undoButton.setOnClickListener(v -> blankView.undo());
		magicButton.setOnClickListener(v -> blankView.scatterPictures());

		transparentButton.setOnClickListener(v -> {
			Intent intent = new Intent(v.getContext(), TransparencyMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		});
	}

	public void changeDrawColor()
	{
		// The dialog starts from the slot's colour. A new colour reaches the brush at the next
		// touch-down.
		new AmbilWarnaDialog(this, GamesData.DrawColor[selectedColorIndex], new OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				GamesData.DrawColor[selectedColorIndex] = color;
				DrawColors(selectedColorIndex);
			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		}).show();
	}

	@Override
	protected void onDestroy()
	{
		// The static references to this screen's views are let go with it, unless a newer
		// BlankMain has already set its own.
		if (blankViewThreadLocal.get() == blankView) {
			blankViewThreadLocal.remove();
			firstColorButton = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Saves the lock lists before the buffers are released and the screen closes.
			GamesData.saveData();
			blankView.release();
			finish();
			// Returning true keeps the default Back handling from also running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
