/*
 * Handles taps on the second colour button, index 1 of AppState.colors, through the timing split
 * in Main.TapListener. Both paths clear eraser and shader modes and give the shared paint colour
 * 1. A tap within 300 ms of the previous one opens the colour picker. Any other tap highlights
 * this button, stores 1 as the FAB's pending index and sets toolMode to CHOOSE_COLOR.
 */
package com.bradezo.coloring_library;

import res.Drawables;

import android.view.View;

class SecondColorTapListener extends Main.TapListener{
    final Main owner;
    /**
     * A tap within 300 ms of the previous one lands here, so the picker's onOk writes to index 1.
     */
    @Override
    public void onSingleTap(View v) {
        try {
            Main.eraserMode = false;
            Main.shaderMode = false;
            Main.selectedColorIndex = 1;
            AppState.storageType = AppState.StorageType.none;
            PuzzleView.paint.setShader(null);
            PuzzleView.paint.setColor(AppState.colors[Main.selectedColorIndex]);
            owner.openColorPicker();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A first or lone tap lands here, which leaves the FAB set to reopen colour 1.
     */
    @Override
    public void onDoubleTap(View v) {
        try {
            owner.animatePress(v);
            Main.eraserMode = false;
            Main.shaderMode = false;
            Main.selectedColorIndex = 1;
            AppState.storageType = AppState.StorageType.none;
            PuzzleView.paint.setShader(null);
            PuzzleView.paint.setColor(AppState.colors[Main.selectedColorIndex]);
            // The second button and row go first so they are highlighted. The colours follow the
            // same order, so secondRow still gets colors[1] and firstRow gets colors[0].
            owner.applyColorTheme(owner.secondColorButton,
                    Main.firstColorButton, owner.thirdColorButton,
                    owner.secondColorRow, owner.firstColorRow, owner.thirdColorRow,
                    AppState.colors[1], AppState.colors[0], AppState.colors[2],
                    Main.shaderMode);
            Main.puzzleView.invalidate();
            Main.toolFab.setImageResource(Drawables.fabColor);
            Main.toolFab.s();
            Main.pendingColorIndex = 1;
            Main.toolMode = Main.ToolMode.CHOOSE_COLOR;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    SecondColorTapListener(Main owner) {
        // TapListener is an inner class of Main, so this qualified super call supplies the
        // enclosing Main.
        owner.super();
        this.owner = owner;
    }
}
