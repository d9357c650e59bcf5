/*
 * Runs the main colouring screen: a row of square tool buttons under a PuzzleView, the shared
 * paint and mode flags that PuzzleView and the tap listener classes read, and saving or sharing of
 * the picture. onCreate sets up everything in a fixed order. setupBannerAd picks the layout, the
 * buttons are sized from the scroll row's height and their listeners are wired. Then the
 * PuzzleView buffers are built, and a programmatic click on the first colour button sets toolMode
 * before the FAB can switch on it. Banner, interstitial and rewarded ads load up front, and an
 * earned reward stored in preferences turns banners and interstitials off for 24 hours. Many
 * fields are static so that the listener classes can reach them.
 */
package com.bradezo.coloring_library;

import res.Anims;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import utils.AdConfig;
import utils.BitmapLoader;
import utils.BuildInfo;
import utils.DeviceSize;
import utils.MediaScanner;
import utils.ScreenMetrics;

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

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implementing View.OnClickListener itself lets the picture, save, share and download buttons
 * share one handler with a one-second click guard.
 */
public class Main extends Activity implements View.OnClickListener {
    /**
     * Layout params of the bottom button scroll row. onCreate sets their height to 50 or 60 dp in
     * pixels, and that height is also the side of every square button and of every icon bitmap
     * decoded for them.
     */
    ViewGroup.LayoutParams buttonLayoutParams;
    /**
     * Banner area height in pixels, 0 when ads are off. onCreate uses it as the top margin of the
     * content layout.
     */
    public static int adHeight;
    public Button helpButton;
    /**
     * Static so the tap listener classes can pass it to applyColorTheme. onDestroy sets it back to
     * null.
     */
    public static Button firstColorButton;
    public Button secondColorButton;
    public Button thirdColorButton;
    public Button shaderButton;
    public static Button transparencyButton;
    Button brushSizeButton;
    private Button eraserButton;
    private Button pictureButton;
    private Button clearButton;
    private Button saveButton;
    public static Button shareButton;
    public static Button downloadButton;
    /**
     * Static and read by the tap listeners. onDestroy clears it only while this instance is still
     * activeInstance.
     */
    public static FloatingActionButton toolFab;
    /**
     * Colour index, 0 to 2, that the FAB reselects in CHOOSE_COLOR mode. Each colour listener's
     * onDoubleTap sets it.
     */
    public static int pendingColorIndex;
    /**
     * Decides what a FAB tap does. A static enum field starts as null, and the forced click on the
     * first colour button at the end of onCreate sets it before any FAB tap.
     */
    public static ToolMode toolMode;
    /**
     * Index into AppState.colors, 0 to 2. It picks the paint colour, and openColorPicker's onOk
     * reads it when the dialog closes, not when it opens.
     */
    public static int selectedColorIndex;
    /**
     * Brush size step from 1 to 4, advanced by the brush size button: 2 is a 5 px stroke, 3 is 20
     * px, 4 is 40 px, and 1 only shows the plain brush icon.
     */
    public static int brushMode;
    public static boolean eraserMode;
    /**
     * Cleared while an earned reward is inside rewardDurationMs. setupBannerAd and
     * showInterstitialIfDue both read it, and showInterstitialIfDue also recomputes it.
     */
    public static boolean showAds = true;
    /**
     * Set by applyColorTheme: true after its shader branch, false after its colour branch.
     */
    public static boolean themeDark;
    public static int currentPage;
    /**
     * File path of the last save below API 29. shareCurrentImage turns it into a FileProvider URI.
     */
    public static String savedImagePath;
    /**
     * True while the paint carries a BitmapShader. The colour paths set it false and the shader
     * paths set it true.
     */
    static boolean shaderMode;
    /**
     * SystemClock.elapsedRealtime of the last accepted click, used by onClick's one-second guard.
     */
    private long lastClickTime = 0;
    public AdView bannerAd;
    /**
     * Null until a load succeeds. It is set back to null after the ad is dismissed or fails to
     * show.
     */
    private RewardedAd rewardedAd;
    private RewardedAd secondRewardedAd;
    /**
     * Last decoded shader pattern and its tiling shader. Every shader tap replaces them, and
     * ShaderTapListener writes them through its owner.
     */
    Bitmap shaderBitmap;
    BitmapShader shader;
    /**
     * The Main that last ran onCreate. onDestroy compares against it before clearing the shared
     * references.
     */
    static Activity activeInstance;
    /**
     * MediaStore URI of the last save on API 29 and later, used as the share stream.
     */
    Uri savedImageUri = null;
    static Random random;
    Animation pressAnimation;
    /**
     * True from a rewarded ad request until either load callback runs.
     */
    boolean rewardedAdLoading;
    /**
     * Read by the interstitial dismiss callback, which reopens the picture chooser while it is
     * true.
     */
    static boolean returnToPicker;
    /**
     * View whose context openPictureChooser uses to build its intent. The picture button click
     * sets it.
     */
    View clickedView;
    /**
     * Share and picture clicks left before an interstitial is forced. It is reset to 3 after each
     * show attempt.
     */
    public static int interstitialCountdown;
    /**
     * Wall-clock milliseconds of the last earned reward. It is persisted as "LastRewardedTime" so
     * the ad-free window outlasts a restart.
     */
    public static long lastRewardTime;
    /**
     * Set in onCreate and in each showInterstitialIfDue call. The reward handler stores this value
     * rather than a fresh time.
     */
    Date currentTime;
    LinearLayout firstColorRow;
    LinearLayout secondColorRow;
    LinearLayout thirdColorRow;
    Configuration configuration;
    /**
     * Snapshot of the canvas that captureDrawing makes for each save.
     */
    static Bitmap drawingBitmap;
    static String[] storagePermissions = { "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * Request code that onRequestPermissionsResult matches. A result with any other code is
     * ignored there.
     */
    static int permissionRequestCode = 200;
    /**
     * Starts true and changes only from a permission result, so on a denied grant below API 29
     * save and share show the permission dialog instead.
     */
    public static boolean canWriteStorage = true;
    static PuzzleView puzzleView;
    /**
     * Uses the monotonic elapsedRealtime clock, so changing the device clock does not move the
     * interstitial interval.
     */
    public static long lastInterstitialTime = 0;
    /**
     * Two minutes in milliseconds. Once this long has passed since the last attempt, the next
     * share or picture click triggers an interstitial whatever the countdown says.
     */
    public static long interstitialIntervalMs = 120000;
    /**
     * 24 hours in milliseconds: how long one earned reward keeps ads off.
     */
    public static long rewardDurationMs = 86400000;
    /**
     * What a FAB tap does: open the colour picker, open shader_choose, or nothing for
     * CHOOSE_BRUSH.
     */
    public enum ToolMode {
        CHOOSE_COLOR,
        CHOOSE_SHADER,
        CHOOSE_BRUSH
    }

    /**
     * Routes each click to one of two handlers by the time since this listener's previous click.
     * Example: clicks at wall-clock times T and T + 200 ms. The first is far more than 300 ms
     * after lastTapTime 0, so onDoubleTap runs. The second is 200 ms later, so onSingleTap runs.
     */
    public abstract class TapListener implements View.OnClickListener {
        /**
         * Zero puts the very first click in the 300 ms-or-more branch, so it reaches onDoubleTap.
         */
        long lastTapTime = 0;

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            if (now - lastTapTime < 300) {
                onSingleTap(v);
            } else {
                onDoubleTap(v);
            }
            // Updated on both branches, so a third quick click is timed against the second, not
            // the first.
            lastTapTime = now;
        }

        public abstract void onSingleTap(View v);

        public abstract void onDoubleTap(View v);
    }

    /**
     * Restyles the three colour buttons, their rows and the shader button. In colour mode the
     * first button argument is drawn as selected, so callers pass the chosen button first and
     * reorder rows and colours with it; for index 1, secondRow still gets colors[1] and firstRow
     * gets colors[0]. With isLight true, which callers pass as shaderMode, no colour button is
     * highlighted and the shader button gets its selected image. Every image is decoded and scaled
     * to buttonLayoutParams.height, so onCreate must have set that first.
     */
    final void applyColorTheme(Button first, Button second, Button third,
                               LinearLayout firstRow, LinearLayout secondRow,
                               LinearLayout thirdRow, int int0, int int1, int int2,
                               boolean isLight) {
        try {
            // Shader branch: all three colour buttons share one unselected drawable.
            if (isLight) {
                firstRow.setBackgroundColor(int0);
                secondRow.setBackgroundColor(int1);
                thirdRow.setBackgroundColor(int2);

                Bitmap scaledDarkBackground =
                        Bitmap.createScaledBitmap(
                                BitmapLoader.decodeSampled(getResources(),
                                        Drawables.colorButton, buttonLayoutParams.height, buttonLayoutParams.height),
                                buttonLayoutParams.height, buttonLayoutParams.height, true);

                BitmapDrawable drawableDarkBackground = new BitmapDrawable(getResources(), scaledDarkBackground);

                Bitmap scaledLightBackground =
                        Bitmap.createScaledBitmap(
                                BitmapLoader.decodeSampled(getResources(),
                                        Drawables.shaderButtonSelected, buttonLayoutParams.height, buttonLayoutParams.height),
                                buttonLayoutParams.height, buttonLayoutParams.height, true);

                BitmapDrawable drawableLightBackground = new BitmapDrawable(getResources(), scaledLightBackground);

                first.setBackground(drawableDarkBackground);
                second.setBackground(drawableDarkBackground);
                third.setBackground(drawableDarkBackground);
                shaderButton.setBackground(drawableLightBackground);
                themeDark = true;
            } else {
                // Colour branch: only the first argument gets the selected image, and the shader
                // button returns to its plain image.
                Bitmap scaledDarkBackground =
                        Bitmap.createScaledBitmap(
                                BitmapLoader.decodeSampled(getResources(),
                                        Drawables.colorButton, buttonLayoutParams.height, buttonLayoutParams.height),
                                buttonLayoutParams.height, buttonLayoutParams.height, true);
                BitmapDrawable drawableDarkBackground = new BitmapDrawable(getResources(), scaledDarkBackground);
                Bitmap scaledLightBackground =
                        Bitmap.createScaledBitmap(
                                BitmapLoader.decodeSampled(getResources(),
                                        Drawables.colorButtonSelected, buttonLayoutParams.height, buttonLayoutParams.height),
                                buttonLayoutParams.height, buttonLayoutParams.height, true);
                BitmapDrawable drawableLightBackground = new BitmapDrawable(getResources(), scaledLightBackground);
                Bitmap scaledShaderBackground =
                        Bitmap.createScaledBitmap(
                                BitmapLoader.decodeSampled(getResources(),
                                        Drawables.shaderButton, buttonLayoutParams.height, buttonLayoutParams.height),
                                buttonLayoutParams.height, buttonLayoutParams.height, true);
                BitmapDrawable drawableShaderBackground = new BitmapDrawable(getResources(), scaledShaderBackground);
                first.setBackground(drawableLightBackground);
                second.setBackground(drawableDarkBackground);
                third.setBackground(drawableDarkBackground);
                shaderButton.setBackground(drawableShaderBackground);
                firstRow.setBackgroundColor(int0);
                secondRow.setBackgroundColor(int1);
                thirdRow.setBackgroundColor(int2);

                themeDark = false;
            }
        } catch (NullPointerException e) {
            // A null button, row or buttonLayoutParams ends the restyle here with only a stack
            // trace. Backgrounds already set before the null stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * Copies PuzzleView.canvasBitmap at the origin into a new ARGB_8888 bitmap of
     * PuzzleView.bitmapWidth by bitmapHeight. Each save then compresses a separate snapshot rather
     * than the live canvas, and any part of the source beyond that size is cut off.
     */
    static void captureDrawing() {
        drawingBitmap  = Bitmap.createBitmap(PuzzleView.bitmapWidth, PuzzleView.bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(drawingBitmap);
        bitmapCanvas.drawBitmap(PuzzleView.canvasBitmap, 0, 0, null);
    }

    /**
     * Chooses the content layout. With ads on, it also adds a standard banner into the ad
     * container and sizes the container. The height is 50 dp, 60 dp from the 480 size test and 90
     * dp from the 728 size test; at a density of 2.0 the 728 case gives 180 px. Any exception
     * while building the banner finishes the activity. With ads off, adHeight is 0, so the content
     * gets no top margin.
     */
    private void setupBannerAd() {
        if (showAds) {
            // The layout and its banner are made once; a second call keeps them.
            if (bannerAd != null) {
                return;
            }
            try {
                adHeight =
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                // The 728 test comes first so a device that passes both gets 90 dp.
                if (DeviceSize.isAtLeast(728, getResources())) {
                    adHeight =
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
                } else if (DeviceSize.isAtLeast(480, getResources())) {
                    adHeight =
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                }
                // The content view is set here, so every findViewById in onCreate depends on this
                // call having run first.
                setContentView(Layouts.mainWithAds);
                bannerAd = new AdView(this);
                AdSize adSize = AdSize.BANNER;
                bannerAd.setAdSize(adSize);
                bannerAd.setAdUnitId(AdConfig.bannerAdUnitId);
                LinearLayout adViewContainer = findViewById(Ids.adContainer);
                adViewContainer.addView(bannerAd);
                // The container height is set after the banner is added. The margin in onCreate
                // uses the same adHeight value, so the content starts below this area.
                adViewContainer.getLayoutParams().height = adHeight;
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequest);
            } catch (Exception e) {
                finish();
            }
        } else {
            // Without ads, no AdView is made and bannerAd stays null, so onPause, onResume and
            // onDestroy skip it.
            setContentView(Layouts.mainWithoutAds);
            adHeight = 0;
        }
    }

    /**
     * Runs on share and picture clicks. It recomputes showAds first, so an expired reward turns
     * ads back on. It then counts the click down and shows the loaded interstitial when the
     * countdown reaches 0 or interstitialIntervalMs has passed since the last attempt. Example:
     * onCreate sets the countdown to 3 and the last time 60 s back. A click at 10 s counts down to
     * 2 and shows nothing, and the next click at 60 s or later meets the two-minute gap.
     */
    private void showInterstitialIfDue() {
        currentTime = Calendar.getInstance().getTime();
        // Math.abs also keeps ads off when the stored reward time lies ahead of the clock.
        if (Math.abs(currentTime.getTime() - lastRewardTime) < rewardDurationMs) {
            showAds = false;
        } else {
            showAds = true;
        }
        if (!showAds) {
            return;
        }
        // Decremented only when ads are on, so clicks made during a reward do not count.
        interstitialCountdown--;
        long stopTime = SystemClock.elapsedRealtime();
        boolean frequencyThresholdMet =
                (stopTime - lastInterstitialTime) >= interstitialIntervalMs;
        if ((interstitialCountdown == 0) || frequencyThresholdMet) {
            // Both rules reset on every attempt, even with no ad loaded. The next chance then
            // needs three more clicks or another two minutes.
            lastInterstitialTime = stopTime;
            interstitialCountdown = 3;
            if (AdConfig.interstitialAd != null) {
                AdConfig.interstitialAd.show(this);
            } else {
                // No ad is loaded here, because a load failed or the last one was shown and the
                // next has not arrived yet.
                Log.i(Start.admobTag, "Interstitial Ad did not load");
            }
        }
    }

    public static int[] randomColors() {
        // Returns five fully opaque colours. The alpha byte is forced to 0xFF, and the RGB part is
        // drawn from 0 to 0xFFFFFE because nextInt excludes its bound. A draw of 0x123456 gives
        // 0xFF123456.
        final Random rnd = new Random();
        return new int[] {
                0xFF000000 | rnd.nextInt(0xFFFFFF),
                0xFF000000 | rnd.nextInt(0xFFFFFF),
                0xFF000000 | rnd.nextInt(0xFFFFFF),
                0xFF000000 | rnd.nextInt(0xFFFFFF),
                0xFF000000 | rnd.nextInt(0xFFFFFF),
        };
    }
    /**
     * True below API 23, where permissions are granted at install. Otherwise it is true only when
     * checkSelfPermission returns 0, which is PackageManager.PERMISSION_GRANTED.
     */
    private boolean hasPermission(String string) {
        return !isRuntimePermissionRequired() || Build.VERSION.SDK_INT < 23
                || checkSelfPermission(string) == 0;
    }
    /**
     * Requests one rewarded ad into rewardedAd. A failed load leaves rewardedAd null, so the help
     * dialog's yes button then only logs until a later load succeeds.
     */
    private void loadRewardedAd() {
        rewardedAdLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load( this, AdConfig.rewardedAdUnitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d(Start.admobTag, "onAdLoaded");
                        rewardedAdLoading = false;
                        Log.i(Start.admobTag, "Rewarded Ad Loaded");
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.d(Start.admobTag, adError.getMessage());
                        rewardedAd = null;
                        rewardedAdLoading = false;
                        Log.i(Start.admobTag, "Rewarded Ad failed toLoaded");
                    }
                });
    }
    /**
     * Loads from the second rewarded ad unit into secondRewardedAd, without the loading flag.
     */
    private void loadSecondRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load( this, AdConfig.secondRewardedAdUnitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        secondRewardedAd = ad;
                        Log.i(Start.admobTag, "Rewarded Ad Loaded");
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.d(Start.admobTag, adError.getMessage());
                        secondRewardedAd = null;
                        Log.i(Start.admobTag, "Rewarded Ad failed toLoaded");
                    }
                });
    }
    /**
     * Shows the loaded rewarded ad, or only logs when none has loaded. The dismiss and failed-show
     * callbacks both drop the ad and start a new load, because a rewarded ad object is shown once.
     * On a reward, lastRewardTime is saved and showAds is cleared, which keeps interstitials off
     * here and makes the next onCreate choose the layout without ads.
     */
    private void showRewardedAd() {
        if (rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            return;
        }

        // The callback is attached before show so the dismiss or failure is caught and the next ad
        // is requested.
        rewardedAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedAd = null;

                        Log.d(Start.admobTag,
                                "onAdDismissedFullScreenContent");
                        loadRewardedAd();
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d(Start.admobTag,
                                "onAdFailedToShowFullScreenContent");
                        rewardedAd = null;
                        loadRewardedAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d(Start.admobTag, "onAdShowedFullScreenContent");
                    }
                });

        rewardedAd.show( this,
                new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        Log.d("TAG", "The user earned the reward.");
                        rewardItem.getAmount();
                        rewardItem.getType();
                        // Uses currentTime from onCreate or from the last showInterstitialIfDue
                        // call, so the 24-hour window counts from that moment, not from the
                        // reward.
                        lastRewardTime = currentTime.getTime();
                        // The same key is read back in onCreate, where it decides showAds.
                        AppState.editor = AppState.preferences.edit();
                        AppState.editor.putLong("LastRewardedTime", lastRewardTime);
                        // commit writes synchronously, so the time is stored before this handler
                        // returns.
                        AppState.editor.commit();
                        showAds = false;
                    }
                });
    }

    /**
     * Saves a fresh copy with tempSave true, so no toast appears, then sends it through a chooser
     * with read access granted on the URI. From API 29 the stream is the MediaStore URI in
     * savedImageUri. Below that, savedImagePath becomes a content URI from FileProvider, whose
     * authority, the application id plus ".provider", has to match the provider declared in the
     * manifest. Without write permission it offers to request it instead.
     */
    public void shareCurrentImage() {
        if (canWriteStorage) {
            // The save has to come first, because it sets savedImageUri or savedImagePath, which
            // the stream extra below reads.
            saveImage("ColorPage", true);
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent.putExtra(Intent.EXTRA_STREAM, savedImageUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                File finalImageFile = new File(savedImagePath);
                Uri contentUri =
                        FileProvider.getUriForFile(
                                this, BuildInfo.applicationId + ".provider", finalImageFile);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The chooser gets an empty title, and the target app receives the URI with read
            // access.
            startActivity(Intent.createChooser(intent, ""));
        } else {
            AlertDialog.Builder exitAlertBuilder = new AlertDialog.Builder(this);
            exitAlertBuilder.setMessage(getString(Strings.sharePermissionMessage));
            exitAlertBuilder
                    .setPositiveButton(
                            getString(Strings.grantPermission),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // requestPermissions exists only from API 23, so on older
                                    // versions the button does nothing.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(storagePermissions, permissionRequestCode);
                                    }
                                }
                            });
            exitAlertBuilder.create().show();
        }
    }

    /**
     * Stores AppState before asking, so the state is kept whichever button is chosen. Yes saves
     * the picture as a new file and then finishes; No finishes without saving. Dismissing the
     * dialog any other way leaves the screen open.
     */
    public void confirmExit() {
        AppState.saveState();

        AlertDialog.Builder exitAlertBuilder = new AlertDialog.Builder(this);
        exitAlertBuilder.setMessage(getString(Strings.exitMessage));
        exitAlertBuilder
                .setPositiveButton(
                        getString(Strings.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Saved with tempSave false, so below API 29 the saved toast
                                // appears just before the screen closes.
                                saveImage("ColorPage", false);
                                finishActivity();
                            }
                        });
        exitAlertBuilder
                .setNegativeButton(
                        getString(Strings.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finishActivity();
                            }
                        });
        exitAlertBuilder.create().show();
    }

    /**
     * Clears returnToPicker first, so the interstitial dismiss callback, which calls this method
     * while the flag is set, does not open the chooser again. clickedView must already be set,
     * because the intent is built from its context. storageType becomes pictures for the chooser
     * screen.
     */
    void openPictureChooser() {
        returnToPicker = false;
        AppState.storageType = AppState.StorageType.pictures;
        Intent intent = new Intent(clickedView.getContext(), picture_choose.class);
        // NEW_TASK lets the intent start from the view's context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Stops any running animation on the colour, shader and eraser buttons, then starts the press
     * animation on view, so only the latest pressed tool animates. The null checks cover buttons
     * that onDestroy has cleared.
     */
    void animatePress(View view) {
        if (firstColorButton != null) {
            firstColorButton.clearAnimation();
        }
        if (secondColorButton != null) {
            secondColorButton.clearAnimation();
        }
        if (thirdColorButton != null) {
            thirdColorButton.clearAnimation();
        }
        if (shaderButton != null) {
            shaderButton.clearAnimation();
        }
        if (eraserButton != null) {
            eraserButton.clearAnimation();
        }
        view.startAnimation(pressAnimation);
    }

    /**
     * Writes a snapshot of the drawing as a new image named imageName plus the current
     * milliseconds; 12345 ms gives "ColorPage12345". From API 29 it goes to Pictures through
     * MediaStore as a quality-100 JPEG, with no toast. Below that it is a PNG in a ColoringImages
     * folder on external storage, passed to the media scanner and toasted unless tempSave is set.
     * Nothing is written when PuzzleView.picture is null, and an IOException is only printed.
     */
    public void saveImage(String imageName, boolean tempSave) {
        if (canWriteStorage) {
            if (PuzzleView.picture != null) {
                try {
                    // From API 29 the MediaStore route writes without the storage permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String filename = imageName + System.currentTimeMillis() + ".jpg";
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                        // RELATIVE_PATH puts the file under the shared Pictures folder.
                        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                        savedImageUri =
                                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        // If the insert returned null, requireNonNull throws NullPointerException
                        // here, which the IOException catch below does not catch.
                        OutputStream outputStream = getContentResolver().openOutputStream(Objects.requireNonNull(savedImageUri));
                        // The snapshot is taken after the stream is open, so it holds the canvas
                        // as it is at this moment.
                        captureDrawing();
                        drawingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        Objects.requireNonNull(outputStream);
                        outputStream.close();
                    } else {
                        File path = new File(Environment.getExternalStorageDirectory().getPath() + "/ColoringImages");
                        // mkdirs also creates missing parents and leaves an existing folder as it
                        // is.
                        path.mkdirs();
                        String filename = imageName + System.currentTimeMillis();
                        // savedImagePath is set before the write, so shareCurrentImage reads the
                        // path of this save.
                        savedImagePath = path.toString() + "/" + filename + ".png";
                        FileOutputStream outStream = new FileOutputStream(path.toString() + "/" + filename + ".png");
                        captureDrawing();
                        drawingBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.flush();
                        outStream.close();
                        if (!tempSave) {
                            Toast.makeText(getBaseContext(), getString(Strings.imageSaved), Toast.LENGTH_SHORT).show();
                        }
                        File file = new File(path.toString() + "/" + filename + ".png");
                        // Passing the new file to MediaScanner is how the PNG gets into the shared
                        // media index below API 29.
                        new MediaScanner(this, file);
                        // The snapshot is recycled on this branch only. The API 29 branch keeps it
                        // until the next captureDrawing replaces the reference.
                        drawingBitmap.recycle();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without permission nothing is written, and the user is offered the request instead.
            AlertDialog.Builder exitAlertBuilder = new AlertDialog.Builder(this);
            exitAlertBuilder.setMessage(getString(Strings.savePermissionMessage));
            exitAlertBuilder
                    .setPositiveButton(
                            getString(Strings.grantPermission),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(storagePermissions, permissionRequestCode);
                                    }
                                }
                            });
            exitAlertBuilder.create().show();
        }
    }

    /**
     * Handles the share, download, picture and save buttons; any other id does nothing. A click
     * less than one second after the last accepted one is dropped: after a click at 5000 ms, one
     * at 5800 ms is ignored and lastClickTime stays 5000.
     */
    public void onClick(View view) {
        System.gc();
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Set only for accepted clicks, so a burst of quick clicks is timed from its first click.
        lastClickTime = SystemClock.elapsedRealtime();
        if (view.getId() == Ids.shareButton) { //Share
            // The interstitial check comes before the share, so this click counts toward the
            // countdown.
            showInterstitialIfDue();
            shareCurrentImage();
        } else if (view.getId() == Ids.downloadButton) { //Download
            // Download saves with tempSave false, so the saved toast appears below API 29.
            saveImage("ColorPage", false);
        } else if (view.getId() == Ids.pictureButton) {
            // The flag and clickedView are set before openPictureChooser, which reads
            // clickedView's context.
            returnToPicker = true;
            clickedView = view;
            openPictureChooser();
            showInterstitialIfDue();
        } else if (view.getId() == Ids.saveButton) {
            // puzzleView is null after finishActivity, hence the check.
            if (puzzleView != null) {
                puzzleView.save();
            }
        }
    }

    /**
     * Builds the whole screen in one pass. Window flags come first, then ad state and loads, then
     * the layout from setupBannerAd, button lookups and sizing, listeners, PuzzleView setup, a
     * forced first-colour click, and finally a permission request.
     */
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // Portrait only, either way up according to the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Let the volume controls adjust the music volume
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Fullscreen without a title bar, with both the status and navigation bars hidden.
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int flags) {
                        // When the bars come back and the fullscreen flag is gone, the same flags
                        // are set again to hide them.
                        if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    }
                });

        random = new Random();
        currentTime = Calendar.getInstance().getTime();
        // Reads the reward time that showRewardedAd's handler stores. 0 is returned when nothing
        // has been stored, which puts the window far in the past.
        lastRewardTime = AppState.preferences.getLong("LastRewardedTime", 0);
        if (Math.abs(currentTime.getTime() - lastRewardTime) < rewardDurationMs) {
            showAds = false;
        }
        // Three share or picture clicks until the first count-based interstitial.
        interstitialCountdown = 3;
        // Starting 60 seconds back makes the two-minute rule first fire 60 seconds after this
        // screen opens.
        lastInterstitialTime = SystemClock.elapsedRealtime() - 60000;
        // Claims the shared references for this instance, which onDestroy checks.
        activeInstance = this;
        returnToPicker = false;
        pressAnimation = AnimationUtils.loadAnimation(this, Anims.press);
        configuration = getResources().getConfiguration();
        System.gc();
        ScreenMetrics.measureWidth(getWindowManager());
        ScreenMetrics.measureHeight(getWindowManager());
        AppState.storageType = AppState.StorageType.none;
        currentPage = 0;
        // Must run before the view lookups below, because it sets the content view.
        setupBannerAd();
        // The interstitial and both rewarded ads start loading here, long before their first use.
        loadInterstitialAd();
        loadRewardedAd();
        loadSecondRewardedAd();
        activeInstance = this;
        returnToPicker = false;
        pressAnimation = AnimationUtils.loadAnimation(this, Anims.press);
        configuration = getResources().getConfiguration();
        System.gc();
        currentPage = 0;
        setupBannerAd();
        // The starting brush is mode 1 with a 5 px stroke.
        AppState.strokeWidth = 5;
        selectedColorIndex = 0;
        brushMode = 1;
        eraserMode = false;
        AppState.shaderIndex = 0;
        puzzleView = findViewById(Ids.puzzleView);
        HorizontalScrollView buttonHorizontalScrollView = findViewById(Ids.buttonScroll);
        helpButton = findViewById(Ids.helpButton);
        // The help button offers the rewarded ad, so it is hidden while a reward is active.
        if (!showAds) {
            helpButton.setVisibility(View.GONE);
        }
        firstColorButton = findViewById(Ids.firstColorButton);
        secondColorButton = findViewById(Ids.secondColorButton);
        thirdColorButton = findViewById(Ids.thirdColorButton);
        shaderButton = findViewById(Ids.shaderButton);
        pictureButton = findViewById(Ids.pictureButton);
        transparencyButton = findViewById(Ids.transparencyButton);
        clearButton = findViewById(Ids.clearButton);
        saveButton = findViewById(Ids.saveButton);
        shareButton = findViewById(Ids.shareButton);
        downloadButton = findViewById(Ids.downloadButton);
        brushSizeButton = findViewById(Ids.brushSizeButton);
        eraserButton = findViewById(Ids.eraserButton);
        toolFab = findViewById(Ids.toolFab);
        firstColorRow = findViewById(Ids.firstColorRow);
        secondColorRow = findViewById(Ids.secondColorRow);
        thirdColorRow = findViewById(Ids.thirdColorRow);
        // The scroll row's params are kept, and their height is the reference size for every
        // button below.
        buttonLayoutParams = buttonHorizontalScrollView.getLayoutParams();

        // 60 dp on devices that pass the 728 size test, else 50 dp, converted to pixels.
        if (DeviceSize.isAtLeast(728, getResources())) {
            buttonLayoutParams.height =
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        } else {
            buttonLayoutParams.height =
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        }
        // The content layout must use margin params for this cast to work.
        ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams)
                ((LinearLayout) findViewById(Ids.contentLayout)).getLayoutParams();
        // The top margin clears the banner and the bottom margin clears the button row.
        contentLayoutParams.setMargins(0, adHeight, 0, buttonLayoutParams.height);
        // Each tool button is made square, with sides equal to the row height, to match its icon
        // bitmaps.
        ViewGroup.LayoutParams firstColorButtonLayoutParams = firstColorButton.getLayoutParams();
        firstColorButtonLayoutParams.width = buttonLayoutParams.height;
        firstColorButtonLayoutParams.height = buttonLayoutParams.height;
        ViewGroup.LayoutParams helpButtonLayoutParams = helpButton.getLayoutParams();
        helpButtonLayoutParams.width = buttonLayoutParams.height;
        helpButtonLayoutParams.height = buttonLayoutParams.height;
        ViewGroup.LayoutParams secondColorButtonLayoutParams = secondColorButton.getLayoutParams();
        secondColorButtonLayoutParams.width = buttonLayoutParams.height;
        secondColorButtonLayoutParams.height = buttonLayoutParams.height;
        ViewGroup.LayoutParams thirdColorButtonLayoutParams = thirdColorButton.getLayoutParams();
        thirdColorButtonLayoutParams.width = buttonLayoutParams.height;
        thirdColorButtonLayoutParams.height = buttonLayoutParams.height;
        ViewGroup.LayoutParams shaderButtonLayoutParams = shaderButton.getLayoutParams();
        shaderButtonLayoutParams.width = buttonLayoutParams.height;
        shaderButtonLayoutParams.height = buttonLayoutParams.height;
        ViewGroup.LayoutParams pictureButtonLayoutParams = pictureButton.getLayoutParams();
        pictureButtonLayoutParams.width = buttonLayoutParams.height;
        pictureButtonLayoutParams.height = buttonLayoutParams.height;
        ViewGroup.LayoutParams transparencyButtonLayoutParams = transparencyButton.getLayoutParams();
        transparencyButtonLayoutParams.width = buttonLayoutParams.height;
        transparencyButtonLayoutParams.height = buttonLayoutParams.height;
        ViewGroup.LayoutParams clearButtonLayoutParams = clearButton.getLayoutParams();
        clearButtonLayoutParams.width = buttonLayoutParams.height;
        clearButtonLayoutParams.height = buttonLayoutParams.height;
        ViewGroup.LayoutParams saveButtonLayoutParams = saveButton.getLayoutParams();
        saveButtonLayoutParams.width = buttonLayoutParams.height;
        saveButtonLayoutParams.height = buttonLayoutParams.height;
        ViewGroup.LayoutParams shareButtonLayoutParams = shareButton.getLayoutParams();
        shareButtonLayoutParams.width = buttonLayoutParams.height;
        shareButtonLayoutParams.height = buttonLayoutParams.height;
        ViewGroup.LayoutParams downloadButtonLayoutParams = downloadButton.getLayoutParams();
        downloadButtonLayoutParams.width = buttonLayoutParams.height;
        downloadButtonLayoutParams.height = buttonLayoutParams.height;
        ViewGroup.LayoutParams brushButtonLayoutParams = brushSizeButton.getLayoutParams();
        brushButtonLayoutParams.width = buttonLayoutParams.height;
        brushButtonLayoutParams.height = buttonLayoutParams.height;
        ViewGroup.LayoutParams eraserButtonLayoutParams = eraserButton.getLayoutParams();
        eraserButtonLayoutParams.width = buttonLayoutParams.height;
        eraserButtonLayoutParams.height = buttonLayoutParams.height;
        // The first theme uses the static shaderMode, which keeps its value from any earlier Main
        // in the same process.
        applyColorTheme(firstColorButton, secondColorButton, thirdColorButton,
                firstColorRow, secondColorRow, thirdColorRow,
                AppState.colors[0], AppState.colors[1], AppState.colors[2],
                shaderMode);
        // Icons are decoded near the target size, then scaled to exactly the row height.
        Bitmap scaledBrushBackground =
                Bitmap.createScaledBitmap(
                        BitmapLoader.decodeSampled(getResources(),
                                Drawables.brush,
                                buttonLayoutParams.height, buttonLayoutParams.height),
                        buttonLayoutParams.height, buttonLayoutParams.height, true);
        BitmapDrawable drawableBrushBackground = new BitmapDrawable(getResources(), scaledBrushBackground);
        brushSizeButton.setBackground(drawableBrushBackground);
        // Asks before showing the rewarded ad; No only closes the dialog.
        helpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
                builder.setTitle(Strings.rewardTitle);
                builder.setMessage(Strings.rewardMessage)
                        .setPositiveButton(
                                Strings.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        showRewardedAd();
                                    }
                                })
                        .setNegativeButton(
                                Strings.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                builder.show();
            }
        });

        // Each colour and shader button gets its own TapListener, so tap timing is kept per
        // button.
        firstColorButton.setOnClickListener(new FirstColorTapListener(this));

        // A long press selects colour 0 and opens the picker, the same as a quick second tap.
        firstColorButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View arg0) {
                try {
                    eraserMode = false;
                    shaderMode = false;
                    selectedColorIndex = 0;
                    AppState.storageType = AppState.StorageType.none;
                    PuzzleView.paint.setShader(null);
                    PuzzleView.paint.setColor(AppState.colors[selectedColorIndex]);
                    openColorPicker();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Returning false leaves the long press unconsumed, so the click listener also
                // runs when the finger lifts.
                return false;
            }
        });

        secondColorButton.setOnClickListener(new SecondColorTapListener(this));

        secondColorButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View arg0) {
                try {
                    eraserMode = false;
                    shaderMode = false;
                    selectedColorIndex = 1;
                    AppState.storageType = AppState.StorageType.none;
                    PuzzleView.paint.setShader(null);
                    PuzzleView.paint.setColor(AppState.colors[selectedColorIndex]);
                    openColorPicker();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        thirdColorButton.setOnClickListener(new ThirdColorTapListener(this));

        thirdColorButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View arg0) {
                eraserMode = false;
                shaderMode = false;
                selectedColorIndex = 2;
                AppState.storageType = AppState.StorageType.none;
                try {
                    PuzzleView.paint.setShader(null);
                    PuzzleView.paint.setColor(AppState.colors[selectedColorIndex]);
                    openColorPicker();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        shaderButton.setOnClickListener(new ShaderTapListener(this));

        // The same steps as ShaderTapListener.onSingleTap: set up the tiled shader, restyle, then
        // open shader_choose.
        shaderButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                try {
                    eraserMode = false;
                    shaderMode = true;
                    shaderBitmap =
                            BitmapFactory.decodeResource(
                                    view.getContext().getResources(),
                                    AppState.shaderResIds.get(AppState.shaderIndex));
                    // REPEAT on both axes tiles the pattern, so a small bitmap fills strokes
                    // anywhere on the canvas.
                    shader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    PuzzleView.paint.setShader(shader);
                    applyColorTheme(thirdColorButton, secondColorButton, firstColorButton,
                            thirdColorRow, secondColorRow, firstColorRow,
                            AppState.colors[2], AppState.colors[1], AppState.colors[0],
                            shaderMode);
                    // Shading skips brush mode 1 and moves it to mode 4 with a 40 px stroke.
                    if (brushMode == 1) {
                        Bitmap scaledBrushThickBackground =
                                Bitmap.createScaledBitmap(
                                        BitmapLoader.decodeSampled(getResources(),
                                                Drawables.brushThick, buttonLayoutParams.height, buttonLayoutParams.height),
                                        buttonLayoutParams.height, buttonLayoutParams.height, true);
                        BitmapDrawable drawableBrushThickBackground = new BitmapDrawable(getResources(), scaledBrushThickBackground);
                        AppState.strokeWidth = 40;
                        PuzzleView.paint.setStrokeWidth(AppState.strokeWidth);
                        brushMode = 4;
                        brushSizeButton.setBackground(drawableBrushThickBackground);
                    }
                    puzzleView.invalidate();
                    AppState.storageType = AppState.StorageType.shader;
                    Intent intent = new Intent(view.getContext(), shader_choose.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Picture, save, share and download go through this class's onClick and its one-second
        // guard.
        pictureButton.setOnClickListener(this);

        transparencyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(view.getContext(), TransparencyMain.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        // Clearing needs a live puzzleView; after finishActivity it is null and the tap does
        // nothing.
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (puzzleView != null) {
                    puzzleView.clear();
                }
            }
        });

        saveButton.setOnClickListener(this);

        shareButton.setOnClickListener(this);

        downloadButton.setOnClickListener(this);

        // Cycles the brush size. 1 goes to 2 (5 px), 2 to 3 (20 px), and 3 to 4 (40 px). From 4 it
        // goes to 1 in colour mode, or to 2 with 5 px in shader mode, so shading never uses mode
        // 1. Any other value goes to 2. The button's icon changes with each step.
        brushSizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    BitmapDrawable drawableBrushBackground;
                    switch (brushMode) {
                        case 1:
                            Bitmap scaledBrushThinBackground =
                                    Bitmap.createScaledBitmap(
                                            BitmapLoader.decodeSampled(getResources(),
                                                    Drawables.brushThin, buttonLayoutParams.height, buttonLayoutParams.height),
                                            buttonLayoutParams.height, buttonLayoutParams.height, true);
                            drawableBrushBackground = new BitmapDrawable(getResources(), scaledBrushThinBackground);
                            AppState.strokeWidth = 5;
                            PuzzleView.paint.setStrokeWidth(AppState.strokeWidth);
                            brushMode = 2;
                            break;
                        case 2:
                            Bitmap scaledBrushMediumBackground =
                                    Bitmap.createScaledBitmap(
                                            BitmapLoader.decodeSampled(getResources(),
                                                    Drawables.brushMedium, buttonLayoutParams.height, buttonLayoutParams.height),
                                            buttonLayoutParams.height, buttonLayoutParams.height, true);
                            drawableBrushBackground = new BitmapDrawable(getResources(), scaledBrushMediumBackground);
                            AppState.strokeWidth = 20;
                            PuzzleView.paint.setStrokeWidth(AppState.strokeWidth);
                            brushMode = 3;
                            break;
                        case 3:
                            Bitmap scaledBrushThickBackground =
                                    Bitmap.createScaledBitmap(
                                            BitmapLoader.decodeSampled(getResources(),
                                                    Drawables.brushThick, buttonLayoutParams.height, buttonLayoutParams.height),
                                            buttonLayoutParams.height, buttonLayoutParams.height, true);
                            drawableBrushBackground = new BitmapDrawable(getResources(), scaledBrushThickBackground);
                            AppState.strokeWidth = 40;
                            PuzzleView.paint.setStrokeWidth(AppState.strokeWidth);
                            brushMode = 4;
                            break;
                        case 4:
                            if (!shaderMode) {
                                Bitmap scaledBrushBackground =
                                        Bitmap.createScaledBitmap(
                                                BitmapLoader.decodeSampled(getResources(),
                                                        Drawables.brush, buttonLayoutParams.height, buttonLayoutParams.height),
                                                buttonLayoutParams.height, buttonLayoutParams.height, true);
                                drawableBrushBackground = new BitmapDrawable(getResources(), scaledBrushBackground);
                                // Mode 1 changes only the icon; the stroke stays at the 40 px set
                                // in mode 4.
                                brushMode = 1;
                            } else {
                                Bitmap scaledThinBackground =
                                        Bitmap.createScaledBitmap(
                                                BitmapLoader.decodeSampled(getResources(),
                                                        Drawables.brushThin, buttonLayoutParams.height, buttonLayoutParams.height),
                                                buttonLayoutParams.height, buttonLayoutParams.height, true);
                                drawableBrushBackground = new BitmapDrawable(getResources(), scaledThinBackground);
                                AppState.strokeWidth = 5;
                                PuzzleView.paint.setStrokeWidth(AppState.strokeWidth);
                                brushMode = 2;
                            }
                            break;
                        default:
                            Bitmap scaledDefaultThinBackground =
                                    Bitmap.createScaledBitmap(
                                            BitmapLoader.decodeSampled(getResources(),
                                                    Drawables.brushThin, buttonLayoutParams.height, buttonLayoutParams.height),
                                            buttonLayoutParams.height, buttonLayoutParams.height, true);
                            drawableBrushBackground = new BitmapDrawable(getResources(), scaledDefaultThinBackground);
                            AppState.strokeWidth = 5;
                            PuzzleView.paint.setStrokeWidth(AppState.strokeWidth);
                            brushMode = 2;
                            break;
                    }
                    // The drawable chosen by the switch is set once here; every branch assigns it.
                    brushSizeButton.setBackground(drawableBrushBackground);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        // Switches to erasing: opaque white with no shader at the current stroke width. toolMode
        // is left as it was, so the FAB keeps its last action.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    animatePress(view);
                    PuzzleView.paint.setShader(null);
                    PuzzleView.paint.setStrokeWidth(AppState.strokeWidth);
                    // 255 is full opacity, so erased areas are not blended with what lies under
                    // them.
                    AppState.alpha = 255;
                    eraserMode = true;
                    PuzzleView.paint.setColor(Color.WHITE);
                    puzzleView.invalidate();
                    toolFab.l();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        // Acts on the toolMode left by the last colour or shader double-tap path. CHOOSE_COLOR
        // reselects pendingColorIndex before opening the picker, so onOk writes to that colour.
        toolFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A switch on a null enum throws, which is why onCreate's forced first-colour
                // click has to set toolMode before any FAB tap.
                switch (toolMode) {
                    case CHOOSE_COLOR:
                        eraserMode = false;
                        shaderMode = false;
                        selectedColorIndex = pendingColorIndex;
                        AppState.storageType = AppState.StorageType.none;
                        PuzzleView.paint.setShader(null);
                        PuzzleView.paint.setColor(AppState.colors[selectedColorIndex]);
                        openColorPicker();
                        break;
                    case CHOOSE_SHADER:
                        Intent intent = new Intent(v.getContext(), shader_choose.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    // The brush mode has no FAB action.
                    case CHOOSE_BRUSH:
                        break;
                }
            }
        });

        Bitmap helpBackground =
                Bitmap.createScaledBitmap(
                        BitmapLoader.decodeSampled(getResources(),
                                Drawables.help, buttonLayoutParams.height, buttonLayoutParams.height),
                        buttonLayoutParams.height, buttonLayoutParams.height, true);
        BitmapDrawable drawableHelpBackground = new BitmapDrawable(getResources(), helpBackground);
        helpButton.setBackground(drawableHelpBackground);

        Bitmap imageBackground =
                Bitmap.createScaledBitmap(
                        BitmapLoader.decodeSampled(getResources(),
                                Drawables.picture, buttonLayoutParams.height, buttonLayoutParams.height),
                        buttonLayoutParams.height, buttonLayoutParams.height, true);
        BitmapDrawable drawableImageBackground = new BitmapDrawable(getResources(), imageBackground);
        pictureButton.setBackground(drawableImageBackground);

        Bitmap transparencyBackground =
                Bitmap.createScaledBitmap(
                        BitmapLoader.decodeSampled(getResources(),
                                Drawables.transparency, buttonLayoutParams.height, buttonLayoutParams.height),
                        buttonLayoutParams.height, buttonLayoutParams.height, true);
        BitmapDrawable drawableTransparencyBackground = new BitmapDrawable(getResources(), transparencyBackground);
        transparencyButton.setBackground(drawableTransparencyBackground);

        Bitmap clearBackground =
                Bitmap.createScaledBitmap(
                        BitmapLoader.decodeSampled(getResources(),
                                Drawables.clear, buttonLayoutParams.height, buttonLayoutParams.height),
                        buttonLayoutParams.height, buttonLayoutParams.height, true);
        BitmapDrawable drawableClearBackground = new BitmapDrawable(getResources(), clearBackground);
        clearButton.setBackground(drawableClearBackground);

        Bitmap saveBackground =
                Bitmap.createScaledBitmap(
                        BitmapLoader.decodeSampled(getResources(),
                                Drawables.save, buttonLayoutParams.height, buttonLayoutParams.height),
                        buttonLayoutParams.height, buttonLayoutParams.height, true);
        BitmapDrawable drawableSaveBackground = new BitmapDrawable(getResources(), saveBackground);
        saveButton.setBackground(drawableSaveBackground);

        Bitmap shareBackground =
                Bitmap.createScaledBitmap(
                        BitmapLoader.decodeSampled(getResources(),
                                Drawables.share, buttonLayoutParams.height, buttonLayoutParams.height),
                        buttonLayoutParams.height, buttonLayoutParams.height, true);
        BitmapDrawable drawableShareBackground = new BitmapDrawable(getResources(), shareBackground);
        shareButton.setBackground(drawableShareBackground);

        Bitmap downloadBackground =
                Bitmap.createScaledBitmap(
                        BitmapLoader.decodeSampled(getResources(),
                                Drawables.download, buttonLayoutParams.height, buttonLayoutParams.height),
                        buttonLayoutParams.height, buttonLayoutParams.height, true);
        BitmapDrawable drawableDownloadBackground = new BitmapDrawable(getResources(), downloadBackground);
        downloadButton.setBackground(drawableDownloadBackground);

        Bitmap eraserBackground =
                Bitmap.createScaledBitmap(
                        BitmapLoader.decodeSampled(getResources(),
                                Drawables.eraser, buttonLayoutParams.height, buttonLayoutParams.height),
                        buttonLayoutParams.height, buttonLayoutParams.height, true);
        BitmapDrawable drawableEraserBackground = new BitmapDrawable(getResources(), eraserBackground);
        eraserButton.setBackground(drawableEraserBackground);

        // The static PuzzleView buffers are set up first, then this view reloads its template.
        PuzzleView.initBuffers();
        puzzleView.reloadTemplate();
        PuzzleView.paint.setColor(AppState.colors[selectedColorIndex]);
        // performClick goes through FirstColorTapListener. Its lastTapTime is 0, so the gap is
        // over 300 ms and onDoubleTap runs: colour 0 is highlighted, pendingColorIndex becomes 0
        // and toolMode becomes CHOOSE_COLOR.
        firstColorButton.performClick();
        // On API 23 and later, write permission is requested when not yet granted, and
        // onRequestPermissionsResult records the answer.
        if ((isRuntimePermissionRequired() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && !hasPermission(storagePermissions[0]))) {
            requestPermissions(storagePermissions,
                    permissionRequestCode);
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed with the activity so the ad view stops its work.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Nulling the button fields, including the static ones, makes animatePress skip them; the
        // static ones can be shared with a newer Main.
        helpButton = null;
        firstColorButton = null;
        secondColorButton = null;
        thirdColorButton = null;
        shaderButton = null;
        transparencyButton = null;
        brushSizeButton = null;
        eraserButton = null;
        pictureButton = null;
        clearButton = null;
        saveButton = null;
        shareButton = null;
        downloadButton = null;
        // The shared references are dropped only while they are still this screen's.
        if (activeInstance == this) {
            toolFab = null;
            activeInstance = null;
        }

        super.onDestroy();
    }
    /**
     * Back is consumed and always shows the exit dialog instead of closing the screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The banner is paused and resumed together with the activity.
     */
    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bannerAd != null) {
            bannerAd.resume();
        }
    }
    /**
     * Hides the bars again whenever the window regains focus, for example after a dialog or
     * chooser closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    /**
     * Opens the picker at the colour stored at selectedColorIndex. On OK, the chosen colour
     * replaces that entry, the paint takes it and the buttons are restyled with the chosen button
     * first. Index 0 keeps the normal order, 1 swaps the first and second buttons, and 2 swaps the
     * first and third. Cancel changes nothing.
     */
    public void openColorPicker() {
        AmbilWarnaDialog colorPicker =
                new AmbilWarnaDialog(Main.this, AppState.colors[selectedColorIndex],
                        new AmbilWarnaDialog.OnAmbilWarnaListener() {
                            public void onOk(AmbilWarnaDialog dialog, int color) {
                                try {
                                    // selectedColorIndex is read when OK is pressed, so a change
                                    // made while the dialog was open decides which entry is
                                    // replaced.
                                    AppState.colors[selectedColorIndex] = color;
                                    PuzzleView.paint.setColor(AppState.colors[selectedColorIndex]);
                                    puzzleView.invalidate();
                                    switch (selectedColorIndex) {
                                        case 0:
                                            applyColorTheme(firstColorButton, secondColorButton, thirdColorButton,
                                                    firstColorRow, secondColorRow, thirdColorRow,
                                                    AppState.colors[0], AppState.colors[1], AppState.colors[2],
                                                    shaderMode);
                                            break;
                                        case 1:
                                            applyColorTheme(secondColorButton, firstColorButton, thirdColorButton,
                                                    secondColorRow, firstColorRow, thirdColorRow,
                                                    AppState.colors[1], AppState.colors[0], AppState.colors[2],
                                                    shaderMode);
                                            break;
                                        case 2:
                                            applyColorTheme(thirdColorButton, secondColorButton, firstColorButton,
                                                    thirdColorRow, secondColorRow, firstColorRow,
                                                    AppState.colors[2], AppState.colors[1], AppState.colors[0],
                                                    shaderMode);
                                            break;
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                            public void onCancel(AmbilWarnaDialog dialog) {
                            }
                        });
        colorPicker.u();
    }
    /**
     * Loads one interstitial into the shared AdConfig.interstitialAd, which showInterstitialIfDue
     * shows. The callbacks are attached at load time. Each dismissal or failed show clears the
     * field and loads the next ad; a dismissal also reopens the picture chooser when
     * returnToPicker is set. A failed load only logs and leaves the field null until another load
     * starts.
     */
    public void loadInterstitialAd() {
        Bundle extras = new Bundle();
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AdConfig.interstitialAdUnitId,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        AdConfig.interstitialAd = interstitialAd;
                        Log.i(Start.admobTag, "Interstitial Ad Loaded");
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                AdConfig.interstitialAd = null;
                                Log.d("TAG", "The interstitial ad was dismissed.");
                                // The chooser is reopened only after the ad closes, so the ad does
                                // not cover it.
                                if (returnToPicker) {
                                    openPictureChooser();
                                }
                                loadInterstitialAd();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AdConfig.interstitialAd = null;
                                Log.d("TAG", "The interstitial ad failed to show.");
                                loadInterstitialAd();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The interstitial ad was shown.");
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(Start.admobTag, loadAdError.getMessage());
                        AdConfig.interstitialAd = null;
                        @SuppressLint("DefaultLocale")
                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                        Log.d("TAG",
                                "The interstitial ad failed to load with error:"
                                        + error);
                    }
                });
    }
    /**
     * Releases the PuzzleView and clears the static reference before finishing, so the field no
     * longer points at the released view.
     */
    public void finishActivity() {
        if (puzzleView != null) {
            puzzleView.release();
            puzzleView = null;
        }
        super.finish();
    }
    /**
     * True from API 23, above API 22, where dangerous permissions are granted at run time.
     */
    private boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(configuration);
    }
    /**
     * Records the storage write answer in canWriteStorage, which saveImage and shareCurrentImage
     * check on their next call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An interrupted request delivers no results
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            // From API 29 saving goes through MediaStore, which needs no write permission.
            canWriteStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
    }
}
