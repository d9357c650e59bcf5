/*
 * Serves as the start screen. It sizes two mode buttons and a help button from the screen metrics,
 * fills the AppState id lists by probing resource names with a rising number suffix, and pads the
 * lock lists so each found item has an entry. A click on a mode button records the game mode in
 * AppState and opens Main or BlankMain, and the help button opens MainHelp. The sound setting is
 * read from AppState.preferences in onCreate and written back in onDestroy, and the back key
 * closes the app through exitApp.
 */
package com.bradezo.coloring_library;

import resources.Layouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import common.AppFlags;
import common.ScreenMetrics;
import common.LockEntry;
import resources.Ids;

import java.util.ArrayList;

public class Start extends Activity implements View.OnClickListener {
    public static String admobTag = "ADMOB::";
    static Activity activity;
    private static Context appContext;
    View pictureButton;
    View blankButton;
    private Configuration configuration;
    private long lastClickTime = 0;

    /**
     * Drops the button backgrounds before another screen opens; onResume sets them again from
     * AppState.pictureButtonBackground and AppState.blankButtonBackground.
     */
    private void clearButtonBackgrounds() {
        pictureButton.setBackgroundResource(0);
        blankButton.setBackgroundResource(0);
    }


    public void exitApp() {
        AppState.cleanUp();
        AppFlags.appClosing = true;
        finish();
    }

    /**
     * Adds the ids of prefix1, prefix2 and so on to ids, stopping at the first name with no
     * resource. With p1 to p3 present and p4 absent it adds three ids and never looks at p5. If
     * prefix1 is absent, the list is left unchanged.
     */
    public void loadResourceIds(String prefix, String fileType, ArrayList ids) {
        int id;
        int i = 1;
        while ((id = getResources().getIdentifier(prefix + i, fileType, getPackageName())) != 0)  // identifier = 0 when not exist.
        {
            ids.add(id);
            i++;
        }
    }

    @Override
    public void onClick(View v) {
        System.gc();

        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Only accepted clicks move the timestamp, so taps inside the window do not extend it.
        lastClickTime = SystemClock.elapsedRealtime();

        Intent intent;

        if (Ids.pictureButton == v.getId()) {
            AppState.gameMode = AppState.GameMode.PICTURE_GAME;
            intent = new Intent(this, Main.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clearButtonBackgrounds();
            startActivity(intent);
        } else if (Ids.blankButton == v.getId()) {
            AppState.gameMode = AppState.GameMode.BLANK_GAME;
            intent = new Intent(this, BlankMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clearButtonBackgrounds();
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requestWindowFeature has to run before setContentView, or Android refuses the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        System.gc();
        appContext = getApplicationContext();
        configuration = getResources().getConfiguration();
        activity = this;
        setContentView(Layouts.start);


        // Sound defaults to on when no SoundIsOn value has been saved.
        AppState.soundOn = AppState.preferences.getBoolean("SoundIsOn", true);
        pictureButton = findViewById(Ids.pictureButton);
        pictureButton.setOnClickListener(this);
        blankButton = findViewById(Ids.blankButton);
        blankButton.setOnClickListener(this);

        ViewGroup.LayoutParams lp = pictureButton.getLayoutParams();
        // screenWidth holds half the screen width and screenHeight a quarter of its height, so
        // each mode button is three quarters of the width. On a 1080 by 1920 screen both buttons
        // are 810 by 480, and the blank game layout is also 480 tall.
        int screenWidth = ScreenMetrics.load(getWindowManager()).widthPixels / 2;
        int screenHeight = ScreenMetrics.load(getWindowManager()).heightPixels / 4;
        lp.width = (int) ((double) screenWidth * 1.5);
        lp.height = screenHeight;
        View blankGameLayout = findViewById(Ids.blankGameLayout);
        blankGameLayout.getLayoutParams().height = screenHeight;
        lp = blankButton.getLayoutParams();
        lp.width = (int) ((double) screenWidth * 1.5);
        lp.height = screenHeight;

        Button helpButton = (Button) findViewById(Ids.helpButton);
        helpButton.setBackgroundResource(AppState.helpButtonBackground);
        helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Start.this, MainHelp.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);


            }
        });

        lp = helpButton.getLayoutParams();
        // The help button is a square a fifth of the screen width, 216 pixels on a 1080 wide
        // screen.
        lp.height = lp.width = ScreenMetrics.load(getWindowManager()).widthPixels / 5;

        AppState.pictureRawIds = new ArrayList<Integer>();
        AppState.pictureDrawableIds = new ArrayList<Integer>();
        AppState.shaderIds = new ArrayList<Integer>();
        AppState.patternIds = new ArrayList<Integer>();

        loadResourceIds("p", "raw", AppState.pictureRawIds);
        loadResourceIds("p", "drawable", AppState.pictureDrawableIds);
        loadResourceIds("shader", "drawable", AppState.shaderIds);
        loadResourceIds("pattern", "drawable", AppState.patternIds);

        if (AppState.pictureRawIds == null || AppState.pictureDrawableIds == null || AppState.patternIds == null || AppState.shaderIds == null) {
            finish();
        }

        // Saved lock states are loaded before padding, so existing entries keep their values.
        AppState.loadLockStates();

        // Only indexes past the end of pictureLocks get a new entry, one per raw picture: pic1 to
        // pic27 start unlocked and pic28 onward start locked. With 30 pictures and 10 saved
        // entries, pic11 to pic27 are added unlocked and pic28 to pic30 locked.
        for (int i = 0; i < AppState.pictureRawIds.size(); i++) {
            if (AppState.pictureLocks.size() <= i) {
                if (i < 27)
                    AppState.pictureLocks.add(new LockEntry("pic" + (i + 1), "unlock"));
                else
                    AppState.pictureLocks.add(new LockEntry("pic" + (i + 1), "lock"));
            }
        }

        // Shader entries follow the same rule: shader1 to shader27 unlocked, later ones locked.
        for (int i = 0; i < AppState.shaderIds.size(); i++) {
            if (AppState.shaderLocks.size() <= i) {
                if (i < 27)
                    AppState.shaderLocks.add(new LockEntry("shader" + (i + 1), "unlock"));
                else
                    AppState.shaderLocks.add(new LockEntry("shader" + (i + 1), "lock"));
            }
        }

        // Pattern entries use the pat prefix with the same limit of 27 unlocked.
        for (int i = 0; i < AppState.patternIds.size(); i++) {
            if (AppState.patternLocks.size() <= i) {
                if (i < 27)
                    AppState.patternLocks.add(new LockEntry("pat" + (i + 1), "unlock"));
                else
                    AppState.patternLocks.add(new LockEntry("pat" + (i + 1), "lock"));
            }

        }


    }

    @Override
    public void onDestroy() {
        // Stores the current sound setting under the same SoundIsOn key that onCreate reads.
        AppState.editor.putBoolean("SoundIsOn", AppState.soundOn);
        AppState.editor.commit();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back runs exitApp, and the event is still passed on to the superclass.
            case KeyEvent.KEYCODE_BACK:
                exitApp();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();


        pictureButton.setBackgroundResource(AppState.pictureButtonBackground);
        blankButton.setBackgroundResource(AppState.blankButtonBackground);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(configuration);


    }

}
