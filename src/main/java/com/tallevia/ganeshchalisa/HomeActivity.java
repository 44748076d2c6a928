/*
 * Plays a fixed list of songs through one static MediaPlayer and keeps the seek bar, time labels,
 * song name, lyrics and a custom notification in step with it, using globle_variable.pos as the
 * shared song index. The play, pause, next and previous buttons each change the player and then
 * rebuild the notification through sendNotification, which must run before notificationView or
 * notification is touched. A Timer posts page changes to a main-thread Handler so the image slider
 * advances every 10 seconds. Another Handler polls every 3 seconds until the network is available
 * and then fetches ad settings with Volley to add a banner. Shared preferences hold the saved
 * playback position, the slider state and whether lyrics are shown.
 */
package com.tallevia.ganeshchalisa;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.tallevia.ganeshchalisa.Classes.GlobleFun;
import com.tallevia.ganeshchalisa.Classes.Globle_Variable;
import com.tallevia.ganeshchalisa.Classes.Interstitial_Ads;
import com.tallevia.ganeshchalisa.Classes.NotificationService;
import com.tallevia.ganeshchalisa.Classes.Utils;
import com.tallevia.ganeshchalisa.Classes.ViewpagerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, the player and the notification objects are static fields, so each onCreate or
 * sendNotification call replaces the values that every instance of this class sees.
 */
public class HomeActivity extends AppCompatActivity {
    public static ImageView btn_next, btn_pause, btn_play, btn_previous, shankh, bell;
    public static SeekBar seekBar;
    public static String apban = "";
    public static String apintr = "";
    public static SharedPreferences prefs_animation,pref_lyric;
    public static SharedPreferences.Editor edtr_animation,edtr_lyric;
    public static TextView tv_songname, txt_lyrics, endTimer, startTimer;
    public static NotificationManagerCompat notificationManager;
    public static RemoteViews notificationView;
    public static Notification notification;
    public static TextView noti_TextTitle;
    public static SharedPreferences pref_Position;
    public static SharedPreferences.Editor pref_edtr;
    public static String[] s_name, s_lyrics;
    public static MediaPlayer mPlayer;
    /**
     * Index of the page last selected in the pager, updated by onPageSelected; the wallpaper menu
     * item uses it as an index into images.
     */
    protected int curruntPosition;
    /**
     * Slider page index advanced by the timer runnables; it starts at 0, so the pager opens on its
     * first page.
     */
    int Viewpager_position;
    View adContainer;
    AdView adView;
    ViewpagerAdapter myCustomPagerAdapter;
    Globle_Variable globle_variable;
    Interstitial_Ads interAds;
    RelativeLayout rel_main,relative,relatives,txt_relative;
    LinearLayout linears;
    ScrollView scrollView;
    ViewPager  viewPager;
    Toolbar toolbar;
    Handler handler, mhandler;
    Timer timer;
    String str_animation,str_lyric;
    /**
     * Pager images handed to ViewpagerAdapter; pager positions index into this array when a
     * wallpaper is set.
     */
    private int[] images = {R.drawable.aa, R.drawable.bb, R.drawable.cc, R.drawable.dd, R.drawable.ee, R.drawable.ff, R.drawable.gg, R.drawable.hh, R.drawable.ii};
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    /**
     * Chooses what the play button does: false makes the next play restart the current song from
     * the beginning, and true makes it resume the existing player.
     */
    public boolean Pause = false;
    /**
     * Set by the first back press and cleared 2 seconds later; a second press while it is true
     * leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws; the
        // keep-screen-on flag holds only while this window is visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_home);

        // Starts NotificationService; the notification buttons built in sendNotification send
        // their actions to a service in this package.
        Intent intent = new Intent(HomeActivity.this, NotificationService.class);
        startService(intent);
        Utils.darkenStatusBar(this, android.R.color.black);

        toolbar = findViewById(R.id.toolBar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Ganesh Chalisa");
        }

        rel_main = findViewById(R.id.rel_main);
        viewPager = findViewById(R.id.viewPager);
        btn_previous = findViewById(R.id.btn_previous);
        btn_play = findViewById(R.id.btn_play);
        scrollView = findViewById(R.id.scrollView);
        btn_pause = findViewById(R.id.btn_pause);
        btn_next = findViewById(R.id.btn_next);
        shankh = findViewById(R.id.shankh);
        bell = findViewById(R.id.bell);
        tv_songname = findViewById(R.id.tv_songname);
        txt_lyrics = findViewById(R.id.txt_lyrics);
        seekBar = findViewById(R.id.seekbar);
        endTimer = findViewById(R.id.txt_seek_end);
        startTimer = findViewById(R.id.txt_seek_start);
        noti_TextTitle = findViewById(R.id.noti_txt_sname);
        adContainer = findViewById(R.id.adMobView);
        linears = findViewById(R.id.linears);
        relatives  = findViewById(R.id.relatives);
        txt_relative = findViewById(R.id.txt_relative);
        relative = findViewById(R.id.relative);
        // The player is static: one left by an earlier HomeActivity is released before it is
        // replaced.
        if (mPlayer != null) mPlayer.release();
        mPlayer = new MediaPlayer();
        mhandler = new Handler();
        timer = new Timer();
        globle_variable = new Globle_Variable();

        // MP_Position stores the playback position in milliseconds, written in onPause and read in
        // onResume.
        pref_Position = getSharedPreferences("MP_Position", Context.MODE_PRIVATE);
        pref_edtr = pref_Position.edit();

        prefs_animation = getSharedPreferences("animation", Context.MODE_PRIVATE);
        // "start" means the slider is stopped and the next menu tap starts it; "stop" means it is
        // running.
        str_animation = prefs_animation.getString("animation", "start");
        edtr_animation = prefs_animation.edit();

        pref_lyric = getSharedPreferences("lyriconoff", Context.MODE_PRIVATE);
        str_lyric = pref_lyric.getString("lyriconoff", "On");
        edtr_lyric = pref_lyric.edit();


        txt_lyrics.setMovementMethod(new ScrollingMovementMethod());
        // Only the exact value "Off" hides the lyrics, so any other stored value leaves them
        // visible.
        if (str_lyric.equals("Off")) txt_lyrics.setVisibility(View.GONE);

        notificationManager = NotificationManagerCompat.from(this);

        myCustomPagerAdapter = new ViewpagerAdapter(HomeActivity.this, images);
        viewPager.setAdapter(myCustomPagerAdapter);
        viewPager.setCurrentItem(Viewpager_position);

         s_name = getApplicationContext().getResources().getStringArray(R.array.s_name);
        s_lyrics = getApplicationContext().getResources().getStringArray(R.array.song_lyrics);

        // MediaPlayer.create returns a prepared player that has not started, for the resource at
        // globle_variable.pos.
        mPlayer = MediaPlayer.create(this, globle_variable.song[globle_variable.pos]);

      
        txt_lyrics.setText(s_lyrics[globle_variable.pos]);

        tv_songname.setText(s_name[globle_variable.pos]);
        scrollView.smoothScrollTo(0, 0);
        getSeekbar();

        // A player just made by create is not playing yet, so on a normal launch the play button
        // is shown and no notification is posted here.
        if (mPlayer.isPlaying()) {
            btn_pause.setVisibility(View.VISIBLE);
            btn_play.setVisibility(View.GONE);
            sendNotification();
            getSeekbar();

        } else {
            btn_play.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.GONE);
        }

        // Ad polling: the first check runs after 3 seconds, and each failed check reposts itself 3
        // seconds later. For example, if the network comes up at 7 seconds, the checks at 3 and 6
        // seconds fail and the one at 9 seconds fetches the ads.
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                try {
                    if (GlobleFun.isNetworkConnectionAvailable(getApplicationContext())) {
                        GlobleFun.getDisplayHeight(HomeActivity.this, rel_main);
                        GetAppDetails();
                        // Clears any repost still queued, so the fetch happens once per activity.
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        // With no network, the main layout's margins are reset to zero.
                        GlobleFun.setMargins(getApplicationContext(), rel_main, 0, 0, 0, 0);
                        handler.postDelayed(this, 3000);

                    }
                } catch (Exception e) {
                    // An exception skips the repost, so polling stops after the first failure.
                    Log.e("Exception : ", e.toString());
                }
            }
        }, 3000);

        shankh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap gets its own player, released when its sound ends, so quick repeated
                // taps overlap and do not cut off earlier sounds.
                MediaPlayer sound = MediaPlayer.create(HomeActivity.this, R.raw.shankh);
                sound.setOnCompletionListener(MediaPlayer::release);
                sound.start();
            }
        });

        bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayer sound = MediaPlayer.create(HomeActivity.this, R.raw.bell);
                sound.setOnCompletionListener(MediaPlayer::release);
                sound.start();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                curruntPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        timer = new Timer();
        // Moves the slider one page forward and wraps from the last page to the first; with the
        // nine images, page 8 is followed by page 0.
        final Runnable nextPage = new Runnable() {
            @Override
            public void run() {
                Viewpager_position = viewPager.getCurrentItem();
                final int lastPage = myCustomPagerAdapter.getCount() - 1;

                if (Viewpager_position == lastPage) {
                    Viewpager_position = 0;
                } else {
                    Viewpager_position++;
                }

                viewPager.setCurrentItem(Viewpager_position, true);
            }
        };
        // TimerTask runs on the timer's own thread, so it only posts the page change to mhandler,
        // which runs it on the main thread. The first move comes after 10 ms and then every 10000
        // ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mhandler.post(nextPage);
            }
        }, 10, 10000);
        // The slider runs, so the animation menu item's next tap stops it.
        edtr_animation.putString("animation", "stop").apply();


        btn_previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Previous wraps around: at pos 0 it jumps to the last song, song.length - 1.
                if (globle_variable.pos > 0) {
                    globle_variable.pos = globle_variable.pos - 1;
                } else {
                    globle_variable.pos = globle_variable.song.length - 1;
                }

                // The buttons show playing before the notifications are built, so they are ongoing.
                btn_pause.setVisibility(View.VISIBLE);
                btn_play.setVisibility(View.GONE);
                getSeekbar();
                sendNotification();
                // These visibility changes apply to the RemoteViews that sendNotification just
                // built, so it has to run first and the result is then reposted under id 0.
                notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                notification.contentView = notificationView;
                notificationManager.notify(0, notification);
                tv_songname.setText(s_name[globle_variable.pos]);
                txt_lyrics.setText(s_lyrics[globle_variable.pos]);
                // Releases the old player and starts the newly selected song from its start; the
                // second sendNotification call then carries the new song name in the notification
                // title.
                refreshMediaPlayerWithSound(globle_variable.pos);
                getSeekbar();
                sendNotification();

            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The play button is shown again only after a pause, so this path starts the
                // player that is already there.
                btn_pause.setVisibility(View.VISIBLE);
                btn_play.setVisibility(View.GONE);
                mPlayer.start();
                getSeekbar();
                if (mPlayer.isPlaying()) {
                    btn_pause.setVisibility(View.VISIBLE);
                    btn_play.setVisibility(View.GONE);
                    mPlayer.start();
                    getSeekbar();
                }

                // A first play, with Pause still false, reloads the current song from the
                // beginning and sets Pause; after a pause, Pause is true and the existing player
                // resumes. Trace from launch: play (false to true, restart), pause (stays true),
                // play (true to false, resume).
                if (Pause) {
                    getSeekbar();
                    Pause = false;

                } else {
                    Pause = true;
                    refreshMediaPlayerWithSound(globle_variable.pos);
                    getSeekbar();
                }

                sendNotification();
                notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                notification.contentView = notificationView;
                notificationManager.notify(0, notification);
            }
        });

        btn_pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_play.setVisibility(View.VISIBLE);
                btn_pause.setVisibility(View.GONE);
                getSeekbar();
                // Pausing keeps the player and its position, so a later play can resume from the
                // same spot.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    btn_play.setVisibility(View.VISIBLE);
                    btn_pause.setVisibility(View.GONE);
                } else {
                    mPlayer.start();
                }
                // Makes the next play tap resume rather than restart.
                Pause = true;
                sendNotification();
                notificationView.setViewVisibility(R.id.noti_play, View.VISIBLE);
                notificationView.setViewVisibility(R.id.noti_pause, View.GONE);
                notification.contentView = notificationView;
                notificationManager.notify(0, notification);
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Next wraps around: on the last song, song.length - 1, it goes back to 0.
                if (globle_variable.pos < globle_variable.song.length - 1) {
                    globle_variable.pos = globle_variable.pos + 1;
                } else {
                    globle_variable.pos = 0;
                }
                getSeekbar();
                refreshMediaPlayerWithSound(globle_variable.pos);
                tv_songname.setText(s_name[globle_variable.pos]);
                txt_lyrics.setText(s_lyrics[globle_variable.pos]);
                btn_pause.setVisibility(View.VISIBLE);
                btn_play.setVisibility(View.GONE);
                sendNotification();
                notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                notification.contentView = notificationView;
                notificationManager.notify(0, notification);
            }
        });

    }

    /**
     * Loads banner settings: the first object of the JSON array gives the banner unit id (apban)
     * and the interstitial id (apintr). Only the banner is built here, added to adContainer and
     * loaded. Request errors and JSON errors are ignored, which leaves the page without a banner.
     * Every call creates a new RequestQueue.
     */
    public void GetAppDetails() {
        String URL = "http://adconfig.example/Offline/offline-app-api.php?aid=3";
        JsonArrayRequest jsReq = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    // An empty array or a missing key throws JSONException, which the empty catch
                    // swallows before any AdView is added.
                    JSONObject object = response.getJSONObject(0);
                    apban = object.getString("apban");
                    apintr = object.getString("apintr");

                    adView = new AdView(getApplicationContext());
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(apban);
                   ((RelativeLayout) adContainer).addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(HomeActivity.this);
        requestQueue.add(jsReq);
    }


    /**
     * Replaces the player with a new one for position and starts it at once, then hooks up the
     * replay logic. Callers must set the song name and lyrics themselves. The completion handler
     * uses notificationView and notification, so sendNotification must have run before the song
     * can end.
     */
    private void refreshMediaPlayerWithSound(int position) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(HomeActivity.this, globle_variable.song[position]);
        mPlayer.start();
        getSeekbar();

        // Replays the song SettingActivity.count more times before stopping
        final int[] replays = {0};
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // With SettingActivity.count at 2, the song plays three times in all: completions
                // one and two restart it, and the third shows the play button.
                if (replays[0] < SettingActivity.count) {
                    getSeekbar();
                    player.start();
                    replays[0]++;
                    btn_pause.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the hidden button's layout space.
                    btn_play.setVisibility(View.INVISIBLE);
                    notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                    notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                    notification.contentView = notificationView;
                    notificationManager.notify(0, notification);
                } else {
                    btn_play.setVisibility(View.VISIBLE);
                    btn_pause.setVisibility(View.INVISIBLE);
                    notificationView.setViewVisibility(R.id.noti_pause, View.GONE);
                    notificationView.setViewVisibility(R.id.noti_play, View.VISIBLE);
                    notification.contentView = notificationView;
                    notificationManager.notify(0, notification);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A playing player is stopped here. The slider's timer, the polling and seek-bar loops and
        // the player end with the activity, and so does the notification whose buttons use them.
        if (mPlayer.isPlaying()) {
            btn_pause.setVisibility(View.GONE);
            btn_play.setVisibility(View.VISIBLE);
            mPlayer.stop();
        }
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        seekBar.removeCallbacks(updateSeekbar);
        mPlayer.release();
        // Every notification in this class is posted with id 0, so this removes the one shown.
        notificationManager.cancel(0);
    }

    @Override
    public void onBackPressed() {

        // Any press stops the pending ad poll, even when the activity does not close.
        handler.removeCallbacksAndMessages(null);
        // Presses at 0 and 1.5 seconds close the activity. Presses at 0 and 2.5 seconds show the
        // toast twice, because the flag is reset at 2 seconds.
        if (doubleBackToExitPressedOnce) {
            mPlayer.stop();
            notificationManager.cancel(0);
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please Click BACK Again To Exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Builds a new RemoteViews and notification on every call and posts them under id 0, which
     * replaces the previous one. The title is copied from tv_songname, so the song name must be
     * set before calling. The play or pause state comes from which on-screen button is visible.
     */
    public void sendNotification() {

        notificationView = new RemoteViews(getPackageName(), R.layout.mynotification);

        notificationView.setImageViewResource(R.id.image, R.drawable.notification_icn);
        notificationView.setTextViewText(R.id.noti_txt_sname, tv_songname.getText().toString());

        Intent playIntent = new Intent("com.tallevia.ganeshchalisa.ACTION_PLAY").setPackage(getPackageName());
        // All four PendingIntents use request code 0, but their actions differ, so the system
        // treats them as distinct and each button keeps its own intent.
        PendingIntent pendingPlayIntent = PendingIntent.getService(getApplicationContext(), 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent pauseIntent = new Intent("com.tallevia.ganeshchalisa.ACTION_PAUSE").setPackage(getPackageName());
        PendingIntent pendingPauseIntent = PendingIntent.getService(getApplicationContext(), 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent nextIntent = new Intent("com.tallevia.ganeshchalisa.KEY_NEXT").setPackage(getPackageName());
        PendingIntent pendingNextIntent = PendingIntent.getService(getApplicationContext(), 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent prevIntent = new Intent("com.tallevia.ganeshchalisa.KEY_PREVIOUS").setPackage(getPackageName());

        PendingIntent pendingPrevIntent = PendingIntent.getService(getApplicationContext(), 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification body reopens this activity; SINGLE_TOP reuses the instance
        // already on top instead of stacking a new one.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On API 26 and above, the notification is shown only if a channel with the id "channel5"
        // exists. setOnlyAlertOnce makes the repeated notify calls under id 0 sound only the first
        // time.
        notification = new NotificationCompat.Builder(getApplicationContext(), "channel5")
                .setSmallIcon(R.drawable.notification_icn)
                .setCustomContentView(notificationView)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOnlyAlertOnce(true)
                .setContentIntent(intent)
                .setSound(alarmSound)
                .build();
        // A visible play button means playback is paused, so the notification can be dismissed;
        // while playing it is ongoing and cannot be swiped away.
        if (btn_play.getVisibility() == View.VISIBLE) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }

        // The button intents are attached before the notify below, so the posted notification
        // carries them.
        notificationView.setOnClickPendingIntent(R.id.noti_play, pendingPlayIntent);
        notificationView.setOnClickPendingIntent(R.id.noti_pause, pendingPauseIntent);
        notificationView.setOnClickPendingIntent(R.id.noti_next, pendingNextIntent);
        notificationView.setOnClickPendingIntent(R.id.noti_previous, pendingPrevIntent);

        notificationManager.notify(0, notification);

    }

    /**
     * Saves the playback position in milliseconds, and only while playing. onResume restores it to
     * a player that it has to create.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer.isPlaying()) {
            int pos = mPlayer.getCurrentPosition();
            pref_edtr.putInt("MP_Position", pos);

            pref_edtr.apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The player is null only if no instance has created one, so the seek to the saved
        // position below runs just in that case.
        boolean created = mPlayer == null;
        if (created) {
            refreshMediaPlayerWithSound(globle_variable.pos);
        }
        // The saved position is applied only to a player created above: one that played on while the
        // activity was away keeps its place. If SettingActivity flagged a song change, the current
        // song is reloaded instead and the flag is reset.
        if (mPlayer.isPlaying()) {

            if (SettingActivity.song_Changed) {
                refreshMediaPlayerWithSound(globle_variable.pos);
                SettingActivity.song_Changed = false;
            } else {
                getSeekbar();
                int pos = pref_Position.getInt("MP_Position", 0);
                if (created) mPlayer.seekTo(pos);
                mPlayer.start();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The name and lyrics are set again from the current pos, so a pos changed while the
        // activity was stopped shows up on return.
        tv_songname.setText(s_name[globle_variable.pos]);
        txt_lyrics.setText(s_lyrics[globle_variable.pos]);
        // Restarting while playing reloads the current song from its beginning when SettingActivity
        // changed it; else the song plays on from where it is.
        if (mPlayer.isPlaying()) {
            if (SettingActivity.song_Changed) refreshMediaPlayerWithSound(globle_variable.pos);
            getSeekbar();

            sendNotification();
            btn_pause.setVisibility(View.VISIBLE);
            btn_play.setVisibility(View.GONE);

        } else {
            btn_pause.setVisibility(View.GONE);
            btn_play.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Syncs the seek bar and both time labels to mPlayer, then posts `updateSeekbar` 100 ms
     * later. It calls this method again, which makes a 100 ms refresh loop on the UI thread.
     */
    public void getSeekbar() {
        // The max is the duration in milliseconds, so progress values map straight to seekTo
        // positions.
        seekBar.setMax(mPlayer.getDuration());
        seekBar.setProgress(mPlayer.getCurrentPosition());
        // updateSeekbar calls this method again, so this post keeps the refresh loop running for
        // as long as it is not removed.
        seekBar.postDelayed(updateSeekbar, 100);
        double finalTime = mPlayer.getDuration();
        double startTime = mPlayer.getCurrentPosition();
        double endTime = finalTime - mPlayer.getCurrentPosition();

        // The seconds are what remains after whole minutes, with no zero padding: 125000 ms gives
        // minutes 2 and seconds 125 - 120 = 5, shown as "2:5".
        startTimer.setText(String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes((long) startTime), TimeUnit.MILLISECONDS.toSeconds((long) startTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));

        // The end label counts down the time remaining: a 200000 ms song at 125000 ms leaves 75000
        // ms, shown as "1:15".
        endTimer.setText(String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes((long) endTime), TimeUnit.MILLISECONDS.toSeconds((long) endTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) endTime))));

        // Each call installs a new listener, replacing the last one.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!mPlayer.isPlaying() && mPlayer == null) {
                    if (mPlayer == null)
                        seekBar.setProgress(0);
                } else {
                    // Only user drags seek the player; the loop's own setProgress calls arrive
                    // with fromUser false, so they do not seek back onto the current position.
                    if (fromUser) {
                        mPlayer.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mPlayer.seekTo(seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.animation_ononoff:
                // Starting the slider schedules on the existing timer; it is safe to reuse because
                // the stop branch leaves a new one in timer.
                if (prefs_animation.getString("animation", "start").equals("start")) {
                    edtr_animation.putString("animation", "stop");
                    edtr_animation.apply();

                    final Runnable nextPage = new Runnable() {
                        @Override
                        public void run() {
                            Viewpager_position = viewPager.getCurrentItem();
                            final int lastPage = myCustomPagerAdapter.getCount() - 1;

                            if (Viewpager_position == lastPage) {
                                Viewpager_position = 0;
                            } else {
                                Viewpager_position++;
                            }

                            viewPager.setCurrentItem(Viewpager_position, true);
                        }
                    };
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mhandler.post(nextPage);
                        }
                    }, 10, 10000);
                    Toast.makeText(this, "Animation start", Toast.LENGTH_SHORT).show();

                } else {
                    // A cancelled Timer cannot schedule again, so a new one is made below for the
                    // next start, and the page the slider reached stays selected.
                    timer.cancel();
                    viewPager.setCurrentItem(Viewpager_position);

                    edtr_animation.putString("animation", "start");
                    edtr_animation.apply();
                    Toast.makeText(this, "Animation stop", Toast.LENGTH_SHORT).show();
                    timer = new Timer();
                }

                return true;

            case R.id.wallpaper:
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // Sets the system wallpaper from the image on the page last selected; an
                    // IOException shows a failure toast instead.
                    wallpaperManager.setResource(images[curruntPosition]);
                    Toast.makeText(this, "WallPaper Set Successfully", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(this, "WallPaper Not Set", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                return true;

            case R.id.setting:
                // The settings screen passes its changes back through the static SettingActivity
                // fields that onResume and onRestart read.
                startActivityForResult(new Intent(this, SettingActivity.class), 1);
                return true;

            case R.id.hchalisa_lyrics:
                startActivity(new Intent(this, GaneshChalishaLyricsActivity.class));
                return true;

            case R.id.hastotra_lyrics:
               startActivity(new Intent(this,GaneshnamavaliActivity.class));
                return true;

            case R.id.onoff_lyrics:

                // The choice is saved and also applied at once; onCreate reapplies it on the next
                // launch.
                if (pref_lyric.getString("lyriconoff", "On").equals("On")) {

                    edtr_lyric.putString("lyriconoff", "Off");

                    edtr_lyric.apply();

                    txt_lyrics.setVisibility(View.GONE);
                    Toast.makeText(this, "Lyrics OFF", Toast.LENGTH_SHORT).show();

                }else {

                    edtr_lyric.putString("lyriconoff", "On");

                    edtr_lyric.apply();
                    txt_lyrics.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "Lyrics On", Toast.LENGTH_SHORT).show();

                }

                return true;

            case R.id.rateus:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.tallevia.ganeshchalisa\n\n"));
                startActivity(intent);
                return true;

            case R.id.more_apps:
                try {
                    // The market scheme needs an app that handles it; without one,
                    // ActivityNotFoundException leads to the web address instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Developer+Name+Here")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=com.tallevia.ganeshchalisa\n\n")));
                }
                return true;

            case R.id.share:
                try {
                    // Shares a plain-text recommendation through the system chooser; any exception
                    // is swallowed, so a failed share does nothing.
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ganesh Chalisa");

                    String shareText = "\nLet me recommend you Ganesh Chalisa\n\n";
                    shareText = shareText + "https://play.google.com/store/apps/details?id=com.tallevia.ganeshchalisa\n\n";
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);

                    startActivity(Intent.createChooser(emailIntent, "choose one"));
                } catch (Exception e) {

                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // Results are checked from the last permission to the first; the first denial
                // found shows its name in a toast and closes the activity, and if all are granted
                // nothing happens.
                for (int index = permissions.length - 1; index >= 0; --index) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Required permission '" + permissions[index] + "' not granted, exiting", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                }
            }
            break;
        }

    }

    /**
     * The runnable that getSeekbar posts. It calls getSeekbar again.
     */
    Runnable updateSeekbar = new Runnable() {
        @Override
        public void run() {
            getSeekbar();
        }
    };

}
