package android.app.wallpaper;

/** Robolectric 4.18.1's WallpaperManager shadow names this SDK 35 class, which android-all 35 lacks. */
public class WallpaperDescription {
}
