// Replacement of the audio player view library com.example.jean.jcplayer (not served here):
// a view that plays its playlist's assets through android.media.MediaPlayer and shows the
// current title.
package com.example.jean.jcplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

/**
 * Plays each song straight from the app's assets with its own MediaPlayer, numbering the playlist
 * from 1 and reporting prepared, playing, progress about once a second, and completion to the one
 * status listener. It is a plain TextView that shows only the current title, unlike the library's
 * view, which is a LinearLayout with play, pause, next, previous and seek controls and plays its
 * songs through a background service.
 */
public class JcPlayerView extends TextView {
    private static final String CHANNEL = "jcplayer";
    private static final int NOTIFICATION_ID = 1;
    private List<JcAudio> playlist;
    private OnInvalidPathListener invalidPathListener;
    private JcPlayerViewStatusListener statusListener;
    private MediaPlayer mediaPlayer;
    private JcAudio currentAudio;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnInvalidPathListener {
        void onPathError(JcAudio jcAudio);
    }

    public interface JcPlayerViewStatusListener {
        void onPreparedAudioStatus(JcStatus jcStatus);

        void onPausedStatus(JcStatus jcStatus);

        void onContinueAudioStatus(JcStatus jcStatus);

        void onPlayingStatus(JcStatus jcStatus);

        void onTimeChangedStatus(JcStatus jcStatus);

        void onCompletedAudioStatus(JcStatus jcStatus);
    }

    // Reports the progress about once a second while a song plays.
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            statusListener.onTimeChangedStatus(status());
            handler.postDelayed(this, 1000);
        }
    };

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlaylist(List<JcAudio> playlist) {
        this.playlist = playlist;
        for (int i = 0; i < playlist.size(); i++) {
            playlist.get(i).setId(i + 1);
        }
    }

    public List<JcAudio> getMyPlaylist() {
        return playlist;
    }

    public void registerInvalidPathListener(OnInvalidPathListener listener) {
        invalidPathListener = listener;
    }

    public void registerStatusListener(JcPlayerViewStatusListener listener) {
        statusListener = listener;
    }

    public void playAudio(JcAudio jcAudio) {
        stopPlayer();
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor fd = getContext().getAssets().openFd(jcAudio.getPath())) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
        } catch (IOException e) {
            player.release();
            invalidPathListener.onPathError(jcAudio);
            return;
        }
        mediaPlayer = player;
        currentAudio = jcAudio;
        setText(jcAudio.getTitle());
        statusListener.onPreparedAudioStatus(status());
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progress);
                statusListener.onCompletedAudioStatus(status());
            }
        });
        player.start();
        statusListener.onPlayingStatus(status());
        handler.postDelayed(progress, 1000);
    }

    public void createNotification(int iconResource) {
        NotificationManager manager = getContext().getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Player", NotificationManager.IMPORTANCE_LOW));
        manager.notify(NOTIFICATION_ID, new Notification.Builder(getContext(), CHANNEL)
                .setSmallIcon(iconResource)
                .setContentTitle(currentAudio == null ? null : currentAudio.getTitle())
                .build());
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void kill() {
        stopPlayer();
        getContext().getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
    }

    private void stopPlayer() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private JcStatus status() {
        return new JcStatus(currentAudio, mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
    }
}
