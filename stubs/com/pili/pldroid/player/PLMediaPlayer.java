/*
 * Stand-in for the PLDroid (Qiniu) player's PLMediaPlayer (vendor jar, not served by Maven
 * Central): plays an address on android.media.MediaPlayer and reports to the PLMediaPlayer
 * listeners. A start asked for while the source is still preparing is kept until it is prepared.
 */
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays through android.media.MediaPlayer and hands its events to the listeners set here, passing
 * this wrapper. A start asked for before preparing ends is kept and run once prepared, and pause
 * drops it. Until prepared, seeks are ignored and duration and position read 0.
 */
public class PLMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;
    private boolean startWanted;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;

    public PLMediaPlayer(Context context) {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
            if (startWanted) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(this, what, extra));
        // This always returns true, whatever the listener answers, so Android's MediaPlayer counts
        // the error as handled and does not go on to call the completion listener.
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            if (onErrorListener != null) {
                onErrorListener.onError(this, what);
            }
            return true;
        });
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        if (!prepared) {
            startWanted = true;
            return;
        }
        player.start();
    }

    public void pause() {
        startWanted = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(long ms) {
        if (prepared) {
            player.seekTo((int) ms);
        }
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void release() {
        prepared = false;
        player.release();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer player);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer player);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer player, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer player, int errorCode);
    }
}
