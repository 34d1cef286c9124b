/*
 * Builder-style wrapper around a Dialog that shows only an indeterminate ProgressBar on a
 * transparent window. Configuration methods return this so calls chain, for example
 * create(ctx).setDimAmount(0.5f).setCancellable(false).show(). show and dismiss check isShowing,
 * so repeated calls are harmless.
 */
package com.talritro.indianflagdpmaker.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class ProgressHud {

    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;

    /**
     * Private, so instances come only through create; the title feature is requested before
     * setContentView, as Dialog requires.
     */
    private ProgressHud(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        dialog.setContentView(spinner);
        // A transparent window background leaves only the spinner visible, with no dialog frame
        // around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static ProgressHud create(Context context) {
        return new ProgressHud(context);
    }

    // The spinner is the only style.
    public ProgressHud setStyle(Style style) {
        return this;
    }

    /**
     * Passed straight to the window; the platform range runs from 0 for no dimming to 1 for fully
     * dark.
     */
    public ProgressHud setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public ProgressHud setCancellable(boolean cancellable) {
        // Setting both flags together makes back presses and touches outside behave alike: both
        // close the spinner, or neither does.
        dialog.setCancelable(cancellable);
        dialog.setCanceledOnTouchOutside(cancellable);
        return this;
    }

    public ProgressHud show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
