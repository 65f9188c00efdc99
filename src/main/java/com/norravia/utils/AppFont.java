/*
 * Loads the app's Vazir font faces from assets and applies the light face at size 15 to each text
 * view found by walking a view tree. Each call creates a new Typeface from the asset file rather
 * than reusing one.
 */
package com.norravia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

public final class AppFont {
    /**
     * Supplies the asset manager for every font load, including those in applyFont.
     */
    Context ctx;

    public AppFont(Context ctx) {
        this.ctx = ctx;
    }

    public Typeface getFontMedium() {
        final String fontPath = "fonts/Vazir-Medium.ttf";
        return Typeface.createFromAsset(ctx.getResources().getAssets(), fontPath);
    }

    public Typeface getFontCard_text() {
        final String fontPath = "fonts/Vazir-Medium.ttf";
        return Typeface.createFromAsset((ctx.getResources().getAssets()), fontPath);
    }

    public Typeface getFontCard_number() {
        final String fontPath = "fonts/Vazir-Bold-FD.ttf";
        return Typeface.createFromAsset((ctx.getResources().getAssets()), fontPath);
    }

    public void applyFont(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    // The check sits inside the loop, so a Spinner's children are never visited
                    // and its item views keep their own font.
                    if (!(vg instanceof Spinner)) {
                        final View vgCh = vg.getChildAt(i);
                        applyFont(context, vgCh);
                    }
                }
            } else if (v instanceof TextView) {
                // The view is cast to AppCompatTextView; an exception here is caught by this
                // call's own try, so sibling views are still processed.
                String fontPath = "fonts/Vazir-Light.ttf";
                ((AppCompatTextView) v).setTypeface(Typeface.createFromAsset(ctx.getResources().getAssets(), fontPath));
                ((AppCompatTextView) v).setTextSize(15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
