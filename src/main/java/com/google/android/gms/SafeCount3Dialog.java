/*
 * Builds a dialog entirely in code: a vertical layout holding an optional message and a close
 * button that dismisses the dialog. The two shorter constructors pass on to the three-argument one
 * with cancelable set to true.
 */
package com.google.android.gms;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small dialog with an optional message and a close button.
 */
public class SafeCount3Dialog extends Dialog {

    public SafeCount3Dialog(Context context) {
        this(context, null, true);
    }

    public SafeCount3Dialog(Context context, String message) {
        this(context, message, true);
    }

    public SafeCount3Dialog(Context context, String message, boolean cancelable) {
        super(context);
        // Called before setContentView, as the window feature must be; it drops the title bar so
        // only the built layout shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 20);
        // A null message leaves the close button as the layout's only child.
        if (message != null) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> dismiss());
        layout.addView(close);
        setContentView(layout);
    }
}
