/*
 * Robolectric tests of the picture, shader and pattern choosers and the rewarded locks behind
 * them, plus the restart, exit, help tour and library time views that share the same launch. The
 * grid helpers scroll a cell into view before reading or clicking it, since a GridView holds child
 * views only for visible rows, and answer drives the Locked dialog. UnityAds.setNextShowResult
 * sets how the next video ends, which decides whether a lock is lifted.
 */
package bradezo.dino.coloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradezo.framework_library.views.CountDownTextView;
import com.bradezo.framework_library.views.TimeTextView;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChoosersTest {
    /**
     * The colour at (30, 30) of a cell's bitmap when the cell shows the lock.
     */
    static final int LOCK = 0xFFC62828;

    /**
     * Scrolls to the cell and lets 100 ms of layout run, then turns the adapter position into a
     * child index by subtracting the first visible position.
     */
    static int cornerOf(GridView grid, int position) {
        grid.setSelection(position);
        Screens.idle(100);
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        Bitmap b = ((BitmapDrawable) ((ImageView) cell).getDrawable()).getBitmap();
        return b.getPixel(30, 30);
    }

    static void tapCell(GridView grid, int position) {
        grid.setSelection(position);
        Screens.idle(100);
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        Screens.idle(10);
    }

    /**
     * Fails unless the newest dialog is the Locked prompt, then presses the given button and runs
     * 10 ms of queued work.
     */
    static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Locked", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        Screens.idle(10);
    }

    /** Opens the three choosers from their screens: pictures and shaders from Main, patterns from the blank page. */
    static ActivityController<?>[] openChoosers() {
        // All three come from one Start: pictures through Main's images button, shaders through a
        // long click on Main's rain button, and patterns through the blank page's images button.
        Start start = Screens.launch();
        Screens.tap(start, R.id.ColoringPage);
        Main main = Screens.follow(start, Main.class);
        Screens.tap(main, R.id.images);
        ActivityController<picture_choose> pictures = Screens.followController(main, picture_choose.class);
        main.rainButton.performLongClick();
        ActivityController<shader_choose> shaders = Screens.followController(main, shader_choose.class);
        Screens.tap(start, R.id.Blank);
        BlankMain blank = Screens.follow(start, BlankMain.class);
        blank.findViewById(R.id.images).performClick();
        ActivityController<pattern_choose> patterns = Screens.followController(blank, pattern_choose.class);
        return new ActivityController<?>[] {pictures, shaders, patterns};
    }

    @Test
    public void choosersShowFourColumnsWithALockOnEachLockedCell() {
        for (ActivityController<?> chooser : openChoosers()) {
            GridView grid = chooser.get().findViewById(R.id.gridview);
            // Each grid has 4 columns and 28 cells; cells 0 and 26 are open and the last one, 27,
            // is locked.
            assertEquals(4, grid.getNumColumns());
            assertEquals(28, grid.getCount());
            assertNotEquals(LOCK, cornerOf(grid, 0));
            assertNotEquals(LOCK, cornerOf(grid, 26));
            assertEquals(LOCK, cornerOf(grid, 27));
        }
    }

    @Test
    public void aLockedCellUnlocksOnlyAfterAFinishedVideo() {
        Start start = Screens.launch();
        // Relocks shader 5 so that the test can check that unlocking 27 touches no other cell.
        GamesData.ShadersRewarded.get(5).setRewardedLock("lock");
        Screens.tap(start, R.id.ColoringPage);
        Main main = Screens.follow(start, Main.class);
        main.rainButton.performLongClick();
        ActivityController<shader_choose> controller = Screens.followController(main, shader_choose.class);
        GridView grid = controller.get().findViewById(R.id.gridview);

        // A negative answer, a positive answer with no result set, and a skipped video all leave
        // cell 27 locked, and the chooser stays open.
        tapCell(grid, 27);
        answer(AlertDialog.BUTTON_NEGATIVE);
        tapCell(grid, 27);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("lock", GamesData.ShadersRewarded.get(27).getRewardedLock());
        UnityAds.setNextShowResult(UnityAds.UnityAdsShowCompletionState.SKIPPED);
        tapCell(grid, 27);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("lock", GamesData.ShadersRewarded.get(27).getRewardedLock());
        assertFalse(controller.get().isFinishing());

        // Only a completed video unlocks 27, and the lock is already in the settings without any
        // Back.
        UnityAds.setNextShowResult(UnityAds.UnityAdsShowCompletionState.COMPLETED);
        tapCell(grid, 27);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("unlock", GamesData.ShadersRewarded.get(27).getRewardedLock());
        assertEquals("lock", GamesData.ShadersRewarded.get(5).getRewardedLock());
        assertEquals("unlock", GamesData.settings.getString("ShadersRewardedLock27", null));
        // the video covered the chooser; coming back draws the grid again
        controller.pause().resume();
        assertNotEquals(LOCK, cornerOf(grid, 27));
        assertEquals(LOCK, cornerOf(grid, 5));
    }

    @Test
    public void thePictureAndPatternGridsDropTheLockOnReturnFromAFinishedVideo() {
        ActivityController<?>[] choosers = openChoosers();
        // Pictures and patterns only; the shader grid is checked above.
        for (ActivityController<?> chooser : new ActivityController<?>[] {choosers[0], choosers[2]}) {
            GridView grid = chooser.get().findViewById(R.id.gridview);
            UnityAds.setNextShowResult(UnityAds.UnityAdsShowCompletionState.COMPLETED);
            tapCell(grid, 27);
            answer(AlertDialog.BUTTON_POSITIVE);
            chooser.pause().resume();
            assertNotEquals(LOCK, cornerOf(grid, 27));
        }
    }

    @Test
    public void unlocksSurviveARestartAndSavedListsAreOnlyPadded() {
        Screens.launch();
        // Cuts the picture list to 3 items with item 1 locked and saves it; the next launch pads
        // it back to 28, keeping the saved locks and giving padded items their defaults, open for
        // 3 and locked for 27.
        GamesData.PictureRewarded = new ArrayList<>(GamesData.PictureRewarded.subList(0, 3));
        GamesData.PictureRewarded.get(1).setRewardedLock("lock");
        GamesData.PatternRewarded.get(27).setRewardedLock("unlock");
        GamesData.saveData();

        Screens.launch();
        assertEquals(28, GamesData.PictureRewarded.size());
        assertEquals("lock", GamesData.PictureRewarded.get(1).getRewardedLock());
        assertEquals("unlock", GamesData.PictureRewarded.get(3).getRewardedLock());
        assertEquals("lock", GamesData.PictureRewarded.get(27).getRewardedLock());
        assertEquals("unlock", GamesData.PatternRewarded.get(27).getRewardedLock());
    }

    @Test
    public void startsBackSavesAndOpenClosesWhenItReturns() {
        ActivityController<Open> open = Robolectric.buildActivity(Open.class).setup();
        Start start = Screens.follow(open.get(), Start.class);
        assertFalse(AppData.isExit);
        // Open is paused and stopped as if Start covered it; Back on Start then sets isExit and
        // saves all 28 picture locks, and Open finishes on its next restart.
        open.pause().stop();
        start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(start.isFinishing());
        assertTrue(AppData.isExit);
        assertEquals(28, GamesData.settings.getInt("PictureRewardedCount", 0));
        open.restart().resume();
        assertTrue(open.get().isFinishing());
    }

    @Test
    public void helpTourWalksTheElevenStepsAndBackCloses() {
        Start start = Screens.launch();
        start.findViewById(R.id.help).performClick();
        MainHelp help = Screens.follow(start, MainHelp.class);
        // The idle time lets the showcase appear on the puzzle view before the first check.
        Screens.idle(500);
        View puzzle = help.findViewById(R.id.puzzle);
        assertShowcaseOn(help, puzzle);

        // Twelve clicks, the last bringing the showcase back to the first colour slot; the strip
        // is still unscrolled at color1 and has scrolled right by rainbow.
        int[] steps = {R.id.color1, R.id.transpar, R.id.rainbow, R.id.mode, R.id.curr_action, R.id.eraser,
                R.id.images, R.id.undo, R.id.magic, R.id.share, R.id.puzzle, R.id.color1};
        View button = help.show_v.findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button);
        for (int i = 0; i < steps.length; i++) {
            button.performClick();
            Screens.idle(1000);
            if (i == 0)
                assertEquals(0, help.sv.getScrollX());
            if (i == 2)
                assertTrue(help.sv.getScrollX() > 0);
            assertShowcaseOn(help, help.findViewById(steps[i]));
        }

        help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(help.isFinishing());
    }

    static void assertShowcaseOn(MainHelp help, View target) {
        // The showcase must sit on the target's centre in window coordinates, within 1 px.
        int[] at = new int[2];
        target.getLocationInWindow(at);
        assertEquals(at[0] + target.getWidth() / 2, help.show_v.getShowcaseX(), 1);
        assertEquals(at[1] + target.getHeight() / 2, help.show_v.getShowcaseY(), 1);
    }

    @Test
    public void libraryViewsShowTheirTimes() throws Exception {
        Start start = Screens.launch();
        // The angle attribute carries a limit in ms: 30000 shows Remains: 30.0, and -5000 is
        // clamped to 0.0.
        CountDownTextView countDown = new CountDownTextView(start,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.angle, "30000").build());
        assertEquals("Remains: 30.0", countDown.getText().toString());
        CountDownTextView overdue = new CountDownTextView(start,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.angle, "-5000").build());
        assertEquals("Remains: 0.0", overdue.getText().toString());

        TextView time = new TimeTextView(start, null);
        assertEquals("0.0", time.getText().toString());
        // Times show in seconds rounded to tenths: 1234 ms gives 1.2, and 4567 ms gives 4.6, not
        // 4.5.
        assertEquals("1.2", ((TimeTextView) time).formatTime(1234));

        // The views' timers tick in real time and post to the main looper.
        CountDownTextView shortLimit = new CountDownTextView(start,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.angle, "300").build());
        ((TimeTextView) time).setTimeMillis(4567);
        assertEquals("Remains: 0.3", shortLimit.getText().toString());
        // A real second outlasts the 300 ms limit, and idling then runs what the timers posted.
        Thread.sleep(1000);
        Screens.idle(10);
        assertEquals("Remains: 0.0", shortLimit.getText().toString());
        assertEquals("4.6", time.getText().toString());
    }
}
