// Stand-in for com.leo.simplearcloader.SimpleArcDialog: a dialog with a spinning ProgressBar and a text.
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SimpleArcDialog extends Dialog {

    private ArcConfiguration configuration;

    public SimpleArcDialog(Context context) {
        super(context);
        configuration = new ArcConfiguration(context);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);

        // Both loader styles become a platform ProgressBar here, the large one for COMPLETE_ARC.
        // The library instead draws its arcs with its own SimpleArcLoader view.
        int barStyle = configuration.getLoaderStyle() == SimpleArcLoader.STYLE.COMPLETE_ARC
                ? android.R.attr.progressBarStyleLarge : android.R.attr.progressBarStyle;
        ProgressBar bar = new ProgressBar(context, null, barStyle);
        bar.setIndeterminate(true);
        layout.addView(bar);

        String text = configuration.getText();
        if (text != null && !text.isEmpty()) {
            TextView label = new TextView(context);
            label.setText(text);
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, pad / 2, 0, 0);
            layout.addView(label);
        }
        setContentView(layout);
    }
}
