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

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;
import java.util.Random;

public class PuzzleView extends View {
    // used for scaling bitmap to fit in window
    RectF drawableRect;    
    static Matrix orig_matrix;	// matrix for setting original picture in bitmap coordinates 
    float lastFocusX, lastFocusY;	// used for : on scale, updating the image focus
    private float mScaleFactor = 1.0f;
    Matrix transformationMatrix = new Matrix();
    float scaleX = 1.f, scaleY = 1.f;
    Rect clipBounds_canvas = new Rect();
    float[] matrixValues = new float[9];
    public static Bitmap orig;// original outline picture
    static Bitmap mBitmap;
    boolean isAlreadyMesured = false;
    Bitmap whiteImg;// temp to hold white picture
    static int Width, Height;//window sizes
    static int pixels_len;// bitmap len pixels
    private Paint mBitmapPaint;
    public static Paint mPaint;
    static Paint paint,  ControlPaint;
    private static Path mPath;
    private Canvas mCanvas;
    private float mX, mY;
    private static final float TOUCH_TOLERANCE = 4;
    public static int[] pixels;    // array with color pixels of bitmap
    protected Queue<FloodFillRange> ranges;
    protected boolean[] pixelsChecked;
    static byte[] transparent_pixels;    // 1 for outline (non-transparent) pixels, 0 otherwise
    protected int []  startColour = new int[3];
    public Context MyContext;
    public static ArrayList<HistoryElem> HistoryAction;
    static RectF ControlRect;
    private final ScaleGestureDetector mScaleDetector;
    private boolean isScaleEnded = false;
    private boolean isDuringScale = false;
    private long mLastClickTime = 0L;

    public PuzzleView( Context c, AttributeSet attrs)  {
        super(c, attrs);
        MyContext = c;
        setFocusable(true);
        setFocusableInTouchMode(true);

        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mScaleDetector = new ScaleGestureDetector(c, new ScaleListener());
        r = new Rect();
    }

    public void free()   {
    	MyContext = null;
        ControlRect = null;
        mPath = null;
        mPaint = null;
    	ControlPaint = null;
    	pixels = null;
    	transparent_pixels = null;
    	HistoryAction.clear();
    	HistoryAction = null;
    	mBitmapPaint = null;
    	orig_matrix = null;
    	mCanvas = null;
    	paint = null;
    }
    //init static vars for this class
    public static void PuzzleViewInit() {
		ViewGroup.LayoutParams lprms;
		lprms = Objects.requireNonNull(Main.buttonC1.get()).getLayoutParams();  	
        Height = GetScreenResolution.GetDispMetrics().heightPixels - lprms.height - Main.adparams_height;
        Width = GetScreenResolution.GetDispMetrics().widthPixels ;
        // pixels and transparent_pixels hold one entry per bitmap pixel, in row-major order (index
        // = x + y*Width).
        pixels_len = Width*Height;
   
        System.gc();
    	pixels = new int[pixels_len];
    	transparent_pixels = new byte[pixels_len];
    	ControlRect = new RectF();
    	ControlRect.top = Height;
    	ControlRect.left = 0;
    	ControlRect.bottom = GetScreenResolution.GetDispMetrics().heightPixels;
    	ControlRect.right = Width;
    	ControlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	ControlPaint.setColor(Color.BLACK);
    	
    	paint = new Paint();
    	mPath = new Path();
    	mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(GamesData.brushSize);
    	HistoryAction = new ArrayList<HistoryElem>();
    }
    
    /**
     * Uses the static pixels_len and pixels, so the passed array must hold at least pixels_len
     * entries.
     */
    public static void ConvertAllNonTransparent2Black(byte[] transparent_pixels_)  {
		boolean isTransparent ;
    	
    	for (int i = 0; i < pixels_len; ++i)   {
    		isTransparent = pixels[i] == 0;// transparent means the whole pixel value is 0
    		if (!isTransparent)   {
    			transparent_pixels_[i] = 1; // set marked for a single pixels 
    			pixels[i] = Color.BLACK;// if pixel is not transparent then make it black in original
    		}
    		else
    			transparent_pixels_[i] = 0;	// set not marked for a single pixels
    	}
    }
    // load the active picture and reset the drawing
    public void SetPicture()   {
    	Context ctx = getContext();
    	    	
    	if (orig_matrix == null)
    	   	orig_matrix = new Matrix();
    	if (mBitmap == null)
    		mBitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
    	
        mCanvas = new Canvas(mBitmap);
        HistoryAction.clear();
        whiteImg = null;
        try   {	
        	whiteImg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.raw.white), Width, Height, true);
        	
			SVG svg;
			try {
				svg = SVG.getFromResource(this.MyContext, GamesData.Pictures.get(Main.ActiveInd));
				PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
				RectF srcRect = new RectF();
				srcRect.top = 0;
				srcRect.left = 0;
				srcRect.bottom = (int)svg.getDocumentHeight();
				srcRect.right = (int)svg.getDocumentWidth();
				
				orig = pictureDrawableToBitmap(pictureDrawable, srcRect);
			} catch (SVGParseException e) {
				e.printStackTrace();
			}
	         
	        orig.getPixels ( pixels, 0, Width, 0, 0, Width, Height );
	        for (int i = 0; i < pixels_len; ++i)   {
	    		// Opaque white is treated like transparent, so white areas of the SVG
	    		// become fillable regions instead of outline.
	    		if (pixels[i] == Color.WHITE)
	    			pixels[i] = 0; 
	    		if (pixels[i] != 0)
	    			pixels[i] = 0xFF000000; // Convert all colour to black 		
		    }
	        // Fills transparent_pixels with 1 for every remaining non-zero pixel. This outline
	        // mask is what all flood fills use as their border.
	        ConvertAllNonTransparent2Black(transparent_pixels);       
	        orig.setPixels(pixels, 0, Width, 0, 0, Width, Height);      
	        
	        drawableRect = new RectF(0, 0, Width, Height);
	        mCanvas.drawBitmap(whiteImg, 0, 0, null);      
	        paint.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN)); // Set to Black
	        // The SRC_IN black filter draws the outline in solid black over the white page
	        // whatever colours it had.
	        mCanvas.drawBitmap(orig, orig_matrix, paint);
	        whiteImg.recycle();
	        whiteImg = null;	        
	        mScaleFactor = 1.0f;
	        scaleX = scaleY = 1.0f;
	        transformationMatrix.setRectToRect(drawableRect, drawableRect, Matrix.ScaleToFit.CENTER);
	        invalidate();	        
        }
	    catch (OutOfMemoryError e)	{	// retry after freeing memory
	    	System.gc();
	    	whiteImg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.raw.white), Width, Height, true);
	        orig.getPixels ( pixels, 0, Width, 0, 0, Width, Height );
	        for (int i = 0; i < pixels_len; ++i)   {
	    		if (pixels[i] == Color.WHITE)
	    			pixels[i] = 0; 
	    		if (pixels[i] != 0)
	    			pixels[i] = 0xFF000000; // Convert all colour to black 		
		    }
	        ConvertAllNonTransparent2Black(transparent_pixels);       
	        orig.setPixels(pixels, 0, Width, 0, 0, Width, Height);	            
	        mCanvas.drawBitmap(whiteImg, 0, 0, null);      
	        paint.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN)); // Set to Black
	        mCanvas.drawBitmap(orig, orig_matrix, paint);
	        whiteImg.recycle();
	        whiteImg = null;	        
	        mScaleFactor = 1.0f;
	        scaleX = scaleY = 1.0f;
	        transformationMatrix.setRectToRect(drawableRect, drawableRect, Matrix.ScaleToFit.CENTER);
	        invalidate();
	    }
   }
    
    static Bitmap pictureDrawableToBitmap(PictureDrawable p, RectF srcRect) {
    	Bitmap bm = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(bm);
    	// The SVG document is stretched to the bitmap size, not letterboxed. For example, a
    	// 100-unit-wide document on a 1080-pixel width gives a scale of 1079/100 = 10.79.
    	canvas.scale((float) (Width-1) / srcRect.width(), (float) (Height-1) / srcRect.height() );
    	canvas.translate(-srcRect.left, -srcRect.top);
    	canvas.drawPicture(p.getPicture());
    	return bm;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {	
    	try {	
	    	canvas.concat(transformationMatrix);
	    	// The clip bounds after the zoom transform are kept for mapping touch coordinates in
	    	// onTouchEvent.
	    	canvas.getClipBounds(clipBounds_canvas);    	
	        if (mBitmap != null)   {	
	        	canvas.drawColor(0xFF7A7A7A);
	        	mPaint.setAlpha(GamesData.inkDensity);
	        	mPaint.setStrokeWidth(GamesData.brushSize);
	            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);   
	            canvas.drawPath(mPath, mPaint);
	        }
    	}
    	catch (NullPointerException e)	{
    		Log.d("ERRORRRRRRRRRRRR", "Null PointerException");
    	}
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only on the first size change. The real view size then replaces the Width and
        // Height estimated in PuzzleViewInit, and the pixel arrays are reallocated to match before
        // SetPicture runs.
        if (!isAlreadyMesured)  {
        	try  {
		    	mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);	        	
		    	Width = w;
		    	Height = h;
		    	pixels_len = w*h;
		    	pixels = null;
		    	transparent_pixels = null;
		    	System.gc();
		    	pixels = new int[pixels_len];
		    	transparent_pixels = new byte[pixels_len];
		        mCanvas = new Canvas(mBitmap);
		        mCanvas.drawColor(0xFFFFFFFF); //set to white
		        paint.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN)); /// Set to Black
		        mCanvas.drawBitmap(orig, orig_matrix, paint);
		        isAlreadyMesured = true;
		        SetPicture();
        	}
        	catch (NullPointerException e)	{
        		e.printStackTrace();
        	}
        }
    }                                   

    private void touch_start(float x, float y) {
		if (mPath != null)	{
	        mPath.reset();
	        mPath.moveTo(x, y);
	        mX = x;
	        mY = y;	
	        isTouchStarted = true;
	        if (Main.isErase)
		        mPaint.setColor(0xFFFFFFFF);
	        else
	        	mPaint.setColor(GamesData.DrawColor[Main.ActiveColorInd]);
		}
    }
    
    private void touch_move(float x, float y) {	
    	if (isTouchStarted)	{
	        float dx = Math.abs(x - mX);
	        float dy = Math.abs(y - mY);
	        // Moves smaller than 4 pixels on both axes are skipped. Each accepted point adds a
	        // quadratic curve to the midpoint, which smooths the stroke.
	        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
	            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
	            mX = x;
	            mY = y;	
	        }
    	}
    }
    
    private void touch_up() {
    	if (isTouchStarted)	{
	        mPath.lineTo(mX, mY);
	        mCanvas.drawPath(mPath, mPaint);// draw to canvas - draw to the bitmap
	        Add2History(0, 0, mPath, HistoryElem.ELEMENT_TYPE.LINE, mPaint.getColor(), mPaint);
	        mPath.reset();
    	}
    }
    //fill all the picture with random color    
    public void DoMagic() {
    	try {
	    	int px = 0, py = 0, i;
	    	Random rndGen = new Random();
	    	HistoryAction.clear();
	    	orig.getPixels ( pixels, 0, Width, 0, 0, Width, Height );
	    	for (px = 0 ; px < Width; ++px)
	    	     for (py = 0; py < Height; ++py)   {
	    	       i = px + py*Width;
	  	           if (pixels[i] == 0)   {
	  	        	 int mcolor = getIntFromColor(rndGen.nextInt(255), rndGen.nextInt(255), rndGen.nextInt(255));// generate random colour  	        	   
	  	        	 // Recorded with the start point so UnDo can replay the same region in the
	  	        	 // same colour.
	  	        	 Add2History(px, py, mPath, HistoryElem.ELEMENT_TYPE.MAGIC, mcolor, mBitmapPaint);
	      	         FloodFill(px, py, mcolor);
	  	           }
	  	         }
	    	 mBitmap.setPixels(pixels, 0, Width, 0, 0, Width, Height);
	    	 mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);   
	    	 invalidate();
    	}
    	catch (IllegalArgumentException e){
    		e.printStackTrace();
    	}
    }   
    // undo the last action and redraw the remaining history
    public void UnDo()   {
        try	{
        	if (!HistoryAction.isEmpty())   {                            // list is not empty
        		HistoryElem el = HistoryAction.remove(HistoryAction.size()-1);
        		// Undoing a MAGIC entry clears the whole history, because one magic fill leaves
        		// many MAGIC entries (one per region) that only make sense together.
        		if (el.getType() != HistoryElem.ELEMENT_TYPE.MAGIC)   	// Free current element because the Magic need to roll back until last stamp
        			el.free();
              	else   {
              		HistoryAction.clear();
              	}
              	//clean all the canvas
        		mCanvas.drawColor(0xFFFFFFFF); //set to white
  			    paint.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN)); //  Set to Black
  			    mCanvas.drawBitmap(orig, orig_matrix, paint);
  			    //draw again all the list history drawing operation
  			    for	(int i = 0; i < HistoryAction.size(); ++i)	{
  				    el = HistoryAction.get(i);		       
	  			    if (el.getType() == HistoryElem.ELEMENT_TYPE.MAGIC)   {
	  			    	mBitmap.getPixels ( pixels, 0, Width, 0, 0, Width, Height );    	  
	  			    	// A run of consecutive MAGIC entries is replayed here in one pass. i is
	  			    	// advanced only while the next entry is also MAGIC, so the outer loop
	  			    	// continues with the first entry that is not.
	  			    	while (true)  {    		     			 
	  			    		FloodFill(el.getX(), el.getY(), el.getNewColor());
	  			    		mBitmap.setPixels(pixels, 0, Width, 0, 0, Width, Height);	
	  			    		int next = i + 1;
	  			    		if (next < HistoryAction.size())
	  			    			el = HistoryAction.get(next);
	  			    		// stop before the next non-magic element so the outer loop replays it
	  			    		if (el.getType() != HistoryElem.ELEMENT_TYPE.MAGIC || next >= HistoryAction.size())
	  			    			break;
	  			    		i = next;
	  			    	}
	  			    	mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
	  			    }
	              	else if (el.getType() == HistoryElem.ELEMENT_TYPE.FILL)   {
	               		mBitmap.getPixels (pixels, 0, Width, 0, 0, Width, Height );    	          
	                    FloodFill(el.getX(), el.getY(), el.getNewColor());
	                    mBitmap.setPixels(pixels, 0, Width, 0, 0, Width, Height);
	                    mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
	              	}
	              	else if (el.getType() == HistoryElem.ELEMENT_TYPE.FILL_SHADER)   {
	               		mBitmap.getPixels (pixels, 0, Width, 0, 0, Width, Height );    	          
	                    FloodFillShader(el.getX(), el.getY(), el.getShader());
	                    mBitmap.setPixels(pixels, 0, Width, 0, 0, Width, Height);
	                    mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
	              	}
	                else  {
	              	   mCanvas.drawPath(el.getPath(), el.getPaint());
	              	}
  		         }
  		         // The outline is drawn last so replayed strokes do not hide it.
  		         paint.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN)); /// Set to Black
  			     mCanvas.drawBitmap(orig, orig_matrix, paint);
        	}
        }
        catch (IllegalArgumentException e)	{
        	e.printStackTrace();
        }
        invalidate();
    }
    //add mouse/finger history to stack
    private void Add2History(int x, int y, Path p, HistoryElem.ELEMENT_TYPE t, int SetColor, Paint mPaint_) {
        HistoryAction.add(new HistoryElem(x, y , p, t, SetColor, mPaint_));
    }
    //add shader history 
    private void Add2History (int x, int y, Path p, HistoryElem.ELEMENT_TYPE t, int[] shader, Paint mPaint_) {
        HistoryAction.add(new HistoryElem(x, y , p, t, shader, mPaint_));
    }
    
    Rect r;
    boolean isTouchStarted = false;
    @Override
    public boolean onTouchEvent(MotionEvent event)   {
    	try {
	    	int x, y;
	        int action = event.getAction();

	        mScaleDetector.onTouchEvent(event);

	        // Maps screen coordinates into bitmap coordinates using the scale and the clip bounds
	        // recorded in the last onDraw. For example, scaleX=2, clip left 100 and a touch at
	        // x=300 give 300/2+100 = 250.
	        x = (int) (event.getX() / scaleX) + clipBounds_canvas.left;
	        y = (int) (event.getY() / scaleY) +  clipBounds_canvas.top;

	        // After a pinch ends, touches arriving within 500 ms are swallowed and any partial
	        // stroke is dropped, so lifting the fingers does not paint or fill.
	        if (isScaleEnded) {
	            mPath.reset();
	            isTouchStarted = false;
	            long currentClickTime = SystemClock.elapsedRealtime();
	            if ((currentClickTime - mLastClickTime) < 500)
	                return true;
	            else
	                isScaleEnded = false;
	        }
	        mLastClickTime = SystemClock.elapsedRealtime();

	        switch (action) {
	        	case MotionEvent.ACTION_DOWN:       	
	        		if (!isDuringScale)
	        			if (Main.Mode != Main.COLORING_FILL)
	        				touch_start(x, y);        		
	        		break;
	        	case MotionEvent.ACTION_MOVE:
	        		if (!isDuringScale)
	        			if (Main.Mode != Main.COLORING_FILL)
	        				touch_move(x, y);
	        		break;
	        	case MotionEvent.ACTION_UP:
	        		if (!isDuringScale)
	        			if (Main.Mode == Main.COLORING_FILL)    {
	        				// Touches outside the drawing area, such as on the control strip
	        				// below, are ignored before indexing pixels, and so are taps on the
	        				// outline, which no fill starts from.
	        				if (y<Height && y>=0 && x<Width && x>=0 && transparent_pixels[x + y*Width] == 0) 	{
	        					try {
		        					mBitmap.getPixels (pixels, 0, Width, 0, 0, Width, Height );    	          
		        					if (Main.isErase)    {
		                                // The history entry is recorded before the fill, so UnDo
		                                // can replay the same start point and colour.
		                                Add2History(x, y, mPath, HistoryElem.ELEMENT_TYPE.FILL, 0xFFFFFFFF, mBitmapPaint);//record for UnDo
		                                FloodFill(x, y, 0xFFFFFFFF); // white fill  
		                            }
		        					else if (Main.withShader)    {
		        						int[] MyShader = Main.getRandomRainbowColors();
		        						Add2History (x, y, mPath, HistoryElem.ELEMENT_TYPE.FILL_SHADER, MyShader, mBitmapPaint);
		        						FloodFillShader(x, y, MyShader);
		        					}
		        					else if (pixels[x + y*Width] != Color.BLACK)    {
		        						Add2History(x, y, mPath, HistoryElem.ELEMENT_TYPE.FILL, GamesData.DrawColor[Main.ActiveColorInd], mBitmapPaint);//record for UnDo
		        						FloodFill(x, y, GamesData.DrawColor[Main.ActiveColorInd]);  
		        					}
		        					mBitmap.setPixels(pixels, 0, Width, 0, 0, Width, Height);
		        					mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);   
	        					}
	        					catch (IllegalArgumentException e)	{
	        						// bitmap size no longer matches, recompute the drawing height
	        						ViewGroup.LayoutParams lprms = Objects.requireNonNull(Main.buttonC1.get()).getLayoutParams();
	        						Height = GetScreenResolution.GetDispMetrics().heightPixels - lprms.height - Main.adparams_height;
	        					}
	        				}
	        			}
	        			else   {
	        				touch_up();        			
	        				// The outline is redrawn on top after every stroke, so brush strokes
	        				// never cover the black lines.
	        				paint.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN)); /// Set to Black
	        				mCanvas.drawBitmap(orig, orig_matrix, paint);
	        			}
	        			break;
	        	}
	        invalidate();
    	}
        catch (NullPointerException | IllegalArgumentException | ArrayIndexOutOfBoundsException e){
        	e.printStackTrace();
        }
        return true;
    }
    //The major algorithm for filling in a huge area of pixels in canvas 
    public void FloodFill(int X, int Y, int fillColor) {
        // Fresh pixelsChecked and ranges for every fill, so no marks carry over from an earlier
        // fill or a replayed history step.
        Prepare();
        int targetColor = pixels[(Width * Y) + X];		//touched color
        startColour[0] = (targetColor >> 16) & 0xFF;  	// getR
        startColour[1] = (targetColor >> 8) & 0xFF;		// getG
        startColour[2] = (targetColor & 0xFF); 			// getB
        LinearFill(X, Y, fillColor);
        // Each queued range is one horizontal run already filled; the pixels directly above and
        // below it that are neither visited nor outline start new runs.
        while (ranges.size() > 0)   {
             FloodFillRange range = ranges.remove();
             // Indices start under and over range.startX and advance together with i, so they
             // always point at column i of the neighbouring rows.
             int downPxIdx = (Width * (range.Y + 1)) + range.startX;// Color Left bottom
             int upPxIdx = (Width * (range.Y - 1)) + range.startX;
             int upY = range.Y - 1, downY = range.Y + 1;
             for (int i = range.startX; i <= range.endX; ++i)   {            	  
            	 // Row 0 has no row above and row Height-1 has none below; these checks keep the
            	 // up and down indices inside the array.
            	 if (range.Y > 0)          	       
                     if (!pixelsChecked[upPxIdx] && transparent_pixels[upPxIdx]==0)  { // compare top
                            LinearFill(i, upY, fillColor);
                     }
                 if (range.Y < Height - 1)   {        	
                     if (!pixelsChecked[downPxIdx] && transparent_pixels[downPxIdx]==0)  	// compare bottom
                            LinearFill(i, downY, fillColor);
                     }
                 downPxIdx++; upPxIdx++;
             	}
        	}
    }
    //The core of the filler algorithm
    public void LinearFill(int x, int y, int fillColor) {
    	// Fills one horizontal run through (x, y) and queues it. The start pixel is always
    	// written, even if it is an outline pixel, so callers pick the start point.
    	int lFillLoc = x, rFillLoc = x;         
        int pxIdx = (Width * y) + x;// index of the start pixel
        while (true)   {
        	pixels[pxIdx] = fillColor;// Change touched pixel into a certain color
            pixelsChecked[pxIdx] = true;       
            lFillLoc--; 
            pxIdx--;
            // Stops on the left edge, on a pixel already filled by this fill, or on an outline
            // pixel. For example, x=10 with an outline at column 7 fills 10, 9 and 8, leaves
            // lFillLoc at 7, and the increment below makes it 8.
            if (lFillLoc < 0 || pixelsChecked[pxIdx] || transparent_pixels[pxIdx] != 0)
            	break;// exit if we found the image border
            }                        
        ++lFillLoc; // Move the offset back to the last filled pixel
        // The start pixel is written again here, which is harmless because it gets the same colour
        // and mark.
        pxIdx = (Width * y) + x; // scan to the right from the start pixel
        while (true)   {      	
        	pixels[pxIdx] = fillColor;// Change touched pixel into a certain color
        	pixelsChecked[pxIdx] = true;
            rFillLoc++; 
            pxIdx++;
            if (rFillLoc >= Width || pixelsChecked[pxIdx] || transparent_pixels[pxIdx] != 0)    
            	break;// exit if we found the image border          	
        	}     
        // Like the left side, the loop overshoots by one, so step back to the last filled column;
        // the queued range is inclusive at both ends.
        --rFillLoc;//--- Move The offset to the left,  back to the legal place 

        ranges.offer(new FloodFillRange(lFillLoc, rFillLoc, y));
   }   

    /**
     * On out of memory, one collection is attempted and then the allocation is retried once.
     */
    protected void Prepare()   {
    	try	{
    		pixelsChecked = new boolean[pixels_len];
    		ranges = new LinkedList<FloodFillRange>();
    	}
		catch (OutOfMemoryError e)	{
			System.gc();
			pixelsChecked = new boolean[pixels_len];
    		ranges = new LinkedList<FloodFillRange>();
		}
    }
    // flood fill with a repeating band of shader colours
    public void FloodFillShader(int X, int Y, int[] fillColor) {
    	try {
	        Prepare();
	        int targetColor = pixels[(Width * Y) + X];		//touched color
	        startColour[0] = (targetColor >> 16) & 0xFF;  	// getR
	        startColour[1] = (targetColor >> 8) & 0xFF;		// getG
	        startColour[2] = (targetColor & 0xFF); 			// getB
	        LinearFillShader (X, Y, fillColor);
	        while (ranges.size() > 0)   {
	             FloodFillRange range = ranges.remove();
	             int downPxIdx = (Width * (range.Y + 1)) + range.startX;// Color Left bottom
	             int upPxIdx = (Width * (range.Y - 1)) + range.startX;
	             int upY = range.Y - 1, downY = range.Y + 1;
	             for (int i = range.startX; i <= range.endX; ++i)   {            	  
	            	 if (range.Y > 0)          	       
	                     if (!pixelsChecked[upPxIdx] && transparent_pixels[upPxIdx]==0)  { // compare top
	                            LinearFillShader(i, upY, fillColor);
	                     }
	                 if (range.Y < Height - 1)   {        	
	                     if (!pixelsChecked[downPxIdx] && transparent_pixels[downPxIdx]==0)  	// compare bottom
	                            LinearFillShader(i, downY, fillColor);
	                     }
	                 downPxIdx++; upPxIdx++;
	             	}
	        	}
    	}
    	catch (OutOfMemoryError e)	{
    		e.printStackTrace();
    	}
    }
    
    //The core of the filler shader  algorithm
    public void LinearFillShader(int x, int y, int[] fillColor) {
    	int lFillLoc = x, rFillLoc = x;         
        int pxIdx = (Width * y) + x;// index of the start pixel

        int n = fillColor.length;// number of shader colour
        int i = 0, j=0;
        while (true)   {
        	pixels[pxIdx] = fillColor[i];// Change touched pixel into a certain color
            pixelsChecked[pxIdx] = true;       
            lFillLoc--; 
            pxIdx--;
            j++;
            if (j == 5)   {
            	i++;// next color
            	j=0;            	
            	if (i>=n)	// change the shader color every 5 pixels
            		i = 0;
            }
            if (lFillLoc < 0 || pixelsChecked[pxIdx] || transparent_pixels[pxIdx] != 0)
            	break;// exit if we found the image border
            }                        
        ++lFillLoc; // Move the offset back to the last filled pixel
        pxIdx = (Width * y) + x; // scan to the right from the start pixel
        i = 0;
        j = 0;
        while (true)   {      	
        	pixels[pxIdx] = fillColor[i];// Change touched pixel into a certain color
        	pixelsChecked[pxIdx] = true;
            rFillLoc++; 
            pxIdx++;
            j++;
            if (j == 5)   {
            	i++;// next color
            	j=0;            	
            	if (i>=n)	// change the shader color every 5 pixels
            		i = 0;
            }          	
            if (rFillLoc >= Width || pixelsChecked[pxIdx] || transparent_pixels[pxIdx] != 0)    
            	break;// exit if we found the image border          	
        	}     
        --rFillLoc;//--- Move The offset to the left,  back to the legal place 

        ranges.offer(new FloodFillRange(lFillLoc, rFillLoc, y));
   }
    
    protected static class FloodFillRange  {
    	public int startX;
        public int endX;
        public int Y;

        public FloodFillRange(int startX, int endX, int y) {
        	this.startX = startX;
        	this.endX = endX;
            this.Y = y;          
        }
    }
    
    /**
     * Packs opaque ARGB. For example, (18, 52, 86) gives 0xFF123456. Inputs are masked to 8 bits
     * each.
     */
    public int getIntFromColor(int R, int G, int B){
        R = (R << 16) & 0x00FF0000; //Shift Red 16-bits and mask out other stuff
        G = (G << 8) & 0x0000FF00; //Shift Green 8-bits and mask out other stuff
        B = B & 0x000000FF; //Mask out anything not blue.

        return 0xFF000000 | R | G | B; //0xFF000000 for 100% Alpha. Bitwise OR everything together.
    }
	
	private class ScaleListener extends
    	ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
        	lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            isDuringScale = true;
            invalidate();
            return true;
        }
        

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScaleEnded = true;
            isDuringScale = false;
            invalidate();
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();

            // mScaleFactor is clamped to the range 1 to 5, and the matrix zooms in only as far as
            // that clamp allows. The matrix itself is moved by translating the focus point to the
            // origin, scaling, then translating back plus the focus drift, which keeps the pinch
            // point fixed on screen while also panning.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(1.f,
                    Math.min(mScaleFactor, 5.0f));
            float factor = Math.min(detector.getScaleFactor(), mScaleFactor / scaleX);

            transformationMatrix.postTranslate(-focusX, -focusY);
            transformationMatrix.postScale(factor, factor);          
            float dx = focusX - lastFocusX;            
            float dy = focusY - lastFocusY;
            transformationMatrix.postTranslate(focusX + dx , focusY + dy );
            
            lastFocusX = focusX;
            lastFocusY = focusY;
            
            transformationMatrix.getValues(matrixValues);
            scaleX = matrixValues[Matrix.MSCALE_X];
            scaleY = matrixValues[Matrix.MSCALE_Y];     

            // Zooming out below 1:1 resets the view to the unscaled picture.
            if (scaleX < 1.f || scaleY < 1.f)   {
                transformationMatrix.setRectToRect(drawableRect, drawableRect, Matrix.ScaleToFit.CENTER);
                mScaleFactor = scaleX = scaleY = 1.f;
            }

            invalidate();
            return true;
        }
    }
}
