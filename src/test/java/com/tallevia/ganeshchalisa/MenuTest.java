/*
 * Tests HomeActivity's options menu on the Robolectric host. Each item is clicked through the
 * shadow, and any activity it starts comes back as an intent, which some tests then build into
 * SettingActivity or the lyrics screens. Checks cover the slider toggle, wallpaper, the song and
 * repeat choice carried back home, lyrics visibility kept across starts, and the share, rate and
 * more-apps intents.
 */
package com.tallevia.ganeshchalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends HostTest {

    HomeActivity home(ActivityController<HomeActivity> controller) {
        // setup() runs create, start, post-create, resume and visible, so the menu and slider are
        // live.
        return controller.setup().get();
    }

    Intent select(HomeActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        // Returns the next started activity's intent, or null when the item starts none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void animationToggleStopsAndRestartsTheSlider() throws InterruptedException {
        HomeActivity activity = home(Robolectric.buildActivity(HomeActivity.class));

        // The first toggle stops the slider's timer.
        select(activity, R.id.animation_ononoff);
        assertEquals("Animation stop", ShadowToast.getTextOfLatestToast());

        // The 200 ms wait and idle settle the page before it is recorded.
        Thread.sleep(200);
        idle(0);
        int page = activity.viewPager.getCurrentItem();
        // Without the stop, the slider's timer steps again 10 s after the start.
        Thread.sleep(10200);
        idle(0);
        assertEquals(page, activity.viewPager.getCurrentItem());

        select(activity, R.id.animation_ononoff);
        assertEquals("Animation start", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        idle(0);
        // Turned back on, the slider steps once within 200 ms, one page past the held one.
        assertEquals(page + 1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void wallpaperIsTheSlidersCurrentImage() {
        HomeActivity activity = home(Robolectric.buildActivity(HomeActivity.class));
        activity.viewPager.setCurrentItem(3);

        select(activity, R.id.wallpaper);

        // dd is the drawable the slider shows on page 3.
        assertTrue(WallpaperManager.getInstance(app).hasResourceWallpaper(R.drawable.dd));
        assertEquals("WallPaper Set Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSongChosenInSettingsIsShownAndPlayedBackHome() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity activity = home(controller);
        HomeActivity.btn_play.performClick();

        Intent intent = select(activity, R.id.setting);
        // Stopping home first makes the later restart and resume run its onResume, where the
        // chosen song is loaded.
        controller.pause().stop();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ListView songs = setting.findViewById(R.id.song_list);
        // Choosing row 2 sets the shared song index to 2 and marks the song changed.
        songs.performItemClick(null, 2, 2);
        ((SeekBar) setting.findViewById(R.id.seek_count)).setProgress(3);
        // On resume the home screen loads and plays song 2 and clears the change flag.
        controller.restart().resume();

        assertEquals(names[2], HomeActivity.tv_songname.getText().toString());
        assertEquals(lyrics[2], HomeActivity.txt_lyrics.getText().toString());
        assertPlaying(2);
        assertEquals(3, SettingActivity.count);
        assertFalse(SettingActivity.song_Changed);
    }

    @Test
    public void lyricsScreensShowTheirTexts() {
        HomeActivity activity = home(Robolectric.buildActivity(HomeActivity.class));

        Intent chalisa = select(activity, R.id.hchalisa_lyrics);
        Intent namavali = select(activity, R.id.hastotra_lyrics);

        // Each lyrics screen is built from the intent its menu item started.
        assertEquals(app.getString(R.string.ganesh_chalisa), lyricsShown(Robolectric.buildActivity(GaneshChalishaLyricsActivity.class, chalisa).setup().get()));
        assertEquals(app.getString(R.string.ganesh_namavali), lyricsShown(Robolectric.buildActivity(GaneshnamavaliActivity.class, namavali).setup().get()));
    }

    static String lyricsShown(GaneshChalishaLyricsActivity activity) {
        return ((TextView) activity.findViewById(R.id.lyrics_text)).getText().toString();
    }

    @Test
    public void lyricsOffHoldsAtTheNextStart() {
        HomeActivity activity = home(Robolectric.buildActivity(HomeActivity.class));

        select(activity, R.id.onoff_lyrics);
        assertEquals(View.GONE, HomeActivity.txt_lyrics.getVisibility());

        // A new HomeActivity still hides the lyrics, so the off state outlives the instance.
        activity = home(Robolectric.buildActivity(HomeActivity.class));
        assertEquals(View.GONE, HomeActivity.txt_lyrics.getVisibility());
        select(activity, R.id.onoff_lyrics);
        assertEquals(View.VISIBLE, HomeActivity.txt_lyrics.getVisibility());
    }

    @Test
    public void storeAndShareItemsOpenTheirIntents() {
        HomeActivity activity = home(Robolectric.buildActivity(HomeActivity.class));

        // Share wraps its text intent in a chooser, carried in EXTRA_INTENT.
        Intent share = select(activity, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.tallevia.ganeshchalisa"));

        // A browser is installed, no market app: more_apps falls back to the web page.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an intent that no installed activity resolves throws,
        // so each menu intent must match the browser or market registered here.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("a.browser", "a.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, filter("http", "https"));

        // Rate us opens the store's web page through the browser.
        Intent rate = select(activity, R.id.rateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.tallevia.ganeshchalisa"));
        // With only the browser present, more apps is sent as an http link.
        assertEquals("http", select(activity, R.id.more_apps).getScheme());

        ComponentName market = new ComponentName("a.market", "a.market.Market");
        packages.addActivityIfNotPresent(market);
        packages.addIntentFilterForActivity(market, filter("market"));
        // Once a market activity resolves, more apps uses the market scheme instead.
        assertEquals("market", select(activity, R.id.more_apps).getScheme());
    }

    static IntentFilter filter(String... schemes) {
        // An implicit startActivity matches this filter only if it has ACTION_VIEW and the DEFAULT
        // category.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        return filter;
    }
}
