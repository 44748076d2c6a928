// Stand-in for the Google Mobile Ads SDK's banner size, which no registry here serves.
package com.google.android.gms.ads;

public class AdSize {
    /** 320 x 50 dp. */
    public static final AdSize BANNER = new AdSize(50);

    /** The height in dp. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
