/*
 * A started service that ties the playback notification to the home screen. onCreate makes a
 * high-importance channel for the notification. Each start whose action names one of the
 * notification's buttons clicks the matching static button of HomeActivity, so the same listener
 * runs as for a tap on screen. Those static buttons are read at each start, so HomeActivity must
 * have set them first.
 */
package com.tallevia.ganeshchalisa.Classes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.tallevia.ganeshchalisa.HomeActivity;
import com.tallevia.ganeshchalisa.R;

/**
 * Creates the notification channel "channel5" that HomeActivity.sendNotification posts to, and
 * answers the notification's four buttons with the clicks of the matching home screen buttons.
 */
public class NotificationService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26; older systems post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel5", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or an action matching none of the four, does nothing.
        String action = intent == null ? null : intent.getAction();
        if ("com.tallevia.ganeshchalisa.ACTION_PLAY".equals(action)) {
            HomeActivity.btn_play.performClick();
        } else if ("com.tallevia.ganeshchalisa.ACTION_PAUSE".equals(action)) {
            HomeActivity.btn_pause.performClick();
        } else if ("com.tallevia.ganeshchalisa.KEY_NEXT".equals(action)) {
            HomeActivity.btn_next.performClick();
        } else if ("com.tallevia.ganeshchalisa.KEY_PREVIOUS".equals(action)) {
            HomeActivity.btn_previous.performClick();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
