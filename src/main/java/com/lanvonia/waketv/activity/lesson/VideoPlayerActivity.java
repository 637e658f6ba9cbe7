/*
 * Plays one lesson video in a full-screen activity driven by a TV remote. launch packs a Lesson
 * and a mode into the intent; initLesson then either requests a play URL for the current quality
 * or takes the lesson's share URL, and playVideo hands that URL to the player view. Remote keys
 * pause and resume, step the position back and forth and commit the seek when the key is released,
 * open a quality and scaling dialog, and close dialogs. A one-second Timer counts watched seconds
 * while playState is 0. When playback ends, a full lesson checks login and reports those seconds
 * through PunchHelper, whose result fills a completion dialog; a preview shows an end page
 * instead. playState, seeking, resumePosition and videoUrl are shared between the key handlers,
 * the player listeners and the timer thread.
 */
package com.lanvonia.waketv.activity.lesson;

import sylanix.sdk.ApiObserver;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.DensityUtils;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.PunchHelper;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.ToastUtils;
import sylanix.sdk.UserManager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alivc.player.AliyunErrorCode;
import com.bumptech.glide.Glide;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.dalong.marqueeview.MarqueeView;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.entry.LoginActivity;
import com.lanvonia.waketv.activity.user.svip.SvipListActivity;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.bean.resp.LessonUrlResp;
import com.lanvonia.waketv.bean.resp.UserInfo;
import com.lanvonia.waketv.bean.user.UserAccountDetail;
import com.lanvonia.waketv.player.BaseVideoPlayerView;
import com.orhanobut.logger.Logger;
import com.lanvonia.waketv.utils.MediaController;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Func1;

/**
 * Also acts as the click listener for the two buttons on the preview end page. The other dialog
 * actions are public methods that take a View.
 */
public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound by ButterKnife in onCreate, so it is null before that. onDestroy sets it back to null,
     * and hasPlayer checks for that.
     */
    @BindView(R.id.plVideoView)
    BaseVideoPlayerView mVideoView;
    /**
     * Loading indicator. It is shown while the player buffers and hidden when the source is
     * prepared, when loading ends, or on replay.
     */
    @BindView(R.id.image_loading)
    ImageView loading_pic;
    /**
     * Set from the intent extras in initLesson. It stays null if the intent carried no extras.
     */
    private Lesson lesson;
    private MediaController mediaController;
    private ImageView playPauseButton;
    // 0: 播放中, 1: 暂停
    private volatile int playState = 0;
    /**
     * True from the first seek-key press until onKeyUp commits the seek. While it is true, the
     * progress loop stops re-posting itself.
     */
    private boolean seeking;
    /**
     * Position picked by the left and right keys in onKeyDown and applied by onKeyUp when the key
     * is released.
     */
    private int seekTarget;
    /**
     * Position saved just before a quality switch. onPrepared seeks to it once the new source is
     * ready and then resets it to 0, so 0 means start normally.
     */
    private int resumePosition;

    /**
     * Started in onCreate and cancelled when playback ends, on exit, on a fatal error and in
     * onDestroy. A cancelled java.util.Timer cannot be scheduled again, so counting never resumes
     * in this activity instance.
     */
    private Timer playTimer = new Timer();
    /**
     * Incremented on the Timer thread and read on the main thread, which is why it is volatile. It
     * is the watch time that reportWatchTime sends, and toMinutes turns it into the minutes shown
     * in the finish dialog.
     */
    private volatile int watchedSeconds = 0;

    /**
     * The only message progressHandler reacts to.
     */
    private static final int MSG_PROGRESS = 1;

    /**
     * Quality code sent with the play URL request. It also decides which option in the clarity
     * dialog gets focus and the tick.
     */
    private String quality = "LD";
    // 0: 完全适应, 1: 铺满裁剪
    private int scalingMode = 0;

    /**
     * Full lesson: a fetched play URL, a back confirmation dialog, the clarity menu and a
     * watch-time report at the end.
     */
    public static final int TYPE_FULL = 0;
    /**
     * Preview: a comprehensive or plan lesson plays its share URL directly and shows the scrolling
     * tip. Back quits without asking, and playback ends on the VIP page.
     */
    public static final int TYPE_PREVIEW = 1;
    /**
     * Read from the intent extra "type" and defaults to TYPE_FULL.
     */
    private int lessonType = TYPE_FULL;

    /**
     * Last URL handed to the player. replay and the re-preview button reload it, so a null here
     * makes replay close the activity.
     */
    private String videoUrl;
    private TextView titleView;
    private RelativeLayout scrollLayout;
    private MarqueeView marqueeView;
    private LinearLayout endPageLayout;
    private Button rePreviewButton;
    private Button openVipButton;
    /**
     * Each dialog field holds the latest instance, which is rebuilt every time the dialog is
     * shown. The HOME key handler checks these fields for null before dismissing.
     */
    private Dialog clarityDialog;
    private Dialog backDialog;
    private Dialog loginDialog;
    private Dialog finishDialog;
    /**
     * The nine energy icons in the finish dialog. For an energy value of N, the first N are made
     * visible, up to nine.
     */
    private ImageView energyIcon1;
    private ImageView energyIcon2;
    private ImageView energyIcon3;
    private ImageView energyIcon4;
    private ImageView energyIcon5;
    private ImageView energyIcon6;
    private ImageView energyIcon7;
    private ImageView energyIcon8;
    private ImageView energyIcon9;
    private TextView energyNumText;
    private TextView minutesText;
    private TextView dayNumText;

    /**
     * The keys "lesson" and "type" must match the ones initLesson reads back from the extras.
     */
    public static void launch(Context context, Lesson lesson, int lessonType) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("lesson", lesson);
        bundle.putInt("type", lessonType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_interface);
        // Binding must come before the next lines, which use mVideoView and loading_pic.
        ButterKnife.bind(this);
        // Counting starts here, before any video has loaded. playState starts at 0, so seconds
        // spent loading are counted as well.
        playTimer.schedule(timerTask, 1000, 1000);
        loading_pic.setVisibility(View.VISIBLE);
        Glide.with(this).load(Integer.valueOf(R.drawable.loading_pic)).into(loading_pic);
        // configPlayer only registers listeners. The views they touch are looked up in bindViews,
        // and that runs before initLesson sets any source that could fire them.
        configPlayer();
        bindViews();
        // Must run last: it needs titleView and the marquee from bindViews, and it starts
        // playback.
        initLesson();

    }

    private void bindViews() {
        playPauseButton = (ImageView) findViewById(R.id.videopause_btn);
        titleView = (TextView) findViewById(R.id.tv_title);
        mediaController = (MediaController) findViewById(R.id.media_controller);
        mediaController.setVisibility(View.VISIBLE);
        scrollLayout = (RelativeLayout) findViewById(R.id.textScrollLayout);
        marqueeView = (MarqueeView) findViewById(R.id.mMarqueeView);
        endPageLayout = (LinearLayout) findViewById(R.id.preview_video_endpage_layout);
        openVipButton = (Button) findViewById(R.id.openvip_btn);
        rePreviewButton = (Button) findViewById(R.id.repriview_btn);
        openVipButton.setOnClickListener(this);
        rePreviewButton.setOnClickListener(this);
    }

    private void initLesson() {
        // With no extras, nothing is loaded and the screen stays on the loading animation.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        this.lesson = (Lesson) bundle.getSerializable("lesson");
        // lessonType must be read before applyOverlay, which branches on it.
        this.lessonType = bundle.getInt("type", TYPE_FULL);
        String title = lesson.getLesson_name();
        titleView.setText(title);
        applyOverlay();
        // Basic lessons always request a play URL, whatever lessonType says. Comprehensive and
        // plan lessons request one only for TYPE_FULL; for TYPE_PREVIEW they play the share URL
        // directly.
        if (lesson.lesson_category == Lesson.CATEGORY_BASIC) {
            if (lesson == null || lesson.videoVO == null
                    || lesson.videoVO.videoBase == null) {
                // Without a video id there is nothing to request, so a toast is shown and the
                // activity stays open with nothing playing.
                ToastUtils.showShortSafe("请求失败，请重试~");
                return;
            }
            loadPlayUrl(quality, lesson.videoVO.videoBase.videoId);
        } else if (lesson.lesson_category == Lesson.CATEGORY_COMPREHENSIVE) {
            if (lessonType == TYPE_FULL) {
                if (lesson == null || lesson.videoVO == null
                        || lesson.videoVO.videoBase == null) {
                    ToastUtils.showShortSafe("请求失败，请重试~");
                    return;
                }
                loadPlayUrl(quality, lesson.videoVO.videoBase.videoId);
                quality = "LD";
            } else if (lessonType == TYPE_PREVIEW) {
                // Stored so that replay and the re-preview button can reload the same URL.
                videoUrl = lesson.lesson_share_vedio_url;
                playVideo(lesson.lesson_share_vedio_url);
            }
        } else if (lesson.lesson_category == Lesson.CATEGORY_PLAN) {
            if (lessonType == TYPE_FULL) {
                if (lesson == null || lesson.videoVO == null
                        || lesson.videoVO.videoBase == null) {
                    ToastUtils.showShortSafe("请求失败，请重试~");
                    return;
                }
                loadPlayUrl(quality, lesson.videoVO.videoBase.videoId);
                quality = "LD";
            } else if (lessonType == TYPE_PREVIEW) {
                videoUrl = lesson.lesson_share_vedio_url;
                playVideo(lesson.lesson_share_vedio_url);
            }
        } else {
            // Any other category closes the activity, so reportWatchTime never meets a category it
            // has no branch for.
            finish();
        }
    }

    /**
     * Sets the marquee state from lessonType. A value other than the two constants changes
     * nothing.
     */
    private void applyOverlay() {
        if (lessonType == TYPE_FULL) {
            hidePreviewTip();
        } else if (lessonType == TYPE_PREVIEW) {
            showPreviewTip();
        }
    }

    private void showPreviewTip() {
        scrollLayout.setVisibility(View.VISIBLE);
        marqueeView.setVisibility(View.VISIBLE);
        marqueeView.setText("您可以试看免费预览视频，完整观看请开通超级VIP。");
        marqueeView.startScroll();
    }

    /**
     * Scrolling is stopped before the views are hidden. Called for full lessons and again when
     * playback ends.
     */
    private void hidePreviewTip() {
        marqueeView.stopScroll();
        marqueeView.setVisibility(View.GONE);
        scrollLayout.setVisibility(View.GONE);
    }

    /**
     * The response arrives as a JSON string after unwrapNewApiResp, is parsed with Gson into
     * LessonUrlResp and is delivered on the main thread, where the URL is stored and played. The
     * quality parameter shadows the field, so callers set the field first and pass it in.
     */
    private void loadPlayUrl(String quality, String videoId) {
        ApiRequests.fetchPlayUrl(quality, videoId)
                .compose(RxTransformers.<String>unwrapNewApiResp())
                .map(new Func1<String, LessonUrlResp>() {
                    @Override
                    public LessonUrlResp call(String s) {
                        return GsonProvider.gson.fromJson(s, LessonUrlResp.class);
                    }
                }).compose(RxTransformers.<LessonUrlResp>ioToMain()).subscribe(new ApiObserver<LessonUrlResp>() {
            @Override
            public void onNext(LessonUrlResp resp) {
                // Stored before playing so that replay reuses the URL for this quality.
                VideoPlayerActivity.this.videoUrl = resp.url;
                playVideo(resp.url);
            }
        });
    }


    /**
     * 开启播放器
     */
    private void configPlayer() {
        // Keeps the screen awake while this view is showing.
        mVideoView.setKeepScreenOn(true);
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String vodPlayerCacheDir = sdDir + "/test_save_cache";

        // Passes false, a directory under external storage, 60 * 60 and 300 to the view's cache
        // setting.
        mVideoView.setPlayingCache(false, vodPlayerCacheDir, 60 * 60, 300);

        //自动播放
        mVideoView.setAutoPlay(true);
        //设置视频播放输出模式
        mVideoView.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        // The listeners are fields declared further down. Field initialisers run when the object
        // is constructed, so they are already set when onCreate calls this.
        mVideoView.setOnCompletionListener(completionListener);
        mVideoView.setOnSeekCompleteListener(seekCompleteListener);
        mVideoView.setOnLoadingListener(loadingListener);
        mVideoView.setOnErrorListener(errorListener);

        // Fires each time a source is prepared: on first load, after every quality switch and on
        // replay.
        mVideoView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // resumePosition is 0 on a first load. A nonzero value means a quality switch
                // saved the old position, so the new source jumps there and the value is cleared
                // for later prepares. Example: switching at 42000 stores 42000, onPrepared seeks
                // to 42000 and the field goes back to 0.
                if (resumePosition == 0) {
                    loading_pic.setVisibility(View.INVISIBLE);
                    // Starts the once-a-second progress loop.
                    progressHandler.sendEmptyMessage(MSG_PROGRESS);
                } else {
                    mVideoView.seekTo(resumePosition);
                    resumePosition = 0;
                    seeking = false;
                    progressHandler.sendEmptyMessage(MSG_PROGRESS);
                }
                // Shows the pause icon, because autoplay means the video is now playing.
                playPauseButton.setBackgroundResource(R.drawable.btn_pause_small);
            }
        });

        // 设置控制栏的控制接口方法
        mVideoView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // The controller gets the player only after the first frame appears, so its
                // controls have no player to drive before then.
                mediaController.setMediaPlayer(mVideoView);
            }
        });


    }

    /**
     * Wraps the URL in an AliyunLocalSource and sets it on the player. Autoplay was enabled in
     * configPlayer, so the new source plays once it is prepared. An rtmp URL also gets an empty
     * title.
     */
    public void playVideo(String mPlayUrl) {
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(mPlayUrl);
        if ("rtmp".equals(Uri.parse(mPlayUrl).getScheme())) {
            alsb.setTitle("");//此处为视频显示的标题
        }
        AliyunLocalSource alsc = alsb.build();
        // After onDestroy sets mVideoView to null, this skips the call, so a URL response that
        // arrives late does not reach a destroyed player.
        if (hasPlayer()) {
            mVideoView.setLocalSource(alsc);
        }

    }

    private boolean hasPlayer() {
        return mVideoView != null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the preview end page is showing, keys get only the default handling.
        if (endPageLayout.getVisibility() != View.VISIBLE) {
            // Releasing any left or right key commits the target chosen in onKeyDown. The player
            // seeks there, the progress loop restarts and playState goes back to 0 so the timer
            // counts again; onSeekComplete then restarts playback.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_CTRL_LEFT
                    || keyCode == KeyEvent.KEYCODE_ALT_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT
                    || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
                mVideoView.seekTo(seekTarget);
                // The message is handled only after this method returns, and by then seeking is
                // already false, so the loop really does restart.
                progressHandler.sendEmptyMessage(MSG_PROGRESS);
                seeking = false;
                playState = 0;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Every finished seek, whether from the keys or from onPrepared, resumes playback and shows
     * the pause icon.
     */
    IAliyunVodPlayer.OnSeekCompleteListener seekCompleteListener = new IAliyunVodPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
            playPauseButton.setBackgroundResource(R.drawable.btn_pause_small);
            mVideoView.start();
            Logger.d((Object) "seekComplete");
        }
    };

    /**
     * Runs on the main thread. Each MSG_PROGRESS calls the controller's setProgress and re-posts
     * itself 1000 ms later, so one message keeps a once-a-second loop going until seeking is true
     * or the messages are removed.
     */
    Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_PROGRESS: {
                    if (!seeking) {
                        mediaController.setProgress(0);
                        progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run as well. The plain Handler
            // version does nothing.
            return false;
        }
    });

    @Override
    public void onBackPressed() {
        // A full lesson asks for confirmation first; a preview quits at once.
        if (lessonType == TYPE_FULL) {
            showBackDialog();
        } else if (lessonType == TYPE_PREVIEW) {
            quitPlayback();
        }
    }

    IAliyunVodPlayer.OnCompletionListener completionListener = new IAliyunVodPlayer.OnCompletionListener() {
        @Override
        public void onCompletion() {
            // A completion that arrives more than 10000 position units before the duration counts
            // as premature, and the video restarts from the beginning. Example: duration 600000
            // and position 300000 gives 310000 < 600000, so it replays. Position 595000 gives
            // 605000, which is not less, so playback ends.
            if ((mVideoView.getCurrentPosition() + 10000 < mVideoView.getDuration()) ? true : false) {
                replay();
            } else {
                onPlaybackEnded();
            }
        }
    };

    IAliyunVodPlayer.OnLoadingListener loadingListener = new IAliyunVodPlayer.OnLoadingListener() {
        @Override
        public void onLoadStart() {
            loading_pic.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadEnd() {
            loading_pic.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadProgress(int i) {

        }
    };

    /**
     * Stops the marquee and the watch timer, which freezes watchedSeconds at the value to report.
     * A preview shows the end page with focus on the open-VIP button; a full lesson goes on to the
     * login check and the report.
     */
    private void onPlaybackEnded() {
        hidePreviewTip();
        playTimer.cancel();
        if (isPreviewMode()) {
            endPageLayout.setVisibility(View.VISIBLE);
            openVipButton.requestFocus();
        } else {
            checkPurchaseOrLogin();
        }
    }

    //登录对话框
    private void showLoginDialog() {
        // A new dialog is built on every call. Cancelling it with back finishes the activity.
        loginDialog = new Dialog(this);
        View vip_layout = View.inflate(this, R.layout.dialog_login, null);
        vip_layout.requestFocus();
        Window window = loginDialog.getWindow();
        // Android requires requestFeature before setContentView on a window, otherwise it throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // An empty BitmapDrawable draws nothing, which leaves the dialog window without a visible
        // background.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setContentView(vip_layout);
        loginDialog.show();
        loginDialog.setOnCancelListener(dialog -> finish());
    }

    public void dialogLogin(View v) {
        loginDialog.dismiss();
        // Opens LoginActivity. When it returns with LOGIN_REQUEST_CODE and RESULT_OK,
        // onActivityResult runs the check again.
        LoginActivity.start(VideoPlayerActivity.this);
    }

    public void dialogCancel(View v) {
        loginDialog.dismiss();
        // Giving up on login closes the screen without reporting any watch time.
        finish();
        mVideoView.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login runs checkPurchaseOrLogin again, and this time it reports the watch
        // time. Any other request code or result pauses playback and shows the existing login
        // dialog again.
        if (requestCode == LoginActivity.LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            checkPurchaseOrLogin();
        } else {
            playPauseButton.setBackgroundResource(R.drawable.btn_start_small);
            mVideoView.pause();
            loginDialog.show();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Logger.d((Object) "onPause");
        // Setting playState to 1 stops the timer from counting while the activity is in the
        // background.
        playState = 1;
        // Only a video that is actually playing gets paused and shows the start icon.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            playPauseButton.setBackgroundResource(R.drawable.btn_start_small);
            playPauseButton.setVisibility(View.VISIBLE);
        }
        if (mediaController != null) {
            mediaController.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only forwarded to the player view. playState stays 1, so the timer stays paused until
        // the user resumes with a key.
        if (mVideoView != null) mVideoView.onResume();
    }

    IAliyunVodPlayer.OnErrorListener errorListener = new IAliyunVodPlayer.OnErrorListener() {
        @Override
        public void onError(int code, int extra, String message) {
            Logger.d((Object) ("Error happened, errorCode = " + code));
            // Loading timeouts, play failures and a lost network reload the last URL from the
            // start. The other listed codes show a toast and close the activity. Codes not listed
            // here close it without a toast.
            boolean isNeedReplay = false;
            if (code == AliyunErrorCode.ALIVC_ERROR_LOADING_TIMEOUT.getCode()) {
                isNeedReplay = true;
            } else if (code == AliyunErrorCode.ALIVC_ERR_READ_DATA_FAILED.getCode()) {
                ToastUtils.showShortSafe("读取视频源失败");
            } else if (code == AliyunErrorCode.ALIVC_ERR_MEDIA_UNSUPPORTED.getCode()) {
                ToastUtils.showShortSafe("媒体源不支持或者无效");
            } else if (code == AliyunErrorCode.ALIVC_ERROR_NO_INPUTFILE.getCode()) {
                ToastUtils.showShortSafe("没有设置视频源或视频地址不存在");
            } else if (code == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()) {
                ToastUtils.showShortSafe("无效的输入，请检查输入地址或者网络链接");
            } else if (code == AliyunErrorCode.ALIVC_ERR_INVALID_PARAM.getCode()) {
                ToastUtils.showShortSafe("参数非法，请检查参数");
            } else if (code == AliyunErrorCode.ALIVC_ERR_AUTH_EXPIRED.getCode()) {
                ToastUtils.showShortSafe("鉴权过期，请重新获取新的鉴权信息");
            } else if (code == AliyunErrorCode.ALIVC_ERR_NO_SUPPORT_CODEC.getCode()) {
                ToastUtils.showShortSafe("视频编码格式不支持");
            } else if (code == AliyunErrorCode.ALIVC_ERR_PLAY_FAILED.getCode()) {
                isNeedReplay = true;
                ToastUtils.showShortSafe("播放出错");
            } else if (code == AliyunErrorCode.ALIVC_ERROR_VIDEO_FORMAT_UNSUPORTED.getCode()) {
                ToastUtils.showShortSafe("视频格式不支持");
            } else if (code == AliyunErrorCode.ALIVC_ERROR_DECODE_FAILED.getCode()) {
                ToastUtils.showShortSafe("视频解码失败");
            } else if (code == AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode()) {
                isNeedReplay = true;
                ToastUtils.showShortSafe("当前网络不可用");
            }
            if (isNeedReplay) {
                replay();
            } else {
                finish();
                // The timer is cancelled along with closing, so nothing more is counted.
                playTimer.cancel();
            }
        }
    };

    /**
     * Builds the callback that reportWatchTime passes to PunchHelper.punch. On success it adds the
     * energy to the cached user and shows the completion dialog; on failure it closes the
     * activity.
     */
    PunchHelper.PunchCallback createWatchCallback() {
        return new PunchHelper.PunchCallback() {

            @Override
            public void onSuccess(double lesson_energy, double lesson_present_days) {
                //启动对话框
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                UserAccountDetail userInfo_detail = userInfo.user_detail;
                // The cast to long drops the fraction before adding, so 2.7 adds 2. The total is
                // then saved back through UserManager.
                userInfo_detail.ud_energy_value = (int) (userInfo_detail.ud_energy_value + (long) lesson_energy);
                UserManager.getInstance().saveUserInfo(userInfo);

                // Built fresh on each success. Cancelling it finishes the activity.
                finishDialog = new Dialog(VideoPlayerActivity.this);
                View finishView = View.inflate(VideoPlayerActivity.this, R.layout.dialog_finish, null);
                finishView.requestFocus();
                Window mWindow = finishDialog.getWindow();
                mWindow.requestFeature(Window.FEATURE_NO_TITLE);
                mWindow.setBackgroundDrawable(new BitmapDrawable());
                mWindow.setContentView(finishView);
                //建立对话框与布局间对应的连接
                energyIcon1 = (ImageView) finishView.findViewById(R.id.dialog_finish_energy01);
                energyIcon2 = (ImageView) finishView.findViewById(R.id.dialog_finish_energy02);
                energyIcon3 = (ImageView) finishView.findViewById(R.id.dialog_finish_energy03);
                energyIcon4 = (ImageView) finishView.findViewById(R.id.dialog_finish_energy04);
                energyIcon5 = (ImageView) finishView.findViewById(R.id.dialog_finish_energy05);
                energyIcon6 = (ImageView) finishView.findViewById(R.id.dialog_finish_energy06);
                energyIcon7 = (ImageView) finishView.findViewById(R.id.dialog_finish_energy07);
                energyIcon8 = (ImageView) finishView.findViewById(R.id.dialog_finish_energy08);
                energyIcon9 = (ImageView) finishView.findViewById(R.id.dialog_finish_energy09);
                energyNumText = (TextView) finishView.findViewById(R.id.dialog_finish_energyNum);
                minutesText = (TextView) finishView.findViewById(R.id.dialog_finish_minutes);
                dayNumText = (TextView) finishView.findViewById(R.id.dialog_finish_dayNum);

                //将结果转化为int以便在对话框中显示
                int energyInt = (int) Math.ceil(lesson_energy);
                int dayInt = (int) Math.ceil(lesson_present_days);
                // 125 watched seconds goes through toMinutes and is shown as 3.
                int minutesInt = toMinutes(watchedSeconds);

                //根据能量值显示对应数量的能量图标
                if (energyInt <= 0) {
                    energyNumText.setText("" + energyInt);
                    minutesText.setText("" + minutesInt);
                    dayNumText.setText("" + dayInt);
                } else if (energyInt == 1) {
                    energyIcon1.setVisibility(View.VISIBLE);
                    energyNumText.setText("" + energyInt);
                    minutesText.setText("" + minutesInt);
                    dayNumText.setText("" + dayInt);
                } else if (energyInt == 2) {
                    energyIcon1.setVisibility(View.VISIBLE);
                    energyIcon2.setVisibility(View.VISIBLE);
                    energyNumText.setText("" + energyInt);
                    minutesText.setText("" + minutesInt);
                    dayNumText.setText("" + dayInt);
                } else if (energyInt == 3) {
                    energyIcon1.setVisibility(View.VISIBLE);
                    energyIcon2.setVisibility(View.VISIBLE);
                    energyIcon3.setVisibility(View.VISIBLE);
                    energyNumText.setText("" + energyInt);
                    minutesText.setText("" + minutesInt);
                    dayNumText.setText("" + dayInt);
                } else if (energyInt == 4) {
                    energyIcon1.setVisibility(View.VISIBLE);
                    energyIcon2.setVisibility(View.VISIBLE);
                    energyIcon3.setVisibility(View.VISIBLE);
                    energyIcon4.setVisibility(View.VISIBLE);
                    energyNumText.setText("" + energyInt);
                    minutesText.setText("" + minutesInt);
                    dayNumText.setText("" + dayInt);
                } else if (energyInt == 5) {
                    energyIcon1.setVisibility(View.VISIBLE);
                    energyIcon2.setVisibility(View.VISIBLE);
                    energyIcon3.setVisibility(View.VISIBLE);
                    energyIcon4.setVisibility(View.VISIBLE);
                    energyIcon5.setVisibility(View.VISIBLE);
                    energyNumText.setText("" + energyInt);
                    minutesText.setText("" + minutesInt);
                    dayNumText.setText("" + dayInt);
                } else if (energyInt == 6) {
                    energyIcon1.setVisibility(View.VISIBLE);
                    energyIcon2.setVisibility(View.VISIBLE);
                    energyIcon3.setVisibility(View.VISIBLE);
                    energyIcon4.setVisibility(View.VISIBLE);
                    energyIcon5.setVisibility(View.VISIBLE);
                    energyIcon6.setVisibility(View.VISIBLE);
                    energyNumText.setText("" + energyInt);
                    minutesText.setText("" + minutesInt);
                    dayNumText.setText("" + dayInt);
                } else if (energyInt == 7) {
                    energyIcon1.setVisibility(View.VISIBLE);
                    energyIcon2.setVisibility(View.VISIBLE);
                    energyIcon3.setVisibility(View.VISIBLE);
                    energyIcon4.setVisibility(View.VISIBLE);
                    energyIcon5.setVisibility(View.VISIBLE);
                    energyIcon6.setVisibility(View.VISIBLE);
                    energyIcon7.setVisibility(View.VISIBLE);
                    energyNumText.setText("" + energyInt);
                    minutesText.setText("" + minutesInt);
                    dayNumText.setText("" + dayInt);
                } else if (energyInt == 8) {
                    energyIcon1.setVisibility(View.VISIBLE);
                    energyIcon2.setVisibility(View.VISIBLE);
                    energyIcon3.setVisibility(View.VISIBLE);
                    energyIcon4.setVisibility(View.VISIBLE);
                    energyIcon5.setVisibility(View.VISIBLE);
                    energyIcon6.setVisibility(View.VISIBLE);
                    energyIcon7.setVisibility(View.VISIBLE);
                    energyIcon8.setVisibility(View.VISIBLE);
                    energyNumText.setText("" + energyInt);
                    minutesText.setText("" + minutesInt);
                    dayNumText.setText("" + dayInt);
                } else if (energyInt == 9) {
                    energyIcon1.setVisibility(View.VISIBLE);
                    energyIcon2.setVisibility(View.VISIBLE);
                    energyIcon3.setVisibility(View.VISIBLE);
                    energyIcon4.setVisibility(View.VISIBLE);
                    energyIcon5.setVisibility(View.VISIBLE);
                    energyIcon6.setVisibility(View.VISIBLE);
                    energyIcon7.setVisibility(View.VISIBLE);
                    energyIcon8.setVisibility(View.VISIBLE);
                    energyIcon9.setVisibility(View.VISIBLE);
                    energyNumText.setText("" + energyInt);
                    minutesText.setText("" + minutesInt);
                    dayNumText.setText("" + dayInt);
                } else {
                    energyIcon1.setVisibility(View.VISIBLE);
                    energyIcon2.setVisibility(View.VISIBLE);
                    energyIcon3.setVisibility(View.VISIBLE);
                    energyIcon4.setVisibility(View.VISIBLE);
                    energyIcon5.setVisibility(View.VISIBLE);
                    energyIcon6.setVisibility(View.VISIBLE);
                    energyIcon7.setVisibility(View.VISIBLE);
                    energyIcon8.setVisibility(View.VISIBLE);
                    energyIcon9.setVisibility(View.VISIBLE);
                    energyNumText.setText("" + energyInt);
                    minutesText.setText("" + minutesInt);
                    dayNumText.setText("" + dayInt);
                }

                finishDialog.show();
                finishDialog.setOnCancelListener(dialog -> finish());
            }

            @Override
            public void onFailure() {
                // A failed report closes the screen without showing a dialog.
                finish();
            }
        };
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the preview end page is showing, its buttons get normal key handling for focus and
        // click.
        if (endPageLayout.getVisibility() == View.VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            //左右键可控制快进快退
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_ALT_LEFT:
                // Each press pauses playback, sets seeking and stops the progress loop, so the bar
                // shows the target instead of live progress. onKeyUp performs the actual seek.
                playPauseButton.setBackgroundResource(R.drawable.btn_start_small);
                mediaController.setVisibility(View.VISIBLE);
                mVideoView.pause();
                seeking = true;
                // Steps back 5000 from the controller's progress, clamped at 0. For example, 12000
                // gives 7000, and 3000 gives 0.
                if (mediaController.getProgress() - 5000 > 0) {
                    seekTarget = mediaController.getProgress() - 5000;
                } else {
                    seekTarget = 0;
                }
                mediaController.setmProgressBar(seekTarget);
                Log.d("LEFTDuration", seekTarget + "===");
                progressHandler.removeMessages(MSG_PROGRESS);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                playPauseButton.setBackgroundResource(R.drawable.btn_start_small);
                mediaController.setVisibility(View.VISIBLE);
                mVideoView.pause();
                seeking = true;
                // Steps forward 5000 only if the result stays at least 5000 short of the duration;
                // otherwise the target is the duration itself. With duration 60000, 40000 gives
                // 45000, but 52000 gives 60000 because 57000 is past 55000.
                if (mediaController.getProgress() + 5000 <= mVideoView.getDuration() - 5000) {
                    seekTarget = mediaController.getProgress() + 5000;
                } else {
                    seekTarget = mVideoView.getDuration();
                }
                mediaController.setmProgressBar(seekTarget);
                Log.d("RIGHTDuration", seekTarget + "===");
                progressHandler.removeMessages(MSG_PROGRESS);
                break;
            //若视频播放中，点击确定键视频暂停，再点一次继续播放
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // playState switches between playing (0) and paused (1). The watch timer counts
                // only while it is 0.
                if (playState == 0) {
                    mediaController.setVisibility(View.VISIBLE);
                    playPauseButton.setBackgroundResource(R.drawable.btn_start_small);
                    playState = 1;
                    mVideoView.pause();
                    // Hides the loading image so a pause during buffering does not leave it on
                    // screen.
                    loading_pic.setVisibility(View.INVISIBLE);
                } else {
                    playState = 0;
                    playPauseButton.setBackgroundResource(R.drawable.btn_pause_small);
                    mVideoView.start();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
            // 256 and 257 are treated like MENU. The clarity menu opens only for full lessons.
            case 256:
            case 257:
                if (lessonType == TYPE_FULL) {
                    // The clarity dialog's dismiss listener sets this flag back to false.
                    mediaController.setIsNeedStop(true);
                    mediaController.setVisibility(View.VISIBLE);
                    showClarityDialog();
                }
                break;
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_MOVE_HOME:
                // Closes only the first open dialog in this order, then shows the controller and
                // pauses the video.
                if (finishDialog != null && finishDialog.isShowing()) {
                    finishDialog.dismiss();
                } else if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                } else if (backDialog != null && backDialog.isShowing()) {
                    backDialog.dismiss();
                } else if (clarityDialog != null && clarityDialog.isShowing()) {
                    clarityDialog.dismiss();
                }
                mediaController.setVisibility(View.VISIBLE);
                playPauseButton.setBackgroundResource(R.drawable.btn_start_small);
                mVideoView.pause();
                break;
            default:
                break;
        }

        // Handled keys still fall through to the default handling as well.
        return super.onKeyDown(keyCode, event);
    }

    //完成播放的对话框响应
    public void dialogCertain(View v) {
        // Stops the player before closing the completion dialog and the activity.
        mVideoView.stop();
        finishDialog.dismiss();
        finish();

    }

    //退出时的回调对话框
    private void showBackDialog() {
        // Saved before the forced pause so that cancelling the dialog can restore the earlier
        // state.
        boolean wasPlaying = playState == 0;
        mVideoView.pause();
        playPauseButton.setBackgroundResource(R.drawable.btn_start_small);
        playState = 1;

        backDialog = new Dialog(this, R.style.dialog_bottom_full);
        View backView = View.inflate(this, R.layout.dialog_back, null);
        TextView teCarryon = (TextView) backView.findViewById(R.id.te_carryon);
        backDialog.setContentView(backView);
        Window mWindow = backDialog.getWindow();
        mWindow.setGravity(Gravity.CENTER);
        // Fixed size of 780 by 459 pixels, centred on screen.
        mWindow.setLayout(780, 459);

        backView.requestFocus();
        // teCarryon asks for focus last, so it is the view that starts focused.
        teCarryon.requestFocus();
        backDialog.show();
        // Pressing back on the dialog restores playing or paused, as it was before the dialog
        // opened.
        backDialog.setOnCancelListener(dialog -> {
            if (wasPlaying) {
                playPauseButton.setBackgroundResource(R.drawable.btn_pause_small);
                mVideoView.start();
                playState = 0;
            } else {
                playState = 1;
                mVideoView.pause();
                playPauseButton.setBackgroundResource(R.drawable.btn_start_small);
            }
        });
    }

    //退出对话框响应放弃退出
    public void holdOn(View v) {
        // Resumes playback whatever the earlier state was, and hides the controller.
        backDialog.dismiss();
        playState = 0;
        mediaController.setVisibility(View.INVISIBLE);
        playPauseButton.setBackgroundResource(R.drawable.btn_pause_small);
        mVideoView.start();
    }

    //退出对话框响应确定退出
    public void goBack(View v) {
        mVideoView.stop();
        backDialog.dismiss();
        mediaController.setVisibility(View.INVISIBLE);
        // The timer is cancelled and the activity closes, so no watch time is reported for this
        // exit.
        playTimer.cancel();
        finish();
    }

    //用于计算观看时间的定时器
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (playState == 0) {
                watchedSeconds++;
            }
        }
    };

    //进行观看秒数到观看分钟数的转换
    public int toMinutes(int seconds) {
        // seconds / 60 is integer division, so Math.round gets a whole number, and 1 is then
        // added. Examples: 0 gives 1, 59 gives 1, 60 gives 2, 125 gives 3.
        return Math.round(seconds / 60) + 1;
    }

    //清晰度选择对话框
    private void showClarityDialog() {
        // Builds a full-width dialog at the bottom left, offset 18 dp horizontally and 80 dp
        // vertically.
        clarityDialog = new Dialog(this);
        View v = View.inflate(this, R.layout.dialog_clarty_new, null);
        v.requestFocus();
        Window mWindow = clarityDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = (int) DensityUtils.dpToPx(this, 80);
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        lp.x = (int) DensityUtils.dpToPx(this, 18);
        mWindow.setAttributes(lp);
        // requestFeature must come before setContentView on this window.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setContentView(v);
        clarityDialog.show();

        //获取进行清晰度，屏幕缩放选择标签
        LinearLayout liuChang = (LinearLayout) v.findViewById(R.id.liuchang_tx);
        LinearLayout biaoQing = (LinearLayout) v.findViewById(R.id.biaoqing_tx);
        LinearLayout gaoQing = (LinearLayout) v.findViewById(R.id.gaoqing_tx);
        LinearLayout chaoQing = (LinearLayout) v.findViewById(R.id.chaoqing_tx);
        LinearLayout hundred = (LinearLayout) v.findViewById(R.id.hundrad_tx);
        LinearLayout paved = (LinearLayout) v.findViewById(R.id.paved_tx);

        //获取选中状态下显示的对勾图片
        ImageView liuChangImg = (ImageView) v.findViewById(R.id.liuchang_img);
        ImageView biaoQingImg = (ImageView) v.findViewById(R.id.biaoqing_img);
        ImageView gaoQingImg = (ImageView) v.findViewById(R.id.gaoqing_img);
        ImageView chaoQingImg = (ImageView) v.findViewById(R.id.chaoqing_img);
        ImageView hundredImg = (ImageView) v.findViewById(R.id.hundrad_img);
        ImageView pavedImg = (ImageView) v.findViewById(R.id.paved_img);

        //进行界面初始化
        if ("FD".equals(quality)) {
            liuChang.requestFocus();
        } else if ("LD".equals(quality)) {
            biaoQing.requestFocus();
        } else if ("SD".equals(quality)) {
            gaoQing.requestFocus();
        } else if ("HD".equals(quality)) {
            chaoQing.requestFocus();
        }
        updateScaleIcon(hundredImg, pavedImg);
        updateQualityIcons(liuChangImg, biaoQingImg, gaoQingImg, chaoQingImg);

        // Closing the dialog hides the controller and clears the need-stop flag that MENU set when
        // it opened the dialog.
        clarityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mediaController.setVisibility(View.GONE);
                mediaController.setIsNeedStop(false);
            }
        });

        //选择流畅清晰度
        liuChang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option applies its change and refreshes the ticks, and the dialog stays
                // open for further choices.
                fullDef();
                updateQualityIcons(liuChangImg, biaoQingImg, gaoQingImg, chaoQingImg);
            }
        });

        //选择标清清晰度
        biaoQing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                standardDef();
                updateQualityIcons(liuChangImg, biaoQingImg, gaoQingImg, chaoQingImg);
            }
        });

        //选择高清清晰度
        gaoQing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highDef();
                updateQualityIcons(liuChangImg, biaoQingImg, gaoQingImg, chaoQingImg);
            }
        });

        //选择超清清晰度
        chaoQing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superDef();
                updateQualityIcons(liuChangImg, biaoQingImg, gaoQingImg, chaoQingImg);
            }
        });

        //选择画面完全适应
        hundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setScaleToFit();
                updateScaleIcon(hundredImg, pavedImg);
            }
        });

        //选择画面垂直铺满
        paved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setScaleToCrop();
                updateScaleIcon(hundredImg, pavedImg);
            }
        });
    }

    //根据选中状态显示对应标签旁的对勾，隐藏其余标签的对勾
    private void updateScaleIcon(ImageView hundredImg, ImageView pavedImg) {
        // A scalingMode other than 0 or 1 leaves both ticks unchanged.
        if (scalingMode == 0) {
            hundredImg.setVisibility(View.VISIBLE);
            pavedImg.setVisibility(View.GONE);
        } else if (scalingMode == 1) {
            hundredImg.setVisibility(View.GONE);
            pavedImg.setVisibility(View.VISIBLE);
        }
    }

    private void updateQualityIcons(ImageView liuChangImg, ImageView biaoQingImg, ImageView gaoQingImg, ImageView chaoQingImg) {
        // An unknown quality code leaves all four ticks unchanged.
        switch (quality) {
            case "FD":
                liuChangImg.setVisibility(View.VISIBLE);
                biaoQingImg.setVisibility(View.GONE);
                gaoQingImg.setVisibility(View.GONE);
                chaoQingImg.setVisibility(View.GONE);
                break;
            case "LD":
                liuChangImg.setVisibility(View.GONE);
                biaoQingImg.setVisibility(View.VISIBLE);
                gaoQingImg.setVisibility(View.GONE);
                chaoQingImg.setVisibility(View.GONE);
                break;
            case "SD":
                liuChangImg.setVisibility(View.GONE);
                biaoQingImg.setVisibility(View.GONE);
                gaoQingImg.setVisibility(View.VISIBLE);
                chaoQingImg.setVisibility(View.GONE);
                break;
            case "HD":
                liuChangImg.setVisibility(View.GONE);
                biaoQingImg.setVisibility(View.GONE);
                gaoQingImg.setVisibility(View.GONE);
                chaoQingImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    //切换清晰度，重新获取对应的播放地址并从当前位置继续播放
    public void fullDef() {
        // Choosing the quality that is already active does nothing and avoids a reload.
        if ("FD".equals(quality)) {
            return;
        }
        if (lesson == null || lesson.videoVO == null
                || lesson.videoVO.videoBase == null) {
            ToastUtils.showShortSafe("请求失败，请重试~");
            return;
        }
        // The current position is saved so that onPrepared can jump back to it once the new URL
        // has loaded.
        resumePosition = mVideoView.getCurrentPosition();

        // quality is updated before the request, so the ticks that the caller refreshes right
        // after already show the new choice.
        quality = "FD";
        loadPlayUrl(quality, lesson.videoVO.videoBase.videoId);
        // The image is hidden at once, and playState 0 lets the timer count while the new source
        // loads.
        loading_pic.setVisibility(View.INVISIBLE);
        playState = 0;
    }

    /**
     * Same flow as fullDef, with the code LD.
     */
    public void standardDef() {
        if ("LD".equals(quality)) {
            return;
        }
        if (lesson == null || lesson.videoVO == null
                || lesson.videoVO.videoBase == null) {
            ToastUtils.showShortSafe("请求失败，请重试~");
            return;
        }
        resumePosition = mVideoView.getCurrentPosition();

        quality = "LD";
        loadPlayUrl(quality, lesson.videoVO.videoBase.videoId);
        loading_pic.setVisibility(View.INVISIBLE);
        playState = 0;
    }

    /**
     * Same flow as fullDef, with the code SD.
     */
    public void highDef() {
        if ("SD".equals(quality)) {
            return;
        }
        if (lesson == null || lesson.videoVO == null
                || lesson.videoVO.videoBase == null) {
            ToastUtils.showShortSafe("请求失败，请重试~");
            return;
        }
        resumePosition = mVideoView.getCurrentPosition();

        quality = "SD";
        loadPlayUrl(quality, lesson.videoVO.videoBase.videoId);
        loading_pic.setVisibility(View.INVISIBLE);
        playState = 0;

    }

    /**
     * Same flow as fullDef, with the code HD.
     */
    public void superDef() {
        if ("HD".equals(quality)) {
            return;
        }
        if (lesson == null || lesson.videoVO == null
                || lesson.videoVO.videoBase == null) {
            ToastUtils.showShortSafe("请求失败，请重试~");
            return;
        }
        resumePosition = mVideoView.getCurrentPosition();

        quality = "HD";
        loadPlayUrl(quality, lesson.videoVO.videoBase.videoId);
        loading_pic.setVisibility(View.INVISIBLE);
        playState = 0;

    }

    /**
     * scalingMode tracks the player setting so that updateScaleIcon can tick the right option.
     */
    public void setScaleToFit() {
        mVideoView.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        scalingMode = 0;
    }

    /**
     * Switches the player to fit-with-cropping and records mode 1 for the tick.
     */
    public void setScaleToCrop() {
        mVideoView.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        scalingMode = 1;
    }

    /**
     * Reloads videoUrl from position 0 and restarts playback, the progress loop and the counting
     * state. With no URL, the activity closes and the timer stops.
     */
    private void replay() {
        loading_pic.setVisibility(View.VISIBLE);
        if (videoUrl != null) {
            playVideo(videoUrl);
            mVideoView.seekTo(0);
            loading_pic.setVisibility(View.INVISIBLE);
            progressHandler.sendEmptyMessage(MSG_PROGRESS);
            seeking = false;
            playState = 0;
            playPauseButton.setBackgroundResource(R.drawable.btn_pause_small);
            mVideoView.start();
        } else {
            finish();
            playTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Replays the preview from the start, hides the end page and restarts the scrolling tip.
        // The timer was cancelled when playback ended, so this viewing is not counted.
        if (v.getId() == R.id.repriview_btn) {
            playVideo(videoUrl);
            mVideoView.seekTo(0);
            loading_pic.setVisibility(View.INVISIBLE);
            progressHandler.sendEmptyMessage(MSG_PROGRESS);
            seeking = false;
            playState = 0;
            playPauseButton.setBackgroundResource(R.drawable.btn_pause_small);
            mVideoView.start();
            endPageLayout.setVisibility(View.GONE);
            showPreviewTip();
        } else if (v.getId() == R.id.openvip_btn) {
            // A logged-in user goes to the SVIP list, anyone else to login. The player closes
            // either way.
            if (UserManager.getInstance().isLogin()) {
                SvipListActivity.launch(this);
            } else {
                LoginActivity.start((Context) this);
            }
            finish();
        }
    }

    /**
     * Used on back during a preview: stops playback and the timer and closes without asking.
     */
    private void quitPlayback() {
        mVideoView.pause();
        playPauseButton.setBackgroundResource(R.drawable.btn_start_small);
        playState = 1;
        mVideoView.stop();
        playTimer.cancel();
        finish();
    }

    /**
     * Watch time is reported only for a logged-in user; otherwise the login dialog comes first.
     */
    private void checkPurchaseOrLogin() {
        if (!UserManager.getInstance().isLogin()) {
            showLoginDialog();
            return;
        }
        reportWatchTime();
    }

    /**
     * Comprehensive and basic lessons report under their own id, and plan lessons under parent_id.
     * Each call sends the frozen watchedSeconds with a new callback.
     */
    private void reportWatchTime() {
        if (lesson.lesson_category == Lesson.CATEGORY_COMPREHENSIVE) {
            PunchHelper.punch(lesson.getId(),
                    watchedSeconds, Lesson.CATEGORY_COMPREHENSIVE, createWatchCallback());
        } else if (lesson.lesson_category == Lesson.CATEGORY_BASIC) {
            PunchHelper.punch(lesson.getId(),
                    watchedSeconds, Lesson.CATEGORY_BASIC, createWatchCallback());
        } else if (lesson.lesson_category == Lesson.CATEGORY_PLAN) {
            PunchHelper.punch(lesson.parent_id,
                    watchedSeconds, Lesson.CATEGORY_PLAN, createWatchCallback());
        }
    }

    private boolean isPreviewMode() {
        return lessonType == TYPE_PREVIEW;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a Timer that is already cancelled has no effect, so this call is harmless
        // after the earlier cancels.
        playTimer.cancel();
        // Removing every message ends the progress loop, so it no longer touches the controller
        // after destroy.
        progressHandler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.onDestroy();
            // Setting the field to null makes hasPlayer false for any late callbacks.
            mVideoView = null;
        }
    }
}
