/*
 * Plays a lesson video on a TV-style screen. It reads lesson ids and stream filenames from the
 * launching Intent, asks WakeApi for a playable URL, and hands that URL to a PLVideoView whose
 * listeners drive buffering, reconnection and completion. A java.util.Timer counts seconds while
 * flagTimer is on. Key handlers, dialogs and onPause switch that flag along with play and pause,
 * and arrow keys step the position 5 s through the MediaController. On natural completion, or
 * after a login, the counted time is uploaded, and a result dialog built from the upload callback
 * shows the energy, minutes and days.
 */
package com.lanvonia.waketv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.api.ApiSubscriber;
import com.lanvonia.waketv.api.GsonProvider;
import com.lanvonia.waketv.api.RxHelper;
import com.lanvonia.waketv.api.WakeApi;
import com.lanvonia.waketv.bean.resp.LessonUrlResp;
import com.lanvonia.waketv.bean.resp.UserDetailResp;
import com.lanvonia.waketv.bean.user.UserAccountDetailBean;
import com.lanvonia.waketv.dialog.CommonDialogBuilder;
import com.lanvonia.waketv.utils.MediaController;
import com.lanvonia.waketv.utils.UploadUserData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The int extra classifyNum picks the flow. With 0, one stream is fetched through getLessonM3u8.
 * With 3, a high and a standard stream are available through getComprehensiveLessonUrl, and the
 * menu key can switch between them. Any other value makes init finish the activity at once.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    /**
     * FLAG_TIMER_ON must stay 0, because the TimerTask compares flagTimer with the literal 0
     * rather than with this constant.
     */
    public static final int FLAG_TIMER_ON = 0;
    public static final int FLAG_TIMER_OFF = 1;
    @BindView(R.id.image_loading)
    ImageView loading_pic;
    @BindView(R.id.plVideoView)
    PLVideoView mVideoView;
    /**
     * A nonzero save_pos makes the next onPrepared seek there instead of starting at zero;
     * onPrepared clears it once used.
     */
    private long save_pos;
    private String url;
    private UploadUserData uploadUserData_teacher;
    private ImageView pauseBtn, videobg_shadow, energy01, energy02, energy03, energy04, energy05, energy06, energy07, energy08, energy09;
    /**
     * Serves both as the play/pause state read by the Enter key and the dialogs, and as the gate
     * for the seconds counter. It is volatile because the Timer thread reads it.
     */
    private volatile int flagTimer = FLAG_TIMER_ON;
    /**
     * 0 means the high-definition stream is loaded and 1 means standard, as set by init,
     * standardDef and highDef. It is only meaningful when classifyNum is 3.
     */
    private int clarity_flag;
    /**
     * Written by the Timer thread and read on the main thread when the time is uploaded and turned
     * into minutes for the finish dialog.
     */
    private volatile int video_time = 0;
    private final static int DIALOG_LOGIN_VIDEO = 3;
    private Dialog mDialog_finish, mDialog_back, mDialog_login, mDialog_clarity;
    /**
     * A single Timer for the whole activity. Once any of the cancel calls below has run, it cannot
     * be scheduled again, so counting stops for good.
     */
    private Timer timer = new Timer();
    private MediaController videoController;
    private String time, lessona_id, lessonb_id, lesson_stream_media_filename, lesson_stream_media_high_filename;
    private static final int MESSAGE_ID_RECONNECTING = 0x01;
    private static final int MSG_PROGRESS = 1;
    /**
     * True from an arrow key press until its release. While it is set, the progress loop in
     * handler stops reposting itself.
     */
    private boolean drag;
    /**
     * Target position in milliseconds, computed on arrow key down and used by the seek on key up.
     * reConnect also seeks to it, and it stays 0 until an arrow key has been pressed.
     */
    private long pos;
    private TextView dialog_finish_energyNum, dialog_finish_minutes, dialog_finish_dayNum;
    /**
     * Self-reposting loop on the main thread. Each MSG_PROGRESS calls setProgress(0) on the
     * controller and schedules the next message 1000 ms later, unless drag is set at that moment.
     * It is started from onPrepared, onKeyUp and reConnect, paused by removeMessages during arrow
     * presses, and cleared in onDestroy.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS) {
                if (!drag) {
                    videoController.setProgress(0);
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                }
            }
            return false;
        }
    });


    /**
     * Scheduled in onCreate with a 1000 ms delay and a 1000 ms period, so video_time counts whole
     * seconds spent with the flag on. It does not read the player position.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            // 每次需要执行的代码放到这里面。
            if (flagTimer == 0)
                video_time++;
        }
    };

    /**
     * Completion is checked against the duration, because a stream that stops early also reports
     * completion here.
     */
    PLMediaPlayer.OnCompletionListener onCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // A completion more than 10 s before the end counts as a dropped stream. With a
            // position of 50000 and a duration of 65000, 60000 < 65000, so the code reconnects
            // instead of finishing.
            boolean error = plMediaPlayer.getCurrentPosition() + 10000 < plMediaPlayer.getDuration();
            if (error) {
                reConnect();
            } else {
                UserDetailResp userInfo = BaseApplication.userHelper.getUserInfoByCache();
                // Guests stop counting and are offered a login. The upload then happens in
                // onActivityResult if the login succeeds.
                if (!userInfo.isLogin()) {
                    timer.cancel();
                    dialogShow_login();
                } else {
                    // The classify value is sent as the last upload argument. dialogShow_finish
                    // only registers the callback; the dialog itself is built when the upload
                    // reports back.
                    if (getIntent().getIntExtra("classifyNum", -1) == 3) {
                        uploadUserData_teacher.uploadUserData(userInfo.user.id, lessonb_id, userInfo.token, video_time, String.valueOf(3));
                        timer.cancel();
                        dialogShow_finish();
                    } else if (getIntent().getIntExtra("classifyNum", -1) == 0) {
                        uploadUserData_teacher.uploadUserData(userInfo.user.id, lessonb_id,
                                userInfo.token, video_time, String.valueOf(0));
                        timer.cancel();
                        dialogShow_finish();
                    }
                }
            }

        }
    };
    /**
     * Every seek ends by starting playback. This is how an arrow-key seek in onKeyUp resumes after
     * onKeyDown paused the video, and how onPrepared resumes at save_pos.
     */
    PLMediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer player) {
            mVideoView.start();
            Logger.d("seekComplete");
        }
    };
    private PLMediaPlayer.OnInfoListener onInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            // The loading image stays up from buffering start to buffering end. Returning true
            // reports the info as handled.
            switch (what) {
                case PLMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    loading_pic.setVisibility(View.VISIBLE);
                    break;
                case PLMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    loading_pic.setVisibility(View.INVISIBLE);
                    break;

                default:

                    break;
            }
            return true;
        }
    };
    private PLMediaPlayer.OnErrorListener onErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            Logger.d("Error happened, errorCode = " + errorCode);
            // Error codes fall into two groups. One group shows a toast or stays silent and then
            // finishes the activity. The other reloads the same URL through reConnect.
            boolean isNeedReconnect = false;
            switch (errorCode) {
                // These codes show a toast, leave isNeedReconnect false, and so end in finish()
                // below.
                case -2:
                    Toast.makeText(VideoPlayerActivity.this, "Invalid URL !", Toast.LENGTH_SHORT).show();
                    break;
                case -875574520:
                    Toast.makeText(VideoPlayerActivity.this, "404 resource not found !", Toast.LENGTH_SHORT).show();
                    break;
                case -111:
                    Toast.makeText(VideoPlayerActivity.this, "Connection refused !", Toast.LENGTH_SHORT).show();
                    break;
                // These codes are treated as recoverable, so the stored url is replayed without
                // leaving the screen.
                case -110:
                    isNeedReconnect = true;
                    break;
                case -11:
                    isNeedReconnect = true;
                    break;
                case -5:
                    isNeedReconnect = true;
                    break;
                case -825242872:
                    Toast.makeText(VideoPlayerActivity.this, "Unauthorized Error !", Toast.LENGTH_SHORT).show();
                    break;
                case -2001:
                    isNeedReconnect = true;
                    break;
                case -2002:
                    // keep the current position before reconnecting
                    save_pos = mVideoView.getCurrentPosition();
                    isNeedReconnect = true;
                    break;
                // This code finishes the activity without showing any message.
                case -1:
                    break;
                default:
                    Toast.makeText(VideoPlayerActivity.this, "unknown error !", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Each non-reconnect case also stops the seconds counter so that no further time
            // accrues.
            if (isNeedReconnect) {
                reConnect();
            } else {
                finish();
                timer.cancel();
            }
            // Return true means the error has been handled
            // If return false, then `onCompletion` will be called
            return true;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_interface);
        // Views must be bound before they are used. The loading image and mVideoView are touched
        // in the next lines.
        ButterKnife.bind(this);
        Logger.d("onCreate");
        uploadUserData_teacher = new UploadUserData();
        // Counting starts as soon as the screen opens, before any URL has loaded, because
        // flagTimer starts as FLAG_TIMER_ON.
        timer.schedule(task, 1000, 1000);
        loading_pic.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.loading_pic).into(loading_pic);
        // The player listeners, including onPrepared, are registered before init starts the URL
        // request that eventually calls play.
        initVideoPlayer();
        init();
    }


    private void init() {

        pauseBtn = (ImageView) findViewById(R.id.videopause_btn);
        videobg_shadow = (ImageView) findViewById(R.id.videobg_shadow);
        TextView tvName = (TextView) findViewById(R.id.tv_title);
        videoController = (MediaController) findViewById(R.id.media_controller);
        String lessonName = getIntent().getStringExtra("lesson_name");
        tvName.setText(lessonName);
        // Every branch reads its own set of extras. Ids and filenames that are missing come back
        // as null and are passed on as they are.
        if (getIntent().getIntExtra("classifyNum", -1) == 0) {
            lessonb_id = getIntent().getStringExtra("lessonb_id");
            Logger.d("vidoeInterface_id:%s", lessonb_id);
            // This local shadows the field, so in the classifyNum 0 flow the field
            // lesson_stream_media_filename stays unset. That flow never opens the quality dialog
            // that needs it.
            String lesson_stream_media_filename = getIntent().getStringExtra("lesson_pc_stream_media_filename");
            time = getIntent().getStringExtra("time");
            getLessonM3u8(lesson_stream_media_filename);
        } else if (getIntent().getIntExtra("classifyNum", -1) == 3) {
            lessona_id = getIntent().getStringExtra("lessona_id");
            lessonb_id = getIntent().getStringExtra("lessonb_id");
            lesson_stream_media_high_filename = getIntent().getStringExtra("lesson_stream_media_high_filename");
            lesson_stream_media_filename = getIntent().getStringExtra("lesson_stream_media_filename");
            time = getIntent().getStringExtra("time");
            // The comprehensive flow always starts in high definition, which matches clarity_flag
            // 0.
            getComprehensiveLessonUrl(lesson_stream_media_high_filename);
            clarity_flag = 0;
        } else {
            finish();
        }
    }


    private void getLessonM3u8(String filename) {

        // The raw response passes through handleResp, is parsed by Gson into LessonUrlResp, and is
        // moved onto the configured schedulers. onNext then plays the url.
        WakeApi.getLessonM3u8(filename)
                .compose(RxHelper.handleResp())
                .map(s -> GsonProvider.gson.fromJson(s, LessonUrlResp.class))
                .compose(RxHelper.applySchedulers())
                .subscribe(new ApiSubscriber<LessonUrlResp>() {
                    @Override
                    public void onNext(LessonUrlResp resp) {
                        play(resp.url);
                    }
                });
    }

    private void getComprehensiveLessonUrl(String fileName) {
        ApiSubscriber<String> subscriber = new ApiSubscriber<String>() {
            @Override
            public void onNext(String json) {
                // An empty body is ignored and nothing plays. A body whose url is empty shows a
                // toast and closes the screen.
                if (!TextUtils.isEmpty(json)) {
                    LessonUrlResp lessonUrlResp = GsonProvider.gson.fromJson(json, LessonUrlResp.class);
                    if (!TextUtils.isEmpty(lessonUrlResp.url)) {
                        play(lessonUrlResp.url);
                    } else {
                        Toast.makeText(VideoPlayerActivity.this, "出现异常，请稍等重试", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }

            @Override
            protected void _onError(int errorCode, String message) {
                // 4036: the lesson needs an active VIP membership
                if (errorCode == 4036) {
                    Toast.makeText(VideoPlayerActivity.this, "您的VIP已过期", Toast.LENGTH_LONG).show();
                    // The first button calls onBackPressed, which is overridden here to open the
                    // back dialog rather than close the activity directly. The second button opens
                    // the user center to buy VIP and closes this screen.
                    new CommonDialogBuilder(VideoPlayerActivity.this)
                            .setMessage("该课程是VIP专享课程哦，请开通后观看")
                            .setPositiveButton("暂缓开通", (dialog, which) -> {
                                onBackPressed();
                            })
                            .setNegativeButton("立即开通", (dialog, which) -> {
                                UserCenterActivity.start(VideoPlayerActivity.this, UserCenterActivity.From.VIDEO_PALYER_BUY_VIP);
                                finish();
                            })
                            .setCancelable(false)
                            .show();
                    // Marks the cached user with is_vip 2 and writes the record back, so later
                    // reads of the cache see the changed status.
                    UserDetailResp userInfo = BaseApplication.userHelper.getUserInfoByCache();
                    userInfo.user.is_vip = 2;
                    BaseApplication.userHelper.setUserInfoByCache(userInfo);
                } else {
                    // Any other error code gets the default handling of ApiSubscriber.
                    super._onError(errorCode, message);
                }
            }
        };
        // Used for both the first load and quality switches. lessonb_id is sent with the filename,
        // so init must have set it first.
        WakeApi.getComprehensiveLessonUrl(fileName, lessonb_id)
                .compose(RxHelper.handleResp())
                .compose(RxHelper.applySchedulers())
                .subscribe(subscriber);
    }

    private void initVideoPlayer() {
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("mediacodec", 0);
        // Both timeouts are in milliseconds, 20000 each.
        options.setInteger("timeout", 20 * 1000);
        options.setInteger("get-av-frame-timeout", 20 * 1000);
        mVideoView.setAVOptions(options);
        mVideoView.setOnCompletionListener(onCompletionListener);
        mVideoView.setOnSeekCompleteListener(onSeekCompleteListener);
        mVideoView.setOnInfoListener(onInfoListener);
        mVideoView.setOnErrorListener(onErrorListener);
        // Runs after every setVideoPath. With no saved position it starts from the beginning,
        // hides the loading image, starts the progress loop and attaches the controller.
        mVideoView.setOnPreparedListener(plMediaPlayer -> {
            if (save_pos == 0) {
                plMediaPlayer.start();
                loading_pic.setVisibility(View.INVISIBLE);
                handler.sendEmptyMessage(MSG_PROGRESS);
                videoController.setMediaPlayer(mVideoView);
            } else {
                mVideoView.seekTo(save_pos);
                save_pos = 0;
                plMediaPlayer.start();
                drag = false;
                handler.sendEmptyMessage(MSG_PROGRESS);
            }
        });
    }

    /**
     * The url is kept for reConnect. Stopping first lets the same view load a new source; the new
     * path leads to onPrepared.
     */
    public void play(String url) {
        this.url = url;
        mVideoView.stopPlayback();
        mVideoView.setVideoPath(url);
    }

    @Override
    public void onBackPressed() {
        dialogShow_back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter and D-pad center toggle pause. flagTimer decides the direction and flips together
        // with the player, so the seconds counter follows.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (flagTimer == FLAG_TIMER_ON) {
                videobg_shadow.setVisibility(View.VISIBLE);
                pauseBtn.setVisibility(View.VISIBLE);
                flagTimer = FLAG_TIMER_OFF;
                mVideoView.pause();
                loading_pic.setVisibility(View.INVISIBLE);
            } else if (flagTimer == FLAG_TIMER_OFF) {
                pauseBtn.setVisibility(View.INVISIBLE);
                videobg_shadow.setVisibility(View.INVISIBLE);
                flagTimer = FLAG_TIMER_ON;
                mVideoView.start();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_ALT_LEFT) {
            mVideoView.pause();
            drag = true;
            // The step goes back 5000 ms, clamped at 0. A progress of 12000 gives 7000, and 3000
            // gives 0. Only the bar moves here; the real seek waits for key up.
            pos = videoController.getProgress() - 5000 <= 0 ? 0 : videoController.getProgress() - 5000;
            videoController.setmProgressBar((int) pos);
            handler.removeMessages(MSG_PROGRESS);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
            mVideoView.pause();
            drag = true;
            // The step goes forward 5000 ms unless that would land within 5 s of the end, in which
            // case it jumps to the duration. With a 60000 duration, 50000 gives 55000, while 52000
            // gives 57000 > 55000 and so 60000.
            pos = videoController.getProgress() + 5000 <= mVideoView.getDuration() - 5000 ? videoController.getProgress() + 5000 : (int) mVideoView.getDuration();
            videoController.setmProgressBar((int) pos);
            handler.removeMessages(MSG_PROGRESS);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == 256 || keyCode == 257) {
            if (getIntent().getIntExtra("classifyNum", -1) == 3) {
                dialogShow_clarity();
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MOVE_HOME) {
            if (mDialog_finish != null && mDialog_finish.isShowing()) {
                mDialog_finish.dismiss();
            } else if (mDialog_login != null && mDialog_login.isShowing()) {
                mDialog_login.dismiss();
            } else if (mDialog_back != null && mDialog_back.isShowing()) {
                mDialog_back.dismiss();
            } else if (mDialog_clarity != null && mDialog_clarity.isShowing()) {
                mDialog_clarity.dismiss();
            }
            mVideoView.pause();
        }
        // The event is always passed on, so the system still handles these keys; Back reaches the
        // overridden onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_ALT_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
            // Applies the target from onKeyDown. Playback restarts in onSeekComplete, and the
            // progress loop and the counter resume here.
            mVideoView.seekTo(pos);
            pauseBtn.setVisibility(View.INVISIBLE);
            videobg_shadow.setVisibility(View.INVISIBLE);
            handler.sendEmptyMessage(MSG_PROGRESS);
            drag = false;
            flagTimer = FLAG_TIMER_ON;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void dialogShow_login() {
        mDialog_login = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_login, null);
        view.requestFocus();
        Window window = mDialog_login.getWindow();
        // requestFeature has to come before setContentView on the window, or Android rejects it.
        // The same order is used in every dialog below.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setContentView(view);
        mDialog_login.show();
        // Cancelling the login prompt, for example with Back, closes the whole player.
        mDialog_login.setOnCancelListener(dialogInterface -> finish());
    }

    public void dialogLogin(View v) {
        mDialog_login.dismiss();
        Intent intent = new Intent(this, LoginActivity_2.class);
        // The answer arrives in onActivityResult under DIALOG_LOGIN_VIDEO.
        startActivityForResult(intent, DIALOG_LOGIN_VIDEO);
    }

    public void dialogCancel(View v) {
        mDialog_login.dismiss();
        finish();
        mVideoView.stopPlayback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code DIALOG_LOGIN_VIDEO with result code 10 is examined. Every other
        // combination pauses and shows the login prompt again.
        if (requestCode == DIALOG_LOGIN_VIDEO && resultCode == 10) {
            // Success is signalled by an extra whose value equals its own key. The time counted
            // before completion is then uploaded just as it would be for a logged-in user.
            if ("Dialog_loginSuccess".equals(data.getStringExtra("Dialog_loginSuccess"))) {
                UserDetailResp userInfo = BaseApplication.userHelper.getUserInfoByCache();
                if (getIntent().getIntExtra("classifyNum", -1) == 3) {
                    uploadUserData_teacher.uploadUserData(userInfo.user.id, lessonb_id, userInfo.token, video_time, String.valueOf(3));
                    dialogShow_finish();
                    mVideoView.pause();
                } else if (getIntent().getIntExtra("classifyNum", -1) == 0) {
                    uploadUserData_teacher.uploadUserData(userInfo.user.id, lessonb_id,
                            userInfo.token, video_time, String.valueOf(0));
                    dialogShow_finish();
                    Log.e("basic_login_finish", "basic_login_finish");
                    mVideoView.pause();
                }
            } else if ("Dialog_loginfail".equals(data.getStringExtra("Dialog_loginfail"))) {
                mVideoView.pause();
                mDialog_login.show();
            }
        } else {
            mVideoView.pause();
            mDialog_login.show();
        }
    }

    private void dialogShow_finish() {

        // The upload reports energy, a day count and a status code. The handling is posted to the
        // UI thread because it builds views and shows toasts.
        uploadUserData_teacher.setOnEnergyNumListener((energy, dayNum, code) -> runOnUiThread(() -> {
            switch (code) {
                case 200:    //上传成功，刷新energy数量
                    UserDetailResp userInfo = BaseApplication.userHelper.getUserInfoByCache();
                    //更新内存中的energy
                    UserAccountDetailBean user_detail = userInfo.user_detail;
                    // The cast to long drops the fractional part, so an energy of 2.3 adds 2 to
                    // the cached total while the dialog shows 3.
                    user_detail.ud_energy_value += (long) energy;
                    //缓存用户信息
                    BaseApplication.userHelper.setUserInfoByCache(userInfo);
                    mDialog_finish = new Dialog(VideoPlayerActivity.this);
                    View view = View.inflate(VideoPlayerActivity.this, R.layout.dialog_finish, null);
                    view.requestFocus();
                    Window window = mDialog_finish.getWindow();
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.setBackgroundDrawableResource(R.drawable.dialog_background);
                    window.setContentView(view);
                    energy01 = (ImageView) view.findViewById(R.id.dialog_finish_energy01);
                    energy02 = (ImageView) view.findViewById(R.id.dialog_finish_energy02);
                    energy03 = (ImageView) view.findViewById(R.id.dialog_finish_energy03);
                    energy04 = (ImageView) view.findViewById(R.id.dialog_finish_energy04);
                    energy05 = (ImageView) view.findViewById(R.id.dialog_finish_energy05);
                    energy06 = (ImageView) view.findViewById(R.id.dialog_finish_energy06);
                    energy07 = (ImageView) view.findViewById(R.id.dialog_finish_energy07);
                    energy08 = (ImageView) view.findViewById(R.id.dialog_finish_energy08);
                    energy09 = (ImageView) view.findViewById(R.id.dialog_finish_energy09);
                    dialog_finish_energyNum = (TextView) view.findViewById(R.id.dialog_finish_energyNum);
                    dialog_finish_minutes = (TextView) view.findViewById(R.id.dialog_finish_minutes);
                    dialog_finish_dayNum = (TextView) view.findViewById(R.id.dialog_finish_dayNum);
                    // The text and the icons show energy rounded up, so 2.3 shows 3 and lights
                    // three icons; 0 lights none, and values above 9 all nine.
                    int energyNum = (int) Math.ceil(energy);
                    int day = (int) Math.ceil(dayNum);
                    // s2minutes turns the counted seconds into the minutes figure, for example 125
                    // s gives 3.
                    int practice_time = s2minutes(video_time);
                    if (energyNum <= 0) {
                        dialog_finish_energyNum.setText("" + energyNum);
                        dialog_finish_minutes.setText("" + practice_time);
                        dialog_finish_dayNum.setText("" + day);
                    } else if (energyNum == 1) {
                        energy01.setVisibility(View.VISIBLE);
                        dialog_finish_energyNum.setText("" + energyNum);
                        dialog_finish_minutes.setText("" + practice_time);
                        dialog_finish_dayNum.setText("" + day);
                    } else if (energyNum == 2) {
                        energy01.setVisibility(View.VISIBLE);
                        energy02.setVisibility(View.VISIBLE);
                        dialog_finish_energyNum.setText("" + energyNum);
                        dialog_finish_minutes.setText("" + practice_time);
                        dialog_finish_dayNum.setText("" + day);
                    } else if (energyNum == 3) {
                        energy01.setVisibility(View.VISIBLE);
                        energy02.setVisibility(View.VISIBLE);
                        energy03.setVisibility(View.VISIBLE);
                        dialog_finish_energyNum.setText("" + energyNum);
                        dialog_finish_minutes.setText("" + practice_time);
                        dialog_finish_dayNum.setText("" + day);
                    } else if (energyNum == 4) {
                        energy01.setVisibility(View.VISIBLE);
                        energy02.setVisibility(View.VISIBLE);
                        energy03.setVisibility(View.VISIBLE);
                        energy04.setVisibility(View.VISIBLE);
                        dialog_finish_energyNum.setText("" + energyNum);
                        dialog_finish_minutes.setText("" + practice_time);
                        dialog_finish_dayNum.setText("" + day);
                    } else if (energyNum == 5) {
                        energy01.setVisibility(View.VISIBLE);
                        energy02.setVisibility(View.VISIBLE);
                        energy03.setVisibility(View.VISIBLE);
                        energy04.setVisibility(View.VISIBLE);
                        energy05.setVisibility(View.VISIBLE);
                        dialog_finish_energyNum.setText("" + energyNum);
                        dialog_finish_minutes.setText("" + practice_time);
                        dialog_finish_dayNum.setText("" + day);
                    } else if (energyNum == 6) {
                        energy01.setVisibility(View.VISIBLE);
                        energy02.setVisibility(View.VISIBLE);
                        energy03.setVisibility(View.VISIBLE);
                        energy04.setVisibility(View.VISIBLE);
                        energy05.setVisibility(View.VISIBLE);
                        energy06.setVisibility(View.VISIBLE);
                        dialog_finish_energyNum.setText("" + energyNum);
                        dialog_finish_minutes.setText("" + practice_time);
                        dialog_finish_dayNum.setText("" + day);
                    } else if (energyNum == 7) {
                        energy01.setVisibility(View.VISIBLE);
                        energy02.setVisibility(View.VISIBLE);
                        energy03.setVisibility(View.VISIBLE);
                        energy04.setVisibility(View.VISIBLE);
                        energy05.setVisibility(View.VISIBLE);
                        energy06.setVisibility(View.VISIBLE);
                        energy07.setVisibility(View.VISIBLE);
                        dialog_finish_energyNum.setText("" + energyNum);
                        dialog_finish_minutes.setText("" + practice_time);
                        dialog_finish_dayNum.setText("" + day);
                    } else if (energyNum == 8) {
                        energy01.setVisibility(View.VISIBLE);
                        energy02.setVisibility(View.VISIBLE);
                        energy03.setVisibility(View.VISIBLE);
                        energy04.setVisibility(View.VISIBLE);
                        energy05.setVisibility(View.VISIBLE);
                        energy06.setVisibility(View.VISIBLE);
                        energy07.setVisibility(View.VISIBLE);
                        energy08.setVisibility(View.VISIBLE);
                        dialog_finish_energyNum.setText("" + energyNum);
                        dialog_finish_minutes.setText("" + practice_time);
                        dialog_finish_dayNum.setText("" + day);
                    } else if (energyNum == 9) {
                        energy01.setVisibility(View.VISIBLE);
                        energy02.setVisibility(View.VISIBLE);
                        energy03.setVisibility(View.VISIBLE);
                        energy04.setVisibility(View.VISIBLE);
                        energy05.setVisibility(View.VISIBLE);
                        energy06.setVisibility(View.VISIBLE);
                        energy07.setVisibility(View.VISIBLE);
                        energy08.setVisibility(View.VISIBLE);
                        energy09.setVisibility(View.VISIBLE);
                        dialog_finish_energyNum.setText("" + energyNum);
                        dialog_finish_minutes.setText("" + practice_time);
                        dialog_finish_dayNum.setText("" + day);
                    } else {
                        energy01.setVisibility(View.VISIBLE);
                        energy02.setVisibility(View.VISIBLE);
                        energy03.setVisibility(View.VISIBLE);
                        energy04.setVisibility(View.VISIBLE);
                        energy05.setVisibility(View.VISIBLE);
                        energy06.setVisibility(View.VISIBLE);
                        energy07.setVisibility(View.VISIBLE);
                        energy08.setVisibility(View.VISIBLE);
                        energy09.setVisibility(View.VISIBLE);
                        dialog_finish_energyNum.setText("" + energyNum);
                        dialog_finish_minutes.setText("" + practice_time);
                        dialog_finish_dayNum.setText("" + day);
                    }
                    mDialog_finish.show();
                    // Cancelling the result dialog closes the player, just as its confirm button
                    // does in dialogCertain.
                    mDialog_finish.setOnCancelListener(dialogInterface -> finish());
                    break;
                case 4000:      //token过期
                // Each non-200 code shows a toast and closes the player without showing the result
                // dialog.
                case 4009:
                    Toast.makeText(VideoPlayerActivity.this, "登录信息过期，请重新登录", Toast.LENGTH_SHORT).show();
                    VideoPlayerActivity.this.finish();
                    break;
                case 4007:
                case 4020:
                    Toast.makeText(VideoPlayerActivity.this, "用户状态异常，请联系客服400-000-0000", Toast.LENGTH_SHORT).show();
                    VideoPlayerActivity.this.finish();
                    break;
                default:
                    Toast.makeText(VideoPlayerActivity.this, "请稍后再试", Toast.LENGTH_SHORT).show();
                    VideoPlayerActivity.this.finish();
                    break;
            }
        }));
    }

    /**
     * Confirm handler of the result dialog. It stops the stream, closes the dialog and leaves the
     * screen.
     */
    public void dialogCertain(View v) {
        mVideoView.stopPlayback();
        mDialog_finish.dismiss();
        finish();
    }

    private void dialogShow_back() {
        // The flag is read before pausing so that cancelling the dialog can restore the previous
        // state. Counting stops while the dialog is open.
        boolean playing = flagTimer == FLAG_TIMER_ON;
        mVideoView.pause();
        flagTimer = FLAG_TIMER_OFF;
        mDialog_back = new Dialog(this);
        View view = View.inflate(this, R.layout.dialog_back, null);
        view.requestFocus();
        Window window = mDialog_back.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.drawable.dialogback_bg);
        window.setContentView(view);
        mDialog_back.show();
        // Restores the player and the counter as they were before the dialog opened. holdOn, by
        // contrast, always resumes.
        mDialog_back.setOnCancelListener(dialogInterface -> {
            if (playing) {
                mVideoView.start();
                flagTimer = FLAG_TIMER_ON;
            } else {
                flagTimer = FLAG_TIMER_OFF;
                mVideoView.pause();
            }
        });
    }

    /**
     * Continue choice of the back dialog. It resumes playback and counting and clears the pause
     * overlay, whatever the earlier state was.
     */
    public void holdOn(View v) {
        mDialog_back.dismiss();
        flagTimer = FLAG_TIMER_ON;
        pauseBtn.setVisibility(View.INVISIBLE);
        videobg_shadow.setVisibility(View.INVISIBLE);
        mVideoView.start();
    }

    /**
     * Leave choice of the back dialog. It stops the stream and the counter for good and then
     * finishes.
     */
    public void goBack(View v) {
        mVideoView.stopPlayback();
        pauseBtn.setVisibility(View.INVISIBLE);
        mDialog_back.dismiss();
        videobg_shadow.setVisibility(View.INVISIBLE);
        timer.cancel();
        finish();
    }

    public int s2minutes(int video_time) {
        // video_time / 60 is integer division, so the round has nothing to round and the result is
        // whole minutes plus one. For example 59 s gives 1, 60 s gives 2, and 125 s gives 3.
        int practice_minutes = Math.round(video_time / 60) + 1;
        return practice_minutes;
    }

    private void dialogShow_clarity() {
        boolean playing = flagTimer == FLAG_TIMER_ON;
        // The position is saved so that onPrepared can resume there after a new quality URL loads.
        // If the dialog is cancelled or the current quality is chosen, save_pos keeps this value
        // until the next prepare.
        save_pos = mVideoView.getCurrentPosition();
        Logger.d("保存播放进度：%s", save_pos);
        if (mVideoView != null) {
            mVideoView.pause();
        }
        flagTimer = FLAG_TIMER_OFF;
        mDialog_clarity = new Dialog(this);
        View view = View.inflate(this, R.layout.dialog_clarity, null);
        view.requestFocus();
        Window window = mDialog_clarity.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.drawable.dialogclarity_bg);
        window.setContentView(view);
        mDialog_clarity.show();
        ImageView standard_pic = (ImageView) view.findViewById(R.id.standarddef_pic);
        ImageView high_pic = (ImageView) view.findViewById(R.id.highdef_pic);
        // Focus starts on the option that is already active, so high definition is focused while
        // clarity_flag is 0.
        if (clarity_flag == 0) {
            high_pic.requestFocus();
        } else {
            standard_pic.requestFocus();
        }
        // Cancelling restores the play state captured at the top, the same way the back dialog
        // does.
        mDialog_clarity.setOnCancelListener(dialogInterface -> {
            if (playing) {
                mVideoView.start();
                flagTimer = FLAG_TIMER_ON;
            } else {
                mVideoView.pause();
                flagTimer = FLAG_TIMER_OFF;
            }
        });
    }

    public void standardDef(View v) {
        // Choosing the quality already loaded just resumes. Otherwise the standard URL is fetched,
        // and play, onPrepared and save_pos bring playback back to the saved position.
        if (clarity_flag == 1) {
            mDialog_clarity.dismiss();
            mVideoView.start();
            flagTimer = FLAG_TIMER_ON;
        } else if (clarity_flag == 0) {
            // lesson_stream_media_filename is set only in the classifyNum 3 branch of init, which
            // is the only flow that opens this dialog.
            getComprehensiveLessonUrl(lesson_stream_media_filename);
            mDialog_clarity.dismiss();
            clarity_flag = 1;
            loading_pic.setVisibility(View.INVISIBLE);
            flagTimer = FLAG_TIMER_ON;
        }
    }

    /**
     * Mirror of standardDef. Flag 0 means high is already loaded; otherwise the high URL is
     * fetched and the flag is set back to 0.
     */
    public void highDef(View v) {
        if (clarity_flag == 0) {
            mDialog_clarity.dismiss();
            mVideoView.start();
            flagTimer = FLAG_TIMER_ON;
        } else if (clarity_flag == 1) {
            mDialog_clarity.dismiss();
            getComprehensiveLessonUrl(lesson_stream_media_high_filename);
            clarity_flag = 0;
            loading_pic.setVisibility(View.INVISIBLE);
            flagTimer = FLAG_TIMER_ON;
        }

    }

    private void reConnect() {
        loading_pic.setVisibility(View.VISIBLE);
        if (url != null) {
            play(url);
            // Replays the last URL and seeks to pos, the last arrow-key target. If save_pos is
            // set, onPrepared also seeks there once the new source is ready.
            mVideoView.seekTo(pos);
            videobg_shadow.setVisibility(View.INVISIBLE);
            loading_pic.setVisibility(View.INVISIBLE);
            handler.sendEmptyMessage(MSG_PROGRESS);
            drag = false;
            flagTimer = FLAG_TIMER_ON;
            mVideoView.start();
        } else {
            finish();
            timer.cancel();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("onPause");
        // Leaving the foreground stops counting. Because the flag is off afterwards, the next
        // Enter press resumes playback.
        flagTimer = FLAG_TIMER_OFF;
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            pauseBtn.setVisibility(View.VISIBLE);
        } else {
            pauseBtn.setVisibility(View.INVISIBLE);
        }
        // The shadow is shown in both cases; the pause button appears only if something was
        // actually playing.
        videobg_shadow.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread and drops pending MSG_PROGRESS messages, so neither keeps running
        // after the activity is gone. Cancelling a Timer that was already cancelled has no effect.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
