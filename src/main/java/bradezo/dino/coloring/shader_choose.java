/*
 * Shows a four-column grid of texture tiles from GamesData.Shaders, each stamped with a lock icon
 * while its ShadersRewarded entry reads "lock". Tapping an unlocked tile records its index in
 * ShaderResourceInd, decodes the full texture into a repeating BitmapShader, and installs that
 * shader on the static paint of whichever drawing view matches curGameType. The screen then
 * closes. Locked tiles offer a rewarded video, and the unlock runs through rewardedPos, the show
 * callback, the saved rewarded list and the isLevelChanged flag that onResume uses to refresh the
 * grid.
 */
package bradezo.dino.coloring;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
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

public class shader_choose extends Activity
{
    /**
     * Shared across instances; set when a shader is unlocked by video and reset in onResume once
     * the grid has been refreshed.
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
     * Holds the locked tile index from the click handler until the show callback runs; a later tap
     * on another locked tile replaces it.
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
            // Completion states other than COMPLETED leave the tile locked but still fall through
            // to the reload below.
            if(state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                Log.d("TAG", "The user earned the reward.");
                // Writes the unlock into the same ShadersRewarded list that getView reads, and
                // saveData then stores it, so the change outlives this screen.
                GamesData.ShadersRewarded.get(rewardedPos).setRewardedLock("unlock");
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

    private void showUnityRewardedVideo() {

        // Plays the ad requested through unityAdsLoadListener; this method receives no result,
        // which arrives later in unityAdsShowListener.
        UnityAds.show(this, AdsData.UnityPlacementId, unityAdsShowListener);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Must precede setContentView, since Android rejects window feature requests after content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.choose_book);

        gridView = (GridView)findViewById(R.id.gridview);
        adapter = new shader_choose.ImageAdapter(this);
        gridView.setAdapter(adapter);
        // The tapped position indexes ShadersRewarded and Shaders alike, so these lists must stay
        // aligned.
        gridView.setOnItemClickListener((parent, v, position, id) -> {
        // need to unlock, ask for user.
        if(GamesData.ShadersRewarded.get(position).getRewardedLock().equals("lock")) {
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
        }
        else {
            GamesData.ShaderResourceInd = position;
            // Decodes the texture at full resource size, unlike the grid thumbnails, so the
            // painted pattern keeps its original detail.
            Bitmap resource_pic = BitmapFactory.decodeResource(v.getContext().getResources(),
                    GamesData.Shaders.get(position));
            // REPEAT on both axes tiles the texture across the whole drawing; for example, a
            // 64-pixel tile covers a 1080-pixel width in 17 copies.
            BitmapShader bitmapShader = new BitmapShader(resource_pic,
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // Both targets are static paints, so the new shader applies to the next strokes in
            // that view without passing anything back to it.
            if(GamesData.curGameType == GamesData.GAME_TYPE.PICTURE_GAME)
                PuzzleView.mPaint.setShader(bitmapShader);
            else
                BlankView.brushPaint.setShader(bitmapShader);
            // Closing returns to the drawing screen, which already holds the updated paint.
            finish();
        }
    });

        // init unity ads
        UnityAds.initialize(this, AdsData.UnityGameId, false, unityAdsListener);
        // Loads an ad immediately after initializing, so a video may already be available for the
        // first locked tap.
        UnityAds.load(AdsData.UnityPlacementId, unityAdsLoadListener);
    }

    protected void onResume() {
        super.onResume();
        if (isLevelChanged) {
            isLevelChanged = false;

            // Reattaching the adapter after the notify forces every visible tile to redraw with
            // its current lock state.
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);

        }
    }

    public void onDestroy()
    {
        super.onDestroy();
        adapter = null;
        imageView = null;

        // Only tiles that exist as child views are reached; getChildAt yields null for the rest,
        // and those are skipped.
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
                // Drawable callbacks are cleared before the image is removed, so the drawable no
                // longer points back at its view.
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
            // The tile count follows Shaders, and ShadersRewarded is read at each of these
            // positions, so it must be at least as long.
            return GamesData.Shaders.size();
        }

        @Override
        public Object getItem(int position) {
            // Item and id are both the position, matching the index-based lookups in the click
            // handler.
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
            // With four columns the cell is a quarter of the screen width; a 720-pixel width gives
            // 180-pixel square cells.
            int cell_width = screen_width/col_count;

            // New cells get their square size and 2-pixel padding once, and recycled cells keep
            // them.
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

            // The thumbnail is the shader texture itself, subsampled toward 120x200 and then
            // scaled to exactly 120x200.
            Bitmap photo=BitmapLoad.decodeSampledBitmapFromResource(context.getResources(),
                    GamesData.Shaders.get(position),120,200);

            Bitmap photo1 = Bitmap.createScaledBitmap(photo,120,200,true);
            // The lock icon is brought down to 64x64 so it marks the tile's top-left corner
            // without hiding the texture.
            Bitmap lockbitmap = Bitmap.createScaledBitmap(BitmapLoad.decodeSampledBitmapFromResource(context.getResources(),
                    R.drawable.lock,128,128),64,64,true);

            // Results are composed on a fresh ARGB bitmap: the texture goes first and the lock
            // follows on top, only for locked tiles.
            Bitmap overlay = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(photo1);
            canvas.setBitmap(overlay);
            canvas.drawBitmap(photo1, 0, 0, null);

            if (GamesData.ShadersRewarded.get(position).getRewardedLock().equals("lock")) {
                canvas.drawBitmap(lockbitmap, 0, 0, null);
            }

            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
            paint.setAntiAlias(true);
            paint.setTextSize(cell_width * 9/30.0f);
            paint.setStrokeWidth(20);
            paint.setTextAlign(Paint.Align.CENTER);


            // The composed 120x200 bitmap is stretched by FIT_XY to fill the square cell.
            imageView.setImageDrawable(new BitmapDrawable(imageView.getContext().getResources(), overlay));

            return imageView;
        }
    }
    /////////////////////////////////////////
}
