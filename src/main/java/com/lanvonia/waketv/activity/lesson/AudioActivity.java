/*
 * Plays one lesson's audio, driven by D-pad and Enter keys, counts how long the user listened, and
 * records the session when playback ends. The lesson comes in as a serializable intent extra, and
 * its audio filename is resolved to a URL by an Rx request. playAudio then creates the
 * PLMediaPlayer, schedules the once-a-second study timer and wires the player listeners. The
 * shared playState (0 playing, 1 paused) is written by key handlers, dialogs and lifecycle
 * callbacks, and is read by the timer thread, which counts seconds only while it is 0. On
 * completion, a logged-in user's time goes to PunchHelper and a result dialog follows; otherwise a
 * login prompt appears, and a successful login result submits the record.
 */
package com.lanvonia.waketv.activity.lesson;

import sylanix.sdk.ApiObserver;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.ErrorLogger;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.PunchHelper;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.UserManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pili.pldroid.player.PLMediaPlayer;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.entry.LoginActivity;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.bean.resp.LessonUrlResp;
import com.lanvonia.waketv.widget.CustomRoundProgressbar;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AudioActivity extends AppCompatActivity {

    /**
     * Read from the intent in onCreate. initViews and submitStudyRecord dereference it, so callers
     * must pass a lesson through start().
     */
    private Lesson lesson;
    private ImageView shadowView;
    /**
     * Created only in playAudio, after the URL request returns. Until then it is null, which is
     * why Back and goBack null-check it and the key handlers wait for playerPrepared.
     */
    private PLMediaPlayer player;
    /**
     * 0 means playing and 1 paused. It is volatile because progressTask reads it on the Timer's
     * background thread while the UI thread writes it.
     */
    private volatile int playState = 0;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private ImageView pauseIcon;
    private CustomRoundProgressbar progressBar;
    private int duration;//总时长
    /**
     * While true, the handler stops rescheduling updates, so the player's position cannot
     * overwrite the seek target shown on the bar.
     */
    private boolean seeking;//拖动状态，消息处理
    /**
     * Milliseconds, clamped to the audio's bounds by the Left and Right key handlers.
     */
    private long seekPosition;//拖动时进度条时间
    private TextView lessonNameView;
    private ImageView playIcon;
    /**
     * Snapshot taken when Back opens the exit dialog, so cancelling that dialog can restore
     * playing or paused.
     */
    private boolean wasPlaying = false;
    //加载图片
    private ImageView loadingIcon;
    private static final int MSG_UPDATE_PROGRESS = 1;//Handler发送消息更新进度条
    private Dialog finishDialog;
    private Dialog loginDialog;//播放完成、没登录的提示框
    /**
     * Only progressTask writes it, on the timer thread. The UI thread reads it for the punch and
     * for the minutes shown.
     */
    private volatile int studySeconds = 0;//记录学习时间
    /**
     * A cancelled java.util.Timer accepts no new tasks, and several paths cancel this one, so the
     * single schedule in playAudio must come first.
     */
    private Timer timer = new Timer();//定时器自动累加学习时间
    private Dialog backDialog;
    private ImageView energyIcon01;
    private ImageView energyIcon02;
    private ImageView energyIcon03;
    private ImageView energyIcon04;
    private ImageView energyIcon05;
    private ImageView energyIcon06;
    private ImageView energyIcon07;
    private ImageView energyIcon08;
    private ImageView energyIcon09;
    private TextView energyNumView;
    private TextView minutesView;
    private TextView dayNumView;
    /**
     * Set by the prepared listener. Until it is true, key handlers go straight to default handling
     * and the back dialog skips player calls.
     */
    private boolean playerPrepared = false;

    /**
     * Lesson travels as an extra and is read back with getSerializableExtra, so it must be
     * Serializable.
     */
    public static void start(Context context, Lesson lesson) {
        Intent intent = new Intent(context, AudioActivity.class);
        intent.putExtra("lesson", lesson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_interface);

        // Must run before initViews, which reads the lesson's name and audio filename.
        readLessonExtra();
        initViews();
    }

    private void readLessonExtra() {
        lesson = (Lesson) getIntent().getSerializableExtra("lesson");
    }

    private void initViews() {
        //得到各控件实例
        lessonNameView = (TextView) findViewById(R.id.audio_lessonname);
        currentTimeView = (TextView) findViewById(R.id.audio_currenttime);
        totalTimeView = (TextView) findViewById(R.id.audio_totaltime);
        pauseIcon = (ImageView) findViewById(R.id.audiopause_pic);
        playIcon = (ImageView) findViewById(R.id.audiostart_pic);
        shadowView = (ImageView) findViewById(R.id.audiobg_shadow);

        //加载中图
        loadingIcon = (ImageView) findViewById(R.id.image_loading_audio);
        // The loading image stays up until the prepared listener hides it.
        loadingIcon.setVisibility(View.VISIBLE);

        //加载动画
        Glide.with(this)
                .load(R.drawable.loading_pic)
                .into(loadingIcon);
        //播放完成框
        backDialog = new Dialog(this);
        loginDialog = new Dialog(this);
        finishDialog = new Dialog(this);

        lessonNameView.setText(lesson.getLesson_name());
        // Starts the asynchronous chain that ends in playAudio; nothing plays until it delivers.
        fetchAudioUrl(lesson.getLesson_audio_filename());
    }

    private void fetchAudioUrl(String filename) {
        // The first compose unwraps the response, and map parses the JSON string into
        // LessonUrlResp with the shared Gson. onNext casts each item back and passes its url to
        // playAudio.
        ApiRequests.fetchFileUrl(filename)
                .compose(RxTransformers.unwrapApiResp())
                .map(json -> GsonProvider.gson.fromJson(json, LessonUrlResp.class))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver() {
                    public void onUrlLoaded(LessonUrlResp lessonUrlResp) {
                        playAudio(lessonUrlResp.url);
                    }

                    @Override
                    public void onNext(Object o) {
                        onUrlLoaded((LessonUrlResp) o);
                    }
                });
    }

    //开始播放
    public void playAudio(String url) {
        // progressTask first runs after 1 s, then every second, adding one study second while
        // playState is 0. A url that arrives after the screen has closed is dropped: the
        // cancelled timer would reject the task and the player would never be released.
        if (isFinishing()) return;
        timer.schedule(progressTask, 1000, 1000);
        player = new PLMediaPlayer(this);
        try {
            player.setDataSource(url);
        } catch (IOException e) {
            // A failed setDataSource is logged and closes the screen, as any player error does.
            ErrorLogger.log(e);
            Toast.makeText(this, "播放器出现异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

          // Once prepared, the first progress message starts the one-second refresh chain,
          // playerPrepared unlocks the key handlers, and the loading image is hidden.
          player.setOnPreparedListener(iMediaPlayer -> {
                progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                playerPrepared = true;
                loadingIcon.setVisibility(View.INVISIBLE);
            });

        // Preparation is asynchronous; the prepared listener above runs later.
        player.prepareAsync();
        player.start();

        player.setOnCompletionListener(completionListener);
        //拖动
        player.setOnSeekCompleteListener(seekCompleteListener);
        //缓冲，buffering状态
        player.setOnInfoListener(infoListener);
        player.setOnErrorListener(errorListener);
    }


    /**
     * Reads the duration and position in milliseconds and shows them, e.g. a position of 75,000 ms
     * shows 01:15. progressBar is looked up here, and the seek keys read its progress, so it is
     * first set by the update the prepared listener starts.
     */
    public void updateProgress() {
        //更新进度条
        progressBar = (CustomRoundProgressbar) findViewById(R.id.roundProgressBar);
        duration = (int) player.getDuration();
        // The bar's max is the duration in ms, so its progress uses the same units that seekTo
        // takes.
        progressBar.setMax(duration);
        currentTimeView.setText(formatTime(player.getCurrentPosition()));
        totalTimeView.setText(formatTime(player.getDuration()));
        progressBar.setProgress((int) player.getCurrentPosition());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(!playerPrepared){
            return super.onKeyDown(keyCode, event);
        }
        //快进，快退
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && playState == 0) {
            playIcon.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.VISIBLE);

            playState = 1;
            loadingIcon.setVisibility(View.GONE);
            shadowView.setVisibility(View.VISIBLE);

            try {
                player.pause();
            } catch (IllegalStateException e) {
                ErrorLogger.log(e);
            }
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && playState == 1) {
            //播放
            playIcon.setVisibility(View.VISIBLE);
            pauseIcon.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);

            playState = 0;
            try {
                player.start();
            } catch (IllegalStateException e) {
                ErrorLogger.log(e);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {   //快退
            progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            seeking = true;
            // Left steps the target back 5 s, clamped at 0: a progress of 3,000 gives 0, and
            // 20,000 gives 15,000. Holding the key repeats the event, so each repeat steps another
            // 5 s. The actual seekTo happens on key release.
            seekPosition = progressBar.getProgress() - 5000 <= 0 ? 0 : progressBar.getProgress() - 5000;
            progressBar.setProgress((int) seekPosition);
            try {
                player.pause();
            } catch (IllegalStateException e) {
                ErrorLogger.log(e);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { //快进
            progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            seeking = true;
            // Right steps forward 5 s unless that would land inside the last 5 s, where it jumps
            // to the end. With 60,000 ms of audio, 50,000 becomes 55,000 but 52,000 becomes
            // 60,000.
            seekPosition = progressBar.getProgress() + 5000 <= player.getDuration() - 5000 ? progressBar.getProgress() + 5000 : (int) player.getDuration();
            progressBar.setProgress((int) seekPosition);
            try {
                player.pause();
            } catch (IllegalStateException e) {
                ErrorLogger.log(e);
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {   //取消计时、弹窗不再显示、暂停播放
            // Cancelling stops study counting for good, since a cancelled Timer takes no new
            // tasks. The else-if chain dismisses only the first showing dialog, in the order back,
            // finish, login.
            timer.cancel();
            if (backDialog != null && backDialog.isShowing()) {
                backDialog.dismiss();
            } else if (finishDialog != null && finishDialog.isShowing()) {
                finishDialog.dismiss();
            } else if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }

            try {
                player.pause();
            } catch (IllegalStateException e) {
                ErrorLogger.log(e);
            }

        }
        // Every branch still passes the key on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 弹出提示框
        wasPlaying = playState == 0;
        showBackDialog();
        playState = 1;
        // player is still null if Back comes before the URL has arrived.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(!playerPrepared){
            return super.onKeyUp(keyCode, event);
        }
        // Releasing Left or Right commits the seek. seeking is cleared, the player jumps to the
        // bar's position, the refresh chain restarts and playback resumes.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            playIcon.setVisibility(View.VISIBLE);
            pauseIcon.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);

            seeking = false;
            player.seekTo(progressBar.getProgress());
            progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            playState = 0;
            player.start();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Built during construction on the main thread, so it uses that looper. Each
     * MSG_UPDATE_PROGRESS refreshes the views and posts the next one 1 s later, until seeking is
     * set or the messages are removed. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    private Handler progressHandler = new Handler(msg -> {
        if (msg.what == MSG_UPDATE_PROGRESS && !seeking) {
            updateProgress();
            //每隔1s发送一次消息来更新进度
            this.progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
        }
        return false;
    });
//累加学习时间
    TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's thread once a second, so studySeconds counts the ticks spent in
            // state 0; for example, 90 playing ticks give 90.
            if (playState == 0) {
                studySeconds++;
            } else if (playState == 1) {
                studySeconds += 0;
            }
        }
    };

    PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // onPlaybackComplete chooses between the login prompt and submitting the record.
            onPlaybackComplete();
        }
    };

    PLMediaPlayer.OnSeekCompleteListener seekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
            // Playback restarts after every seek, including one made while paused.
            player.start();
        }
    };

    private PLMediaPlayer.OnInfoListener infoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            // Buffering hides both icons and shows the loading image. When it ends, the icon
            // matching playState returns, and returning true marks the info as handled.
            switch (what) {
                case 701: //开始缓冲
                    loadingIcon.setVisibility(View.VISIBLE);
                    pauseIcon.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    break;
                case 702: //缓冲结束
                    loadingIcon.setVisibility(View.GONE);
                    if (playState == 0) {
                        playIcon.setVisibility(View.VISIBLE);
                        pauseIcon.setVisibility(View.GONE);
                    } else if (playState == 1) {
                        playIcon.setVisibility(View.GONE);
                        pauseIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            // Any player error shows a toast, closes the screen, stops study counting and releases
            // the player.
            Toast.makeText(AudioActivity.this, "播放器出现异常", Toast.LENGTH_SHORT).show();
            finish();
            timer.cancel();
            player.release();
            // true marks the error handled, so the player does not go on to report completion.
            return true;
        }
    };




    /**
     * Truncates to whole seconds, then shows mm:ss, or hh:mm:ss once an hour is reached: 75,500 ms
     * gives 01:15, and 3,723,000 ms gives 01:02:03. Locale.US keeps the digits ASCII on any device
     * locale.
     */
    private static String formatTime(long ms) {
        int seconds = (int) (ms / 1000);
        int second = seconds % 60;
        int minute = seconds / 60 % 60;
        int hour = seconds / 3600;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format(Locale.US, "%02d:%02d", minute, second);
        }
    }

    //未登录提示框
    private void showLoginDialog() {
        View contentView = View.inflate(this, R.layout.dialog_login, null);
        contentView.requestFocus();
        Window window = loginDialog.getWindow();
        // requestFeature has to come before the window's content is set, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setContentView(contentView);

        loginDialog.show();
        // Cancelling the prompt, for example with Back, closes the screen.
        loginDialog.setOnCancelListener(dialog -> finish());
    }

    /**
     * 登录提示框-点击登录
     */
    public void dialogLogin(View v) {
        // Opens LoginActivity; onActivityResult below checks for LoginActivity.LOGIN_REQUEST_CODE.
        loginDialog.dismiss();
        LoginActivity.start(this);
    }

    /**
     * 登录提示框-点击取消
     */
    public void dialogCancel(View v) {
        loginDialog.dismiss();
        finish();
        player.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result submits the stored study time and hides the prompt. Any
        // other result, including another request code, shows the prompt again.
        if (requestCode == LoginActivity.LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            submitStudyRecord();
            loginDialog.dismiss();
        } else {
            loginDialog.show();
        }
    }

    private PunchHelper.PunchCallback createFinishCallback() {
        // The punch's duration and totalDuration are rounded up into the energy and day counts,
        // while minutes is computed locally from studySeconds. The dialog's views are looked up
        // fresh on each success.
        return new PunchHelper.PunchCallback() {
            @Override
            public void onSuccess(double duration, double totalDuration) {
                View contentView = View.inflate(AudioActivity.this, R.layout.dialog_finish, null);
                contentView.requestFocus();
                Window window = finishDialog.getWindow();
                // As in the login prompt, the no-title feature must be requested before
                // setContentView.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setContentView(contentView);

                energyIcon01 = (ImageView) contentView.findViewById(R.id.dialog_finish_energy01);
                energyIcon02 = (ImageView) contentView.findViewById(R.id.dialog_finish_energy02);
                energyIcon03 = (ImageView) contentView.findViewById(R.id.dialog_finish_energy03);
                energyIcon04 = (ImageView) contentView.findViewById(R.id.dialog_finish_energy04);
                energyIcon05 = (ImageView) contentView.findViewById(R.id.dialog_finish_energy05);
                energyIcon06 = (ImageView) contentView.findViewById(R.id.dialog_finish_energy06);
                energyIcon07 = (ImageView) contentView.findViewById(R.id.dialog_finish_energy07);
                energyIcon08 = (ImageView) contentView.findViewById(R.id.dialog_finish_energy08);
                energyIcon09 = (ImageView) contentView.findViewById(R.id.dialog_finish_energy09);
                energyNumView = (TextView) contentView.findViewById(R.id.dialog_finish_energyNum);
                minutesView = (TextView) contentView.findViewById(R.id.dialog_finish_minutes);
                dayNumView = (TextView) contentView.findViewById(R.id.dialog_finish_dayNum);

                int energyNum =(int) Math.ceil(duration) ;
                // totalDuration is rounded up the same way, so 4.2 shows 5 days.
                int dayNum =(int) Math.ceil(totalDuration);
                int minutes = calculateEnergy(studySeconds);

                // The rounded-up energy lights that many icons: 2.5 lights three, 0 none, and
                // values above 9 all nine.
                if (energyNum <= 0) {
                    energyNumView.setText("" + energyNum);
                    minutesView.setText("" + minutes);
                    dayNumView.setText("" + dayNum);
                } else if (energyNum == 1) {
                    energyIcon01.setVisibility(View.VISIBLE);
                    energyNumView.setText("" + energyNum);
                    minutesView.setText("" + minutes);
                    dayNumView.setText("" + dayNum);
                } else if (energyNum == 2) {
                    energyIcon01.setVisibility(View.VISIBLE);
                    energyIcon02.setVisibility(View.VISIBLE);
                    energyNumView.setText("" + energyNum);
                    minutesView.setText("" + minutes);
                    dayNumView.setText("" + dayNum);
                } else if (energyNum == 3) {
                    energyIcon01.setVisibility(View.VISIBLE);
                    energyIcon02.setVisibility(View.VISIBLE);
                    energyIcon03.setVisibility(View.VISIBLE);
                    energyNumView.setText("" + energyNum);
                    minutesView.setText("" + minutes);
                    dayNumView.setText("" + dayNum);
                } else if (energyNum == 4) {
                    energyIcon01.setVisibility(View.VISIBLE);
                    energyIcon02.setVisibility(View.VISIBLE);
                    energyIcon03.setVisibility(View.VISIBLE);
                    energyIcon04.setVisibility(View.VISIBLE);
                    energyNumView.setText("" + energyNum);
                    minutesView.setText("" + minutes);
                    dayNumView.setText("" + dayNum);
                } else if (energyNum == 5) {
                    energyIcon01.setVisibility(View.VISIBLE);
                    energyIcon02.setVisibility(View.VISIBLE);
                    energyIcon03.setVisibility(View.VISIBLE);
                    energyIcon04.setVisibility(View.VISIBLE);
                    energyIcon05.setVisibility(View.VISIBLE);
                    energyNumView.setText("" + energyNum);
                    minutesView.setText("" + minutes);
                    dayNumView.setText("" + dayNum);
                } else if (energyNum == 6) {
                    energyIcon01.setVisibility(View.VISIBLE);
                    energyIcon02.setVisibility(View.VISIBLE);
                    energyIcon03.setVisibility(View.VISIBLE);
                    energyIcon04.setVisibility(View.VISIBLE);
                    energyIcon05.setVisibility(View.VISIBLE);
                    energyIcon06.setVisibility(View.VISIBLE);
                    energyNumView.setText("" + energyNum);
                    minutesView.setText("" + minutes);
                    dayNumView.setText("" + dayNum);
                } else if (energyNum == 7) {
                    energyIcon01.setVisibility(View.VISIBLE);
                    energyIcon02.setVisibility(View.VISIBLE);
                    energyIcon03.setVisibility(View.VISIBLE);
                    energyIcon04.setVisibility(View.VISIBLE);
                    energyIcon05.setVisibility(View.VISIBLE);
                    energyIcon06.setVisibility(View.VISIBLE);
                    energyIcon07.setVisibility(View.VISIBLE);
                    energyNumView.setText("" + energyNum);
                    minutesView.setText("" + minutes);
                    dayNumView.setText("" + dayNum);
                } else if (energyNum == 8) {
                    energyIcon01.setVisibility(View.VISIBLE);
                    energyIcon02.setVisibility(View.VISIBLE);
                    energyIcon03.setVisibility(View.VISIBLE);
                    energyIcon04.setVisibility(View.VISIBLE);
                    energyIcon05.setVisibility(View.VISIBLE);
                    energyIcon06.setVisibility(View.VISIBLE);
                    energyIcon07.setVisibility(View.VISIBLE);
                    energyIcon08.setVisibility(View.VISIBLE);
                    energyNumView.setText("" + energyNum);
                    minutesView.setText("" + minutes);
                    dayNumView.setText("" + dayNum);
                } else if (energyNum == 9) {
                    energyIcon01.setVisibility(View.VISIBLE);
                    energyIcon02.setVisibility(View.VISIBLE);
                    energyIcon03.setVisibility(View.VISIBLE);
                    energyIcon04.setVisibility(View.VISIBLE);
                    energyIcon05.setVisibility(View.VISIBLE);
                    energyIcon06.setVisibility(View.VISIBLE);
                    energyIcon07.setVisibility(View.VISIBLE);
                    energyIcon08.setVisibility(View.VISIBLE);
                    energyIcon09.setVisibility(View.VISIBLE);
                    energyNumView.setText("" + energyNum);
                    minutesView.setText("" + minutes);
                    dayNumView.setText("" + dayNum);
                } else {
                    energyIcon01.setVisibility(View.VISIBLE);
                    energyIcon02.setVisibility(View.VISIBLE);
                    energyIcon03.setVisibility(View.VISIBLE);
                    energyIcon04.setVisibility(View.VISIBLE);
                    energyIcon05.setVisibility(View.VISIBLE);
                    energyIcon06.setVisibility(View.VISIBLE);
                    energyIcon07.setVisibility(View.VISIBLE);
                    energyIcon08.setVisibility(View.VISIBLE);
                    energyIcon09.setVisibility(View.VISIBLE);
                    energyNumView.setText("" + energyNum);
                    minutesView.setText("" + minutes);
                    dayNumView.setText("" + dayNum);
                }
                finishDialog.show();
                // Cancelling the result dialog closes the screen, as the confirm button does.
                finishDialog.setOnCancelListener(dialog -> finish());
            }
            @Override
            public void onFailure() {
              // A failed punch closes the screen without showing a dialog.
              finish();
            }
        };
    }

    /**
     * 播放完成提示框-确定按钮
     */
    public void dialogCertain(View v) {
        finishDialog.dismiss();
        finish();
        releasePlayer();
    }

    /**
     * Catches and logs any exception from release, including a NullPointerException when no player
     * was ever created.
     */
    public void releasePlayer(){
        try {
            player.release();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    //点击返回，进行提示弹框
    private void showBackDialog() {
        // Each call builds a new styled dialog, replacing the previous instance that the Home
        // handler checks. setLayout fixes the window at 780 by 459 pixels.
        backDialog = new Dialog(this, R.style.dialog_bottom_full);

        View contentView = View.inflate(this, R.layout.dialog_back, null);
        TextView tv_carry_on = (TextView) contentView.findViewById(R.id.te_carryon);

        backDialog.setContentView(contentView);
        Window window = backDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        window.setLayout(780, 459);

        contentView.requestFocus();
        // Focus is moved to tv_carry_on, so the D-pad starts on that view.
        tv_carry_on.requestFocus();

        backDialog.show();
        // Cancelling restores the state saved in wasPlaying, and touches the player only once it
        // is prepared.
        backDialog.setOnCancelListener(dialog -> {
            if (wasPlaying) {
                if(playerPrepared){
                    player.start();
                }
                playState = 0;
            } else {
                if(playerPrepared){
                    player.pause();
                }
                playState = 1;
            }
        });
    }

    //取消退出操作
    public void holdOn(View v) {
        // Resumes whatever the state was before Back, unlike the cancel handler, which restores
        // wasPlaying.
        backDialog.dismiss();
        //继续播放
        playState = 0;
        playIcon.setVisibility(View.VISIBLE);
        pauseIcon.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);

            if (player != null&&playerPrepared) {
                player.start();
            }

    }

    //点击退出按钮
    public void goBack(View v) {
        backDialog.dismiss();
        // player can be null if the URL never arrived. Cancelling the timer stops study counting.
        finish();
        if (player != null) {
            player.release();
        }
        timer.cancel();
    }

    public int calculateEnergy(int studySeconds) {
        // Minutes watched, at most the audio's length (duration is in milliseconds).
        return studySeconds * 1000L <= player.getDuration()
                ? (int) Math.round(studySeconds / 60) + 1
                : (int) Math.round(player.getDuration() / 60000) + 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        playIcon.setVisibility(View.GONE);
        //有流播放时才暂停
        if (player != null && player.isPlaying()) {
            playIcon.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.VISIBLE);
            player.pause();
            shadowView.setVisibility(View.VISIBLE);
        } else {
            pauseIcon.setVisibility(View.INVISIBLE);
        }
        // Leaving the screen always ends in state 1 with the shadow shown, so progressTask stops
        // counting.
        playState = 1;
        loadingIcon.setVisibility(View.GONE);
        shadowView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending progress messages are removed first, so the handler does not call a released
        // player; then the timer stops and the player is released through the catching helper.
        progressHandler.removeCallbacksAndMessages(null);
        timer.cancel();
        releasePlayer();
    }

    private void onPlaybackComplete() {
        // Both branches cancel the timer, freezing the study count at completion. Without a login,
        // nothing is sent until onActivityResult reports a successful login.
        if(!UserManager.getInstance().getUserInfo().isLogin()){
            playIcon.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.VISIBLE);
            timer.cancel();
            showLoginDialog();
        } else {
            playIcon.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.VISIBLE);
            submitStudyRecord();
            timer.cancel();
        }
    }

    /**
     * Sends lesson.parent_id and the accumulated studySeconds under the meditation category. The
     * callback either shows the result dialog or closes the screen.
     */
    private void submitStudyRecord() {
        //传入parent_id ,学习时间
        PunchHelper.punch(lesson.parent_id, studySeconds, Lesson.CATEGORY_MEDITATION,createFinishCallback());
    }
}
