/*
 * Shows a four-column grid of picture previews from GamesData and stamps a lock icon on each cell
 * whose PictureRewarded entry reads "lock". Tapping an unlocked cell stores its index in
 * Main.ActiveInd, tells the puzzle view held for the current thread to load it, and closes the
 * screen. Tapping a locked cell offers a rewarded video. When the video is watched to the end, the
 * show callback marks that entry "unlock", saves data and raises isLevelChanged, which onResume
 * consumes to redraw the grid. rewardedPos carries the tapped index from the click handler to that
 * callback.
 */
package bradezo.dino.coloring;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

public class picture_choose extends Activity
{
    /**
     * Static, so the flag outlives any one instance; the reward callback sets it and onResume
     * clears it after redrawing.
     */
    public static boolean isLevelChanged = false;
    private ImageAdapter adapter;
    private GridView gridView;
    private ImageView imageView;

    IUnityAdsInitializationListener unityAdsListener = new IUnityAdsInitializationListener() {

        @Override
        public void onInitializationComplete() {
        }

        @Override
        public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        }

    };

    /**
     * Index of the last locked cell tapped, read only when a video completes; a newer tap before
     * completion overwrites it.
     */
    int rewardedPos = 0;

    IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {

        @Override
        public void onUnityAdsAdLoaded(String placementId)  {
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        }

    };

    IUnityAdsShowListener unityAdsShowListener = new IUnityAdsShowListener() {

        @Override
        public void onUnityAdsShowStart(String placementId) {
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
        }
        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            // Only a fully watched video unlocks; other completion states skip straight to
            // reloading the next ad.
            if(state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                Log.d("TAG", "The user earned the reward.");
                // For example, tapping cell 5 and finishing the video sets PictureRewarded[5] to
                // "unlock", so cell 5 loses its lock icon on the next redraw.
                GamesData.PictureRewarded.get(rewardedPos).setRewardedLock("unlock");
                isLevelChanged = true;
                GamesData.saveData();
            }

            // reload the rewarded video once the last one has finished.
            UnityAds.load(AdsData.UnityPlacementId, unityAdsLoadListener);
        }

        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        }

    };

    /**
     * Plays the ad requested by the UnityAds.load calls; the result comes back through
     * unityAdsShowListener.
     */
    private void showUnityRewardedVideo() {

        UnityAds.show(this, AdsData.UnityPlacementId, unityAdsShowListener);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Android requires window features to be requested before setContentView, so this must
        // stay above the layout inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.choose_book);

        gridView = (GridView)findViewById(R.id.gridview);
        adapter = new ImageAdapter(this);
        gridView.setAdapter(adapter);
        // The grid position doubles as the index into PictureRewarded and into the picture lists,
        // so all of them must share one ordering.
        gridView.setOnItemClickListener((parent, v, position, id) -> {

            // need to unlock, ask for user.
            if(GamesData.PictureRewarded.get(position).getRewardedLock().equals("lock")) {
                rewardedPos = position;
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(R.string.unlock_image_title);
                builder.setMessage(R.string.unlock_image_msg)
                        .setPositiveButton(R.string.yes_msg, (dialog, which) -> {
                            // call video ads
                            showUnityRewardedVideo();
                        })
                        .setNegativeButton(R.string.no_msg, (dialog, which) -> {
                            // do nothing
                        });

                builder.show();
            } else {
                // Main.ActiveInd must be set before SetPicture, which runs next; requireNonNull
                // throws if no puzzle view is registered for this thread.
                Main.ActiveInd = position;
                Objects.requireNonNull(Main.puzzleViewThreadLocal.get()).SetPicture();
                finish();
            }
        });

        // init unity ads
        UnityAds.initialize(this, AdsData.UnityGameId, false, unityAdsListener);
        // Requests the first ad right after initializing, so one can be ready when the user taps
        // Yes.
        UnityAds.load(AdsData.UnityPlacementId, unityAdsLoadListener);
    }

    protected void onResume() {
        super.onResume();
        if (isLevelChanged) {
            isLevelChanged = false;

            // Notifying and then reattaching the adapter rebuilds every visible cell, so lock
            // icons match the updated rewarded state.
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);

        }
    }

    public void onDestroy()
    {
        super.onDestroy();
        adapter = null;
        imageView = null;

        // getChildAt returns only views that currently exist, so positions past the visible rows
        // come back null and are skipped.
        GridView gridView = (GridView)findViewById(R.id.gridview);
        int i = gridView.getCount();
        for (int j = 0;j<i;j++)
        {
            ImageView imgView = (ImageView)gridView.getChildAt(j);
            if (imgView != null)
            {
                if (imgView.getDrawable() == null) {
                    continue;
                }
                // Detaching the callback stops the drawable from holding a reference to its view
                // before the view is cleared.
                imgView.getDrawable().setCallback(null);
                imgView.setImageDrawable(null);
            }
        }
    }

    //////////////////////////////////////////
    public class ImageAdapter extends BaseAdapter {
        private final Context context;

        public ImageAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            // The count comes from Pictures, but getView indexes PicturesPreview and
            // PictureRewarded by the same position, so both must be at least this long.
            return GamesData.Pictures.size();
        }

        @Override
        public Object getItem(int position) {
            // Position serves as both item and id, because cells are looked up by index in
            // GamesData.
            return position;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DisplayMetrics dm = GetScreenResolution.GetDispMetrics(getWindowManager());
            int screen_width = dm.widthPixels;
            int col_count=4;//number of columns
            // For example, a 1080-pixel-wide screen gives 1080 / 4 = 270-pixel square cells.
            int cell_width = screen_width/col_count;

            // A recycled view keeps the size and padding it was given when it was created, so only
            // the image is replaced.
            if (convertView == null) {//if this cell is new
                imageView = new ImageView(context);
                imageView.setLayoutParams(new GridView.LayoutParams(cell_width,
                        cell_width));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(2, 2, 2, 2);
            }
            else {
                imageView = (ImageView) convertView;
            }

            // Decodes the preview subsampled toward 120x200, and the next line scales it to
            // exactly that size.
            Bitmap photo=BitmapLoad.decodeSampledBitmapFromResource(context.getResources(),
                    GamesData.PicturesPreview.get(position),120,200);

            Bitmap photo1 = Bitmap.createScaledBitmap(photo,120,200,true);
            // The lock icon is decoded near 128x128 and then shrunk to 64x64, which covers the
            // top-left of the 120-pixel-wide thumbnail.
            Bitmap lockbitmap = Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(context.getResources(),
                    R.drawable.lock,128,128),64,64,true);

            // The canvas draws into overlay, not photo1: the thumbnail is copied first at the
            // origin, so the lock is painted on top of it.
            Bitmap overlay = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(photo1);
            canvas.setBitmap(overlay);
            canvas.drawBitmap(photo1, 0, 0, null);

            if (GamesData.PictureRewarded.get(position).getRewardedLock().equals("lock")) {
                canvas.drawBitmap(lockbitmap, 0, 0, null);
            }

            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
            paint.setAntiAlias(true);
            paint.setTextSize(cell_width * 9/30.0f);
            paint.setStrokeWidth(20);
            paint.setTextAlign(Paint.Align.CENTER);


            // FIT_XY stretches the 120x200 result to fill the square cell.
            imageView.setImageDrawable(new BitmapDrawable(imageView.getContext().getResources(), overlay));

            return imageView;
        }
    }
    /////////////////////////////////////////
}
