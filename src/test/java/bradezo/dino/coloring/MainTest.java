/*
 * Drives the coloring screen end to end on the Robolectric host. Before each test the app is
 * launched through Start and its coloring-page button is followed to Main. Each test then acts
 * through real touch events, clicks and dialog buttons. It checks the outcome in the pixels of
 * PuzzleView's static bitmap and in static fields of Main and GamesData. Points are written in
 * picture units from 0 to 100 and mapped to bitmap pixels by x and y. Dialogs, choosers and shares
 * are read back through Robolectric shadows: the latest alert dialog and the next started
 * activity.
 */
package bradezo.dino.coloring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class MainTest {
    // Points of picture 1 in its SVG units (100 x 100): the frame, the circle (r 10) and the line
    // through the middle leave five regions.
    static final float[] CIRCLE_TOP = {50, 45}, CIRCLE_BOTTOM = {50, 55}, FRAME_TOP = {20, 25},
            FRAME_BOTTOM = {20, 75}, BORDER = {2, 2}, OUTLINE = {5, 30};

    /**
     * A fresh Main for each test, reached in openMain; most other state the tests read is static
     * and lives on PuzzleView, Main and GamesData.
     */
    Main main;
    /**
     * tapAt and pixel use the same numbers as view and bitmap coordinates, which matches only
     * while the view is unzoomed; the pinch test shows how they part once it is zoomed.
     */
    PuzzleView puzzle;

    @Before
    public void openMain() {
        Start start = Screens.launch();
        // follow asserts that the click started Main, so a wrong target fails here rather than in
        // the test body.
        Screens.tap(start, R.id.ColoringPage);
        main = Screens.follow(start, Main.class);
        puzzle = main.findViewById(R.id.puzzle);
    }

    static float x(float[] p) {
        // Scales 0..100 onto 0..Width-1 so that 100 lands on the last column; with a Width of 801,
        // for example, 50 maps to 400.
        return p[0] * (PuzzleView.Width - 1) / 100;
    }

    static float y(float[] p) {
        return p[1] * (PuzzleView.Height - 1) / 100;
    }

    static int pixel(float[] p) {
        // The casts truncate, and tapAt dispatches the same floats, so a tap and its check fall on
        // the same pixel.
        return PuzzleView.mBitmap.getPixel((int) x(p), (int) y(p));
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both the down time and the event time are now and the meta state is 0; the same helper
        // drives the puzzle and the picker's hue bar.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void tapAt(float[] p) {
        // Lets 600 ms of looper time pass so the tap is not run into the previous gesture.
        Screens.idle(600);
        touch(puzzle, MotionEvent.ACTION_DOWN, x(p), y(p));
        touch(puzzle, MotionEvent.ACTION_UP, x(p), y(p));
    }

    void stroke(float[] from, float[] to) {
        Screens.idle(600);
        touch(puzzle, MotionEvent.ACTION_DOWN, x(from), y(from));
        // Ten equal steps, with step i at i/10 of the way; from x 2 to 30 units, step 5 is at 16.
        // A frame is drawn before each move, as the display would between events.
        for (int i = 1; i <= 10; i++) {
            frame(puzzle);
            touch(puzzle, MotionEvent.ACTION_MOVE, x(from) + (x(to) - x(from)) * i / 10, y(from) + (y(to) - y(from)) * i / 10);
        }
        touch(puzzle, MotionEvent.ACTION_UP, x(to), y(to));
    }

    /** One frame of the view, as the display draws it. */
    static Bitmap frame(View view) {
        // Drawing into a fresh bitmap runs the view's drawing code, so tests can read what it
        // shows or let it draw between events.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    static int backgroundPixel(View button, float fromCentre) {
        // Assumes a BitmapDrawable background and reads its middle row, offset from the centre by
        // a fraction of the width; 0.42 lands at 92% across.
        Bitmap b = ((BitmapDrawable) button.getBackground()).getBitmap();
        return b.getPixel((int) (b.getWidth() / 2f + b.getWidth() * fromCentre), b.getHeight() / 2);
    }

    int savedPictures() {
        try (android.database.Cursor c = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // A null cursor counts as none; the count starts at zero in each test, as the
            // back-with-No test relies on.
            return c == null ? 0 : c.getCount();
        }
    }

    static AlertDialog latestDialog() {
        // Runs pending looper work first, so a dialog posted by the last click is already showing.
        Screens.idle(10);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Moves the colour picker's hue bar to a quarter of its height (purple) and presses a button. */
    static void pickColour(int button) {
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // Touches the hue bar at x 1, a quarter of its measured height down.
        touch(hue, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() / 4f);
        touch(hue, MotionEvent.ACTION_UP, 1, hue.getMeasuredHeight() / 4f);
        dialog.getButton(button).performClick();
        // Lets the button's handler and anything it posted run before the caller checks the
        // result.
        Screens.idle(10);
    }

    @Test
    public void opensOnPictureOneWithBannerStripAndFirstColour() {
        assertEquals(Color.BLACK, pixel(OUTLINE));
        assertEquals(Color.WHITE, pixel(CIRCLE_TOP));
        assertEquals(Color.WHITE, pixel(BORDER));
        // At the default screen size the banner strip and toolbar are 50 each, so the puzzle gets
        // the decor height minus 100.
        assertEquals(50, main.findViewById(R.id.ad).getLayoutParams().height);
        assertEquals(50, main.findViewById(R.id.horizontalScrollView1).getHeight());
        assertEquals(main.getWindow().getDecorView().getHeight() - 100, puzzle.getHeight());
        assertEquals(0, Main.ActiveColorInd);
        assertEquals(Main.COLORING_FILL, Main.Mode);
        assertTrue(Main.curActionButton.isOrWillBeShown());
    }

    @Test
    public void fillStopsAtTheOutlineAndTheEdges() {
        // The line through the middle splits the circle, so the fill stops short of CIRCLE_BOTTOM;
        // {47, 46} lies in the same upper half.
        tapAt(CIRCLE_TOP);
        assertEquals(Color.RED, pixel(CIRCLE_TOP));
        assertEquals(Color.RED, pixel(new float[] {47, 46}));
        assertEquals(Color.WHITE, pixel(CIRCLE_BOTTOM));
        assertEquals(Color.WHITE, pixel(FRAME_TOP));
        assertEquals(Color.BLACK, pixel(OUTLINE));

        // the border region runs to every edge of the picture, and no further
        tapAt(BORDER);
        // Both opposite corners turn red, which shows the border fill reached the bitmap's edges
        // without running past them.
        assertEquals(Color.RED, PuzzleView.mBitmap.getPixel(0, 0));
        assertEquals(Color.RED, PuzzleView.mBitmap.getPixel(PuzzleView.Width - 1, PuzzleView.Height - 1));
        assertEquals(Color.WHITE, pixel(FRAME_BOTTOM));
    }

    @Test
    public void colourSlotsSelectAndThePickerSetsOnlyOnOk() {
        Screens.tap(main, R.id.col2);
        assertEquals(1, Main.ActiveColorInd);
        // the selected slot has the large circle, the others the small one
        assertNotEquals(0, Color.alpha(backgroundPixel(main.c2Button, 0.42f)));
        assertEquals(0, Color.alpha(backgroundPixel(main.c1Button, 0.42f)));

        // With slot 1 active, the action button opens the picker; Cancel leaves the slot at its
        // initial green.
        Main.curActionButton.performClick();
        pickColour(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Color.GREEN, GamesData.DrawColor[1]);

        main.c2Button.performLongClick();
        // OK stores the new hue in DrawColor[1] and on the paint; slot 0 keeps red.
        pickColour(AlertDialog.BUTTON_POSITIVE);
        int picked = GamesData.DrawColor[1];
        assertNotEquals(Color.GREEN, picked);
        assertEquals(picked, PuzzleView.mPaint.getColor());
        assertEquals(Color.RED, GamesData.DrawColor[0]);

        // a quick second tap opens the picker too
        Screens.idle(1500);
        main.c3Button.performClick();
        main.c3Button.performClick();
        assertEquals(2, Main.ActiveColorInd);
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void modeStepsThroughThePensAndAStrokeDrawsUnderTheOutline() {
        int[] sizes = new int[4];
        int[] modes = new int[4];
        // Each mode tap advances one step: the pens set brush sizes 5, 20 and 40, then fill leaves
        // the size at 40.
        for (int i = 0; i < 4; i++) {
            Screens.tap(main, R.id.mode);
            sizes[i] = GamesData.brushSize;
            modes[i] = Main.Mode;
        }
        assertArrayEquals(new int[] {Main.PEN_DRAW1, Main.PEN_DRAW2, Main.PEN_DRAW3, Main.COLORING_FILL}, modes);
        assertArrayEquals(new int[] {5, 20, 40, 40}, sizes);

        // A fifth tap wraps round to the thinnest pen.
        Screens.tap(main, R.id.mode);
        assertEquals(Main.PEN_DRAW1, Main.Mode);
        // The stroke crosses the outline at x 5 yet OUTLINE stays black, so pen strokes land under
        // the outline; FRAME_TOP lies 5 units off its path.
        stroke(new float[] {2, 30}, new float[] {30, 30});
        assertEquals(Color.RED, pixel(new float[] {20, 30}));
        assertEquals(Color.RED, pixel(new float[] {2, 30}));
        assertEquals(Color.BLACK, pixel(OUTLINE));
        assertEquals(Color.WHITE, pixel(FRAME_TOP));
    }

    @Test
    public void rainPutsTheShaderOnTheBrushAndItsChooserSwapsIt() {
        // Rain puts a shader on the paint and selects the thickest pen at size 40 with the shader
        // resource type.
        Screens.tap(main, R.id.rain);
        assertNotNull(PuzzleView.mPaint.getShader());
        assertEquals(Main.PEN_DRAW3, Main.Mode);
        assertEquals(40, GamesData.brushSize);
        assertEquals(GamesData.RESOURCE_TYPE.shader, GamesData.ActiveType);
        // fill is skipped while the pattern brush is on
        Screens.tap(main, R.id.mode);
        assertEquals(Main.PEN_DRAW1, Main.Mode);

        Object before = PuzzleView.mPaint.getShader();
        // In shader mode the action button opens shader_choose; picking item 2 sets the index,
        // replaces the paint's shader and finishes the chooser.
        Main.curActionButton.performClick();
        shader_choose chooser = Screens.follow(main, shader_choose.class);
        GridView grid = chooser.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(2, GamesData.ShaderResourceInd);
        assertNotSame(before, PuzzleView.mPaint.getShader());
        assertTrue(chooser.isFinishing());

        // A long click on rain starts the chooser directly.
        main.rainButton.performLongClick();
        assertEquals(shader_choose.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eraserFillsAndStrokesInWhite() {
        tapAt(CIRCLE_TOP);
        tapAt(FRAME_TOP);
        Screens.tap(main, R.id.eraser);
        // 0xff is the eraser's full ink density; its fills paint white.
        assertEquals(0xff, GamesData.inkDensity);
        tapAt(CIRCLE_TOP);
        assertEquals(Color.WHITE, pixel(CIRCLE_TOP));
        // a tap on the outline erases nothing
        tapAt(OUTLINE);
        assertEquals(Color.BLACK, pixel(OUTLINE));
        assertEquals(Color.RED, pixel(FRAME_TOP));

        // Leaving the eraser for a pen keeps white ink, so the stroke at y 20 whitens its row
        // while y 35 in the same region stays red.
        Screens.tap(main, R.id.mode);
        stroke(new float[] {10, 20}, new float[] {30, 20});
        assertEquals(Color.WHITE, pixel(new float[] {20, 20}));
        assertEquals(Color.RED, pixel(new float[] {20, 35}));
    }

    @Test
    public void undoTakesBackTheLastStepAndAWholeMagicFill() {
        tapAt(CIRCLE_TOP);
        Screens.tap(main, R.id.col2);
        tapAt(FRAME_TOP);
        // The undo takes back only the last fill, the second colour in FRAME_TOP, and keeps the
        // earlier red fill.
        Screens.tap(main, R.id.undo);
        assertEquals(Color.WHITE, pixel(FRAME_TOP));
        assertEquals(Color.RED, pixel(CIRCLE_TOP));
        assertEquals(Color.BLACK, pixel(OUTLINE));

        Screens.tap(main, R.id.magic);
        assertNotEquals(Color.WHITE, pixel(FRAME_BOTTOM));
        // One undo clears the magic fill; CIRCLE_TOP, red before the magic tap, also reads white
        // afterwards.
        Screens.tap(main, R.id.undo);
        assertEquals(Color.WHITE, pixel(FRAME_BOTTOM));
        assertEquals(Color.WHITE, pixel(CIRCLE_TOP));
    }

    @Test
    public void magicColoursEveryEmptyRegion() {
        Screens.tap(main, R.id.magic);
        for (float[] p : new float[][] {CIRCLE_TOP, CIRCLE_BOTTOM, FRAME_TOP, FRAME_BOTTOM, BORDER}) {
            assertNotEquals(Color.WHITE, pixel(p));
            assertNotEquals(Color.BLACK, pixel(p));
        }
        // Regions get different colours, so the circle's top half and the frame's top region
        // differ.
        assertNotEquals(pixel(CIRCLE_TOP), pixel(FRAME_TOP));
        assertEquals(Color.BLACK, pixel(OUTLINE));
    }

    @Test
    public void undoReplaysARunOfMagicFillsInOnePass() {
        Screens.tap(main, R.id.magic);
        int top = pixel(CIRCLE_TOP), bottom = pixel(FRAME_BOTTOM);
        Screens.tap(main, R.id.mode);
        stroke(new float[] {10, 20}, new float[] {30, 20});
        // The undo removes the stroke and puts back every magic-filled region at once, including
        // {47, 46} beside CIRCLE_TOP.
        Screens.tap(main, R.id.undo);
        assertEquals(top, pixel(CIRCLE_TOP));
        assertEquals(bottom, pixel(FRAME_BOTTOM));
        assertEquals(top, pixel(new float[] {47, 46}));
    }

    @Test
    public void imagesOpensTheChooserAndLoadsTheChosenPicture() {
        // picture 2's circle (r 17) crosses a point between picture 1's circle and frame
        float[] circle2 = {50, 33};
        assertEquals(Color.WHITE, pixel(circle2));
        int count = Main.CountToNextInterstitialShow;
        Screens.tap(main, R.id.images);
        // Each tap on images counts down the interstitial counter by one.
        assertEquals(count - 1, Main.CountToNextInterstitialShow);
        picture_choose chooser = Screens.follow(main, picture_choose.class);
        GridView grid = chooser.findViewById(R.id.gridview);
        // Item 1 loads picture 2, whose outline passes through circle2, so that pixel turns black.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, Main.ActiveInd);
        assertEquals(Color.BLACK, pixel(circle2));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void transparencySetsTheInkDensityOfLaterStrokes() {
        Screens.tap(main, R.id.transpar_button);
        TransparencyMain screen = Screens.follow(main, TransparencyMain.class);
        NumberPicker np = screen.findViewById(R.id.np);
        // The picker starts on the last of its 25 labels, 255.
        assertEquals(24, np.getValue());
        // Value 9 has the label 15 + 9 × 10 = 105, which becomes both the ink density and the
        // preview paint's alpha.
        shadowOf(np).getOnValueChangeListener().onValueChange(np, 24, 9);
        assertEquals(105, GamesData.inkDensity);
        assertEquals(105, TransparencyView.mPaint.getAlpha());
        View preview = screen.findViewById(R.id.puzzle);
        int line = frame(preview).getPixel(preview.getWidth() / 2, TransparencyView.Height / 2);
        // Red at alpha 105 over white blends to green 255 × (1 − 105/255) = 150, within the
        // 100–180 band checked.
        assertTrue(Color.red(line) == 255 && Color.green(line) > 100 && Color.green(line) < 180);

        Screens.tap(main, R.id.mode);
        // Later pen strokes carry the same density, so the bitmap shows the same blend.
        stroke(new float[] {10, 20}, new float[] {30, 20});
        int drawn = pixel(new float[] {20, 20});
        assertEquals(255, Color.red(drawn));
        assertTrue(Color.green(drawn) > 100 && Color.green(drawn) < 180);
    }

    @Test
    public void shareSavesAJpegThroughMediaStoreAndOpensTheChooser() throws Exception {
        tapAt(CIRCLE_TOP);
        Screens.tap(main, R.id.share);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share writes one row to MediaStore; its stream URI decodes to a bitmap as wide as
        // the puzzle.
        assertEquals(1, savedPictures());
        Bitmap saved = BitmapFactory.decodeStream(main.getContentResolver().openInputStream(uri));
        assertEquals(PuzzleView.Width, saved.getWidth());
        int red = saved.getPixel((int) x(CIRCLE_TOP), (int) y(CIRCLE_TOP));
        // The saved JPEG is lossy, so red is checked within a margin rather than exactly.
        assertTrue(Color.red(red) > 240 && Color.green(red) < 16);
    }

    @Test
    public void backAsksThenSavesOnYesAndAlwaysKeepsTheLocks() {
        GamesData.PictureRewarded.get(27).setRewardedLock("unlock");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The lock is written to settings when back is pressed, before the dialog has been
        // answered.
        assertEquals("unlock", GamesData.settings.getString("PictureRewardedLock27", null));
        // Yes saves one picture and finishes Main.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        assertEquals(1, savedPictures());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithNoClosesWithoutSaving() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle(10);
        assertEquals(0, savedPictures());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pinchZoomsAboutTheFocusAndLaterTapsLandOnTheZoomedPixels() {
        float cx = x(CIRCLE_TOP), cy = y(CIRCLE_TOP);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        for (int step = 0; step <= 10; step++) {
            // The two pointers sit symmetric about CIRCLE_TOP, so the focus stays on it; the span
            // grows from 180 to 380, about 2.1 times.
            float half = 90 + step * 10;
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = cx - half;
            a.y = cy;
            b.x = cx + half;
            b.y = cy;
            int action = step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // At step 1 the second pointer goes down, at index 1, before that step's move.
            if (step == 1)
                puzzle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
            puzzle.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, step == 0 ? 1 : 2, props, new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        float scale = puzzle.scaleX;
        assertTrue(scale > 1.5f && scale <= 5f);
        // Draws a frame while zoomed, then lifts the second pointer and the first.
        frame(puzzle);
        puzzle.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, new MotionEvent.PointerCoords[] {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()}, 0, 0, 1, 1, 0, 0, 0, 0));
        touch(puzzle, MotionEvent.ACTION_UP, cx, cy);

        // a tap on the screen point that now shows the bottom of the circle fills it there
        Screens.idle(600);
        // A zoom about the focus shows bitmap row v on screen at cy + (v − cy) × scale; at scale 2
        // the circle's bottom, 10 units below cy, appears 20 units below it.
        float[] screenPoint = {cx, cy + (y(CIRCLE_BOTTOM) - cy) * scale};
        touch(puzzle, MotionEvent.ACTION_DOWN, screenPoint[0], screenPoint[1]);
        touch(puzzle, MotionEvent.ACTION_UP, screenPoint[0], screenPoint[1]);
        assertEquals(Color.RED, pixel(CIRCLE_BOTTOM));
        assertEquals(Color.WHITE, pixel(CIRCLE_TOP));
    }

    @Test
    public void patternFillChangesColourEveryFivePixels() {
        int[] colours = {0xff000001, 0xff000002, 0xff000003};
        // FloodFillShader works on the static pixels array, so that array is loaded from the
        // bitmap first and read back without touching the bitmap.
        puzzle.Prepare();
        int row = (int) y(FRAME_TOP), start = (int) x(FRAME_TOP);
        PuzzleView.mBitmap.getPixels(PuzzleView.pixels, 0, PuzzleView.Width, 0, 0, PuzzleView.Width, PuzzleView.Height);
        puzzle.FloodFillShader(start, row, colours);
        int at = row * PuzzleView.Width + start;
        // Counted from the start pixel, offsets 4, 5, 10 and 15 give colours 0, 1, 2 and 0, and 5
        // pixels to the left gives colour 1.
        assertEquals(colours[0], PuzzleView.pixels[at + 4]);
        assertEquals(colours[1], PuzzleView.pixels[at + 5]);
        assertEquals(colours[2], PuzzleView.pixels[at + 10]);
        assertEquals(colours[0], PuzzleView.pixels[at + 15]);
        assertEquals(colours[1], PuzzleView.pixels[at - 5]);
    }

    @Test
    public void interstitialIsDueEveryThirdTapOrAfterTwoMinutesButNotAfterAReward() {
        Main.CountToNextInterstitialShow = 3;
        Main.mLastInterstitialTime = SystemClock.elapsedRealtime();
        Screens.tap(main, R.id.share);
        Screens.tap(main, R.id.share);
        long before = Main.mLastInterstitialTime;
        // On the third tap the counter resets to 3 and the last-show time changes.
        Screens.tap(main, R.id.share);
        assertEquals(3, Main.CountToNextInterstitialShow);
        assertNotEquals(before, Main.mLastInterstitialTime);

        // Once the show period has passed, the next tap resets the counter at once.
        Screens.idle(Main.InterstitialShowPeriod);
        Screens.tap(main, R.id.share);
        assertEquals(3, Main.CountToNextInterstitialShow);

        // A no-ads time already passed still resets the counter and turns ads off.
        Main.NoAdsTime = System.currentTimeMillis() - 1000;
        Screens.tap(main, R.id.share);
        assertEquals(3, Main.CountToNextInterstitialShow);
        assertFalse(Main.isShowAds);
        // Restores the statics that other tests read.
        Main.NoAdsTime = 0;
        Main.isShowAds = true;
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void wideScreensGetTheTallBannerAndToolbar() {
        // At 800dp wide the banner is 90 and the toolbar 60, and a 728-wide banner fits; at 500dp
        // the banner is 60, the toolbar 50, and it does not fit.
        assertEquals(90, main.findViewById(R.id.ad).getLayoutParams().height);
        assertEquals(60, main.findViewById(R.id.horizontalScrollView1).getLayoutParams().height);
        assertTrue(MainHelp.canFit(728, main.getResources()));
    }

    @Test
    @Config(qualifiers = "w500dp-h800dp")
    public void mediumScreensGetTheMiddleBanner() {
        assertEquals(60, main.findViewById(R.id.ad).getLayoutParams().height);
        assertEquals(50, main.findViewById(R.id.horizontalScrollView1).getLayoutParams().height);
        assertFalse(MainHelp.canFit(728, main.getResources()));
    }

    @Test
    public void transparencyLabelsStepByTenFromFifteen() {
        String[] labels = new TransparencyMain().getArrayWithSteps(15, 255, 10);
        // (255 − 15) / 10 + 1 = 25 labels; index 24 holds 255, the picker's starting value.
        assertEquals(25, labels.length);
        assertEquals("15", labels[0]);
        assertEquals("255", labels[24]);
    }
}
