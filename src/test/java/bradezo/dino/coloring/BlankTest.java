/*
 * Robolectric tests of the blank colouring page, each on a freshly opened BlankMain. They drive
 * its BlankView with synthetic touches and its tool strip with clicks, then read the results back
 * from static BlankView state, mostly canvasBitmap pixels. Coordinates assume the 320 px wide
 * canvas that the first test checks, red is the default first colour slot, and the brush starts at
 * 5 px.
 */
package bradezo.dino.coloring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlankTest {
    BlankMain blank;
    BlankView view;

    /**
     * Launches Start anew before every test, taps its Blank button and keeps the BlankMain that
     * opened, plus its drawing view.
     */
    @Before
    public void openBlankPage() {
        Start start = Screens.launch();
        Screens.tap(start, R.id.Blank);
        blank = Screens.follow(start, BlankMain.class);
        view = blank.findViewById(R.id.blank);
    }

    static int pixel(int x, int y) {
        return BlankView.canvasBitmap.getPixel(x, y);
    }

    void touch(int action, int x, int y) {
        MainTest.touch(view, action, x, y);
    }

    /** A stroke along a row, with a frame drawn after each move as the display does. */
    void stroke(int x1, int x2, int y) {
        // The ten moves land on tenths of the span, each after one frame: from 2 to 100 they fall
        // at x = 11, 21, and so on up to 100.
        touch(MotionEvent.ACTION_DOWN, x1, y);
        for (int i = 1; i <= 10; i++) {
            MainTest.frame(view);
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y);
        }
        touch(MotionEvent.ACTION_UP, x2, y);
    }

    /** Picks the item at the position in a chooser that the blank page opened. */
    <T extends android.app.Activity> T choose(Class<T> type, int position) {
        // Takes the chooser activity that the blank page started, clicks its grid cell directly,
        // and checks that a pick closes the chooser.
        T chooser = Screens.follow(blank, type);
        GridView grid = chooser.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(position), position, position);
        assertTrue(chooser.isFinishing());
        return chooser;
    }

    static int patternColour(int index) {
        // The full pattern's pixel at (32, 32) serves as that pattern's colour, and stamped pixels
        // are compared against it.
        return BitmapFactory.decodeResource(BlankView.appContext.getResources(), GamesData.Patterns.get(index)).getPixel(32, 32);
    }

    @Test
    public void opensOnTheOutlineSizedToTheScreenLessStripAndBanner() {
        // 100 px is a 50 dp strip plus a 50 dp banner at density 1, since a 320 px wide screen
        // fits neither 480 nor 728 dp.
        int height = blank.getWindow().getDecorView().getHeight() - 100;
        assertEquals(height, BlankView.canvasHeight);
        assertEquals(height, BlankView.canvasBitmap.getHeight());
        assertEquals(320, BlankView.canvasBitmap.getWidth());
        assertEquals(Color.BLACK, pixel(12, height / 2));
        assertEquals(Color.WHITE, pixel(160, height / 2));
        assertEquals(Color.WHITE, pixel(2, height / 2));
    }

    @Test
    public void aStrokeDrawsTheColourUnderTheOutline() {
        // x 12 staying black shows the outline stays on top of the red, and row 170 lies outside
        // the 5 px brush.
        stroke(2, 100, 150);
        assertEquals(Color.RED, pixel(60, 150));
        assertEquals(Color.RED, pixel(3, 150));
        assertEquals(Color.BLACK, pixel(12, 150));
        assertEquals(Color.WHITE, pixel(60, 170));
    }

    @Test
    public void colourSlotsSelectAndTheirPickerKeepsTheColour() {
        // The eraser and the shader are chosen first, so the slot click must clear both.
        blank.findViewById(R.id.eraser).performClick();
        blank.findViewById(R.id.rain).performClick();
        blank.findViewById(R.id.col2).performClick();
        assertEquals(1, BlankMain.selectedColorIndex);
        assertFalse(BlankMain.eraserMode);
        assertNull(BlankView.brushPaint.getShader());
        assertEquals(GamesData.RESOURCE_TYPE.none, GamesData.ActiveType);

        // A long click selects slot 2 and opens the colour dialog; accepting it must move the slot
        // off its default blue, and the next stroke uses the picked colour.
        blank.findViewById(R.id.col3).performLongClick();
        assertEquals(2, BlankMain.selectedColorIndex);
        MainTest.pickColour(AlertDialog.BUTTON_POSITIVE);
        int picked = GamesData.DrawColor[2];
        assertNotEquals(Color.BLUE, picked);
        stroke(40, 100, 150);
        assertEquals(picked, pixel(60, 150));
    }

    @Test
    public void modeStepsTheBrushThroughItsThreeLevels() {
        // Four clicks from level 1 wrap once: brush sizes 20, 40, 5, 20 with stamps of 128, 256,
        // 64 and 128 px.
        int[] sizes = new int[4];
        int[] stamps = new int[4];
        for (int i = 0; i < 4; i++) {
            blank.findViewById(R.id.mode).performClick();
            sizes[i] = GamesData.brushSize;
            stamps[i] = BlankMain.brushBitmap.getWidth();
        }
        assertArrayEquals(new int[] {20, 40, 5, 20}, sizes);
        assertArrayEquals(new int[] {128, 256, 64, 128}, stamps);
        assertEquals(Main.PEN_DRAW2, BlankMain.brushLevel);
    }

    @Test
    public void aChosenPatternIsStampedWhereTheFingerGoes() {
        blank.findViewById(R.id.images).performClick();
        assertEquals(GamesData.RESOURCE_TYPE.pattern, GamesData.ActiveType);
        choose(pattern_choose.class, 3);
        assertEquals(3, GamesData.PatternResourceInd);
        int colour = patternColour(3);
        assertEquals(colour, BlankMain.brushBitmap.getPixel(32, 32));

        // Stamps land only at the down and move points: (75, 100) is 25 px from the first centre
        // and inside the 64 px stamp, (60, 100) is 40 px away, and (150, 150) on the path between
        // them stays white.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        assertEquals(colour, pixel(100, 100));
        assertEquals(colour, pixel(200, 200));
        // the 64 px stamp is centred on the finger
        assertEquals(colour, pixel(75, 100));
        assertEquals(Color.WHITE, pixel(60, 100));
        assertEquals(Color.WHITE, pixel(150, 150));
    }

    @Test
    public void aChosenShaderGoesOnTheBlankPagesBrush() {
        // Main's PuzzleView shader, if any, is captured first to show that a shader picked here
        // leaves the picture page's paint alone.
        Shader pictureShader = PuzzleView.mPaint == null ? null : PuzzleView.mPaint.getShader();
        blank.findViewById(R.id.rain).performClick();
        assertEquals(GamesData.RESOURCE_TYPE.shader, GamesData.ActiveType);
        choose(shader_choose.class, 1);
        assertNotNull(BlankView.brushPaint.getShader());
        assertSame(pictureShader, PuzzleView.mPaint == null ? null : PuzzleView.mPaint.getShader());

        // Two clicks raise the brush to 40 px, so pixels 8 px apart both fall inside the stroke
        // and can differ only through the shader.
        blank.findViewById(R.id.mode).performClick();
        blank.findViewById(R.id.mode).performClick();
        stroke(40, 200, 150);
        int a = pixel(100, 150), b = pixel(108, 150);
        assertNotEquals(Color.RED, a);
        assertNotEquals(a, b);
    }

    @Test
    public void eraserStrokesInWhite() {
        // Both strokes are 20 px wide; x 60 lies outside the erased span from 90 to 150.
        blank.findViewById(R.id.mode).performClick();
        stroke(40, 200, 150);
        blank.findViewById(R.id.eraser).performClick();
        assertTrue(BlankMain.eraserMode);
        stroke(90, 150, 150);
        assertEquals(Color.WHITE, pixel(120, 150));
        assertEquals(Color.RED, pixel(60, 150));
    }

    @Test
    public void undoTakesBackTheLastStepAndRedrawsEachStampAtItsSize() {
        // A red 5 px stroke on row 40, then a pattern 0 stamp at level 2 (128 px) at (150, 150),
        // then two mode clicks (level 3, then back to level 1) and a 64 px stamp at (150, 300).
        stroke(40, 200, 40);
        blank.findViewById(R.id.mode).performClick();
        blank.findViewById(R.id.images).performClick();
        choose(pattern_choose.class, 0);
        int colour = patternColour(0);
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_UP, 150, 150);
        blank.findViewById(R.id.mode).performClick();
        blank.findViewById(R.id.mode).performClick();
        touch(MotionEvent.ACTION_DOWN, 150, 300);
        touch(MotionEvent.ACTION_UP, 150, 300);

        blank.findViewById(R.id.undo).performClick();
        // (195, 150) is 45 px from the first stamp's centre: inside a 128 px stamp but outside a
        // 64 px one, so the redraw uses the stamp's own size.
        assertEquals(Color.WHITE, pixel(150, 300));
        // the first stamp is drawn again at 128 px
        assertEquals(colour, pixel(150 + 45, 150));
        assertEquals(Color.RED, pixel(100, 40));

        // Two more undos remove the stamp and the stroke, while the outline at x 12 survives.
        blank.findViewById(R.id.undo).performClick();
        blank.findViewById(R.id.undo).performClick();
        assertEquals(Color.WHITE, pixel(150, 150));
        assertEquals(Color.WHITE, pixel(100, 40));
        assertEquals(Color.BLACK, pixel(12, 150));
    }

    /**
     * Samples every fourth pixel on both axes, so a 320 by H canvas gives 320 * H / 16 samples,
     * and counts those that are neither white nor black.
     */
    static int colouredPixels() {
        int coloured = 0;
        for (int y = 0; y < BlankView.canvasHeight; y += 4)
            for (int x = 0; x < 320; x += 4)
                if (pixel(x, y) != Color.WHITE && pixel(x, y) != Color.BLACK)
                    coloured++;
        return coloured;
    }

    @Test
    public void magicScattersPatternStampsThatALaterUndoKeeps() {
        blank.findViewById(R.id.magic).performClick();
        int coloured = colouredPixels();
        // Magic must colour more than half of the sampled points.
        assertTrue(coloured > 320 * BlankView.canvasHeight / 16 / 2);

        stroke(40, 200, 150);
        blank.findViewById(R.id.undo).performClick();
        // the outline drawn over the stamps hides a part of them
        assertTrue(colouredPixels() > coloured / 2);
    }

    @Test
    public void transparencyBecomesTheBrushAlpha() {
        blank.findViewById(R.id.transpar_button).performClick();
        TransparencyMain screen = Screens.follow(blank, TransparencyMain.class);
        NumberPicker np = screen.findViewById(R.id.np);
        // Fires the picker's listener as if it moved from 24 to 9, and a frame is drawn before the
        // paint alpha of 105 is read.
        shadowOf(np).getOnValueChangeListener().onValueChange(np, 24, 9);
        MainTest.frame(view);
        assertEquals(105, BlankView.brushPaint.getAlpha());
        stroke(40, 200, 150);
        int drawn = pixel(100, 150);
        // Red at alpha 105 over white keeps red at 255 and puts green near 255 - 105 = 150, hence
        // the window from 100 to 180.
        assertEquals(255, Color.red(drawn));
        assertTrue(Color.green(drawn) > 100 && Color.green(drawn) < 180);
    }

    @Test
    public void backSavesTheLocksReleasesTheViewAndCloses() {
        // saveData stores the lock under the list name + Lock + index, and release clears the
        // history and the pixel buffer.
        GamesData.PatternRewarded.get(27).setRewardedLock("unlock");
        blank.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("unlock", GamesData.settings.getString("PatternRewardedLock27", null));
        assertNull(BlankView.history);
        assertNull(BlankView.pixels);
        assertTrue(blank.isFinishing());
    }

    @Test
    public void buildMaskMarksEveryNonTransparentPixelAsBlackOutline() {
        // Every nonzero int, even 0x00000001 whose alpha byte is 0, is marked 1 and rewritten to
        // opaque black; only 0 stays unmarked.
        BlankView.pixelCount = 4;
        BlankView.pixels = new int[] {0, 0x01000000, 0xffff0000, 0x00000001};
        byte[] mask = new byte[4];
        BlankView.buildMask(mask);
        assertArrayEquals(new byte[] {0, 1, 1, 1}, mask);
        assertArrayEquals(new int[] {0, Color.BLACK, Color.BLACK, Color.BLACK}, BlankView.pixels);
    }

    @Test
    public void aMoveShorterThanFourPixelsAddsNothingToTheStroke() {
        // A 3, 3 move is about 4.24 px long yet adds nothing, while a 4 px move along x adds a
        // segment, so the check goes by each axis and not by distance.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 103, 103);
        touch(MotionEvent.ACTION_UP, 103, 103);
        RectF bounds = new RectF();
        BlankView.history.get(0).getPath().computeBounds(bounds, true);
        assertEquals(0f, bounds.width(), 0f);

        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 104, 100);
        touch(MotionEvent.ACTION_UP, 104, 100);
        BlankView.history.get(1).getPath().computeBounds(bounds, true);
        assertEquals(4f, bounds.width(), 0f);
    }
}
