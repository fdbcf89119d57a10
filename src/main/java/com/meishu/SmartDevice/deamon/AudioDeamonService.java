/*
 * A started, unbound service that runs in the foreground and keeps the raw resource wusheng
 * playing in a loop. onCreate posts the notification through foregroundRun. Each onStartCommand
 * creates the MediaPlayer once, registers this service as its completion listener and calls play.
 * When a playback ends, onCompletion waits one second on mHandler and calls play again, so the
 * sound repeats until mPausePlay is set or the service is destroyed. onDestroy drops the pending
 * replays before it releases the player.
 */
package com.meishu.SmartDevice.deamon;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.meishu.SmartDevice.MainActivity;
import com.meishu.SmartDevice.R;

/**
 * 播放音乐服务
 */
public class AudioDeamonService extends Service implements MediaPlayer.OnCompletionListener {

    /**
     * Created in the first onStartCommand and released in onDestroy; it is null before that.
     */
    private MediaPlayer mediaPlayer;
    private static final String TAG = "MEISHU:AudioDeamon";
    /**
     * Once true, play no longer starts playback; only pause sets it and nothing in this class
     * clears it.
     */
    private boolean mPausePlay = false;
    /**
     * Built when the service is constructed, on the main thread, so the delayed replays run there
     * too.
     */
    private Handler mHandler = new Handler();

    private boolean wait = false;

    public AudioDeamonService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        foregroundRun();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps a single player across repeated start commands and sticky restarts.
        if (mediaPlayer == null) {
            // MediaPlayer.create returns an already prepared player, so play can call start
            // without prepare.
            mediaPlayer = MediaPlayer.create(this, R.raw.wusheng);
            mediaPlayer.setOnCompletionListener(this);
        }
        play();
        // After the system kills the service it recreates it and calls onStartCommand again,
        // possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes any queued replay so a delayed play cannot run against the released player.
        mHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * 前台运行
     */
    private void foregroundRun() {
        Intent showIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, showIntent, PendingIntent.FLAG_IMMUTABLE);

        // The channel must exist before a notification on channel "deamon" is posted on Android
        // 8.0 and later.
        createChannel(this);
        Notification notification = new NotificationCompat.Builder(this, "deamon")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("ina-ina")
                .setContentTitle("Ina_Service")
                .setContentText("Service is Running!")
                .setContentIntent(pendingIntent)
                .build();

        // The id 6537 is shared with OneDeamonService. A service started with
        // startForegroundService must reach this call within a few seconds.
        startForeground(6537, notification);
    }

    /**
     * From Android 8.0 a foreground notification needs a channel; both daemon services post in this one.
     */
    static void createChannel(Context context) {
        // Below Android 8.0 there are no channels and NotificationCompat ignores the channel id.
        // Creating a channel that already exists is allowed, so both services can call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("deamon", "Ina_Service", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * 播放
     */
    private void play() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                // Playback starts only when a player exists, it is not already playing and pause
                // has not run.
                if (!mPausePlay) {
                    Log.e(TAG, "播放音频");
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * 暂停播放
     */
    private void pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // Set even when there is no player yet, so a player created later will not start either.
        mPausePlay = true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Leaves a one second gap between loops; the Runnable runs on mHandler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, 1000);
    }
}
