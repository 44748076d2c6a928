/*
 * Drives HomeActivity on the Robolectric host through its player controls, notification, seek bar,
 * sounds, slider, back key, lifecycle and permission answers. Most tests build the activity with
 * setup(), click its static buttons, then check the shared MediaPlayer through HostTest's helpers.
 * Notification buttons are replayed by sending their PendingIntents and handing the started intent
 * to a NotificationService the test builds, since the host does not run services on its own.
 */
package com.tallevia.ganeshchalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallevia.ganeshchalisa.Classes.Globle_Variable;
import com.tallevia.ganeshchalisa.Classes.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.TimerTask;

public class HomeActivityTest extends HostTest {

    @Test
    public void startShowsTheFirstSongReadyToPlay() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals("Ganesh Chalisa", activity.getSupportActionBar().getTitle());
        assertEquals(names[0], HomeActivity.tv_songname.getText().toString());
        assertEquals(lyrics[0], HomeActivity.txt_lyrics.getText().toString());
        assertEquals(View.VISIBLE, HomeActivity.btn_play.getVisibility());
        assertEquals(View.GONE, HomeActivity.btn_pause.getVisibility());
        // The slider has nine pages, indices 0 to 8.
        assertEquals(9, activity.viewPager.getAdapter().getCount());
        // onCreate starts NotificationService; the host only records the intent.
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void playStartsTheSongAndPostsTheNotification() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The host starts the service that onCreate asked for; it creates the channel.
        Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        HomeActivity.btn_play.performClick();

        assertPlaying(0);
        // The channel comes from the service's onCreate, not from the activity.
        assertNotNull(notifications.getNotificationChannel("channel5"));
        assertEquals("channel5", shadowOf(notifications).getNotification(0).getChannelId());
        // The notification's RemoteViews, once inflated, carry the song name and show pause while
        // playing.
        View shown = shownNotification();
        assertEquals(names[0], ((TextView) shown.findViewById(R.id.noti_txt_sname)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.noti_pause).getVisibility());
    }

    @Test
    public void pauseStopsPlaybackAndShowsPlay() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity.btn_play.performClick();

        HomeActivity.btn_pause.performClick();

        assertFalse(HomeActivity.mPlayer.isPlaying());
        assertEquals(View.VISIBLE, HomeActivity.btn_play.getVisibility());
        assertEquals(View.GONE, HomeActivity.btn_pause.getVisibility());
        assertEquals(View.VISIBLE, shownNotification().findViewById(R.id.noti_play).getVisibility());
        assertEquals(View.GONE, shownNotification().findViewById(R.id.noti_pause).getVisibility());
    }

    @Test
    public void nextWrapsFromTheLastSongToTheFirst() {
        // Index 4 is the last of the five songs, so next gives 4 + 1, wrapped to 0.
        Globle_Variable.pos = 4;
        Robolectric.buildActivity(HomeActivity.class).setup();

        HomeActivity.btn_next.performClick();

        assertEquals(0, Globle_Variable.pos);
        assertEquals(names[0], HomeActivity.tv_songname.getText().toString());
        assertEquals(lyrics[0], HomeActivity.txt_lyrics.getText().toString());
        assertPlaying(0);
    }

    @Test
    public void previousWrapsFromTheFirstSongToTheLast() {
        Robolectric.buildActivity(HomeActivity.class).setup();

        // From index 0, previous wraps to 4, the last song, and starts it playing.
        HomeActivity.btn_previous.performClick();

        assertEquals(4, Globle_Variable.pos);
        assertEquals(names[4], HomeActivity.tv_songname.getText().toString());
        assertEquals(lyrics[4], HomeActivity.txt_lyrics.getText().toString());
        assertPlaying(4);
        View shown = shownNotification();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.noti_pause).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.noti_play).getVisibility());
    }

    @Test
    public void draggingTheSeekBarSeeksAndShowsElapsedAndLeft() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        SeekBar.OnSeekBarChangeListener listener = shadowOf(HomeActivity.seekBar).getOnSeekBarChangeListener();

        // The listener is called by hand in a drag's order (start, change with fromUser true,
        // stop), since setProgress alone would report fromUser false.
        listener.onStartTrackingTouch(HomeActivity.seekBar);
        HomeActivity.seekBar.setProgress(65000);
        listener.onProgressChanged(HomeActivity.seekBar, 65000, true);
        listener.onStopTrackingTouch(HomeActivity.seekBar);
        // Lets the activity's posted seek-bar update run so the time labels refresh.
        idle(100);

        assertEquals(65000, HomeActivity.mPlayer.getCurrentPosition());
        assertEquals(DURATION, HomeActivity.seekBar.getMax());
        // 65000 ms is 1 min 5 s, and the 180000 ms left of 245000 is 3 min 0 s; seconds are shown
        // without a leading zero.
        assertEquals("1:5", HomeActivity.startTimer.getText().toString());
        assertEquals("3:0", HomeActivity.endTimer.getText().toString());
    }

    @Test
    public void aFinishedSongPlaysAgainCountMoreTimes() {
        // A count of 1 means the song plays twice: after the first end it starts again, and after
        // the second it stops and play shows.
        SettingActivity.count = 1;
        Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity.btn_play.performClick();

        idle(DURATION + 100);
        assertTrue(HomeActivity.mPlayer.isPlaying());
        assertEquals(View.VISIBLE, HomeActivity.btn_pause.getVisibility());

        idle(DURATION + 100);
        assertFalse(HomeActivity.mPlayer.isPlaying());
        assertEquals(View.VISIBLE, HomeActivity.btn_play.getVisibility());
        assertEquals(View.VISIBLE, shownNotification().findViewById(R.id.noti_play).getVisibility());
    }

    @Test
    public void shankhAndBellPlayTheirSounds() {
        Robolectric.buildActivity(HomeActivity.class).setup();

        HomeActivity.shankh.performClick();
        // HostTest's create listener adds each new MediaPlayer, so the last entry is the player
        // the click just made.
        MediaPlayer shankh = players.get(players.size() - 1);
        HomeActivity.bell.performClick();
        MediaPlayer bell = players.get(players.size() - 1);

        assertEquals(R.raw.shankh, shadowOf(shankh).getSourceResId());
        assertTrue(shankh.isPlaying());
        assertEquals(R.raw.bell, shadowOf(bell).getSourceResId());
        assertTrue(bell.isPlaying());
    }

    @Test
    public void sliderAdvancesEveryTenSecondsAndWraps() throws InterruptedException {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The slider's timer runs on its own thread in real time: its first step comes after 10 ms.
        Thread.sleep(200);
        idle(0);
        assertEquals(1, activity.viewPager.getCurrentItem());

        // From the last page, 8, the next step wraps to 0 after the 10 s period.
        activity.viewPager.setCurrentItem(8);
        Thread.sleep(10000);
        idle(0);
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void backTwiceStopsTheSongAndLeaves() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity.btn_play.performClick();

        // The first press only warns with a toast.
        activity.onBackPressed();
        assertEquals("Please Click BACK Again To Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2.1 s the first press no longer counts, so this press only warns again; the next
        // one, right after, finishes the activity.
        idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(HomeActivity.mPlayer.isPlaying());
        assertNull(shadowOf(notifications).getNotification(0));
    }

    @Test
    public void leavingKeepsPlayingAndComingBackKeepsThePlace() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity.btn_play.performClick();
        idle(5000);

        controller.pause().stop();
        idle(3000);
        controller.restart().resume();
        idle(0);
        // 5 s played and 3 s stopped give position 8000: playback went on while the activity was
        // in the background, and resuming kept the place.
        assertEquals(8000, HomeActivity.mPlayer.getCurrentPosition());

        MediaPlayer player = HomeActivity.mPlayer;
        controller.pause().stop().destroy();
        // END means the player was released when the activity was destroyed, and the notification
        // under id 0 was cancelled.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(shadowOf(notifications).getNotification(0));
        // No seek-bar loop waits to read the released player, and the slider's timer takes no tasks.
        assertEquals(SystemClock.uptimeMillis(), shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis());
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled.
        assertThrows(IllegalStateException.class, () -> controller.get().timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void notificationButtonsDoWhatTheirButtonsDo() throws PendingIntent.CanceledException {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The service is built from the intent onCreate started, without onStartCommand; send
        // calls that for each tap.
        NotificationService service = Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create().get();
        // Play then pause posts the notification, creating the PendingIntents that send looks up,
        // and leaves song 0 paused.
        HomeActivity.btn_play.performClick();
        HomeActivity.btn_pause.performClick();

        send(service, "ACTION_PLAY");
        assertPlaying(0);
        send(service, "ACTION_PAUSE");
        assertFalse(HomeActivity.mPlayer.isPlaying());
        // From song 0, next goes to 1 and previous back to 0.
        send(service, "KEY_NEXT");
        assertPlaying(1);
        send(service, "KEY_PREVIOUS");
        assertPlaying(0);
    }

    /** Taps the notification's button with this action: its PendingIntent starts the service. */
    void send(NotificationService service, String action) throws PendingIntent.CanceledException {
        // FLAG_NO_CREATE returns only a PendingIntent that already exists for this action, package
        // and request code 0; sending it records a started service on the host.
        PendingIntent.getService(app, 0, new Intent("com.tallevia.ganeshchalisa." + action).setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE).send();
        // The recorded intent is handed to the service by hand, as the host does not deliver it.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
    }

    @Test
    public void aDeniedPermissionIsNamedAndFinishes() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Request code 1 with every permission granted leaves the activity running.
        activity.onRequestPermissionsResult(1, new String[]{"a.GRANTED"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());

        // With two denials the toast names a.LAST, the later one.
        activity.onRequestPermissionsResult(1, new String[]{"a.FIRST", "a.LAST"},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Required permission 'a.LAST' not granted, exiting", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
