/*
 * Stand-in for the Aliyun VOD player SDK's IAliyunVodPlayer (vendor AAR, not served by Maven
 * Central): the scaling modes and the listener types that the app's player view and screens use.
 */
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT,
        VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnLoadingListener {
        void onLoadStart();

        void onLoadEnd();

        void onLoadProgress(int percent);
    }

    interface OnErrorListener {
        void onError(int code, int extra, String message);
    }
}
