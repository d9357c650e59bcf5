/*
 * Runs the coloring screen. It builds a full-screen portrait layout, with or without a banner,
 * sizes a bottom toolbar of square icon buttons, and wires each button to drawing state kept in
 * static fields and in the static paint of PuzzleView. The color, pattern, pen-size and eraser
 * buttons change that paint and the static Mode, isRain and isErase flags, then redraw the puzzle
 * view; the other buttons open the picture, pattern and transparency screens, undo, or save and
 * share the drawing. Ad state decides when an interstitial shows: a countdown, a last-shown clock,
 * and a one-day no-ads window that a rewarded video starts and settings keep. onCreate must run
 * first, because it finds the views that everything else reads.
 */
package bradezo.dino.coloring;

import static bradezo.dino.coloring.PuzzleView.mPaint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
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
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.Random;

import bradezo.dino.coloring.GamesData.RESOURCE_TYPE;
import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class Main extends Activity implements OnClickListener 
{
	
	
	/**
	 * Filled by loadRewardedAd's callback and cleared once the video is dismissed or fails to
	 * show; showRewardedVideo does nothing while it is null.
	 */
	private RewardedAd rewardedAd;
	/**
	 * Filled by loadRewardedPictureAd when a load succeeds and set to null when one fails.
	 */
	private RewardedAd rewardedPictureAd;
    public AdView admob_adview;
    /**
     * elapsedRealtime of the last click that onClick accepted; onClick drops any click that comes
     * within 1000 ms of it.
     */
    private long mLastClickTime = 0;
    
	/**
	 * Shake animation from R.anim.shake; StartAnimation plays it on the tool button just chosen.
	 */
	Animation animShake;
	/**
	 * Configuration captured in onCreate; onConfigurationChanged hands this to super instead of
	 * the new configuration.
	 */
	Configuration PortraitConfig;
	
	PuzzleView puzzleView;
	/**
	 * Wall-clock time last read by onCreate or ShowInterstitial. The reward listener stores this
	 * value as the start of the no-ads window, so the window starts at that earlier read, not at a
	 * fresh clock reading.
	 */
	Date currentTime;
	
	public Button c1Button;
	public Button c2Button;
	public Button c3Button;
	private Button chooseImageButton;
	private Button eraserButton;
	
	private Button modeButton;
	public Button rainButton;
	public Button transparentButton;
    private Button undoButton;
    private Button magicButton;
    public Button bShare;
    View my_view;
    /**
     * Floating button whose icon and click follow CurAction. onCreate sets it, and onDestroy
     * clears it only while buttonC1 still holds this instance's c1Button.
     */
    public static FloatingActionButton curActionButton;
    /**
     * Holds the puzzle view passed to setContext, per thread: only the thread that called
     * setContext (the UI thread, from onCreate) sees it. onDestroy removes it.
     */
    public static final ThreadLocal<PuzzleView> puzzleViewThreadLocal = new ThreadLocal<PuzzleView>();
    
    /**
     * Holds c1Button; onDestroy compares against it to tell whether the static references still
     * belong to this activity.
     */
    public static final ThreadLocal<Button> buttonC1 = new ThreadLocal<Button>();

    public void setContext(PuzzleView p) {
    	puzzleViewThreadLocal.set(p);
    }
    
    public void setContext(Button b) {
    	buttonC1.set(b);
    }
	
	/**
	 * Swatch layouts whose background color shows each of the three draw colors; DrawColors paints
	 * them.
	 */
	LinearLayout color1, color2, color3;
	
	/**
	 * Layout params of the toolbar scroll view. onCreate sets the height to 60 or 50 dp, and that
	 * pixel value is then the side of every square toolbar icon and the bottom margin of the
	 * drawing area.
	 */
	ViewGroup.LayoutParams param;

	/**
	 * Snapshot bitmap filled by PrepareSavePicture and compressed by StoreByteImage.
	 */
	static Bitmap toFile;	
	static Random rand;
	/**
	 * True while pattern fill is chosen. DrawColors uses it to pick the highlighted icon, and the
	 * mode button uses it to skip fill mode, since a pattern is only drawn with a pen.
	 */
	static boolean isRain;
	/**
	 * Set when the images button is pressed and cleared by OpenChooseDialog; the interstitial's
	 * dismiss callback opens the chooser only if it is still set.
	 */
	static boolean isChooseDialogOpen;
	
	
	/**
	 * Decremented on each ShowInterstitial call that gets past the no-ads check; reaching 0 forces
	 * a show, and every show resets it to 3.
	 */
	public static int CountToNextInterstitialShow;
	/**
	 * elapsedRealtime, in ms, of the last interstitial attempt.
	 */
	public static long mLastInterstitialTime;
	/**
	 * Mode values: 1 is flood fill, and 2, 3 and 4 are pens whose widths the mode button sets to
	 * 5, 20 and 40.
	 */
	public static final int PEN_DRAW1 = 2;
	public static final int PEN_DRAW2 = 3;
	public static final int PEN_DRAW3 = 4;
	public static final int COLORING_FILL = 1;
	
	/**
	 * Current drawing mode, one of COLORING_FILL or PEN_DRAW1 to PEN_DRAW3.
	 */
	public static int Mode;
	/**
	 * Written by DrawColors with its isR argument, so it follows whether the pattern icon is
	 * highlighted.
	 */
	public static boolean withShader;
	/**
	 * Pattern image decoded from GamesData.Shaders; fillBMPshader tiles it with REPEAT on both
	 * axes and is set on the shared paint.
	 */
	Bitmap fillBMP;
	BitmapShader fillBMPshader;
	/**
	 * True after the eraser is chosen; each color, pattern and action-button path sets it back to
	 * false.
	 */
	public static boolean isErase;
	
	/**
	 * True from the start of loadRewardedAd until its load succeeds or fails.
	 */
	boolean isLoading;
	/**
	 * Pixel height of the banner strip, or 0 in the no-ad layout; onCreate uses it as the top
	 * margin of the drawing area.
	 */
	public static int adparams_height;
	
	/**
	 * Whether ads show; onCreate, ShowInterstitial and the reward handler recompute or clear it.
	 */
	public static boolean isShowAds = true;
	/**
	 * 2 × 60 × 1000 = 120000 ms between time-based interstitial shows.
	 */
	public static long InterstitialShowPeriod = 60 * 2 * 1000; //2 min
	/**
	 * Wall-clock ms when the last reward started the no-ads window, loaded from the
	 * "LastRewardedTime" setting. With the default 0, the current time is far more than a day past
	 * it, so ads show.
	 */
	public static long NoAdsTime = 0;
    /**
     * 24 × 60 × 60 × 1000 = 86400000 ms for which a reward keeps ads off.
     */
    public static long NO_AD_TIME = 24 * 60 * 60 * 1000 ; //1 day
    
    
    /**
     * MediaStore item made by the last save on API 29 and later; DoShare sends it.
     */
    Uri uri = null;
    /**
     * Path of the last PNG written on API levels below 29; DoShare shares it through FileProvider.
     */
    public static String LastSavedFile;
    	
	
	/**
	 * Loads the picture-unlock rewarded video into rewardedPictureAd and sets the field to null on
	 * failure, so a non-null value means a loaded video.
	 */
	private void loadRewardedPictureAd() {
		AdRequest adRequest = new AdRequest.Builder().build();

		RewardedAd.load(this, AdsData.AdMobRewardedPictures, adRequest,
				new RewardedAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						// Handle the error.
						Log.d(Start.ADMOB_TAG, adError.getMessage());
						rewardedPictureAd = null;
						Log.i(Start.ADMOB_TAG, "Rewarded Ad failed toLoaded");
					}

					@Override
					public void onAdLoaded(RewardedAd ad) {
						rewardedPictureAd = ad;
						Log.i(Start.ADMOB_TAG, "Rewarded Ad Loaded");
					}
				});
	}
		
	  
	/**
	 * Loads the no-ads rewarded video into rewardedAd. showRewardedVideo's callbacks call this
	 * again after each dismissal or failed show, so a new video is requested once one is used.
	 */
	private void loadRewardedAd() {
		isLoading = true;
		AdRequest adRequest = new AdRequest.Builder().build();

		RewardedAd.load(this, AdsData.AdMobRewardedNoAds, adRequest,
				new RewardedAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						// Handle the error.
						Log.d(Start.ADMOB_TAG, adError.getMessage());
						rewardedAd = null;
						isLoading = false;
						Log.i(Start.ADMOB_TAG, "Rewarded Ad failed toLoaded");
					}

					@Override
					public void onAdLoaded(RewardedAd ad) {
						rewardedAd = ad;
						Log.d(Start.ADMOB_TAG, "onAdLoaded");
						isLoading = false;
						Log.i(Start.ADMOB_TAG, "Rewarded Ad Loaded");
					}
				});
	}
	
	/**
	 * Shows the no-ads video if one is loaded. The content callback is set before show so that a
	 * dismissal or a failure both clear rewardedAd and start the next load. Earning the reward
	 * starts the one-day no-ads window and turns ads off at once.
	 */
	private void showRewardedVideo() {
	    if (rewardedAd == null) {
	      Log.d("TAG", "The rewarded ad wasn't ready yet.");
	      return;
	    }

	    rewardedAd.setFullScreenContentCallback(
	            new FullScreenContentCallback() {
	              @Override
	              public void onAdShowedFullScreenContent() {
	                // Called when ad is shown.
	                Log.d(Start.ADMOB_TAG, "onAdShowedFullScreenContent");
	              }

	              @Override
	              public void onAdFailedToShowFullScreenContent(AdError adError) {
	                // Called when ad fails to show.
	                Log.d(Start.ADMOB_TAG, "onAdFailedToShowFullScreenContent");
	                // Don't forget to set the ad reference to null so you
	                // don't show the ad a second time.
	                rewardedAd = null;
	                loadRewardedAd();
	              }

	              @Override
	              public void onAdDismissedFullScreenContent() {
	                // Called when ad is dismissed.
	                // Don't forget to set the ad reference to null so you
	                // don't show the ad a second time.
	                rewardedAd = null;
	                Log.d(Start.ADMOB_TAG, "onAdDismissedFullScreenContent");
	                 loadRewardedAd();
	              }
	            });
	    rewardedAd.show(
	            this,
	            new OnUserEarnedRewardListener() {
	                @Override
	                public void onUserEarnedReward(RewardItem rewardItem) {
	                    // Handle the reward.
	                    Log.d("TAG", "The user earned the reward.");
	                    int rewardAmount = rewardItem.getAmount();
	                    String rewardType = rewardItem.getType();
	                    // Saving the window start under "LastRewardedTime" is what lets onCreate
	                    // restore it on the next launch; commit writes synchronously before
	                    // isShowAds changes.
	                    NoAdsTime = currentTime.getTime();
	        	    	GamesData.editor =  GamesData.settings.edit();
	        	    	GamesData.editor.putLong("LastRewardedTime", NoAdsTime);
	        			GamesData.editor.commit(); 
	        			isShowAds = false;
	                }
	            });
	  }
	

	
	/**
	 * Loads an interstitial into the shared AdsData.AdmobInterstitial. After a dismissal or a
	 * failed show the slot is cleared and a new load starts; after a failed load the slot is only
	 * cleared, and the next load waits for another call.
	 */
	public void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this,AdsData.AdMobInterstitialId, adRequest,
			        new InterstitialAdLoadCallback() {
			            @Override
			            public void onAdLoaded(InterstitialAd interstitialAd) {
			            	AdsData.AdmobInterstitial = interstitialAd;
			            	Log.i(Start.ADMOB_TAG, "Interstitial Ad Loaded");
			                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
			                    @Override
			                    public void onAdDismissedFullScreenContent() {
			                        // Called when fullscreen content is dismissed.
			                    	AdsData.AdmobInterstitial = null;
			                        Log.d("TAG", "The interstitial ad was dismissed.");
			                        // Reopens the picture chooser only if the request flag is
			                        // still set when the ad closes; OpenChooseDialog clears the
			                        // flag, so one request opens at most one chooser.
			                        if(isChooseDialogOpen) {
			                        	OpenChooseDialog();
			                        }
			                        loadInterstitialAd();
			                    }

			                    @Override
			                    public void onAdFailedToShowFullScreenContent(AdError adError) {
			                        // Called when fullscreen content failed to show.
			                    	AdsData.AdmobInterstitial = null;
			                        Log.d("TAG", "The interstitial ad failed to show.");
			                        loadInterstitialAd();
			                    }

			                    @Override
			                    public void onAdShowedFullScreenContent() {
			                        // Called when fullscreen content is shown.
			                        Log.d("TAG", "The interstitial ad was shown.");
			                    }
			                });
			            }

			            @Override
			            public void onAdFailedToLoad(LoadAdError loadAdError) {
			                // Handle the error
			            	Log.i(Start.ADMOB_TAG, loadAdError.getMessage());
			            	AdsData.AdmobInterstitial = null;
			                Log.d("TAG", "The interstitial ad failed to load with error:" + String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));
			            }
			        });
	}
	
	

	/**
	 * Shows an interstitial when ads are on and either every third call or 120 s have passed.
	 * Example: after onCreate the counter is 3 and the clock is backdated 60 s; a call 10 s later
	 * decrements the counter to 2 with 70 s elapsed, so nothing shows; the third call reaches 0
	 * and shows regardless of time.
	 */
	private void ShowInterstitial() 
	{
	
		currentTime = Calendar.getInstance().getTime();
		// abs makes a clock set back count as distance too; the flag is recomputed here, so ads
		// return on their own once a day has passed since the reward.
		isShowAds = Math.abs(currentTime.getTime() - NoAdsTime) >= NO_AD_TIME;
		
		if(!isShowAds)
			return;
		
		CountToNextInterstitialShow--;
		// The count is decremented before the test, so a show is due when it reaches exactly 0 or
		// when the elapsed time reaches the period.
		if(!((CountToNextInterstitialShow == 0) || (SystemClock.elapsedRealtime() - mLastInterstitialTime >= InterstitialShowPeriod)))
			return;
		
		// Counter and clock are reset before checking that an ad is loaded, so a missing ad still
		// restarts the wait.
		mLastInterstitialTime = SystemClock.elapsedRealtime();
		CountToNextInterstitialShow = 3;

		if (AdsData.AdmobInterstitial != null) {
			  AdsData.AdmobInterstitial.show(this);
		} else {
			  Log.i(Start.ADMOB_TAG, "Interstitial Ad did not load");
		}
	}
		
	/**
	 * Sets the content view for the ad state. With ads it inflates the main layout once, adds a
	 * BANNER AdView to the ad container and starts its load. The container height is 90 dp when
	 * MainHelp.canFit accepts 728, 60 dp when it accepts 480, and otherwise 50 dp; any exception
	 * finishes the activity.
	 */
	private void SetContentViewAD()
	{			
	
		if(isShowAds) {
			// The layout and its banner are made once; a second call keeps them.
			if(admob_adview != null)
				return;
			try {
				
			    // 50 dp converted to pixels for this screen; at a density of 2.0 that is 100 px.
			    adparams_height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());  
				if(MainHelp.canFit(728, getResources()))
				{		
					adparams_height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
				} else if(MainHelp.canFit(480, getResources())) {
					adparams_height =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());	
				}
				
				setContentView(R.layout.main);
				admob_adview = new AdView(this);
				admob_adview.setAdSize(AdSize.BANNER);
				admob_adview.setAdUnitId(AdsData.AdMobBannerId);
				LinearLayout layout = (LinearLayout) findViewById(R.id.ad);
				layout.addView(admob_adview);
				
				// Only the container height changes with screen width; the banner size stays
				// AdSize.BANNER.
				layout.getLayoutParams().height = adparams_height;
				
				AdRequest adRequest = new AdRequest.Builder().build();
				admob_adview.loadAd(adRequest);
			
      		} catch(Exception e)
    		{
    			finish();
    		}
		} else {
			// Without ads the drawing area needs no top gap, so the stored height becomes 0.
			setContentView(R.layout.main_noad);
			adparams_height = 0;
		}
		
	}
		
	
/**
 * What the floating action button does on its next press: open the color picker, open the pattern
 * chooser, or, for CHOOSE_BRUSH, nothing in this class's switch.
 */
public static enum ACTIONS {
    	
		CHOOSE_COLOR,
		CHOOSE_SHADER,
		CHOOSE_BRUSH
    };

    /**
     * Null until a color or pattern button sets it; onCreate's performClick on the first color
     * button sets CHOOSE_COLOR before any user press.
     */
    public static ACTIONS CurAction;
    /**
     * Color index, 0 to 2, that the CHOOSE_COLOR action reselects before opening the picker.
     */
    public static int CurActionParam;
	
/**
 * Index, 0 to 2, into GamesData.DrawColor of the color the paint uses.
 */
public static int ActiveColorInd;
public static int ActiveInd;

/**
 * Splits clicks by the gap to the previous click: under 300 ms calls onDoubleClick, otherwise
 * onSingleClick. The first tap of a double tap still runs onSingleClick. Because lastClickTime
 * updates on every click, taps at 0, 250 and 500 ms give single, double, double.
 */
public abstract static class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds

    long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA){
            onDoubleClick(v);
        } else {
            onSingleClick(v);
        }
        lastClickTime = clickTime;
    }

    public abstract void onSingleClick(View v);
    public abstract void onDoubleClick(View v);
}

    
/**
 * Stops the shake on the color, pattern and eraser buttons and starts it on v, so only the chosen
 * tool shakes. The null checks matter because onDestroy nulls these fields.
 */
void StartAnimation(View v)
{
	if(c1Button != null)
	  c1Button.clearAnimation();
	if(c2Button != null)
		c2Button.clearAnimation();
	if(c3Button != null)
		c3Button.clearAnimation();
	if(rainButton != null)
		rainButton.clearAnimation();
	if(eraserButton != null)
		eraserButton.clearAnimation();

	v.startAnimation(animShake);

}


   /**
    * Reapplies the immersive full-screen flags each time the window regains focus, since dialogs
    * and other screens can bring the system bars back.
    */
   @Override
   public void onWindowFocusChanged(boolean hasFocus) 
   {
		
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus) 
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|  
		    		View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
		    		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
		    		View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
		    		View.SYSTEM_UI_FLAG_FULLSCREEN |
		    		View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
   
   /**
    * Redraws the three color buttons and the pattern button, treating the first button and layout
    * passed as the chosen one. With isR the three circles are small and the pattern icon is big;
    * otherwise the first circle is big and the rest are small. Each icon is decoded sampled to
    * param.height and scaled to exactly that square, so param must be set first.
    */
   private void DrawColors(Button c1, Button c2, Button c3, LinearLayout cl1, LinearLayout cl2, LinearLayout cl3, int col1, int col2, int col3, boolean isR) 
   {
	   
	   try {
	  
   		if(isR) 
   		{	
   			cl1.setBackgroundColor(col1);
   			cl2.setBackgroundColor(col2);
   			cl3.setBackgroundColor(col3);
   			// One small-circle drawable is built and set as the background of all three color
   			// buttons.
   			BitmapDrawable circlesB = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_small, param.height, param.height), param.height, param.height, true));
   			BitmapDrawable rainB = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.shader_big, param.height, param.height), param.height, param.height, true));
   			c1.setBackground(circlesB);
   			c2.setBackground(circlesB);
   			c3.setBackground(circlesB);
   			rainButton.setBackground(rainB);
   			withShader = true;
   		} else 
   		{
   			BitmapDrawable circles = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_small, param.height, param.height), param.height, param.height, true));
   			BitmapDrawable chosenCircle = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_big, param.height, param.height), param.height, param.height, true));
   			BitmapDrawable rain = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.shader_small, param.height, param.height), param.height, param.height, true));
   			c1.setBackground(chosenCircle);
       		c2.setBackground(circles);
       		c3.setBackground(circles);
       		rainButton.setBackground(rain);
       		cl1.setBackgroundColor(col1);
   			cl2.setBackgroundColor(col2);
   			cl3.setBackgroundColor(col3);
       		
       		withShader = false;
   		}
	   } catch(NullPointerException e) {
			e.printStackTrace();
	   }
   } 
   
   /**
    * Passes the stored portrait configuration on instead of newConfig; the activity is fixed to
    * sensor portrait in onCreate.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) 
   {
         super.onConfigurationChanged(PortraitConfig);

   }  
   
   
   /**
    * Builds the screen in order: window flags, saved ad state, layout, view lookup, sizing,
    * listeners, puzzle setup, and finally a click on the first color. The no-ads check runs before
    * SetContentViewAD because it picks the layout with or without the banner.
    */
   @Override
    protected void onCreate(Bundle savedInstanceState) 
   {
        super.onCreate(savedInstanceState);
        
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);  
	    // requestWindowFeature has to run before any content view is set, which SetContentViewAD
	    // does later.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,   
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|  
	    		View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
	    		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
	    		View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
	    		View.SYSTEM_UI_FLAG_FULLSCREEN |
	    		View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	    
		final View decorView = getWindow().getDecorView();
        // Reapplies the hiding flags whenever the system clears the full-screen flag, for example
        // after the user swipes the bars in.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() 
        {
	        @Override
	        public void onSystemUiVisibilityChange(int visibility) 
	        {
	            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) 
	            {
	               decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|  
                   		View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                   		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                   		View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                   		View.SYSTEM_UI_FLAG_FULLSCREEN |
                   		View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	            }
	        }
        });
        
     
        rand = new Random();
        
   		currentTime = Calendar.getInstance().getTime();
   		// GamesData.settings must already be loaded here; a missing key reads as 0, which leaves
   		// ads on.
   		NoAdsTime = GamesData.settings.getLong("LastRewardedTime", 0); 

        // Ads stay off only within NO_AD_TIME of the stored reward time.
        if (Math.abs(currentTime.getTime() - NoAdsTime) < NO_AD_TIME)
        	isShowAds = false;
		
		CountToNextInterstitialShow = 3;
		// Backdated by 60000 ms, so the time rule allows the first interstitial once 120000 −
		// 60000 = 60000 ms of running have passed.
		mLastInterstitialTime = SystemClock.elapsedRealtime() - 60000;
		isChooseDialogOpen = false;
		
			
		//Load Animation
		animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
		
		//Load Portrait screen configuration
		PortraitConfig = getResources().getConfiguration(); 
	    
		System.gc();
		GetScreenResolution.GetDispMetrics(getWindowManager());
		GetScreenResolution.GetScreenResolution(getWindowManager());
		ActiveInd = 0;
		
		GamesData.ActiveType = RESOURCE_TYPE.none;
		
		SetContentViewAD();
		
		loadInterstitialAd();
		
		loadRewardedAd();
		
		loadRewardedPictureAd();    
    	
		isChooseDialogOpen = false;
		
		//Load Animation
		animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
		
		//Load Portrait screen configuration
		PortraitConfig = getResources().getConfiguration();
		
		
		System.gc();
		ActiveInd = 0;
		// SetContentViewAD runs a second time here; with ads it keeps the layout and banner made
		// above, without them it inflates a fresh layout. The views below are looked up after it.
		SetContentViewAD();
		
		GamesData.brushSize = 5;
		ActiveColorInd = 0;
		Mode = COLORING_FILL;
		isErase = false;
		GamesData.ShaderResourceInd = 0;
	
		// Stores the found puzzle view in both the field and the thread-local.
		setContext(puzzleView = (PuzzleView) findViewById(R.id.puzzle));
	
		HorizontalScrollView hscv = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1); 
		setContext(c1Button = (Button)findViewById(R.id.col1));
		c2Button = (Button)findViewById(R.id.col2);
		c3Button = (Button)findViewById(R.id.col3);
		rainButton = (Button)findViewById(R.id.rain);
		chooseImageButton = (Button)findViewById(R.id.images);
		transparentButton = (Button)findViewById(R.id.transpar_button);
		undoButton = (Button)findViewById(R.id.undo);
    	magicButton = (Button)findViewById(R.id.magic);
    	bShare = (Button)findViewById(R.id.share);
    	modeButton = (Button)findViewById(R.id.mode);
    	eraserButton = (Button)findViewById(R.id.eraser);
    	curActionButton = (FloatingActionButton)findViewById(R.id.curr_action);
    	
    	color1 = (LinearLayout)findViewById(R.id.color1);
    	color2 = (LinearLayout)findViewById(R.id.color2);
    	color3 = (LinearLayout)findViewById(R.id.color3);
    	
    	
	param = hscv.getLayoutParams();
	
	// The toolbar is 60 dp tall when MainHelp.canFit accepts 728, otherwise 50 dp; the result is
	// in pixels.
	if(MainHelp.canFit(728, getResources()))
	{		
		param.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
	}
	else
	{
		param.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
	}
	
	LinearLayout llMain = (LinearLayout)findViewById(R.id.dress_view);
	ViewGroup.MarginLayoutParams pos = (ViewGroup.MarginLayoutParams) llMain.getLayoutParams();
	// Top margin is the banner height and bottom margin is the toolbar height, so the drawing area
	// sits between them; at density 2.0 with a 50 dp banner and a 50 dp toolbar both are 100 px.
	pos.setMargins(0, adparams_height, 0, param.height);
	
	
   	
 
	// Every toolbar button is made a square whose side is the toolbar height.
	ViewGroup.LayoutParams lp = c1Button.getLayoutParams();
	lp.height = lp.width = param.height;
	
	lp = c2Button.getLayoutParams();
	lp.height = lp.width = param.height;
	
	lp = c3Button.getLayoutParams();
	lp.height = lp.width = param.height;
	
	lp = rainButton.getLayoutParams();
	lp.height = lp.width = param.height;
	
	lp = chooseImageButton.getLayoutParams();
	lp.height = lp.width = param.height;
	
	lp = transparentButton.getLayoutParams();
	lp.height = lp.width = param.height;
	
	lp = undoButton.getLayoutParams();
	lp.height = lp.width = param.height;
	
	lp = magicButton.getLayoutParams();
	lp.height = lp.width = param.height;
	
	lp = bShare.getLayoutParams();
	lp.height = lp.width = param.height;
	
	lp = modeButton.getLayoutParams();
	lp.height = lp.width = param.height;
	
	lp = eraserButton.getLayoutParams();
	lp.height = lp.width = param.height;
	
	// isRain is static and is not assigned before this call in onCreate, so its earlier value
	// picks the first highlight; the performClick at the end then redraws with it false.
	DrawColors(c1Button, c2Button, c3Button, color1, color2, color3, GamesData.DrawColor[0], GamesData.DrawColor[1], GamesData.DrawColor[2], isRain);
	
	// Mode was set to COLORING_FILL above, so the mode button starts with the fill icon.
	BitmapDrawable penDraw = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_fill, param.height, param.height), param.height, param.height, true));
	modeButton.setBackground(penDraw);

	
	// First color: a single click selects color 0, shakes the button, redraws the swatches with it
	// highlighted and sets the floating button to reopen its picker; a double click selects it and
	// opens the picker directly.
	c1Button.setOnClickListener(new DoubleClickListener() {
	    @Override
	    public void onSingleClick(View v) {

			try {
	    		StartAnimation(v);
	    		isErase = false;
	            isRain = false;
	            ActiveColorInd = 0;
	            GamesData.ActiveType = RESOURCE_TYPE.none;
	    		// The shader is cleared so the paint draws the plain color; a pattern set earlier
	    		// would otherwise stay on the paint.
	    		mPaint.setShader(null);
	    		mPaint.setColor(GamesData.DrawColor[ActiveColorInd]);
	    		DrawColors(c1Button, c2Button, c3Button, color1, color2, color3, GamesData.DrawColor[0], GamesData.DrawColor[1], GamesData.DrawColor[2], isRain);
	    		puzzleView.invalidate();
	    		curActionButton.setImageResource(R.drawable.mc);	
    			curActionButton.show();
    			CurActionParam = 0;
    			CurAction = ACTIONS.CHOOSE_COLOR;
	    	} catch(NullPointerException e) {
				e.printStackTrace();
	        }
	
	    }

	    @Override
	    public void onDoubleClick(View v) 
	    {
			try {
		    	isErase = false;
	            isRain = false;
	            ActiveColorInd = 0;
	            GamesData.ActiveType = RESOURCE_TYPE.none;
	    		mPaint.setShader(null);
	    		mPaint.setColor(GamesData.DrawColor[ActiveColorInd]);
	           	changeDrawColor();
	        } catch(NullPointerException e) {
				e.printStackTrace();
	        }
	    }
	});
	
	
	// A long press selects color 0 and opens the picker. Returning false leaves the press
	// unconsumed, so the release can still deliver a click.
	c1Button.setOnLongClickListener(new View.OnLongClickListener(){
		    @Override
		    public boolean onLongClick(View v) {
				try {
			    	isErase = false;
			    	isRain = false;
		            ActiveColorInd = 0;
		            GamesData.ActiveType = RESOURCE_TYPE.none;
		    		mPaint.setShader(null);
		    		mPaint.setColor(GamesData.DrawColor[ActiveColorInd]);
		           	changeDrawColor();
		        } catch(NullPointerException e) {
					e.printStackTrace();
		        }
		    	return false;
		    	
		    }
		});
   
	// Same as the first color with index 1; DrawColors gets the second button first so it is the
	// highlighted one.
	c2Button.setOnClickListener(new DoubleClickListener() {
	    @Override
	    public void onSingleClick(View v) {

			try {
		    	StartAnimation(v);
		    	isErase = false;
		    	isRain = false;
	            ActiveColorInd = 1;
	            GamesData.ActiveType = RESOURCE_TYPE.none;
	    		mPaint.setShader(null);
	    		mPaint.setColor(GamesData.DrawColor[ActiveColorInd]);
	    		DrawColors(c2Button, c1Button, c3Button, color2, color1, color3, GamesData.DrawColor[1], GamesData.DrawColor[0], GamesData.DrawColor[2], isRain);
	    		puzzleView.invalidate();
	    		curActionButton.setImageResource(R.drawable.mc);	
    			curActionButton.show();
    			CurActionParam = 1;
    			CurAction = ACTIONS.CHOOSE_COLOR;
			} catch(NullPointerException e) {
				e.printStackTrace();
	        }
	    }

	    @Override
	    public void onDoubleClick(View v) 
	    {
		   try {
		    	isErase = false;
		    	isRain = false;
		    	ActiveColorInd = 1;
		    	GamesData.ActiveType = RESOURCE_TYPE.none;
		    	mPaint.setShader(null);
		    	mPaint.setColor(GamesData.DrawColor[ActiveColorInd]);
		    	changeDrawColor();
	        } catch(NullPointerException e) {
				e.printStackTrace();
	        }
	    }
	});
	
	// Long press on the second color: selects index 1 and opens the picker, returning false as for
	// the first color.
	c2Button.setOnLongClickListener(new View.OnLongClickListener(){
		    @Override
		    public boolean onLongClick(View v) {
				try {
			    	isErase = false;
			    	isRain = false;
		            ActiveColorInd = 1;
		            GamesData.ActiveType = RESOURCE_TYPE.none;
		    		mPaint.setShader(null);
		    		mPaint.setColor(GamesData.DrawColor[ActiveColorInd]);
		           	changeDrawColor();
		        } catch(NullPointerException e) {
					e.printStackTrace();
		        }
		    	return false;
		    	
		    	}
		});
	
	
	// Same as the first color with index 2, with the third button passed first to DrawColors.
	c3Button.setOnClickListener(new DoubleClickListener() {
	    @Override
	    public void onSingleClick(View v) {

			try {
			    	StartAnimation(v);
			    	isErase = false;
			    	isRain = false;
		            ActiveColorInd = 2;
		            GamesData.ActiveType = RESOURCE_TYPE.none;
		    		mPaint.setShader(null);
		    		mPaint.setColor(GamesData.DrawColor[ActiveColorInd]);
		    		DrawColors(c3Button, c2Button, c1Button, color3, color2, color1, GamesData.DrawColor[2], GamesData.DrawColor[1], GamesData.DrawColor[0], isRain);
		    		puzzleView.invalidate();
		    		curActionButton.setImageResource(R.drawable.mc);	
	    			curActionButton.show();
	    			
	    			CurActionParam = 2;
	    			CurAction = ACTIONS.CHOOSE_COLOR;
		            } catch(NullPointerException e) {
			        	e.printStackTrace();
		            }
	    }

	    @Override
	    public void onDoubleClick(View v) 
	    {
			    try {
		            	isErase = false;
		            	isRain = false;
		            	ActiveColorInd = 2;
		            	GamesData.ActiveType = RESOURCE_TYPE.none;
		            	mPaint.setShader(null);
		            	mPaint.setColor(GamesData.DrawColor[ActiveColorInd]);
		            	changeDrawColor();
		            	
	                } catch(NullPointerException e) {
		        		e.printStackTrace();
	                }
	    }
	});
		
	// The flags and index change here before the try, unlike the other long-press handlers.
	c3Button.setOnLongClickListener(new View.OnLongClickListener(){
		    @Override
		    public boolean onLongClick(View v) {
		    	isErase = false;
		    	isRain = false;
	            ActiveColorInd = 2;
	            GamesData.ActiveType = RESOURCE_TYPE.none;
	            try {
		    		mPaint.setShader(null);
		    		mPaint.setColor(GamesData.DrawColor[ActiveColorInd]);
		           	changeDrawColor();
	                } catch(NullPointerException e) {
		        		e.printStackTrace();
	                }
		    	return false;
		    	
		    	}
		});
	
	
	
	
	// Pattern button, single click: decodes the chosen pattern, tiles it onto the paint,
	// highlights the pattern icon and sets the floating button to open the pattern chooser.
	rainButton.setOnClickListener(new DoubleClickListener() {
	    @Override
	    public void onSingleClick(View v) {
			 try {
		    	StartAnimation(v);
		    	isErase = false;
	            isRain = true;
	            GamesData.ActiveType = RESOURCE_TYPE.shader;
	            // Decoded at full size from GamesData.Shaders at ShaderResourceInd on every press.
	            fillBMP = BitmapFactory.decodeResource(v.getContext().getResources(), GamesData.Shaders.get(GamesData.ShaderResourceInd));
	    		fillBMPshader = new BitmapShader(fillBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	    		mPaint.setShader(fillBMPshader);
	    		DrawColors(c3Button, c2Button, c1Button, color3, color2, color1, GamesData.DrawColor[2], GamesData.DrawColor[1], GamesData.DrawColor[0], isRain);
	    		// A shader cannot be used with fill mode, so picking the
	    		// pattern switches to the widest pen (40) and updates the mode icon to match.
	    		if(Mode == COLORING_FILL)
				{
					BitmapDrawable penDraw = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.pencil3, param.height, param.height), param.height, param.height, true));
		    		GamesData.brushSize = 40;
		    		mPaint.setStrokeWidth(GamesData.brushSize);
		    		Mode = PEN_DRAW3;
		    		modeButton.setBackground(penDraw);
				}
	    		curActionButton.setImageResource(R.drawable.setting);
	    		curActionButton.show();
	    		CurAction = ACTIONS.CHOOSE_SHADER;
	    		puzzleView.invalidate();
			 } catch(NullPointerException e) {
				e.printStackTrace();
	        }	    		
	
	    }

	    // Double click does the same set-up as a single click without the shake or the
	    // floating-button change, then opens the pattern chooser.
	    @Override
	    public void onDoubleClick(View v) 
	    {
			try {
		            isErase = false;
		            isRain = true;
		            fillBMP = BitmapFactory.decodeResource(v.getContext().getResources(), GamesData.Shaders.get(GamesData.ShaderResourceInd));
		    		fillBMPshader = new BitmapShader(fillBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		    		mPaint.setShader(fillBMPshader);
		    		DrawColors(c3Button, c2Button, c1Button, color3, color2, color1, GamesData.DrawColor[2], GamesData.DrawColor[1], GamesData.DrawColor[0], isRain);
		    		if(Mode == COLORING_FILL)
					{
						BitmapDrawable penDraw = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.pencil3, param.height, param.height), param.height, param.height, true));
			    		GamesData.brushSize = 40;
			    		mPaint.setStrokeWidth(GamesData.brushSize);
			    		Mode = PEN_DRAW3;
			    		modeButton.setBackground(penDraw);
					}
		    		puzzleView.invalidate();
		            GamesData.ActiveType = RESOURCE_TYPE.shader;
		        	Intent intent = new Intent(v.getContext(), shader_choose.class);
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        startActivity(intent);
	        
	                } catch(NullPointerException e) {
	            	e.printStackTrace();
	                }
	    }
	});
	
	// A long press repeats the double-click path and returns false, leaving the press unconsumed.
	rainButton.setOnLongClickListener(new View.OnLongClickListener(){
		    @Override
		    public boolean onLongClick(View v) {
				try {
			    	isErase = false;
		            isRain = true;
		            fillBMP = BitmapFactory.decodeResource(v.getContext().getResources(), GamesData.Shaders.get(GamesData.ShaderResourceInd));
		    		fillBMPshader = new BitmapShader(fillBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		    		mPaint.setShader(fillBMPshader);
		    		DrawColors(c3Button, c2Button, c1Button, color3, color2, color1, GamesData.DrawColor[2], GamesData.DrawColor[1], GamesData.DrawColor[0], isRain);
		    		if(Mode == COLORING_FILL)
					{
						BitmapDrawable penDraw = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.pencil3, param.height, param.height), param.height, param.height, true));
			    		GamesData.brushSize = 40;
			    		mPaint.setStrokeWidth(GamesData.brushSize);
			    		Mode = PEN_DRAW3;
			    		modeButton.setBackground(penDraw);
					}
		    		puzzleView.invalidate();
		            GamesData.ActiveType = RESOURCE_TYPE.shader;
		        	Intent intent = new Intent(v.getContext(), shader_choose.class);
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        startActivity(intent);
		        } catch(NullPointerException e) {
					e.printStackTrace();
		        }
		    	return false;
		    }
		});
	
	
	
	// The images, magic and share buttons use this activity's onClick, so they share its
	// one-second debounce.
	chooseImageButton.setOnClickListener(this);
	
	transparentButton.setOnClickListener(new View.OnClickListener()
	{					
		@Override
	    public void onClick(View v) {
		   try {
			   	Intent intent = new Intent(v.getContext(), TransparencyMain.class);
			   	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   	   		startActivity(intent);
	   	   	} catch(NullPointerException e) {
				e.printStackTrace();
	        }
	    }
	});
	
	// Undo is handed to the puzzle view when it exists.
	undoButton.setOnClickListener(new View.OnClickListener()
	{					
		@Override
	    public void onClick(View v) {
			
	   	   	if(puzzleView != null)
	   	   	{
	   	   		puzzleView.UnDo();
	   	   	}
	    }
	});	
	
	magicButton.setOnClickListener(this);
	bShare.setOnClickListener(this);
	
	

	
	// Cycles the drawing mode: pen 5 → pen 20 → pen 40 → fill → pen 5. While a pattern is active,
	// pen 40 goes to pen 5 and fill is skipped. Fill mode leaves the stroke width as it was. The
	// icon for the new mode replaces the button background.
	modeButton.setOnClickListener(new View.OnClickListener() {
			
		    @Override
		    public void onClick(View v) {
		    	
		    	try {
			    	BitmapDrawable penD;
		        	if(Mode == PEN_DRAW1)
		        	{
		        		penD = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.pencil2, param.height, param.height), param.height, param.height, true));
		        		GamesData.brushSize = 20;
		        		mPaint.setStrokeWidth(GamesData.brushSize);
		        		Mode = PEN_DRAW2;
		        	}
		        	else if(Mode == PEN_DRAW2)
		        	{
		        		penD = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.pencil3, param.height, param.height), param.height, param.height, true));
		        		GamesData.brushSize = 40;
		        		mPaint.setStrokeWidth(GamesData.brushSize);
		        		Mode = PEN_DRAW3;
		        	}
		        	else if(Mode == PEN_DRAW3)
		        	{
		        		// Fill is skipped while a pattern is active, matching the pattern buttons,
		        		// which move out of fill mode.
		        		if(!isRain)
		        		{
		        			penD = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_fill, param.height, param.height), param.height, param.height, true));
		        			Mode = COLORING_FILL;
		        		}
		        		else {
		        			penD = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.pencil1, param.height, param.height), param.height, param.height, true));
		            		GamesData.brushSize = 5;
		            		mPaint.setStrokeWidth(GamesData.brushSize);
		            		Mode = PEN_DRAW1;	        				

		        		}
		        	}
		        	else
		        	{
		        		penD = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.pencil1, param.height, param.height), param.height, param.height, true));
		        		GamesData.brushSize = 5;
		        		mPaint.setStrokeWidth(GamesData.brushSize);
		        		Mode = PEN_DRAW1;
		        	}
		        	modeButton.setBackground(penD);
               	} catch(NullPointerException e) {
            		e.printStackTrace();
               	}
		    
	    }	
	});
	
	
   	// Eraser: removes the shader, paints white at the current brush size, sets ink density to 0xff
   	// and hides the floating button. Mode is left as it was, so erasing uses whichever pen or fill
   	// is chosen.
   	eraserButton.setOnClickListener(new View.OnClickListener()
	{					
		@Override
	    public void onClick(View v) {
		
			try {
			   	StartAnimation(v);
			   	mPaint.setShader(null);
			   	mPaint.setStrokeWidth(GamesData.brushSize);
				GamesData.inkDensity = 0xff;
			   	isErase = true;
			   	mPaint.setColor(0xffffffff);
			   	puzzleView.invalidate();
				curActionButton.hide();
	   	   	} catch(NullPointerException e) {
				e.printStackTrace();
	        }
	    }
	});
	
	
	
   	// Repeats the last offered action: CHOOSE_COLOR reselects color CurActionParam and opens the
   	// picker; CHOOSE_SHADER opens the pattern chooser.
   	curActionButton.setOnClickListener(new View.OnClickListener()
   	{	
   		@Override
   		public void onClick(View v) 
   		{	switch(CurAction)
   		   {
   		   case CHOOSE_COLOR: 
   		   		isErase = false;
   		   		isRain = false;
   		   		ActiveColorInd = CurActionParam;
   				GamesData.ActiveType = RESOURCE_TYPE.none;
   				mPaint.setShader(null);
   				mPaint.setColor(GamesData.DrawColor[ActiveColorInd]);
   				changeDrawColor();
   		   	break;
   		   case CHOOSE_SHADER:
   			   	Intent intent = new Intent(v.getContext(), shader_choose.class);
   	       		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   	       		startActivity(intent);
   	       	break;
   		   }
   	   	}
   	});
	
	// The remaining toolbar icons are decoded and scaled to the same param.height square.
	BitmapDrawable image = new BitmapDrawable(getResources(),  Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.images, param.height, param.height), param.height, param.height, true));
	chooseImageButton.setBackground(image);
	
	BitmapDrawable transparent = new BitmapDrawable(getResources(),  Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.transparent, param.height, param.height), param.height, param.height, true));
	transparentButton.setBackground(transparent);
	
	BitmapDrawable undo = new BitmapDrawable(getResources(),  Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.undo, param.height, param.height), param.height, param.height, true));
	undoButton.setBackground(undo);

	BitmapDrawable magic = new BitmapDrawable(getResources(),  Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.magic, param.height, param.height), param.height, param.height, true));
	magicButton.setBackground(magic);
	
	BitmapDrawable share = new BitmapDrawable(getResources(),  Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.share, param.height, param.height), param.height, param.height, true));
	bShare.setBackground(share);

	BitmapDrawable eraser = new BitmapDrawable(getResources(),  Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.eraser, param.height, param.height), param.height, param.height, true));
	eraserButton.setBackground(eraser);

	
	
	// The static PuzzleView set-up runs before the instance loads its picture.
	PuzzleView.PuzzleViewInit();	
	puzzleView.SetPicture();
	
	// Sets the paint to the active color, index 0 after the reset above, before the first click.
	mPaint.setColor(GamesData.DrawColor[ActiveColorInd]);

	// With lastClickTime still 0 this counts as a single click, which selects color 0, clears any
	// pattern, highlights the first swatch and makes CHOOSE_COLOR the floating button's action.
	c1Button.performClick();
	

}
    
   
    /**
     * Handles the images, magic and share buttons, plus a save id. Any click within 1000 ms of the
     * last accepted one is dropped, and that window is shared across all of these buttons.
     */
    @Override
    public void onClick(View v) 
    {
    	System.gc();
    	
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        
      
	    // Share runs the interstitial check first, then saves and shares.
	    if(v.getId() == R.id.share) 
	    { 		
	    	ShowInterstitial();
	    	
	    	DoShare();	
		
	    }
	    else if(v.getId() == R.id.save)
	    {
	    	StoreByteImage("ColorPage", false);
	    }
	    else if(v.getId() == R.id.images)
	    {
	    	// The view is kept so OpenChooseDialog can take its context; the chooser starts before
	    	// the interstitial check.
	    	isChooseDialogOpen = true;
	    	my_view = v;
	    	OpenChooseDialog();	   
	    	ShowInterstitial();
	    }
	   
	   
	    else if(v.getId() == R.id.magic)
	    {		
	    	if(puzzleView != null) {
	    		puzzleView.DoMagic();
	    	}	
	    }
    }
			
    
	/**
	 * Returns five random opaque colors. nextInt(0xffffff) gives 0 to 0xfffffe, and adding
	 * 0xff000000 sets full alpha; for example 0x123456 becomes 0xff123456.
	 */
	public static int[] getRandomRainbowColors() 
	{
		Random rand = new Random();
		int[] c = new int[5];
		c[0] = rand.nextInt(0xffffff) + 0xff000000;
		c[1] = rand.nextInt(0xffffff) + 0xff000000;
		c[2] = rand.nextInt(0xffffff) + 0xff000000;
		c[3] = rand.nextInt(0xffffff) + 0xff000000;
		c[4] = rand.nextInt(0xffffff) + 0xff000000;
		
		return c;
	} 
	   
    /**
     * Opens the picture chooser using the context of my_view, which the images click sets first,
     * and marks pictures as the active resource type. It clears isChooseDialogOpen so the
     * interstitial callback does not open it a second time.
     */
    void OpenChooseDialog()
    {
    	isChooseDialogOpen = false;
    	GamesData.ActiveType = RESOURCE_TYPE.pictures;
    	Intent intent = new Intent(my_view.getContext(), picture_choose.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
    }
	
    
	/**
	 * Opens the color picker on the current active color. OK stores the new color in
	 * GamesData.DrawColor, sets it on the paint, redraws the puzzle and redraws the swatches with
	 * the active one passed first, in the same order the button listeners use. Cancel changes
	 * nothing.
	 */
	public void changeDrawColor() {
				
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, GamesData.DrawColor[ActiveColorInd], new OnAmbilWarnaListener() {
	        @Override
	        public void onOk(AmbilWarnaDialog dialog, int color) 
	        {

	        	try {
	        		GamesData.DrawColor[ActiveColorInd] = color;
	                mPaint.setColor(GamesData.DrawColor[ActiveColorInd]);
	            	puzzleView.invalidate();

	            	switch(ActiveColorInd)
	            	{
	            	case 0:
	            		DrawColors(c1Button, c2Button, c3Button, color1, color2, color3, GamesData.DrawColor[0], GamesData.DrawColor[1], GamesData.DrawColor[2], isRain);	
	            		break;
	            	case 1:
	            		DrawColors(c2Button, c1Button, c3Button, color2, color1, color3, GamesData.DrawColor[1], GamesData.DrawColor[0], GamesData.DrawColor[2], isRain);	
	            		break;
	            	case 2:
	            		DrawColors(c3Button, c2Button, c1Button, color3, color2, color1, GamesData.DrawColor[2], GamesData.DrawColor[1], GamesData.DrawColor[0], isRain);	
	            		break;
	            	}
        		} catch(NullPointerException e) {
					e.printStackTrace();
		        }
	            	
	        }                
	        @Override
	        public void onCancel(AmbilWarnaDialog dialog) {
	                // cancel was selected by the user
	        }
	});

	dialog.show();

	}
			
	/**
	 * Pauses the banner, when there is one, before the activity pauses.
	 */
	@Override
	public void onPause() 
	{  
	   if (admob_adview != null) {
	      admob_adview.pause();
	   }
	   
		super.onPause();
	}
	   
	/**
	 * Resumes the banner, when there is one, after the activity resumes.
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		
		if (admob_adview != null) {
		      admob_adview.resume();
		}
		
	}
		
	/**
	 * Copies PuzzleView.mBitmap into a new ARGB_8888 bitmap of PuzzleView.Width by
	 * PuzzleView.Height, drawn at 0,0, so anything past that size is cut off.
	 */
	static void PrepareSavePicture( )
	{
		toFile = Bitmap.createBitmap(PuzzleView.Width, PuzzleView.Height, Bitmap.Config.ARGB_8888);
	    final Canvas toFileCanvas = new Canvas(toFile);
	    toFileCanvas.drawBitmap(PuzzleView.mBitmap, 0, 0, null);
	}
		
	// True once the picture is written; a failed write is told to the user and gives false.
	public boolean StoreByteImage(String Prefix, boolean fromShare) 
	{		
		
		// With no picture loaded it returns false without any message.
		if(PuzzleView.orig == null)
			return false;

		try {		


			// On API 29 and later the drawing goes to MediaStore as a JPEG in Pictures, named
			// Prefix followed by the current millisecond clock; uri keeps the new item for
			// DoShare.
			if(Build.VERSION.SDK_INT >= 29)
			{
				
				String filename = Prefix + System.currentTimeMillis() + ".jpg";
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

				uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				try (OutputStream fos = getContentResolver().openOutputStream(Objects.requireNonNull(uri))) {
					PrepareSavePicture();		
					// compress reports failure by returning false; turning that into an
					// IOException sends it to the toast and false result below.
					if(!toFile.compress(Bitmap.CompressFormat.JPEG, 100, Objects.requireNonNull(fos)))
						throw new IOException("the picture was not written");
				}
	
			} 
		    else
			{
		    	// Below API 29 the drawing goes to a ColoringImages folder on external storage as
		    	// a PNG. LastSavedFile is recorded before the write starts.
		    	File photo = new File(Environment.getExternalStorageDirectory().getPath() + "/ColoringImages");
				photo.mkdirs();
				String filename = Prefix + System.currentTimeMillis();
				LastSavedFile = photo + "/" + filename + ".png";
				try (FileOutputStream fos = new FileOutputStream(photo + "/" + filename + ".png")) {
					PrepareSavePicture();		
					if(!toFile.compress(Bitmap.CompressFormat.PNG, 100, fos))
						throw new IOException("the picture was not written");

					fos.flush();
				}
				// The saved toast shows only in this branch and only for a direct save, not a
				// share.
				if(!fromShare)
				{
					Toast.makeText(getBaseContext(), getString(R.string.img_saved), Toast.LENGTH_SHORT).show();
				}
				
				File fp = new File(photo + "/" + filename + ".png");	  
				// Hands the new file to SingleMediaScanner with this activity.
				new SingleMediaScanner(this, fp);

				// The snapshot is recycled here; the API 29 branch keeps it.
				toFile.recycle();
			}

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getBaseContext(), getString(R.string.img_not_saved), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
    
    public void DoShare( )
	{

		// Sharing saves first. DoShare then reads uri (API 29+) or LastSavedFile, and both are set
		// by that save; a save that failed shares nothing.
		if(!StoreByteImage("ColorPage", true))
			return;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// The MIME type is image/jpg in both branches.
		shareIntent.setType("image/jpg");
		if(Build.VERSION.SDK_INT >= 29)
		{
			//Start sharing 
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);  
			// The read grant lets the receiving app open the shared item.
			shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		else
		{
			File fileWithinMyDir = new File(LastSavedFile); //Pointing to a file to share
	        
	        shareIntent.putExtra(Intent.EXTRA_STREAM,
	                FileProvider.getUriForFile(this, AppData.appID + ".provider", fileWithinMyDir));
	        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		startActivity(Intent.createChooser(shareIntent,""));	
	}
	
	 /**
	  * Back is consumed and replaced by the exit prompt; every other key goes to the default
	  * handling.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
	    // The Back button asks before leaving
	    if (keyCode == KeyEvent.KEYCODE_BACK) {	   
	    	MyFinish();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
		

	/**
	 * Saves GamesData, then asks whether to leave. Yes saves the picture under the ColorPage
	 * prefix and then quits; No quits without saving the picture.
	 */
	public void MyFinish() 
    {
		GamesData.saveData();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(getString(R.string.exit_msg_coloring));     
	    builder.setPositiveButton(getString(R.string.yes_msg), (dialog, which) -> {StoreByteImage("ColorPage", false); quit();});
	    builder.setNegativeButton(getString(R.string.no_msg), (dialog, which) -> quit());
		builder.create().show();
	}

   
   @Override
   public void onDestroy() 
   {
      // The banner is destroyed, and the button references, static ones included, are dropped so
      // the views are not held after destruction. The static ones are dropped only while they are
      // still this screen's: a newer Main may have set its own before this one is destroyed.
      if (admob_adview != null) {
         admob_adview.destroy();
      }

      if (buttonC1.get() == c1Button) {
         curActionButton = null;
         puzzleViewThreadLocal.remove();
         buttonC1.remove();
      }
      c1Button = null;
      c2Button = null;
      c3Button = null;
      rainButton = null;
      transparentButton = null;
   	  modeButton = null;
   	  eraserButton = null;
   	  chooseImageButton = null;
      undoButton = null;
      magicButton = null;
      bShare = null;
      super.onDestroy();
   }
   
   
	/**
	 * Frees the puzzle view's resources and drops the reference before finishing the activity.
	 */
	public void quit() 
	{
		if(puzzleView != null)
		{
			puzzleView.free();
			puzzleView = null;
		}
		
		super.finish(); 
	}
   	

}
