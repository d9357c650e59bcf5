/*
 * Switches the drawing paint to a tiled bitmap pattern when the shader button is tapped, through
 * the timing split in Main.TapListener. Both paths set shaderMode and decode the resource at
 * AppState.shaderResIds[shaderIndex] into the owner's shaderBitmap. They wrap it in a repeating
 * BitmapShader on the shared PuzzleView.paint and restyle the buttons with shaderMode true. If the
 * brush was in mode 1, it moves to mode 4 with a 40 px stroke. A tap within 300 ms of the previous
 * one then opens shader_choose. Any other tap sets the FAB to CHOOSE_SHADER, so the next FAB tap
 * opens that screen.
 */
package com.bradezo.coloring_library;

import res.Drawables;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import utils.BitmapLoader;

class ShaderTapListener extends Main.TapListener{
    final Main owner;
    /**
     * A quick second tap lands here and goes straight to the shader_choose screen after setting up
     * the current pattern.
     */
    @Override
    public void onSingleTap(View view) {
        try {
            Main.eraserMode = false;
            Main.shaderMode = true;
            // A new bitmap is decoded on every tap, from whatever AppState.shaderIndex holds at
            // that moment.
            owner.shaderBitmap =
                    BitmapFactory.decodeResource(
                            view.getContext().getResources(),
                            AppState.shaderResIds.get(AppState.shaderIndex));
            // REPEAT on both axes tiles the pattern, so a bitmap smaller than the picture still
            // fills strokes anywhere.
            owner.shader = new BitmapShader(owner.shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            PuzzleView.paint.setShader(owner.shader);
            // shaderMode is now true, so applyColorTheme takes its shader branch: no colour button
            // is highlighted and the shader button gets its selected image. The reversed order
            // still gives each row its own colour.
            owner.applyColorTheme(owner.thirdColorButton, owner.secondColorButton, Main.firstColorButton,
                    owner.thirdColorRow, owner.secondColorRow, owner.firstColorRow,
                    AppState.colors[2], AppState.colors[1], AppState.colors[0],
                    Main.shaderMode);
            // Mode 1 is skipped while shading. Here it jumps to mode 4, and Main's brush cycle
            // goes from 4 back to 2 while shaderMode is set.
            if (Main.brushMode == 1) {
                Bitmap scaledBrushThickBackground =
                        Bitmap.createScaledBitmap(
                                BitmapLoader.decodeSampled(owner.getResources(),
                                        Drawables.brushThick, owner.buttonLayoutParams.height, owner.buttonLayoutParams.height),
                                owner.buttonLayoutParams.height, owner.buttonLayoutParams.height, true);
                BitmapDrawable drawableBrushThickBackground = new BitmapDrawable(owner.getResources(), scaledBrushThickBackground);
                AppState.strokeWidth = 40;
                PuzzleView.paint.setStrokeWidth(AppState.strokeWidth);
                Main.brushMode = 4;
                owner.brushSizeButton.setBackground(drawableBrushThickBackground);
            }
            Main.puzzleView.invalidate();
            // storageType is set to shader before the shader_choose screen starts.
            AppState.storageType = AppState.StorageType.shader;
            Intent intent = new Intent(view.getContext(), shader_choose.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * A first or lone tap lands here. It applies the same pattern and brush change, but instead of
     * opening the chooser it points the FAB at it.
     */
    @Override
    public void onDoubleTap(View view) {
        try {
            owner.animatePress(view);
            Main.eraserMode = false;
            Main.shaderMode = true;
            AppState.storageType = AppState.StorageType.shader;
            owner.shaderBitmap =
                    BitmapFactory.decodeResource(
                            view.getContext().getResources(),
                            AppState.shaderResIds.get(AppState.shaderIndex));
            owner.shader = new BitmapShader(owner.shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            PuzzleView.paint.setShader(owner.shader);
            owner.applyColorTheme(owner.thirdColorButton, owner.secondColorButton, Main.firstColorButton,
                    owner.thirdColorRow, owner.secondColorRow, owner.firstColorRow,
                    AppState.colors[2], AppState.colors[1], AppState.colors[0],
                    Main.shaderMode);
            if (Main.brushMode == 1) {
                Bitmap scaledBrushThickBackground =
                        Bitmap.createScaledBitmap(
                                BitmapLoader.decodeSampled(owner.getResources(),
                                        Drawables.brushThick, owner.buttonLayoutParams.height, owner.buttonLayoutParams.height),
                                owner.buttonLayoutParams.height, owner.buttonLayoutParams.height, true);
                BitmapDrawable drawableBrushThickBackground = new BitmapDrawable(owner.getResources(), scaledBrushThickBackground);
                AppState.strokeWidth = 40;
                PuzzleView.paint.setStrokeWidth(AppState.strokeWidth);
                Main.brushMode = 4;
                owner.brushSizeButton.setBackground(drawableBrushThickBackground);
            }
            // With toolMode at CHOOSE_SHADER, a later FAB tap opens shader_choose without
            // repeating this setup.
            Main.toolFab.setImageResource(Drawables.fabShader);
            Main.toolFab.s();
            Main.toolMode = Main.ToolMode.CHOOSE_SHADER;
            Main.puzzleView.invalidate();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    ShaderTapListener(Main owner) {
        // TapListener is an inner class of Main, so this qualified super call supplies the
        // enclosing Main.
        owner.super();
        this.owner = owner;
    }
}
