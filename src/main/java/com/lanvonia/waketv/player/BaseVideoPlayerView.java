package com.lanvonia.waketv.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

/**
 * The video surface of the player screen with its Aliyun VOD player: a source set here is prepared
 * and played on this surface.
 */
public class BaseVideoPlayerView extends SurfaceView implements SurfaceHolder.Callback {
    private final AliyunVodPlayer player;

    public BaseVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new AliyunVodPlayer(context);
        getHolder().addCallback(this);
    }

    public void setLocalSource(AliyunLocalSource source) {
        player.prepareAsync(source);
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        player.setPlayingCache(enable, saveDir, maxDuration, maxSize);
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode mode) {
        player.setVideoScalingMode(mode);
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        player.setOnFirstFrameStartListener(listener);
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    public void setOnLoadingListener(IAliyunVodPlayer.OnLoadingListener listener) {
        player.setOnLoadingListener(listener);
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(int ms) {
        player.seekTo(ms);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    /** Back on the screen: the picture returns through surfaceCreated, playback stays as it was left. */
    public void onResume() {
    }

    public void onDestroy() {
        getHolder().removeCallback(this);
        player.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }
}
