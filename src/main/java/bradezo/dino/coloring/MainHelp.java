/*
 * A help screen that rebuilds the coloring toolbar and walks the user through it with a
 * ShowcaseView tour. onCreate first sizes every toolbar button to a square whose side depends on
 * screen width. It then paints the button images and fills four static lists of resource IDs by
 * scanning numbered names. Last, it builds the first hint. Each later click, whether from the hint
 * button or from the image, magic or share buttons, goes to onClick, which advances through eleven
 * hints in a loop. Public static fields hold the palette, flags and resource lists set here.
 */
package bradezo.dino.coloring;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * The activity is its own click listener, so every listener registered with this goes to the same
 * tour-advancing onClick.
 */
public class MainHelp extends Activity implements View.OnClickListener {
  public Button c1Button;
  public Button c2Button;
  public Button c3Button;
  public Button rainButton;
  public Button transparentButton; //кнопка прозрачности
  /**
   * Three palette entries; indexes 0, 1 and 2 feed the three swatches that DrawColors colours at
   * creation.
   */
  public static int[] DrawColor = new int[] { Color.RED, Color.GREEN, Color.BLUE };
  public static int ActiveColorInd;
  public static boolean withShader = false;
  public static int ShaderResourceInd;
  public static boolean isErase;
  static int LineWidth  = 5;
  public static ArrayList<Integer> Imgid;
  public static ArrayList<Integer> Imgid_pr;
  public static ArrayList<Integer> Pattern;
  public static ArrayList<Integer> MyShader;
  public static DisplayMetrics dm;
  public static int ActiveInd;
  LinearLayout color1;
  LinearLayout color2;
  LinearLayout color3;
  public static FloatingActionButton curActionButton;
  public Button bShare;
  private Button modeButton;
  private Button eraserButton;
  private Button chooseImageButton;
  public int Mode; // режим рисования
  private Button undoButton;
  ShowcaseView show_v;
  /**
   * Index of the next hint to show, from 0 to 10; onClick wraps it back to 0 after the last hint.
   */
  int currentShowcase=0;
  private Button magicButton;
  HorizontalScrollView sv;
  public static final int COLORING_FILL = 1;
  /**
   * Passed as the shader flag to DrawColors in onCreate, so it decides which swatch layout is
   * drawn first.
   */
  static boolean isRain = false;
  Animation animShake;
  Configuration PortraitConfig;
  TextPaint paint;
  /**
   * The scroll view's layout params; after onCreate sets its height, that height is the side of
   * every square button and the target size of every bitmap.
   */
  ViewGroup.LayoutParams param;
  //*************************************************************************************************
  private void SetContentViewAD()
  {
         setContentView(R.layout.help_layout);
  }
  //*****************************************************************************************
  private void DrawColors(Button col1, Button col2, Button col3, LinearLayout color1, LinearLayout color2, LinearLayout color3,
		  int c1, int c2, int c3, boolean shader){
	   try {
		   // In shader mode all three colour buttons get the small swatch image and the rain
		   // button gets the large shader image. Otherwise the first colour button is shown large
		   // and the rain button small.
		   if (shader) {
			   color1.setBackgroundColor(c1);
			   color2.setBackgroundColor(c2);
			   color3.setBackgroundColor(c3);
			   // The image is decoded near the target size and then scaled to exactly param.height
			   // on each side, so it fills the square button.
			   Bitmap check = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_small, param.height, param.height);
			   check = Bitmap.createScaledBitmap(check, param.height, param.height,true);
			   Drawable d = new BitmapDrawable(getResources(), check);
			   col1.setBackground(d);
			   col2.setBackground(d);
			   col3.setBackground(d);

			   check = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.shader_big, param.height, param.height);
			   check = Bitmap.createScaledBitmap(check, param.height, param.height,true);
			   d = new BitmapDrawable(getResources(), check);
			   rainButton.setBackground(d);

			   // Set only at the end of the branch, so the static flag changes only once every
			   // image has been applied.
			   withShader = true;
		   } else {
			   Bitmap check = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_small, param.height, param.height);
			   check = Bitmap.createScaledBitmap(check, param.height, param.height,true);
			   Drawable d = new BitmapDrawable(getResources(), check);
			   col2.setBackground(d);
			   col3.setBackground(d);

			   check = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_big, param.height, param.height);
			   check = Bitmap.createScaledBitmap(check, param.height, param.height,true);
			   d = new BitmapDrawable(getResources(), check);
			   col1.setBackground(d);

			   check = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.shader_small, param.height, param.height);
			   check = Bitmap.createScaledBitmap(check, param.height, param.height,true);
			   d = new BitmapDrawable(getResources(), check);
			   rainButton.setBackground(d);

			   color1.setBackgroundColor(c1);
			   color2.setBackgroundColor(c2);
			   color3.setBackgroundColor(c3);
			   withShader = false;
		   }
	   }
	   catch (NullPointerException e){
		   e.printStackTrace();
	   }
  }
  //*****************************************************************************************
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	        super.onConfigurationChanged(PortraitConfig);
	}
//**************************************************************************************
    	@Override
        protected void onCreate(Bundle savedInstanceState) {

          super.onCreate(savedInstanceState);
  	
  		setVolumeControlStream(AudioManager.STREAM_MUSIC);
  		// Locks the screen to portrait, flipped by the sensor.
  		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
  		requestWindowFeature(Window.FEATURE_NO_TITLE);
  	    
  	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  	    
  	    animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
  	    
  	    // Captures the configuration at creation; onConfigurationChanged passes this object on
  	    // instead of the incoming one.
  	    PortraitConfig = getResources().getConfiguration();

		System.gc();
        
     	dm = new DisplayMetrics();
     	getWindowManager().getDefaultDisplay().getMetrics(dm);

	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ActiveInd and the static state set just below are reset on every creation, since static
        // values outlive an earlier instance.
        ActiveInd = 0;


	    // Must come before any findViewById below, because the views only exist once this layout
	    // is set.
	    SetContentViewAD();

	    LineWidth = 5;
	    ActiveColorInd  = 0;
	    Mode = COLORING_FILL;
	    isErase = false;
	    ShaderResourceInd = 0;
	    
	    sv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
	    c1Button = (Button) findViewById(R.id.col1);
	    c2Button = (Button) findViewById(R.id.col2);
	    c3Button = (Button) findViewById(R.id.col3);
	    rainButton = (Button) findViewById(R.id.rain);
	    chooseImageButton = (Button) findViewById(R.id.images);

	    transparentButton = (Button) findViewById(R.id.transpar_button);
	    undoButton = (Button) findViewById(R.id.undo);
	    magicButton= (Button) findViewById(R.id.magic);
	    bShare = (Button) findViewById(R.id.share);
	    modeButton = (Button) findViewById(R.id.mode);
	    eraserButton = (Button) findViewById(R.id.eraser);

		curActionButton = (FloatingActionButton) findViewById(R.id.curr_action);

	    color1 = (LinearLayout) findViewById(R.id.color1);
	    color2 = (LinearLayout) findViewById(R.id.color2);
	    color3 = (LinearLayout) findViewById(R.id.color3);
	    
	    param =sv.getLayoutParams();
		// Buttons are 60dp when the screen is at least 728dp wide, otherwise 50dp. For example, at
		// density 2.0 that gives 120 or 100 pixels.
		if (canFit(728, getResources()))
	    	param.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		else
			param.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		
	    // Each button's width and height are both set to the strip height, making them equal
	    // squares; onClick's scroll offsets rely on this.
	    ViewGroup.LayoutParams layoutParams = c1Button.getLayoutParams();
	    layoutParams.height =layoutParams.width =param.height;
	      
	    layoutParams = c2Button.getLayoutParams();
	    layoutParams.height =layoutParams.width =param.height;

	      
	    layoutParams = c3Button.getLayoutParams();
	    layoutParams.height =layoutParams.width =param.height;
	  
	    layoutParams = rainButton.getLayoutParams();
	    layoutParams.height =layoutParams.width =param.height;
	  
	    layoutParams = chooseImageButton.getLayoutParams();
	    layoutParams.height =layoutParams.width =param.height;
	      
	    layoutParams = transparentButton.getLayoutParams();
	    layoutParams.height =layoutParams.width =param.height;
	 
	    layoutParams = undoButton.getLayoutParams();
	    layoutParams.height =layoutParams.width =param.height;
	 
	    layoutParams = magicButton.getLayoutParams();
	    layoutParams.height =layoutParams.width =param.height;
	    
	    layoutParams = bShare.getLayoutParams();
	    layoutParams.height =layoutParams.width =param.height;
	  
	    layoutParams = modeButton.getLayoutParams();
	    layoutParams.height =layoutParams.width =param.height;
	    
	    layoutParams = eraserButton.getLayoutParams();
	    layoutParams.height =layoutParams.width =param.height;
	
	    // Must run after param.height is set, because DrawColors scales its images to that size.
	    DrawColors(c1Button, c2Button, c3Button, color1, color2, color3, DrawColor[0],DrawColor[1],DrawColor[2], isRain);
	    
	    Bitmap check = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_fill, param.height, param.height);
	    check = Bitmap.createScaledBitmap(check, param.height, param.height,true);
	    Drawable d = new BitmapDrawable(getResources(), check);
	    modeButton.setBackground(d);
	 
	    // The floating action button shows a fixed settings icon and is made visible for the tour.
	    curActionButton.setImageResource(R.drawable.setting);
	    curActionButton.show();

		// click listeners
        chooseImageButton.setOnClickListener(this);
        // Only these three toolbar buttons get a listener; pressing any of them advances the tour
        // like the hint button does.
        magicButton.setOnClickListener(this);
        bShare.setOnClickListener(this);
		//***********************************************************************************************
	    check = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.transparent, param.height, param.height);
	    check = Bitmap.createScaledBitmap(check, param.height, param.height,true);
	    d = new BitmapDrawable(getResources(), check);
	    transparentButton.setBackground(d);
	  
	    check = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.images, param.height, param.height);
	    check = Bitmap.createScaledBitmap(check, param.height, param.height,true);
	    d = new BitmapDrawable(getResources(), check);
	    chooseImageButton.setBackground(d);
	   
	    check = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.undo, param.height, param.height);
	     check = Bitmap.createScaledBitmap(check, param.height, param.height,true);
	     d = new BitmapDrawable(getResources(), check);
	     undoButton.setBackground(d);
	   
	     check = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.magic, param.height, param.height);
	     check = Bitmap.createScaledBitmap(check, param.height, param.height,true);
	     d = new BitmapDrawable(getResources(), check);
	     magicButton.setBackground(d);
	   
	     check = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.share, param.height, param.height);
	     check = Bitmap.createScaledBitmap(check, param.height, param.height,true);
	     d = new BitmapDrawable(getResources(), check);
	     bShare.setBackground(d);
	   
	     check = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.eraser, param.height, param.height);
	     check = Bitmap.createScaledBitmap(check, param.height, param.height,true);
	     d = new BitmapDrawable(getResources(), check);
	     eraserButton.setBackground(d);
	     
	//	 **********************************************************************************************
	     dm = new DisplayMetrics();
     	 getWindowManager().getDefaultDisplay().getMetrics(dm);
      
      	 Imgid =new ArrayList<Integer>();
      	 // Raw and drawable resources named with the same prefix are gathered into separate lists.
      	 loadResource("p", "raw", Imgid);
 
  		 Imgid_pr = new ArrayList<Integer>();
       	 loadResource("p" , "drawable", Imgid_pr);
 	
       	Pattern = new ArrayList<Integer> ();
       	loadResource("pattern", "drawable", Pattern);

       	MyShader = new ArrayList<Integer> ();
        loadResource("shader", "drawable", MyShader);

        if (Imgid == null || Imgid_pr == null || Pattern== null || MyShader == null)
        	finish();
      
      // The first colour button is clicked only when at least one raw resource was found.
      if (Imgid.size() != 0)
    	  c1Button.performClick(); // автоматически нажимаю первую кнопку цвета

      paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
      
        // Hint text size comes in three tiers: 60dp on screens at least 728dp wide, 30dp on those
        // at least 480dp wide, and 25dp otherwise.
        if (canFit(728, getResources()))
	    	 paint.setTextSize( TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
	      else
		     if (canFit(480, getResources()))
		      paint.setTextSize( TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
		     else
		      paint.setTextSize( TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()));

	      paint.setColor(Color.RED);

		 RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		 // Places the showcase's own button in the top-right corner.
		 lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 // A margin of 16dp turned into pixels by hand; at density 3.0 it is 48 pixels on each
		 // side.
		 int margin = (int) (getResources().getDisplayMetrics().density * 16);
		 lps.setMargins(margin, margin, margin, margin);

		 // The tour opens on the general description aimed at R.id.puzzle; the showcase's button
		 // click comes back to onClick here.
		 show_v = new ShowcaseView.Builder(this)
			.setContentText(R.string.general_desc)
			.setOnClickListener(this)
			 .setContentTextPaint(paint)
			 .setTarget(new ViewTarget(R.id.puzzle, this))
			 .withHoloShowcase()
			 .build();

		 show_v.setButtonPosition(lps);

}
    //**********************************************************************************************************************
  	public void onClick(View v) {
		// по очереди показываю подсказки к кнопкам
	          switch (currentShowcase)
	          {
	        	  // The strip is scrolled back to its start so the first swatch is on screen when
	        	  // the tour restarts.
	        	  case 0:
	      		    sv.scrollTo(0, 0);
	        		  show_v.setContentText(getString(R.string.color_button_desc));
	        		  show_v.setShowcase(new ViewTarget(R.id.color1, this), true);
	                  break;

	        	  case 1:
		        		  show_v.setContentText(getString(R.string.transparency_button_desc));
		        		  show_v.setShowcase(new ViewTarget(R.id.transpar, this), true);
		                  break;
	        	  case 2:
	        		  // Scrolls right by six button widths so the rainbow button comes into view.
	        		  // With 100-pixel buttons that is 600 pixels.
	        		  sv.scrollTo(6 * param.height, 0);
		   		      show_v.setContentText(getString(R.string.rainbow_button_desc));
		   	          show_v.setShowcase(new ViewTarget(R.id.rainbow, this), true);
		                 break;

	        	  case 3:
		        		  show_v.setContentText(getString(R.string.mode_button_desc));
		        		  show_v.setShowcase(new ViewTarget(R.id.mode, this), true);
		                  break;
	        	  case 4:
		        		  show_v.setContentText(getString(R.string.cur_action_desc));
		        		  show_v.setShowcase(new ViewTarget(R.id.curr_action, this), true);
		                  break;
	        	  case 5:
		        		  show_v.setContentText(getString(R.string.erase_button_desc));
		        		  show_v.setShowcase(new ViewTarget(R.id.eraser, this), true);
		         		  break;
	        	  case 6:
		        		  show_v.setContentText(getString(R.string.images_button_desc));
		        		  show_v.setShowcase(new ViewTarget(R.id.images, this), true);
		                  break;

	        	  case 7:
		        		  // Scrolls ten button widths right so the undo, magic and share buttons
		        		  // at the far end are visible.
		        		  sv.scrollTo(10 * param.height, 0);
		        		  show_v.setContentText(getString(R.string.undo_button_desc));
		        		  show_v.setShowcase(new ViewTarget(R.id.undo, this), true);
		                  break;

		          case 8:
		        		  show_v.setContentText(getString(R.string.magic_button_desc));
		        		  show_v.setShowcase(new ViewTarget(R.id.magic, this), true);
		                  break;

		          case 9:
		        		  show_v.setContentText(getString(R.string.share_button_desc));
		        		  show_v.setShowcase(new ViewTarget(R.id.share,this), true);
		                  break;

	        	  case 10:
			   			 show_v.setContentText(getString(R.string.general_desc));
		        		 show_v.setShowcase(new ViewTarget(R.id.puzzle, this), true);
		                 // Set to -1 so that the increment after the switch brings the cycle back
		                 // to 0, and the next click shows the first swatch hint again.
		                 currentShowcase=-1;
		                 break;
	          }
	          // Runs after every case, so each click moves one step: case 3 shows the mode hint
	          // and leaves 4 for the next click.
	          currentShowcase++;
	       }
	    
        public static boolean canFit(int width,Resources resources)
        {
  		  // Converts the dp width to pixels with the screen density. For example, 728dp at density
  		  // 2.0 needs 1456 pixels, so a 1440-pixel-wide screen does not fit.
  		  int minWidth =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, resources.getDisplayMetrics());
            if(resources.getDisplayMetrics().widthPixels >= minWidth)
                return true;
            else
                return false;
       }
        // ************************************************************************************************
    	public void loadResource(String str, String type, ArrayList<Integer> Im) {  //type - raw or drawable
            // Numbering starts at 1, so a resource named with suffix 0 is never picked up.
            int i=1;
            int resID;
            String name;
            while (true) {
                name = str + Integer.toString(i);
            	   resID = getResources().getIdentifier(name, type, getPackageName());
                // getIdentifier returns 0 when no resource has that name, and the scan stops at
                // the first gap. If p1, p2 and p4 exist, only p1 and p2 are added.
                if (resID != 0)
                	Im.add(resID);
                else
                	break;
                i++;
            }  
        }
  	//***************************************************************************************************************************
  	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
           // Back is handled here and true is returned, so the default back handling does not also
           // run.
           if (keyCode == KeyEvent.KEYCODE_BACK) {  //является ли нажатая кнопка Back?
                	MyFinish();
                	return true;
           }  
          return super.onKeyDown(keyCode, event);
	}
  //****************************************************************************************************************
  	public void MyFinish()
  	{
  		quit();
  	}
 //***************************************************
 	@Override
    public void onDestroy() {
  		// Drops the button references, the static curActionButton too.
  		c1Button=null;
  		c2Button=null;
  		c3Button=null;
  		rainButton=null;
  	    transparentButton=null; //кнопка прозрачности
  	    modeButton=null;
  	    eraserButton=null;
  	    chooseImageButton=null;
  	    undoButton=null;
  		magicButton=null;
  	    bShare=null;
  	    curActionButton=null;
  	    
  	    // The fields are cleared before the superclass teardown runs.
  	    super.onDestroy();
    }
   //************************************************************************************************************************
		public void quit()
	    {
			// Calls the superclass finish directly, so any finish override in this class is
			// bypassed.
			super.finish();
		}
	//************************************************************************************************************************
}
