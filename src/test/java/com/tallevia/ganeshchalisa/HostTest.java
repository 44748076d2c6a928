/*
 * Base of the host tests. It runs them under Robolectric with a MediaPlayer shadow that keeps a
 * playing player's place, gives every media source the same length, records each player created,
 * and resets the app's static song state before each test. The helpers advance the main looper's
 * clock, inflate the posted notification, and check that the home player is playing a given song.
 */
package com.tallevia.ganeshchalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.tallevia.ganeshchalisa.Classes.Globle_Variable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part that every test shares, and the checks that several make. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostTest.DeviceMediaPlayer.class)
public abstract class HostTest {
    /**
     * 245000 ms is 4 min 5 s, the length of every song the host plays.
     */
    static final int DURATION = 245000;

    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Every MediaPlayer made during a test, in creation order.
     */
    final List<MediaPlayer> players = new ArrayList<>();
    String[] names, lyrics;

    @Before
    public void setUp() {
        // Robolectric's MediaPlayer plays media of the length it is told.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // These statics outlive a test in the same process, so each test starts at song 0 with no
        // replays and no pending change.
        Globle_Variable.pos = 0;
        SettingActivity.count = 0;
        SettingActivity.song_Changed = false;
        names = app.getResources().getStringArray(R.array.s_name);
        lyrics = app.getResources().getStringArray(R.array.song_lyrics);
    }

    /** As on a device, start() leaves a playing player where it is; Robolectric's goes back. */
    @Implements(MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void start() {
            // Only a player not yet started goes to super.start(), so a second start leaves the
            // position as it is.
            if (getState() != State.STARTED) {
                super.start();
            }
        }
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock on by millis and runs every task due by then; 0
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The notification posted under id 0, its views as the notification shade shows them. */
    View shownNotification() {
        Notification notification = shadowOf(notifications).getNotification(0);
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    static void assertPlaying(int pos) {
        assertTrue(HomeActivity.mPlayer.isPlaying());
        assertEquals(Globle_Variable.song[pos], shadowOf(HomeActivity.mPlayer).getSourceResId());
        assertEquals(View.VISIBLE, HomeActivity.btn_pause.getVisibility());
        assertEquals(View.GONE, HomeActivity.btn_play.getVisibility());
    }
}
