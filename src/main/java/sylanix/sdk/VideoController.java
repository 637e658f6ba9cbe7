/*
 * Declares what a player overlay controller offers: showing with a timeout, hiding, toggling,
 * enabling, anchoring to a view and binding to a player view. The nested PlayerControl lists the
 * playback operations and capability checks a controller can query.
 */
package sylanix.sdk;

import android.view.View;

import com.lanvonia.waketv.player.BaseVideoPlayerView;

public interface VideoController {

    /**
     * 显示 controller
     */
    void show(int timeout);

    /**
     * 隐藏 controller
     */
    void hide();

    /**
     * 切换controller
     */
    void toggle();

    /**
     * 是否可见
     */
    boolean isShowing();

    void setAnchorView(View view);

    /**
     * 设置控制器是否可用
     */
    void setEnabled(boolean enable);

    /**
     * 连接控制器和播放器
     */
    void setMediaPlayer(BaseVideoPlayerView player);


    interface PlayerControl {
        void start();
        void seekTo(long ms);
        void pause();
        long getCurrentPosition();
        long getDuration();
        boolean isPlaying();
        int getBufferPercentage();       // 获取百分比形式的 buffer 位置
        boolean canPause();
        boolean canSeekBackward();
        boolean canSeekForward();
    }

}
