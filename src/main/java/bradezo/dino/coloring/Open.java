/*
 * A startup activity that fills shared static configuration and then hands off to Start. onCreate
 * sets window and audio options and writes ad unit and app identifiers into AdsData and AppData.
 * It then opens the named SharedPreferences into GamesData and seeds its resource IDs before
 * calling GamesData.init, and finally launches Start. onResume closes this activity whenever
 * AppData.isExit is true.
 */
package bradezo.dino.coloring;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Open extends Activity {     

	public Context context;
    Configuration PortraitConfig;
    Activity activity;

//*************************************************************************************************
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	        super.onConfigurationChanged(PortraitConfig);
	}
//**************************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
          
       	super.onCreate(savedInstanceState);

 		requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

       	setVolumeControlStream(AudioManager.STREAM_MUSIC);
  
  		System.gc();

  		context = getApplicationContext();

 		PortraitConfig = this.getResources().getConfiguration();

 		activity = this;

// ****************** PARAMETERS TO CHANGE ****************************************************************
 		 AdsData.AdMobInterstitialId = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_ID";
 		 AdsData.AdMobBannerId  = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_ID";
 		 AdsData.AdMobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~APP_ID";
 	     AdsData.AdMobRewardedPatternId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_PATTERN_ID";
 	     AdsData.AdMobRewardedNoAds   = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_NO_ADS_ID";
 	     AdsData.AdMobRewardedPictures  = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_PICTURES_ID";
 	     AdsData.AdMobRewardedShaders  = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_SHADERS_ID";

 	 	// Identifiers for a second ad provider, assigned before AdsData.init below like the
 	 	// others.
 	 	AdsData.UnityGameId = "UNITY_GAME_ID";
 	 	AdsData.UnityPlacementId = "rewardedVideo";

 	 	AppData.appID="bradezo.dino.coloring";
 	 	// The exit flag starts false on each creation; onResume reads it to decide whether this
 	 	// activity should close when it comes back to the front.
 	 	AppData.isExit=false;


// ******************************************************************************************************

 		AdsData.init(this);
 		GamesData.PREFS_NAME = "DinoColoringPrefs";
 		// The preferences must be opened before the editor is taken from them; MODE_PRIVATE keeps
 		// the file to this app.
 		GamesData.settings = getSharedPreferences(GamesData.PREFS_NAME, Context.MODE_PRIVATE);
 		GamesData.editor = GamesData.settings.edit();

 		GamesData.PatternId = R.drawable.pattern47;
 		// If the key is missing, sound stays on, since the default passed is true.
 		GamesData.SoundIsOn = GamesData.settings.getBoolean("SoundIsOn", true);

 		GamesData.patternImage = R.drawable.pattern1; // текущая текстура

 		GamesData.button_help_draw_id = R.drawable.button_help;
 		GamesData.button_coloring_pages = R.drawable.button_coloring_pages;
 		GamesData.button_blank = R.drawable.button_blank;

 		// Called only after the preferences and every resource ID above have been assigned.
 		GamesData.init(this);

 		Intent intent = new Intent(this, Start.class);
 		// This activity is not finished after the launch, so it stays alive and its onResume check
 		// can close it later.
 		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 		startActivity(intent);
    }
	//****************************************************************************************************************************
    @Override
    public void onResume() {
    	super.onResume();
     	// Runs on every return to the front; the flag is false from onCreate until something sets
     	// it to true.
     	if (AppData.isExit)
    	   finish();
    }
    //****************************************************************************************************************************
   }
