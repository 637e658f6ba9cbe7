package com.lanvonia.waketv.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvonia.waketv.player.BaseVideoPlayerView;

import java.util.Locale;

/**
 * The bar over the video with the played time. The player screen refreshes it once a second
 * (setProgress) and moves it itself while seeking (setmProgressBar). While the video plays it hides
 * after a few refreshes, unless setIsNeedStop(true) keeps it up.
 */
public class MediaController extends LinearLayout {
    private static final int HIDE_AFTER_REFRESHES = 5;
    private final ProgressBar progressBar;
    private final TextView timeView;
    private BaseVideoPlayerView player;
    private boolean needStop;
    private int shownRefreshes;

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeView = new TextView(context);
        addView(timeView);
    }

    public void setMediaPlayer(BaseVideoPlayerView player) {
        this.player = player;
    }

    /** Shows where the player is (the argument is not used). */
    public void setProgress(int progress) {
        if (player == null) {
            return;
        }
        progressBar.setMax(player.getDuration());
        setmProgressBar(player.getCurrentPosition());
        if (getVisibility() == VISIBLE && player.isPlaying() && !needStop && ++shownRefreshes >= HIDE_AFTER_REFRESHES) {
            setVisibility(GONE);
        }
    }

    /** The position on the bar, in milliseconds. */
    public int getProgress() {
        return progressBar.getProgress();
    }

    public void setmProgressBar(int position) {
        progressBar.setProgress(position);
        timeView.setText(format(progressBar.getProgress()) + "/" + format(progressBar.getMax()));
    }

    public void setIsNeedStop(boolean needStop) {
        this.needStop = needStop;
    }

    @Override
    public void setVisibility(int visibility) {
        shownRefreshes = 0;
        super.setVisibility(visibility);
    }

    private static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
