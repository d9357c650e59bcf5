/*
 * Handles taps on the first colour button, index 0 of AppState.colors, through the timing split in
 * Main.TapListener. Both paths clear eraser and shader modes and give the shared paint colour 0. A
 * tap within 300 ms of the previous one opens the colour picker. Any other tap highlights this
 * button, stores 0 as the FAB's pending index and sets toolMode to CHOOSE_COLOR.
 */
package com.bradezo.coloring_library;

import res.Drawables;

import android.view.View;

class FirstColorTapListener extends Main.TapListener{
    final Main owner;
    /**
     * A tap within 300 ms of the previous one lands here, so the picker's onOk writes to index 0.
     */
    @Override
    public void onSingleTap(View v) {
        try {
            Main.eraserMode = false;
            Main.shaderMode = false;
            Main.selectedColorIndex = 0;
            AppState.storageType = AppState.StorageType.none;
            PuzzleView.paint.setShader(null);
            PuzzleView.paint.setColor(AppState.colors[Main.selectedColorIndex]);
            owner.openColorPicker();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A first or lone tap lands here, including the performClick at the end of Main.onCreate,
     * which is how toolMode gets a value before the FAB is first tapped.
     */
    @Override
    public void onDoubleTap(View v) {
        try {
            owner.animatePress(v);
            Main.eraserMode = false;
            Main.shaderMode = false;
            Main.selectedColorIndex = 0;
            AppState.storageType = AppState.StorageType.none;
            PuzzleView.paint.setShader(null);
            PuzzleView.paint.setColor(AppState.colors[Main.selectedColorIndex]);
            // The normal argument order highlights the first button, and shaderMode, now false,
            // makes applyColorTheme take its colour branch.
            owner.applyColorTheme(Main.firstColorButton,
                    owner.secondColorButton, owner.thirdColorButton,
                    owner.firstColorRow, owner.secondColorRow, owner.thirdColorRow,
                    AppState.colors[0], AppState.colors[1], AppState.colors[2],
                    Main.shaderMode);
            Main.puzzleView.invalidate();
            Main.toolFab.setImageResource(Drawables.fabColor);
            Main.toolFab.s();
            Main.pendingColorIndex = 0;
            Main.toolMode = Main.ToolMode.CHOOSE_COLOR;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    FirstColorTapListener(Main owner) {
        // TapListener is an inner class of Main, so its constructor needs an enclosing Main, which
        // this qualified super call supplies.
        owner.super();
        this.owner = owner;
    }
}
