package com.tallevia.ganeshchalisa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.tallevia.ganeshchalisa.Classes.Globle_Variable;
import com.tallevia.ganeshchalisa.Classes.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        // The host's part: Robolectric's MediaPlayer plays media of this length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        Globle_Variable.pos = 0;
    }

    @Test
    public void startShowsTheFirstSongReadyToPlay() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals("Ganesh Chalisa", activity.getSupportActionBar().getTitle());
        assertEquals(activity.getResources().getStringArray(R.array.s_name)[0], HomeActivity.tv_songname.getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.song_lyrics)[0], HomeActivity.txt_lyrics.getText().toString());
        assertEquals(View.VISIBLE, HomeActivity.btn_play.getVisibility());
        assertEquals(View.GONE, HomeActivity.btn_pause.getVisibility());
        assertEquals(9, activity.viewPager.getAdapter().getCount());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
