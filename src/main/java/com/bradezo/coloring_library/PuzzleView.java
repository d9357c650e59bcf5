/*
 * Implements a coloring canvas that turns the current page's SVG into an opaque black outline,
 * then lets the user draw freehand strokes or flood-fill regions bounded by that outline into an
 * offscreen bitmap, with pinch zoom and pan. initBuffers must run first, since it creates the
 * paints, stroke path and stroke list; onSizeChanged then sizes the buffers to the view and calls
 * reloadTemplate, which builds the outline mask. Every fill copies fillBitmap into the shared
 * pixels array, fills it by scanline using the visited map and queue, and writes it back. Each
 * action is appended to strokeList so that undo can redraw the page from a blank one.
 */
package com.bradezo.coloring_library;

import common.DrawableIds;
import common.PaintHolder;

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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import display.ScreenMetrics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

/**
 * Most buffers are static, so the static helpers and any instance read the same pixels, mask,
 * sizes and stroke list.
 */
public class PuzzleView extends View {

	/**
	 * Set by each constructor and used by reloadTemplate to load the SVG resource; release clears
	 * it.
	 */
	public static Context appContext;

	/**
	 * initBuffers first sets these from the screen size minus the button row and ad height;
	 * onSizeChanged then replaces them with the view's real size. Every buffer index is y *
	 * canvasWidth + x.
	 */
	static int canvasWidth;
	static int canvasHeight;

	/**
	 * After reloadTemplate, outline pixels are opaque black and every other pixel is 0, fully
	 * transparent.
	 */
	public static Bitmap templateBitmap;

	public static int[] pixels;
	/**
	 * 1 where the template has an outline pixel and 0 elsewhere; both fill routines stop at any 1.
	 */
	static byte outlineMask[];
	static int pixelCount;
	static Matrix drawMatrix;
	static RectF canvasRect;
	static Paint blackPaint;
	static Paint maskPaint;
	private static Path strokePath;
	static public Paint brushPaint;
	/**
	 * Holds the composed page (background, fills, strokes, outline); canvas draws into it and
	 * onDraw shows it.
	 */
	static Bitmap fillBitmap;
	private Paint bitmapPaint;
	/**
	 * Every recorded action in order; undo replays it, and reloadTemplate and fillRemaining clear
	 * it.
	 */
	public static ArrayList strokeList;

	private static final Paint antiAliasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final PaintHolder paintHelper = new PaintHolder(antiAliasPaint);

	private final ScaleGestureDetector scaleDetector;

	protected boolean[] visited; // visited map, same dimensions as image
	protected Queue fillQueue; // scanline queue

	/**
	 * Previous point of the stroke in progress, in content coordinates.
	 */
	private float lastX, lastY;
	private Canvas canvas;
	private float zoomScale = 1.f;
	/**
	 * Set when a pinch ends so onTouchEvent can drop the current stroke and the touches that trail
	 * the gesture.
	 */
	private boolean scaleEnded = false;


	/**
	 * Creates no buffers; the static state comes from initBuffers, onSizeChanged and
	 * reloadTemplate.
	 */
	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		appContext = context;

		setFocusable(true);
		setFocusableInTouchMode(true);

		bitmapPaint = new Paint(Paint.DITHER_FLAG);

		scaleDetector = new ScaleGestureDetector(context, new ZoomListener());
	}

	/**
	 * x and y are the fill seed for fill records and 0 for line records.
	 */
	private void addStroke(int x, int y, Path path, BrushStroke.StrokeKind kind, int color, Paint paint) {
		BrushStroke brushStroke = new BrushStroke(x, y, path, kind, color, paint);
		strokeList.add(brushStroke);
	}

	private void addShaderStroke(int x, int y, Path path, BrushStroke.StrokeKind kind, int[] colors, Paint paint) {
		BrushStroke brushStroke = new BrushStroke(x, y, path, kind, colors, paint);
		strokeList.add(brushStroke);
	}

	/**
	 * A nonzero pixel becomes outline: the mask gets 1 and the pixel is forced to 0xFF000000,
	 * opaque black. A 0 pixel gets mask 0. For example, 0xFF808080 becomes mask 1 and pixel
	 * 0xFF000000.
	 */
	public static void extractOutline(byte mask[]) {
		for (int i = 0; i < pixelCount; i++) {
			if (pixels[i] != 0) {
				mask[i] = 1;
				pixels[i] = 0xff << 24;
			} else
				mask[i] = 0x00;
		}
	}

	/**
	 * Example: a 1080x1920 screen with a 120 px button row and a 100 px ad gives 1080x1700, so
	 * pixelCount is 1,836,000. maskPaint, strokePath, brushPaint and strokeList, which the
	 * instance methods use, are created only here.
	 */
	public static void initBuffers() {
		ViewGroup.LayoutParams lparams = Main.firstColorButton.getLayoutParams();

		canvasHeight = ScreenMetrics.get().heightPixels - lparams.height - Main.adHeight;
		canvasWidth = ScreenMetrics.get().widthPixels;

		pixelCount = canvasWidth * canvasHeight;
		// Requests a collection before allocating two canvas-sized arrays.
		System.gc();

		pixels = new int[pixelCount];
		outlineMask = new byte[pixelCount];

		canvasRect = new RectF();
		canvasRect.top = canvasHeight;
		canvasRect.left = 0;
		canvasRect.bottom = ScreenMetrics.get().heightPixels;
		canvasRect.right = canvasWidth;

		blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackPaint.setColor(Color.BLACK);
		maskPaint = new Paint();

		strokePath = new Path();

		brushPaint = new Paint();
		brushPaint.setAntiAlias(true);
		brushPaint.setDither(true);
		brushPaint.setColor(0xFFFF0000);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setStrokeJoin(Paint.Join.ROUND);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		// onDraw reapplies the width and alpha from AppState on every frame.
		brushPaint.setStrokeWidth(AppState.strokeWidth);

		strokeList = new ArrayList();
	}

	/**
	 * Maps canvasRect, in document units, onto a bitmap of canvas size without keeping the aspect
	 * ratio. A 500x400 document on 1080x1700 scales by 1079/500 = 2.158 horizontally and 1699/400
	 * = 4.2475 vertically. The translate runs in the scaled space, so a point p lands at scale *
	 * (p - left/top).
	 */
	static Bitmap renderPicture(PictureDrawable picture, RectF canvasRect) {
		Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		canvas.scale((canvasWidth - 1) / canvasRect.width(), (canvasHeight - 1) / canvasRect.height());
		canvas.translate(-canvasRect.left, -canvasRect.top);
		canvas.drawPicture(picture.getPicture());

		return bitmap;
	}


	/**
	 * Movements under 4 px on both axes are ignored. Otherwise a quadratic curve is added that
	 * uses the previous point as its control and the midpoint as its end, which smooths the line.
	 * For example, last (10,10) and new (16,11) give dx 6, so quadTo(10,10,13,10.5) is added.
	 */
	private void extendStroke(float x, float y) {
		if (!pathActive)
			return;

		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		int t = 4;

		if (dx >= t || dy >= t) {
			strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
	}

	/**
	 * Set by startStroke and cleared only when a pinch ends; while false, extendStroke and
	 * finishStroke do nothing.
	 */
	boolean pathActive = false;

	/**
	 * Returns when strokePath is null, which is the case after release. The eraser paints white;
	 * otherwise the selected palette color is used.
	 */
	private void startStroke(float x, float y) {
		if (strokePath == null) {
			return;
		}

		strokePath.reset();
		strokePath.moveTo(x, y);
		lastX = x;
		lastY = y;
		pathActive = true;

		if (Main.eraserMode)
			brushPaint.setColor(Color.WHITE);
		else
			brushPaint.setColor(AppState.colors[Main.selectedColorIndex]);
	}

	/**
	 * The final lineTo reaches the last accepted point. The path is drawn into fillBitmap and
	 * recorded as a LINE before the shared path is reset.
	 */
	private void finishStroke() {
		if (pathActive) {
			strokePath.lineTo(lastX, lastY);
			canvas.drawPath(strokePath, brushPaint);
			addStroke(0, 0, strokePath, BrushStroke.StrokeKind.LINE, brushPaint.getColor(), brushPaint);
			strokePath.reset();
		}
	}


	/**
	 * Rebuilds pixels from templateBitmap alone, so only outline black and 0 remain, and scans
	 * column by column. Each pixel still 0 starts a random opaque fill recorded as MAGIC. A filled
	 * color always has alpha 255 and so is never 0, which means each region is filled only once.
	 * Each channel value from nextInt(0xff) lies between 0 and 254.
	 */
	public void fillRemaining() {

		try {
			Random random = new Random();
			strokeList.clear();
			templateBitmap.getPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);

			for (int x = 0; x < canvasWidth; ++x) {
				for (int y = 0; y < canvasHeight; ++y) {
					if (pixels[((y * canvasWidth) + x)] == 0) {
						int color = argbColor(random.nextInt(0xff), random.nextInt(0xff), random.nextInt(0xff));
						addStroke(x, y, strokePath, BrushStroke.StrokeKind.MAGIC, color, bitmapPaint);
						floodFill(x, y, color);
					}
				}
			}

			fillBitmap.setPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);
			canvas.drawBitmap(fillBitmap, 0, 0, bitmapPaint);

			invalidate();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}


	protected int[] rgbBuffer = {0, 0, 0};

	/**
	 * Packs channels with alpha 255; each is masked to 8 bits, so (0x12,0x34,0x56) gives
	 * 0xFF123456.
	 */
	public int argbColor(int r, int g, int b) {
		int a = 255, rgb;

		rgb = (a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
		return rgb;
	}

	/**
	 * Scanline fill with fresh visited and queue buffers. The region is bounded only by the
	 * outline mask and the canvas edge, not by existing colors, so a region is repainted whole
	 * whatever it currently holds. The visited map keeps each pixel from being filled twice.
	 */
	public void floodFill(int x, int y, int newColor) {
		resetFillBuffers();
		int targetColor = pixels[y * canvasWidth + x];
		rgbBuffer[0] = (targetColor >> 16) & 0xff;
		rgbBuffer[1] = (targetColor >> 8) & 0xff;
		rgbBuffer[2] = targetColor & 0xff;

		// initial call manages it's own horizontal sub-scanline,
		// but needs access to the queue to push new spans
		fillRowSpan(x, y, newColor);

		// each scan line segment yields 1-2 segments that need checking
		while (fillQueue.size() > 0) {
			Span curSpan = (Span) fillQueue.remove();
			int width = canvasWidth;
			// j and k index the pixels below and above xCur and advance with it.
			int j = width * (curSpan.row + 1) + curSpan.start;
			int k = width * (curSpan.row - 1) + curSpan.start;
			int yAbove = curSpan.row - 1;
			int yBelow = curSpan.row + 1;

			for (int xCur = curSpan.start; xCur <= curSpan.end; ++xCur) {
				// The row guards keep k and j inside the buffer on the first and last rows.
				if (curSpan.row > 0 && (!visited[k]) && outlineMask[k] == 0) fillRowSpan(xCur, yAbove, newColor);
				if (curSpan.row < canvasHeight - 1 && (!visited[j]) && outlineMask[j] == 0)
					fillRowSpan(xCur, yBelow, newColor);
				++j;
				++k;
			}

		}
	}

	/**
	 * The same traversal as floodFill, but each span is striped by fillRowSpanShader; an
	 * OutOfMemoryError while allocating buffers ends the fill.
	 */
	public void floodFillShader(int x, int y, int[] newColors) {
		try {
			resetFillBuffers();
			int targetColor = pixels[y * canvasWidth + x];
			rgbBuffer[0] = (targetColor >> 16) & 0xff;
			rgbBuffer[1] = (targetColor >> 8) & 0xff;
			rgbBuffer[2] = targetColor & 0xff;

			// initial call manages it's own horizontal sub-scanline,
			// but needs access to the queue to push new spans

			fillRowSpanShader(x, y, newColors);

			// each scan line segment yields 1-2 segments that need checking

			while (fillQueue.size() > 0) {
				Span curSpan = (Span) fillQueue.remove();
				int width = canvasWidth;
				int j = width * (curSpan.row + 1) + curSpan.start;
				int k = width * (curSpan.row - 1) + curSpan.start;
				int yAbove = curSpan.row - 1;
				int yBelow = curSpan.row + 1;

				for (int xCur = curSpan.start; xCur <= curSpan.end; ++xCur) {
					if (curSpan.row > 0 && (!visited[k]) && outlineMask[k] == 0)
						fillRowSpanShader(xCur, yAbove, newColors);
					if (curSpan.row < canvasHeight - 1 && (!visited[j]) && outlineMask[j] == 0)
						fillRowSpanShader(xCur, yBelow, newColors);
					++j;
					++k;
				}

			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}


	/**
	 * An inclusive x range on one row that is already filled and whose neighbors above and below
	 * are still to be scanned.
	 */
	protected class Span {
		public int start, end, row;

		public Span(int start, int end, int row) {
			this.start = start;
			this.end = end;
			this.row = row;
		}
	}


	/**
	 * Paints left from startX and then right from it, stopping at the canvas edge, a visited pixel
	 * or an outline pixel, and queues the span. The seed itself is painted unchecked, so callers
	 * test its mask first. Example: with outline at x=3 and x=9 and a start at 6, pixels 4 to 8
	 * are filled and Span(4,8,y) is queued.
	 */
	public void fillRowSpan(int startX, int y, int newColor) {
		int segmentWidth = canvasWidth;
		int curX = startX;
		int startOffset = (y * segmentWidth) + startX;
		int i = startOffset;

		do {
			pixels[i] = newColor;
			visited[i] = true;
			--curX;
			--i;
		} while ((curX >= 0) && (!visited[i]) && outlineMask[i] == 0);

		int xMin = curX + 1;

		curX = startX;
		i = startOffset;

		do {
			pixels[i] = newColor;
			visited[i] = true;
			++curX;
			++i;
		} while ((curX < canvasWidth) && (!visited[i]) && outlineMask[i] == 0);

		int xMax = curX - 1;
		Span nextSpan = new Span(xMin, xMax, y);
		fillQueue.offer(nextSpan);
	}

	/**
	 * The color advances every 5 pixels and wraps around the array. Both directions restart at
	 * colors[0] from startX, so with {A,B} pixels startX-4 to startX+4 are A and then B follows on
	 * each side. An empty array throws ArrayIndexOutOfBoundsException on the first pixel.
	 */
	public void fillRowSpanShader(int startX, int y, int[] newColors) {
		int curX = startX;
		int startOffset = (y * canvasWidth) + startX;
		int i = startOffset;
		int segment, count;

		int colorCount = newColors.length;
		int segmentLength = 5;

		// LEFT_FILL, cycling through the colors every segmentLength pixels
		segment = 0;
		count = 0;
		while (true) {
			pixels[i] = newColors[segment];
			visited[i] = true;
			--curX;
			--i;
			if ((curX < 0) || (visited[i]) || outlineMask[i] != 0)
				break;
			if (++count == segmentLength) {
				count = 0;
				if (++segment >= colorCount)
					segment = 0;
			}
		}

		int xMin = curX + 1;

		// RIGHT_FILL
		curX = startX;
		i = startOffset;
		segment = 0;
		count = 0;
		while (true) {
			pixels[i] = newColors[segment];
			visited[i] = true;
			++curX;
			++i;
			if ((curX >= canvasWidth) || (visited[i]) || outlineMask[i] != 0)
				break;
			if (++count == segmentLength) {
				count = 0;
				if (++segment >= colorCount)
					segment = 0;
			}
		}

		int xMax = curX - 1;
		Span nextSpan = new Span(xMin, xMax, y);
		fillQueue.offer(nextSpan);
	}


	/**
	 * Allocates both buffers anew for every fill, so visited starts all false. On OutOfMemoryError
	 * it collects and retries once; a second failure propagates.
	 */
	protected void resetFillBuffers() {
		try {
			visited = new boolean[pixelCount];
			fillQueue = new LinkedList();
		} catch (OutOfMemoryError e) {
			System.gc();
			visited = new boolean[pixelCount];
			fillQueue = new LinkedList();
		}
	}


	/**
	 * Lazily creates the matrix, bitmap and canvas, clears history, scales the background to
	 * canvas size and renders the current page's SVG into templateBitmap.
	 */
	public void reloadTemplate() {
		Context context = getContext();

		if (drawMatrix == null)
			drawMatrix = new Matrix();

		if (fillBitmap == null) {
			fillBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		}

		if (canvas == null)
			canvas = new Canvas(fillBitmap);

		strokeList.clear();
		backgroundBitmap = null;

		try {
			backgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), DrawableIds.backgroundImage), canvasWidth, canvasHeight, true);

			try {
				SVG document = SVG.getFromResource(
						appContext, (Integer) AppState.pictureIds.get(Main.currentPage));

				PictureDrawable pictureDrawable = new PictureDrawable(document.renderToPicture());

				RectF canvasRect = new RectF();

				canvasRect.top = 0;
				canvasRect.left = 0;
				canvasRect.bottom = (int) document.getDocumentHeight();
				canvasRect.right = (int) document.getDocumentWidth();

				templateBitmap = renderPicture(pictureDrawable, canvasRect);

			} catch (SVGParseException e) {
				e.printStackTrace();
			}

			templateBitmap.getPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);

			// Pure white becomes transparent 0 and any other nonzero pixel becomes opaque black,
			// so antialiased grey edges count as outline.
			for (int i = 0; i < pixelCount; ++i) {

				if (pixels[i] == 0xFFFFFFFF)
					pixels[i] = 0;

				if (pixels[i] != 0)
					pixels[i] = 0xFF000000;
			}

			extractOutline(outlineMask);
			templateBitmap.setPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);
			contentRect = new RectF(0, 0, canvasWidth, canvasHeight);

			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
			// SRC_IN with black paints black wherever the template is opaque and leaves the rest
			// untouched.
			maskPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(templateBitmap, drawMatrix, maskPaint);
			backgroundBitmap.recycle();
			backgroundBitmap = null;

			zoomScale = 1;
			scaleX = 1;
			scaleY = 1;
			// Mapping a rect onto itself yields identity, which resets zoom and pan.
			transform.setRectToRect(contentRect, contentRect, Matrix.ScaleToFit.CENTER);

			invalidate();


		} catch (OutOfMemoryError e) {
			// Repeats the steps that follow the SVG render after a collection, using
			// templateBitmap as it stands.
			System.gc();

			backgroundBitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(context.getResources(), DrawableIds.backgroundImage), canvasWidth, canvasHeight, true);

			templateBitmap.getPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);

			for (int i = 0; i < pixelCount; ++i) {

				if (pixels[i] == 0xFFFFFFFF)
					pixels[i] = 0;

				if (pixels[i] != 0)
					pixels[i] = 0xFF000000;
			}

			extractOutline(outlineMask);
			templateBitmap.setPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);

			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
			maskPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(templateBitmap, drawMatrix, maskPaint);
			backgroundBitmap.recycle();
			backgroundBitmap = null;

			zoomScale = 1;
			scaleX = 1;
			scaleY = 1;

			transform.setRectToRect(contentRect, contentRect, Matrix.ScaleToFit.CENTER);
			invalidate();
		}
	}


	/**
	 * Removes the last action. A MAGIC record comes from fillRemaining, which clears the list
	 * before recording, so the whole list is dropped. The page is then rebuilt on white with the
	 * outline, every remaining action is replayed in order, and the outline is drawn on top again.
	 */
	public void undo() {
		BrushStroke stroke;
		Paint drawPaint;
		Path curPath;

		try {

			if (!strokeList.isEmpty()) {
				stroke = (BrushStroke) strokeList.remove(strokeList.size() - 1);

				if (stroke.getKind() != BrushStroke.StrokeKind.MAGIC) {
					stroke.replay();
				} else {
					strokeList.clear();
				}

				canvas.drawColor(0xFFFFFFFF);
				maskPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(templateBitmap, drawMatrix, maskPaint);

				for (int i = 0; i < strokeList.size(); ++i) {
					stroke = (BrushStroke) strokeList.get(i);

					if (stroke.getKind() == BrushStroke.StrokeKind.MAGIC) {

						// Consecutive MAGIC records are replayed in one batch. The --i undoes the
						// for loop's increment: for [M,M,M,LINE], i reaches 3, is set back to 2,
						// and the loop then draws the LINE at 3.
						fillBitmap.getPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);

						do {
							floodFill(stroke.getX(), stroke.getY(), stroke.getColor());
							fillBitmap.setPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);
							++i;

							if (i < strokeList.size()) {
								stroke = (BrushStroke) strokeList.get(i);
							}

						} while ((stroke.getKind() == BrushStroke.StrokeKind.MAGIC) && i < strokeList.size());

						--i;

						canvas.drawBitmap(fillBitmap, 0, 0, bitmapPaint);
					} else if (stroke.getKind() == BrushStroke.StrokeKind.FILL) {
						fillBitmap.getPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);
						floodFill(stroke.getX(), stroke.getY(), stroke.getColor());
						fillBitmap.setPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);
						canvas.drawBitmap(fillBitmap, 0, 0, bitmapPaint);
					} else if (stroke.getKind() == BrushStroke.StrokeKind.FILL_SHADER) {
						fillBitmap.getPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);
						floodFillShader(stroke.getX(), stroke.getY(), stroke.getColors());
						fillBitmap.setPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);
						canvas.drawBitmap(fillBitmap, 0, 0, bitmapPaint);
					} else {
						curPath = stroke.getPath();
						drawPaint = stroke.getPaint();
						canvas.drawPath(curPath, drawPaint);
					}
				}

				maskPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(templateBitmap, drawMatrix, maskPaint);
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		invalidate();
	}

	/**
	 * Gesture focus from the previous scale event, in view coordinates, used to pan along with the
	 * fingers.
	 */
	float focusX;
	float focusY;
	Bitmap backgroundBitmap;
	RectF contentRect;

	/**
	 * Records the clip bounds after applying the transform; onTouchEvent uses them as the content
	 * offset. The in-progress stroke is drawn over fillBitmap because it is committed only on
	 * ACTION_UP.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {

			canvas.concat(transform);
			clipBounds = canvas.getClipBounds();

			if (fillBitmap != null) {
				canvas.drawColor(0xff7A7A7A);
				brushPaint.setAlpha(AppState.strokeAlpha);
				brushPaint.setStrokeWidth(AppState.strokeWidth);
				canvas.drawBitmap(fillBitmap, 0, 0, bitmapPaint);
				canvas.drawPath(strokePath, brushPaint);
			}
		} catch (NullPointerException e) {
			Log.d("ERRORRRRRRRRRRRR", "Null PointerException");
		}
	}


	private class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			float focusX = detector.getFocusX();
			float focusY = detector.getFocusY();
			zoomScale *= detector.getScaleFactor();
			zoomScale = Math.max(1.f, Math.min(zoomScale, 5.0f));
			// The transform zooms in only as far as the clamp on zoomScale allows.
			float factor = Math.min(detector.getScaleFactor(), zoomScale / scaleX);

			transform.postTranslate(-focusX, -focusY);
			transform.postScale(factor, factor);

			float focusShiftX = focusX - PuzzleView.this.focusX;
			float focusShiftY = focusY - PuzzleView.this.focusY;
			transform.postTranslate(focusX + focusShiftX, focusY + focusShiftY);
			PuzzleView.this.focusX = focusX;
			PuzzleView.this.focusY = focusY;
			transform.getValues(matrixValues);
			scaleX = matrixValues[Matrix.MSCALE_X];
			scaleY = matrixValues[Matrix.MSCALE_Y];

			if ((scaleX < 1) || (scaleY < 1)) {
				transform.setRectToRect(contentRect, contentRect, Matrix.ScaleToFit.CENTER);
				zoomScale = 1.f;
				scaleX = 1;
				scaleY = 1;
			}

			PuzzleView.this.invalidate();

			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {

			focusX = detector.getFocusX();
			focusY = detector.getFocusY();

			scaling = true;
			PuzzleView.this.invalidate();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			scaleEnded = true;
			scaling = false;
			PuzzleView.this.invalidate();
		}
	}

	/**
	 * Runs until it succeeds once. If an exception such as a NullPointerException (from a missing
	 * paint or template) is thrown before initialized is set, the next size change tries again.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (!initialized) {

			try {
				fillBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				canvasWidth = w;
				canvasHeight = h;

				pixelCount = canvasWidth * canvasHeight;
				// Dropping the old arrays first lets the collection reclaim them before the new
				// allocation.
				pixels = null;
				outlineMask = null;
				System.gc();

				pixels = new int[pixelCount];
				outlineMask = new byte[pixelCount];

				canvas = new Canvas(fillBitmap);
				canvas.drawColor(0xFFFFFFFF);
				maskPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(templateBitmap, drawMatrix, maskPaint);

				initialized = true;
				reloadTemplate();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	Matrix transform = new Matrix();
	float scaleX = 1.f;
	float scaleY = 1.f;
	private final List spareList = new ArrayList(0);
	Rect clipBounds = new Rect();
	/**
	 * Scratch array for reading the transform's scale values.
	 */
	float[] matrixValues = new float[9];
	boolean initialized = false;

	private boolean scaling = false;

	private long lastTouchTime = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			int action = event.getAction();
			scaleDetector.onTouchEvent(event);
			// Maps view coordinates to content coordinates: with scale 2, clip left 100 and a
			// touch at x 300, x is 150 + 100 = 250.
			int x = (int) (event.getX() / scaleX) + clipBounds.left;
			int y = (int) (event.getY() / scaleY) + clipBounds.top;

			// After a pinch, the current stroke is discarded, and events are ignored until 500 ms
			// after the last accepted event, because ignored events do not update lastTouchTime.
			if (scaleEnded) {
				strokePath.reset();
				pathActive = false;
				if(SystemClock.elapsedRealtime() - lastTouchTime < 500) {
					return true;
				}
				scaleEnded = false;
			}
			lastTouchTime = SystemClock.elapsedRealtime();

			switch (action) {

				case MotionEvent.ACTION_DOWN:

					// brushMode 1 fills on release; every other mode draws strokes.
					if (!scaling) {
						if (Main.brushMode != 1)
							startStroke(x, y);
					}
					break;

				case MotionEvent.ACTION_MOVE:

					if (!scaling) {
						if (Main.brushMode != 1)
							extendStroke(x, y);
					}

					break;

				case MotionEvent.ACTION_UP:

					if (!scaling) {

						if (Main.brushMode == 1) {
							// A tap on the outline starts no fill.
							if ((y < canvasHeight) && (y >= 0) && (x < canvasWidth) && (x >= 0) && outlineMask[(y * canvasWidth) + x] == 0) {
								try {
									// Loads the current page so the fill works on the existing
									// colors.
									fillBitmap.getPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);

									if (Main.eraserMode) {
										addStroke(x, y, strokePath, BrushStroke.StrokeKind.FILL, 0xFFFFFFFF, bitmapPaint);
										floodFill(x, y, 0xFFFFFFFF);
									} else {
										if (Main.themeDark) {
											int[] colors = Main.randomColors();
											addShaderStroke(x, y, strokePath, BrushStroke.StrokeKind.FILL_SHADER, colors, bitmapPaint);
											floodFillShader(x, y, colors);
										} else {
											// In this branch, a tap on an opaque-black pixel
											// starts no fill.
											if (pixels[((y * canvasWidth) + x)] != 0xFF000000) {
												addStroke(x, y, strokePath, BrushStroke.StrokeKind.FILL, AppState.colors[Main.selectedColorIndex], bitmapPaint);
												floodFill(x, y, AppState.colors[Main.selectedColorIndex]);
											}
										}
									}

									fillBitmap.setPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);
									canvas.drawBitmap(fillBitmap, 0, 0, bitmapPaint);

								} catch (IllegalArgumentException e) {
									ViewGroup.LayoutParams lparams = Main.firstColorButton.getLayoutParams();
									canvasHeight = ScreenMetrics.get().heightPixels - lparams.height - Main.adHeight;
								}
							}
						} else {
							// The outline is redrawn over the committed stroke so the stroke never
							// covers the lines.
							finishStroke();
							maskPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
							canvas.drawBitmap(templateBitmap, drawMatrix, maskPaint);
						}
					}
					break;
			}
			invalidate();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Drops the shared buffers, paints, path and canvas; templateBitmap, fillBitmap and the sizes
	 * are left as they are.
	 */
	public void release() {
		appContext = null;
		canvasRect = null;
		strokePath = null;
		brushPaint = null;
		blackPaint = null;
		pixels = null;
		outlineMask = null;
		strokeList.clear();
		strokeList = null;
		bitmapPaint = null;
		drawMatrix = null;
		canvas = null;
		maskPaint = null;
	}
}
