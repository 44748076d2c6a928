package com.tallevia.ganeshchalisa.Classes;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class GlobleFun {
    /** The height of the banner (AdSize.BANNER), in dp. */
    private static final int BANNER_HEIGHT_DP = 50;

    public static boolean isNetworkConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Sets the view's layout margins, given in dp. */
    public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
        float density = context.getResources().getDisplayMetrics().density;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(Math.round(left * density), Math.round(top * density), Math.round(right * density), Math.round(bottom * density));
        view.setLayoutParams(params);
    }

    /**
     * Reads the display height in pixels, returns it, and gives the layout a bottom margin that
     * leaves room under it for the banner.
     */
    public static int getDisplayHeight(Activity activity, RelativeLayout layout) {
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        setMargins(activity, layout, 0, 0, 0, BANNER_HEIGHT_DP);
        return height;
    }
}
