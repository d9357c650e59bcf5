/*
 * Runs the start menu: it sets up a full-screen portrait window and sizes the two play buttons and
 * the help button from the screen metrics. It fills the shared GamesData resource-id lists by
 * probing numbered resource names. It then loads saved progress and pads the rewarded lists so
 * every picture, shader and pattern has a lock entry. A tap sets GamesData.curGameType and opens
 * Main or BlankMain, releasing the button backgrounds first; onResume puts them back. Back saves
 * GamesData and finishes, and onDestroy persists the sound flag. GamesData.settings and
 * GamesData.editor are used without checks, so they must already exist when this activity is
 * created.
 */
package bradezo.dino.coloring;

import android.app.Activity;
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

import java.util.ArrayList;

public class Start extends Activity implements View.OnClickListener {
    public static String ADMOB_TAG = "ADMOB::";
    View playColoringPage;
    View playBlank;
    private Configuration PortraitConfig;

    /**
     * Passes the superclass the configuration captured in onCreate rather than newConfig, so the
     * stored portrait configuration is what the base class sees.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(PortraitConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        System.gc();

        PortraitConfig = getResources().getConfiguration();

        setContentView(R.layout.open);

        // try get preferences
        GamesData.SoundIsOn = GamesData.settings.getBoolean("SoundIsOn", true);

        playColoringPage = findViewById(R.id.ColoringPage);
        playColoringPage.setOnClickListener(this);

        playBlank = findViewById(R.id.Blank);
        playBlank.setOnClickListener(this);

        ViewGroup.LayoutParams lp = playColoringPage.getLayoutParams();
        // Sizes derive from the display, e.g. 1080x1920 gives width 540 and height 480, so each
        // play button becomes 810x480 and the title text is 480 tall.
        int width = GetScreenResolution.GetDispMetrics(getWindowManager()).widthPixels / 2;
        int height = GetScreenResolution.GetDispMetrics(getWindowManager()).heightPixels / 4;

        lp.width = (int) (width * 1.5);
        lp.height = height;

        // Title text
        View v = findViewById(R.id.TitleText);
        v.getLayoutParams().height = height;

        lp = playBlank.getLayoutParams();
        lp.width = (int) (width * 1.5);
        lp.height = height;

        Button helpButton = (Button) findViewById(R.id.help);
        helpButton.setBackgroundResource(GamesData.button_help_draw_id);
        helpButton.setOnClickListener(view -> {
            Intent intent = new Intent(Start.this, MainHelp.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

        lp = helpButton.getLayoutParams();
        // The help button is a square a fifth of the screen width, 216x216 on a 1080-wide display.
        lp.width = GetScreenResolution.GetDispMetrics(getWindowManager()).widthPixels / 5;
        lp.height = lp.width;

        // Load Resources
        GamesData.Pictures = new ArrayList<>();
        // Each call appends ids in number order, so index i of a list holds the resource numbered
        // i+1.
        loadResource("p", "raw", GamesData.Pictures);
        GamesData.PicturesPreview = new ArrayList<>();
        loadResource("p", "drawable", GamesData.PicturesPreview);
        GamesData.Shaders = new ArrayList<>();
        loadResource("shader", "drawable", GamesData.Shaders);
        GamesData.Patterns = new ArrayList<>();
        loadResource("pattern", "drawable", GamesData.Patterns);

        if (GamesData.Pictures == null || GamesData.PicturesPreview == null || GamesData.Patterns == null || GamesData.Shaders == null) {
            finish();
        }


        //==== Load previous data ========
        GamesData.loadData();

        // Entries are only appended when the saved list is shorter than the resource list, so
        // states restored by loadData are kept. Example: 30 pictures and 25 saved entries add
        // pic26 and pic27 unlocked and pic28 to pic30 locked, since only indexes below 27 start
        // unlocked.
        for (int i = 0; i < GamesData.Pictures.size(); i++) {
            if (GamesData.PictureRewarded.size() <= i) {
                if (i < 27) {
                    GamesData.PictureRewarded.add(new RewardedItem("pic" + (i + 1), "unlock"));
                } else {
                    GamesData.PictureRewarded.add(new RewardedItem("pic" + (i + 1), "lock"));
                }
            }
        }

        for (int i = 0; i < GamesData.Shaders.size(); i++) {
            if (GamesData.ShadersRewarded.size() <= i) {
                if (i < 27) {
                    GamesData.ShadersRewarded.add(new RewardedItem("shader" + (i + 1), "unlock"));
                } else {
                    GamesData.ShadersRewarded.add(new RewardedItem("shader" + (i + 1), "lock"));
                }
            }
        }

        for (int i = 0; i < GamesData.Patterns.size(); i++) {
            if (GamesData.PatternRewarded.size() <= i) {
                if (i < 27) {
                    GamesData.PatternRewarded.add(new RewardedItem("pat" + (i + 1), "unlock"));
                } else {
                    GamesData.PatternRewarded.add(new RewardedItem("pat" + (i + 1), "lock"));
                }
            }
        }
    }

    /**
     * Asks for prefix1, prefix2, and so on until getIdentifier returns 0, so a gap ends the scan:
     * with p1, p2 and p4 present, only two ids are added.
     */
    public void loadResource(String PrefRes, String type, ArrayList<Integer> list) {
        int resID;
        for (int i = 1; ; i++) {
            resID = getResources().getIdentifier(PrefRes + i, type, getPackageName());
            if (resID == 0)
                break;
            list.add(resID);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves and finishes here but is still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onResume() {
        super.onResume();

        playColoringPage.setBackgroundResource(GamesData.button_coloring_pages);
        playBlank.setBackgroundResource(GamesData.button_blank);
    }

    public void MyFinish() {
        GamesData.saveData();

        AppData.isExit = true;
        finish();
    }

    /**
     * Clearing the backgrounds lets the button images go while another screen is on top; onResume
     * sets them again on return.
     */
    private void UnloadBitmaps() {
        playColoringPage.setBackgroundResource(0);
        playBlank.setBackgroundResource(0);
    }

    private long mLastClickTime = 0;

    /**
     * Taps within 1000 ms of the last accepted one are ignored; mLastClickTime starts at 0, so the
     * first tap always passes because elapsedRealtime counts from boot.
     */
    public void onClick(View v) {
        System.gc();

        // Protection from Double Click
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (R.id.ColoringPage == v.getId()) {
            // The game type is stored in shared state before the activity starts, so the next
            // screen can read it.
            GamesData.curGameType = GamesData.GAME_TYPE.PICTURE_GAME;

            Intent intent = new Intent(Start.this, Main.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UnloadBitmaps();
            startActivity(intent);
        } else if (R.id.Blank == v.getId()) {
            GamesData.curGameType = GamesData.GAME_TYPE.BLANK_GAME;

            Intent intent = new Intent(Start.this, BlankMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UnloadBitmaps();
            startActivity(intent);
        }
    }

    public void onDestroy() {
        // commit writes the sound setting synchronously before the activity is torn down.
        GamesData.editor.putBoolean("SoundIsOn", GamesData.SoundIsOn);
        GamesData.editor.commit();

        super.onDestroy();
    }
}
