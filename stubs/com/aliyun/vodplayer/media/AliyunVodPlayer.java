/*
 * Stand-in for the Aliyun VOD player SDK's AliyunVodPlayer (vendor AAR, not served by Maven
 * Central): plays a local source on android.media.MediaPlayer and reports to the IAliyunVodPlayer
 * listeners. Start and seek asked for before the source is prepared are kept until it is.
 */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.alivc.player.AliyunErrorCode;

/**
 * Wraps one MediaPlayer made with the object, and its prepared flag gates each call into it:
 * reset, stop, release and any MediaPlayer error clear the flag, and only the prepared callback
 * sets it. Once prepared, the player applies the scaling mode, ends loading, calls onPrepared,
 * makes the queued seek, then starts if autoplay or an earlier start asks for it. The first-frame
 * callback fires on the first start after each prepareAsync, not when a frame is drawn.
 * MediaPlayer errors reach onError as the mapped AliyunErrorCode code and name, and any unlisted
 * error kind is reported as a read failure.
 */
public class AliyunVodPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private boolean autoPlay;
    private boolean prepared;
    private boolean startWanted;
    private boolean firstFrameShown;
    private int seekWanted = -1;
    private IAliyunVodPlayer.VideoScalingMode scalingMode = IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStartListener;
    private IAliyunVodPlayer.OnCompletionListener onCompletionListener;
    private IAliyunVodPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IAliyunVodPlayer.OnLoadingListener onLoadingListener;
    private IAliyunVodPlayer.OnErrorListener onErrorListener;

    public AliyunVodPlayer(Context context) {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            applyScalingMode();
            if (onLoadingListener != null) {
                onLoadingListener.onLoadEnd();
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
            if (seekWanted >= 0) {
                player.seekTo(seekWanted);
                seekWanted = -1;
            }
            if (autoPlay || startWanted) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (onLoadingListener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                onLoadingListener.onLoadStart();
            } else if (onLoadingListener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                onLoadingListener.onLoadEnd();
            }
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (onLoadingListener != null) {
                onLoadingListener.onLoadProgress(percent);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            reportError(errorOf(what), extra);
            return true;
        });
    }

    /** Drops what played before and prepares the source; playback begins when it is prepared. */
    public void prepareAsync(AliyunLocalSource source) {
        player.reset();
        prepared = false;
        startWanted = false;
        firstFrameShown = false;
        seekWanted = -1;
        if (source == null || TextUtils.isEmpty(source.getSource())) {
            reportError(AliyunErrorCode.ALIVC_ERROR_NO_INPUTFILE, 0);
            return;
        }
        try {
            player.setDataSource(source.getSource());
            if (onLoadingListener != null) {
                onLoadingListener.onLoadStart();
            }
            player.prepareAsync();
        } catch (Exception e) {
            reportError(AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE, 0);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void start() {
        if (!prepared) {
            startWanted = true;
            return;
        }
        player.start();
        if (!firstFrameShown) {
            firstFrameShown = true;
            if (onFirstFrameStartListener != null) {
                onFirstFrameStartListener.onFirstFrameStart();
            }
        }
    }

    public void pause() {
        startWanted = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        startWanted = false;
        if (prepared) {
            player.stop();
            prepared = false;
        }
    }

    public void seekTo(int ms) {
        if (prepared) {
            player.seekTo(ms);
        } else {
            seekWanted = ms;
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void release() {
        prepared = false;
        player.release();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Nothing is cached here: every source plays straight from its address. */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode mode) {
        scalingMode = mode;
        if (prepared) {
            applyScalingMode();
        }
    }

    private void applyScalingMode() {
        player.setVideoScalingMode(scalingMode == IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT
                ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
                : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnLoadingListener(IAliyunVodPlayer.OnLoadingListener listener) {
        onLoadingListener = listener;
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    private static AliyunErrorCode errorOf(int what) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return AliyunErrorCode.ALIVC_ERROR_LOADING_TIMEOUT;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return AliyunErrorCode.ALIVC_ERR_MEDIA_UNSUPPORTED;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                return AliyunErrorCode.ALIVC_ERROR_VIDEO_FORMAT_UNSUPORTED;
            default:
                return AliyunErrorCode.ALIVC_ERR_READ_DATA_FAILED;
        }
    }

    private void reportError(AliyunErrorCode error, int extra) {
        if (onErrorListener != null) {
            onErrorListener.onError(error.getCode(), extra, error.name());
        }
    }
}
