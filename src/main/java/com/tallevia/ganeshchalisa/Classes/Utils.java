/*
 * Helpers for activities; the one here colours an activity's status bar.
 */
package com.tallevia.ganeshchalisa.Classes;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class Utils {

    /** Sets the status bar to a shade of the colour resource 20% darker. */
    public static void darkenStatusBar(Activity activity, int colorRes) {
        int color = ContextCompat.getColor(activity, colorRes);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Each colour channel is multiplied by 4/5 with integer division and alpha is kept: a red
        // of 255 becomes 204, and 7 becomes 5.
        activity.getWindow().setStatusBarColor(Color.argb(Color.alpha(color),
                Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5));
    }
}
