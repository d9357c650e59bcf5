/*
 * Shows the fill patterns in a grid, each a thumbnail with a lock icon when its PatternRewarded
 * entry reads "lock". Tapping an unlocked cell stores the index in GamesData.PatternResourceInd,
 * rebuilds BlankMain's fill bitmap, redraws the blank view and returns RESULT_OK. Tapping a locked
 * cell offers a Unity rewarded video. A completed view unlocks the pattern at rewardedPos, saves,
 * and sets isLevelChanged so onResume rebuilds the grid without the lock.
 */
package bradezo.dino.coloring;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

public class pattern_choose extends Activity {
    private GridView gridView;
    private ImageView imageView;
    public static boolean isLevelChanged;
    private ImageAdapter adapter;
    /**
     * Written by a locked-cell tap and read by the ad completion callback, so only the most
     * recently tapped locked pattern is unlocked.
     */
    int rewardedPos;

    IUnityAdsInitializationListener unityAdsListener = new IUnityAdsInitializationListener() {
        @Override
        public void onInitializationComplete() {
        }

        @Override
        public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        }
    };

    IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        }
    };

    IUnityAdsShowListener unityAdsShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            // Only a COMPLETED show grants the unlock; any other completion state just reloads.
            if (state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                Log.d("TAG", "The user earned the reward.");

                // Grant a reward.
                GamesData.PatternRewarded.get(rewardedPos).setRewardedLock("unlock");
                isLevelChanged = true;
                GamesData.saveData();
            }
            // Reload another the ad video.
            UnityAds.load(AdsData.UnityPlacementId, unityAdsLoadListener);
        }
    };

    private void showUnityRewardedVideo() {
        UnityAds.show(this, AdsData.UnityPlacementId, unityAdsShowListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.choose_book);

        gridView = findViewById(R.id.gridview);
        adapter = new ImageAdapter(this);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener((parent, v, position, id) -> {
            // The grid position indexes PatternRewarded directly; Start pads that list to the size
            // of GamesData.Patterns, so each cell has an entry.
            if (GamesData.PatternRewarded.get(position).getRewardedLock().equals("lock")) {
                rewardedPos = position;

                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle(R.string.unlock_image_title);
                adb.setMessage(R.string.unlock_image_msg)
                        .setPositiveButton(R.string.yes_msg, (dialog, which) -> showUnityRewardedVideo())
                        .setNegativeButton(R.string.no_msg, (dialog, which) -> {
                            // User cancelled the dialog
                        });
                // Show the dialog
                adb.show();
            } else {
                GamesData.PatternResourceInd = position;
                // The fill bitmap is rebuilt before the view is invalidated so the redraw uses the
                // new pattern; requireNonNull throws if no blank view is registered for this
                // thread.
                BlankMain.SetFillBMP();
                Objects.requireNonNull(BlankMain.blankViewThreadLocal.get()).invalidate();

                Intent intent = new Intent();
                intent.putExtra("result", 0);
                setResult(RESULT_OK, intent);
                finish();
                finish();
            }
        });

        // The third argument is the test-mode flag, here off.
        UnityAds.initialize(this, AdsData.UnityGameId, false, unityAdsListener);

        // Load ads
        UnityAds.load(AdsData.UnityPlacementId, unityAdsLoadListener);
    }

    protected void onResume() {
        super.onResume();
        // isLevelChanged is static and set from the ad callback. Resetting the adapter makes every
        // visible cell rebuild, so the lock icon disappears.
        if (isLevelChanged) {
            isLevelChanged = false;
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        imageView = null;

        GridView gridView = (GridView) findViewById(R.id.gridview);
        int count = gridView.getCount();

        // getCount counts all items, but getChildAt only returns attached rows, so off-screen
        // positions come back null and are skipped.
        for (int i = 0; i < count; i++) {
            ImageView imgView = (ImageView) gridView.getChildAt(i);

            if (imgView != null) {
                if (imgView.getDrawable() != null) {
                    imgView.getDrawable().setCallback(null);
                    imgView.setImageDrawable(null);
                }
            }
        }
    }

    public class ImageAdapter extends BaseAdapter {
        private final Context context;

        public ImageAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return GamesData.Patterns.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is a square a quarter of the screen width, e.g. 270x270 on a 1080-wide
            // display.
            DisplayMetrics dm = GetScreenResolution.GetDispMetrics(getWindowManager());

            int wDisplay = dm.widthPixels;
            int imSize = wDisplay / 4;

            if (convertView == null) {
                imageView = new ImageView(context);

                imageView.setLayoutParams(new AbsListView.LayoutParams(imSize, imSize));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(2, 2, 2, 2);
            } else {
                imageView = (ImageView) convertView;
            }

            // Load original bitmap at first
            Bitmap bmp = BitmapLoad.decodeSampledBitmapFromResource(context.getResources(), GamesData.Patterns.get(position), 120, 200);
            bmp = Bitmap.createScaledBitmap(bmp, 120, 200, true);
            Bitmap bitmapLock = BitmapLoad.decodeSampledBitmapFromResource(context.getResources(), R.drawable.lock, 128, 128);
            bitmapLock = Bitmap.createScaledBitmap(bitmapLock, 64, 64, true);

            Bitmap mutableBitmap = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);

            // setBitmap points the canvas at mutableBitmap, so the pattern and the lock are drawn
            // into this new 120x200 bitmap.
            canvas.setBitmap(mutableBitmap);
            canvas.drawBitmap(bmp, 0, 0, null);

            if (GamesData.PatternRewarded.get(position).getRewardedLock().equals("lock")) {
                // The lock sits in the top-left corner of the thumbnail.
                canvas.drawBitmap(bitmapLock, 0, 0, null);
            }

            Paint mTextPaint = new Paint();
            mTextPaint.setColor(Color.BLUE);
            mTextPaint.setAntiAlias(true);
            mTextPaint.setTextSize((imSize * 9) / 30f);
            mTextPaint.setStrokeWidth(20);
            mTextPaint.setTextAlign(Paint.Align.CENTER);

            // FIT_XY stretches the 120x200 image to fill the square cell.
            imageView.setImageDrawable(new BitmapDrawable(imageView.getContext().getResources(), mutableBitmap));

            return imageView;
        }
    }
}
