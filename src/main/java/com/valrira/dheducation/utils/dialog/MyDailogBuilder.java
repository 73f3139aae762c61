/*
 * Wraps an AlertDialog.Builder. Title, message, view and cancelable go straight to the builder,
 * while the single button, width, transparent background and centering are held in fields and
 * applied later. create() builds the dialog and attaches the button. show() creates the dialog if
 * needed, shows it, then adjusts its window. Setters return the builder for chaining. Builder
 * settings and the button must be set before create(), because later changes do not reach a dialog
 * already built.
 */
package com.valrira.dheducation.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valrira.dheducation.utils.ScreenUtil;

/**
 * Builds the app's dialogs: a title, message and one button, or a view of its own; the width as a
 * share of the screen's.
 */
public class MyDailogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    /**
     * Stays null until create(). Once set, show() reuses it, so a second show() displays the same
     * dialog.
     */
    private AlertDialog dialog;
    private boolean transparentBackground;
    /**
     * The share of the screen width, 0 by default; 0 or less keeps the dialog's own width.
     */
    private float widthRatio;
    private boolean centerGravity;
    private String positiveText;
    private OnButtonClickListener positiveListener;

    public interface OnButtonClickListener {
        /**
         * Receives the dialog itself, so the handler can dismiss it or read its views.
         */
        void onClick(AlertDialog mDialog);
    }

    public MyDailogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public MyDailogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MyDailogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * transparentBackground: the view draws its own background, the window none.
     */
    public MyDailogBuilder setView(View view, boolean transparentBackground) {
        builder.setView(view);
        this.transparentBackground = transparentBackground;
        return this;
    }

    public MyDailogBuilder setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public MyDailogBuilder setCenterGravity() {
        centerGravity = true;
        return this;
    }

    /**
     * Only the positive button (the only kind this builder makes).
     */
    public MyDailogBuilder setSingleButton() {
        // Changes nothing and returns the builder as it is, since only a positive button is ever
        // added.
        return this;
    }

    public MyDailogBuilder setPositiveButton(String text, OnButtonClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /**
     * Each call builds a new AlertDialog and replaces any earlier one in the dialog field.
     */
    public MyDailogBuilder create() {
        dialog = builder.create();
        // With no button text set, the dialog gets no button at all.
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Hands over the built AlertDialog rather than the DialogInterface, to match
                    // OnButtonClickListener.
                    positiveListener.onClick(dialog);
                }
            });
        }
        return this;
    }

    public AlertDialog show() {
        // Lets callers skip create(); a dialog built earlier is shown as it is.
        if (dialog == null) {
            create();
        }
        dialog.show();
        // The window is adjusted after show(), so these settings apply to the dialog as displayed.
        Window window = dialog.getWindow();
        if (transparentBackground) {
            // Clears the window's own frame, so only the custom view's background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (widthRatio > 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            // A 1080 px wide screen with ratio 0.8 gives 864 px; the cast drops any fraction.
            params.width = (int) (ScreenUtil.getScreenWidth(context) * widthRatio);
            window.setAttributes(params);
        }
        if (centerGravity) {
            window.setGravity(Gravity.CENTER);
        }
        return dialog;
    }
}
