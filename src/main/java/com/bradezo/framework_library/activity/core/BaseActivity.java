/*
 * Base for AppCompat activities that gives each one a log tag and the shared debug flag. When
 * x().l0() returns 1, it turns the back key into an exit confirmation dialog. Confirming dismisses
 * the dialog and finishes the activity; cancelling, pressing back again or touching outside only
 * closes the dialog.
 */
package com.bradezo.framework_library.activity.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import common.AppFlags;
import common.Strings;

public abstract class BaseActivity extends AppCompatActivity {
    // Debugging
    protected static final boolean debug = AppFlags.debug;
    /**
     * Uses the runtime subclass's simple name, so each subclass gets its own tag.
     */
    protected final String tag = getClass().getSimpleName();

    private void showExitDialog() {
        Dialog exitDialog = new AlertDialog.Builder(this)
                .f(Strings.exitMessage)
                .i(Strings.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BaseActivity.this.finish();
                    }
                })
                .g(Strings.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .a();
        exitDialog.setCancelable(true);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && x().l0() == 1) {
            showExitDialog();
            // Returning true consumes the key, so the superclass does not also handle back.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
