package bradezo.dino.coloring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Random;

/** View class for blank coloring pages.
 *  Tracks the picture's outline using a mask array
 *  of bytes. Each 0 or 1 indicates whether a
 *  pixel is transparent or part of the outline, respectively. */
public class BlankView extends View { 
	
	/**
	 * Shared by every instance; equals screenWidth * canvasHeight once initBuffers has run, and
	 * sizes both pixels and mask.
	 */
	static int pixelCount;
	static int canvasHeight, screenWidth; // width and height of bitmap surface
	public static Bitmap backgroundBitmap; // the picture to color
	static Bitmap canvasBitmap; // image to draw on
	private Canvas canvas;  // to show the results of drawing to the screen 
	public static int[] pixels; // int array version of the picture
	static byte[] mask; // mask indicating outline and empty regions
	static Matrix matrix; // transform from model space to screen space
	static RectF bounds; // the screen bounds of the view
	public static Context appContext; // the context the view was created with
	private Paint viewPaint;		// used for drawing bitmaps onto the canvas
	private float lastX, lastY;
	private static Path strokePath; // used for tracking stroke shapes
	static Paint blackPaint; // the paint used to indicate black regions
	static Paint filterPaint; // the paint that draws the outline in black
	boolean sized = false;

	public static Paint brushPaint; // the paint used to indicate brush shape
	public static ArrayList<HistoryElem> history; // list to record all the brush strokes
											// used, so the coloring can be
											// undone

	/**
	 * Add a record for tracking brush strokes, for "undo"
	 * functionality.
	 * 
	 * @param x1
	 *            -- the first x coord
	 * @param y1
	 *            -- the first y coord
	 * @param path
	 *            -- the path created
	 * @param type
	 *            -- the kind of path
	 * @param color
	 *            -- the color value
	 * @param p
	 *            -- the paint object used to render the stroke
	 */
	private void addPathRecord(int x1, int y1, Path path,
			HistoryElem.ELEMENT_TYPE type, int color, Paint p) {
		if (BlankView.history != null) {
			history.add(new HistoryElem(x1, y1, path, type, color, p));
		}
	}

	/**
	 * Add a record for tracking pattern stamps, for "undo"
	 * functionality.
	 * 
	 * @param x1
	 *            -- the first x coord
	 * @param y1
	 *            -- the first y coord
	 * @param type
	 *            -- the kind of path
	 * @param pattern
	 *            -- the selected pattern
	 * @param level
	 *            -- brush level
	 */
	private void addPatternRecord(int x1, int y1, HistoryElem.ELEMENT_TYPE type,
			int pattern, int level) {
		if (BlankView.history != null) {
			history.add(new HistoryElem(x1, y1, type, pattern, level));
		}
	}

	/**
	 * Size the pixel buffers to the drawing area and build the brush.
	 */
	public static void initBuffers()
	{
		// display width and height, minus space for select buttons
		// and the banner
		ViewGroup.LayoutParams params = BlankMain.firstColorButton
				.getLayoutParams();
		// Height left for drawing is the screen height minus the button row and the banner, e.g.
		// 1920 - 160 - 100 = 1660 rows.
		canvasHeight = GetScreenResolution.GetDispMetrics().heightPixels - params.height
				- BlankMain.bannerHeight;
		screenWidth = GetScreenResolution.GetDispMetrics().widthPixels;

		// One entry per pixel of the drawing area, e.g. 1080 * 1660 = 1,792,800, so pixels takes
		// about 7 MB and mask about 1.8 MB.
		pixelCount = screenWidth * canvasHeight;

		// run garbage collection before creating large buffers
		System.gc();
		pixels = new int[pixelCount];
		mask = new byte[pixelCount];

		// track the area below the drawing surface
		bounds = new RectF();
		// This rectangle covers the strip below the drawing area, from canvasHeight down to the
		// bottom of the screen, not the drawing area itself.
		bounds.top = canvasHeight;
		bounds.left = 0;
		bounds.bottom = GetScreenResolution.GetDispMetrics().heightPixels;
		bounds.right = screenWidth;

		// create paint for rendering black area of mask
		blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackPaint.setColor(Color.BLACK);

		// create paint for drawing the outline over the canvas
		if(filterPaint == null)
			filterPaint = new Paint();

		// build the brush
		strokePath = new Path();
		brushPaint = new Paint();
		brushPaint.setAntiAlias(true);
		brushPaint.setDither(true);
		brushPaint.setColor(Color.RED);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setStrokeJoin(Paint.Join.ROUND);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		brushPaint.setStrokeWidth(GamesData.brushSize);

		// Calling this again throws away every recorded stroke, so undo cannot reach anything
		// drawn before it.
		BlankView.history = new ArrayList<HistoryElem>();
	}

	// Build a buffered array of bytes representing outline
	// and empty areas of the current picture.
	public static void buildMask(byte[] array) {
		// loop through the current picture,
		// set the mask to either outline (1) or empty (0)
		for (int i = 0; i < pixelCount; i++) {
			// Any non-zero ARGB value counts as outline, including nearly transparent pixels, so
			// faint antialiased edges become solid mask pixels.
			if (pixels[i] != 0)
			{
				array[i] = 1;

				// make every non-transparent pixel solid black
				pixels[i] = Color.BLACK;
			} else
				array[i] = 0;
		}

	}

	/**
	 * Respond to a move event during drawing or pattern operations.
	 *
	 * @param x
	 *            -- the x coordinate of the event
	 * @param y
	 *            -- the y coordinate of the event
	 */
	private void handleMove(float x, float y) {

		try {
			if (GamesData.ActiveType == GamesData.RESOURCE_TYPE.pattern) {
				// A move event at the same spot as the last one is skipped, so holding still does
				// not stack copies of the same stamp.
				if (!((lastX == x) && (lastY == y))) {
					// Both offsets use the width, which centres the stamp only while brushBitmap
					// is square.
					canvas.drawBitmap(BlankMain.brushBitmap, x
							- BlankMain.brushBitmap.getWidth() / 2, y
							- BlankMain.brushBitmap.getWidth() / 2, viewPaint);
					// Later moves are compared against this stamp.
					lastX = x;
					lastY = y;
					addPatternRecord((int) x, (int) y,
							HistoryElem.ELEMENT_TYPE.PATTERN, GamesData.PatternResourceInd,
							BlankMain.brushLevel);
				}
			} else {
				float dx = Math.abs(x - lastX);
				float dy = Math.abs(y - lastY);

				// make sure a minimum length was traversed
				if (dx >= 4 || dy >= 4) {
					// The curve ends at the midpoint between the previous and the current point,
					// with the previous point as control, which smooths the joins between
					// segments.
					strokePath.quadTo(lastX, lastY, (x + lastX) / 2,
							(y + lastY) / 2);
					lastX = x;
					lastY = y;
				}
			}
		} catch (NullPointerException exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Respond to a down event during drawing or pattern operations.
	 *
	 * @param x
	 *            -- the x coordinate of the event
	 * @param y
	 *            -- the y coordinate of the event
	 */
	private void handleDown(float x, float y) {

		try {
			if (GamesData.ActiveType == GamesData.RESOURCE_TYPE.pattern) {
				// Show the first brush mark
				// when the user touches down
				canvas.drawBitmap(BlankMain.brushBitmap, x
						- BlankMain.brushBitmap.getWidth() / 2, y
						- BlankMain.brushBitmap.getWidth() / 2, viewPaint);
				// Track the location of the last brush mark
				lastX = x;
				lastY = y;
				addPatternRecord((int) x, (int) y,
						HistoryElem.ELEMENT_TYPE.PATTERN, GamesData.PatternResourceInd,
						BlankMain.brushLevel);
			} else {
				// start a new stroke at the touch point
				if (strokePath != null) {
					strokePath.reset();
					// Inside the null check so a touch after release() does not start a path on a
					// cleared reference.
					strokePath.moveTo(x, y);
					lastX = x;
					lastY = y;
				}

				// The colour is chosen at touch-down, so switching colour or eraser during a
				// stroke does not affect that stroke.
				if (BlankMain.eraserMode)
					brushPaint.setColor(Color.WHITE);
				else
					brushPaint.setColor(GamesData.DrawColor[BlankMain.selectedColorIndex]);
			}
		} catch (NullPointerException exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Respond to an up event during drawing or pattern operations.
	 */
	private void handleUp() {

		try {
			if (GamesData.ActiveType != GamesData.RESOURCE_TYPE.pattern) {
				// on touch up, finish the path at the last point
				strokePath.lineTo(lastX, lastY);

				// draw the path to show the result on screen
				canvas.drawPath(strokePath, brushPaint);

				// add the path to the history
				addPathRecord(0, 0, strokePath, HistoryElem.ELEMENT_TYPE.LINE,
						brushPaint.getColor(), brushPaint);

				// Reset the stroke path in preparation for the next stroke
				strokePath.reset();
			}
		} catch (NullPointerException exc) {
			exc.printStackTrace();
		}
	}

	public BlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		viewPaint = new Paint(Paint.DITHER_FLAG);
	}

	/**
	 * Repeatedly paint badges on the surface.
	 */
	public void scatterPictures() {

		try {
			int x, y;
			// Each of the 500 stamps decodes its bitmap again from resources, so this call runs
			// slowly and allocates heavily.
			int count = 500;
			Random rgen = new Random();

			for (int i = 0; i < count; i++) {
				// only when the patterns are loaded
				if (GamesData.Patterns != null) {
					// Select a random pattern
					int patternIndex = rgen.nextInt(GamesData.Patterns.size());

					// set a margin proportional to the
					// pattern image size
					Bitmap temp = BitmapFactory.decodeResource(appContext.getResources(),
							GamesData.Patterns.get(patternIndex));
					int linkBorder = temp.getWidth() / 2;

					// choose a random place on
					// the screen to display the image
					x = rgen.nextInt(screenWidth + linkBorder) - linkBorder;
					y = rgen.nextInt(canvasHeight + linkBorder) - linkBorder;

					canvas.drawBitmap(temp, x, y, viewPaint);
					// Recorded by its centre, as a small stamp, so undo draws it again.
					addPatternRecord(x + linkBorder, y + linkBorder,
							HistoryElem.ELEMENT_TYPE.PATTERN, patternIndex, Main.PEN_DRAW1);
				}
			}

			invalidate();
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
	}

	public void loadBackground()
	{
		Context context = getContext();

		// matrix, canvasBitmap and canvas are created only when missing, so one made earlier by
		// onSizeChanged is reused at its own size.
		if(matrix == null)
			matrix = new Matrix();
		if(canvasBitmap == null)
			canvasBitmap = Bitmap.createBitmap(screenWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		if (canvas == null)
			canvas = new Canvas(canvasBitmap);

		// Throws if initBuffers has not run since the last release(), because history is then
		// null.
		history.clear();

		Bitmap myBmp = null;
		try
		{
			myBmp = Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(context.getResources(),
					R.drawable.blank_page, screenWidth, canvasHeight), screenWidth, canvasHeight, true);
			backgroundBitmap = myBmp;
			// pixels must hold screenWidth * canvasHeight entries, which holds only if initBuffers
			// ran with the same screen metrics.
			myBmp.getPixels(pixels, 0, screenWidth, 0, 0, screenWidth, canvasHeight);

			// build the mask array using the current picture
			buildMask(mask);

			// Writes the blackened outline back into the background, so every later redraw uses
			// solid black where the source had any colour.
			backgroundBitmap.setPixels(pixels, 0, screenWidth, 0, 0,
					screenWidth, canvasHeight);

			// Reloads the already blackened pixels; pixels now matches backgroundBitmap.
			myBmp.getPixels(pixels, 0, screenWidth, 0, 0, screenWidth, canvasHeight);

			canvas.drawColor(Color.WHITE);

			// draw the outline in black using the source-in PorterDuff filter
			filterPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK,
					PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(backgroundBitmap, matrix, filterPaint);
			invalidate();
		}
		catch(OutOfMemoryError e)
		{
			if(myBmp != null)
				myBmp.recycle();
			// The retry repeats the same steps once; a second OutOfMemoryError is not caught and
			// leaves the method.
			System.gc();
			myBmp = Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(context.getResources(), 
				R.drawable.blank_page, screenWidth, canvasHeight), screenWidth, canvasHeight, true);
			backgroundBitmap = myBmp;
			myBmp.getPixels(pixels, 0, screenWidth, 0, 0, screenWidth, canvasHeight);

			// build the mask array using the current picture
			buildMask(mask);
			backgroundBitmap.setPixels(pixels, 0, screenWidth, 0, 0,
					screenWidth, canvasHeight);
			myBmp.getPixels(pixels, 0, screenWidth, 0, 0, screenWidth, canvasHeight);
			canvas.drawColor(Color.WHITE);
			filterPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK,
					PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(backgroundBitmap, matrix, filterPaint);
			invalidate();
		}
	}

	/**
	 * Undo most recent brush stroke
	 */
	public void undo() {

		if (!BlankView.history.isEmpty())
		{
			// Remove the most recent pattern or stroke creation event
			HistoryElem mostRecent = BlankView.history.remove(BlankView.history.size() - 1);
		
			// If not a magic event undo the most recent, otherwise undo all
			if (mostRecent.getType() != HistoryElem.ELEMENT_TYPE.MAGIC) {

				mostRecent.free();
			} else
				BlankView.history.clear();

			// redraw the canvas from saved history
			canvas.drawColor(Color.WHITE);
			// The outline goes down first so the replayed strokes cover the page the same way they
			// did when drawn.
			filterPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK,
					PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(backgroundBitmap, matrix, filterPaint);

			for (int i = 0; i < BlankView.history.size(); i++) {
				// We either display a pattern or draw a path
				HistoryElem record = BlankView.history.get(i);

				if (record.getType() == HistoryElem.ELEMENT_TYPE.PATTERN) {
					Bitmap temp = null;

					// choose the image size
					switch (record.getMode()) {
					// PEN_DRAW2 redraws the stamp at 128 px, PEN_DRAW3 at 256 px, and any other level
					// at 64 px.
					case Main.PEN_DRAW2:
						temp = Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(),
								GamesData.Patterns.get(record.getPatternId()),
								128, 128), 128, 128, true);
						break; // med

					case Main.PEN_DRAW3:
						temp = Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(),
								GamesData.Patterns.get(record.getPatternId()),
								256, 256), 256, 256, true);
						break; // big

					default:
						temp = Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(),
								GamesData.Patterns.get(record.getPatternId()),
								64, 64), 64, 64, true);
						break; // small
					}

					canvas.drawBitmap(temp, record.getX() - temp.getWidth() / 2, record.getY()
							- temp.getWidth() / 2, viewPaint);
				} else if (record.getType() != HistoryElem.ELEMENT_TYPE.FILL
						&& record.getType() != HistoryElem.ELEMENT_TYPE.FILL_SHADER) {
					canvas.drawPath(record.getPath(), record.getPaint());
				}
			}
			
			// The outline is drawn again on top so strokes never cover the black lines.
			filterPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK,
					PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(backgroundBitmap, matrix, filterPaint);
		}

		invalidate();
	}

	/**
	 * Toss out view references, to help the garbage
	 * collector clean up and avoid out of memory errors.
	 */
	public void release() {
		// After this, initBuffers must run again before loadBackground, undo or touch drawing;
		// until then most drawing paths throw or get skipped.
		appContext = null;
		bounds = null;
		strokePath = null;
		brushPaint = null;
		blackPaint = null;
		pixels = null;
		mask = null;
		BlankView.history.clear();
		BlankView.history = null;
		viewPaint = null;
		matrix = null;
		canvas = null;
		filterPaint = null;
	}

	// Draw the current canvas on the screen
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if (canvasBitmap != null) {

				// Alpha and width are set from GamesData on every frame, which also changes any
				// recorded stroke that shares this Paint.
				brushPaint.setAlpha(GamesData.inkDensity);
				brushPaint.setStrokeWidth(GamesData.brushSize);

				// Draw the canvas bitmap
				canvas.drawBitmap(canvasBitmap, 0, 0, viewPaint);

				// Draw the stroke in progress
				canvas.drawPath(strokePath, brushPaint);
			}
		} catch (NullPointerException e) {
			Log.d("ERRORRRRRRRRRRRR", "Null PointerException");
		}
	}

	// Occurs when the view's size changes
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Runs only once per instance; later size changes keep the first bitmap, and
		// backgroundBitmap must already be loaded by then.
		if (!sized) {
			canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(canvasBitmap);
			canvas.drawColor(Color.WHITE);

			// draw the outline in black using the source-in PorterDuff filter
			if(filterPaint == null)
				filterPaint = new Paint();
		
			filterPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK,
					PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(backgroundBitmap, matrix, filterPaint);
			sized = true;
		}
	}

	/** Respond to touch interaction
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			handleDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			handleMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			try {
				handleUp();

				// redraw the outline on top of the finished stroke
				filterPaint
						.setColorFilter(new PorterDuffColorFilter(Color.BLACK,
								PorterDuff.Mode.SRC_IN));
				// Draws the outline over each finished stroke so colour stays beneath the black
				// lines.
				canvas.drawBitmap(backgroundBitmap, matrix, filterPaint);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		}

		invalidate();
		return true;
	}
}
