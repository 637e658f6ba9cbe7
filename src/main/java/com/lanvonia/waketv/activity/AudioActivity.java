/*
 * Plays one lesson's audio, driven by D-pad keys, then reports the practice time and shows the
 * result. onCreate reads the intent extras, getAudio fetches a playback url, and playAudio starts
 * the player and a one-second timer that adds up unpaused seconds in audio_time. A Handler loop
 * refreshes the round progress bar each second, DPAD left/right move the bar in 5 s steps, and
 * releasing the key seeks there. On completion a logged-in user's time is uploaded and a finish
 * dialog is built. Otherwise a login dialog leads to LoginActivity_2, and onActivityResult does
 * the upload. The flag field (0 playing, 1 paused) is shared by the key handlers, dialogs, onPause
 * and the timer thread.
 */
package com.lanvonia.waketv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.pili.pldroid.player.PLMediaPlayer;
import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.api.ApiSubscriber;
import com.lanvonia.waketv.api.GsonProvider;
import com.lanvonia.waketv.api.RxHelper;
import com.lanvonia.waketv.api.WakeApi;
import com.lanvonia.waketv.bean.resp.LessonUrlResp;
import com.lanvonia.waketv.bean.resp.UserDetailResp;
import com.lanvonia.waketv.bean.user.UserAccountDetailBean;
import com.lanvonia.waketv.utils.UploadUserData;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AudioActivity extends AppCompatActivity {
    private TextView mLessonbName, mCurrentTime, mTotalTime;
    private CustomRoundProgressbar mRoundProgressbar;
    /**
     * True from a DPAD left/right press until its release; while set, the progress loop stops
     * rescheduling itself so the bar keeps the scrubbed value.
     */
    private boolean drag;
    private int progress;
    private ImageView pausePic, startPic, loading_pic, audiobg_shadow;
    /**
     * 0 means playing and 1 means paused. It is volatile because the TimerTask reads it on the
     * Timer's own thread, while the UI thread writes it.
     */
    private volatile int flag = 0;
    /**
     * Message code of the one-second progress loop; onActivityResult also tests its request code
     * against the same value 2 as a literal.
     */
    private static final int AUDIO_PROGRESS = 1;
    private static final int DIALOG_LOGIN_AUDIO = 2;

    private PLMediaPlayer mMediaPlayer;

    private Dialog mDialog_login, mDialog_finish, mDialog_back;
    private String lessona_id, time;
    private ImageView energy01, energy02, energy03, energy04, energy05, energy06, energy07, energy08, energy09;
    private TextView dialog_finish_energyNum, dialog_finish_minutes, dialog_finish_dayNum;
    private int max;
    /**
     * Target position in ms computed by a left/right key press; the seek itself reads it back from
     * the progress bar.
     */
    private long pos;
    private double energyNum;
    private long id;
    /**
     * Captured by onBackPressed so that cancelling the back dialog can restore the earlier play or
     * pause state.
     */
    private boolean isplaying = false;
    //向后台传送用户课程数据对象实例
    private UploadUserData uploadUserData_audio = new UploadUserData();

    /**
     * Seconds counted by the timer while flag is 0. It is written on the timer thread and read on
     * the UI thread for the upload and the finish dialog.
     */
    private volatile int audio_time = 0;
    private Timer timer = new Timer();
    /**
     * Set once the player reports prepared; until then key handling falls through to the default
     * behaviour.
     */
    private boolean isReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_interface);
        mLessonbName = (TextView) findViewById(R.id.audio_lessonname);
        mCurrentTime = (TextView) findViewById(R.id.audio_currenttime);
        mTotalTime = (TextView) findViewById(R.id.audio_totaltime);

        init();
    }

    private void init() {
        pausePic = (ImageView) findViewById(R.id.audiopause_pic);
        startPic = (ImageView) findViewById(R.id.audiostart_pic);
        audiobg_shadow = (ImageView) findViewById(R.id.audiobg_shadow);
        loading_pic = (ImageView) findViewById(R.id.image_loading_audio);
        loading_pic.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.loading_pic).into(loading_pic);

        String lesson_audio_filename;//音频文件名
        String mLessonb_Name;
        // Only classifyNum 2 loads audio. Any other value, or a missing extra (-1), leaves the
        // loading animation showing and never starts the player or the timer.
        int classifyNum = getIntent().getIntExtra("classifyNum", -1);
        switch (classifyNum) {
            case 2:
                lessona_id = getIntent().getStringExtra("lessona_id");
                lesson_audio_filename = getIntent().getStringExtra("lesson_audio_filename");
                time = getIntent().getStringExtra("time");
                mLessonb_Name = getIntent().getStringExtra("lessonb_name");
                mLessonbName.setText(mLessonb_Name);
                getAudio(lesson_audio_filename);
                break;
            default:
                break;
        }
    }

    private void getAudio(String lesson_audio_filename) {
        // The response is checked by handleResp, parsed with Gson into LessonUrlResp, and moved to
        // the schedulers from applySchedulers, and only its url reaches playAudio. Error handling
        // is whatever ApiSubscriber does by default, so a failed request starts no playback.
        WakeApi.getLessonMeditionAudio(lesson_audio_filename)
                .compose(RxHelper.handleResp())
                .map(s -> GsonProvider.gson.fromJson(s, LessonUrlResp.class))
                .compose(RxHelper.applySchedulers())
                .subscribe(new ApiSubscriber<LessonUrlResp>() {
                    @Override
                    public void onNext(LessonUrlResp lessonUrlResp) {
                        playAudio(lessonUrlResp.url);
                    }
                });

    }


    public void playAudio(String audio_url) {
        // java.util.Timer cannot take new tasks once cancelled, and this TimerTask can be
        // scheduled only once, so playAudio must run at most once per activity. Every exit path
        // cancels the timer, which freezes audio_time. A url that arrives after the screen has
        // closed is dropped.
        if (isFinishing()) return;
        // Starts counting one second from now, before the player is prepared, so loading time with
        // flag still 0 is counted in audio_time.
        timer.schedule(task, 1000, 1000);
        mMediaPlayer = new PLMediaPlayer(this);
        try {
            // An IOException is only printed; the code goes on to prepare the player anyway.
            mMediaPlayer.setDataSource(audio_url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The progress loop starts only here, once duration and position are valid; isReady then
        // enables key handling.
        mMediaPlayer.setOnPreparedListener(plMediaPlayer -> {
            handler.sendEmptyMessage(AUDIO_PROGRESS);//进度条开始加载
            isReady = true;
            loading_pic.setVisibility(View.INVISIBLE);
        });
        mMediaPlayer.prepareAsync();

        // start is called right after the asynchronous prepare is requested, without waiting for
        // the prepared callback.
        mMediaPlayer.start();

        //监听播放完毕
        mMediaPlayer.setOnCompletionListener(onCompletionListener);

        //监听音频是否调整好位置
        mMediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);

        mMediaPlayer.setOnInfoListener(onInfoListener);
        mMediaPlayer.setOnErrorListener(onErrorListener);

    }

    /**
     * The progress loop reposts itself every 1000 ms while drag is false. Left/right presses stop
     * it with removeMessages, and onKeyUp or onDestroy restart or end it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == AUDIO_PROGRESS) {
                if (!drag) {
                    startProgressbar();
                    handler.sendEmptyMessageDelayed(AUDIO_PROGRESS, 1000);
                }
            }
            return false;
        }
    });

    public void startProgressbar() {
        // The view is looked up again on each tick. This is also where mRoundProgressbar is first
        // assigned, so the scrub keys depend on at least one tick having run.
        mRoundProgressbar = (CustomRoundProgressbar) findViewById(R.id.roundProgressBar);

        // The bar's max is the duration in ms, so progress and seek values share units with the
        // player.
        max = (int) mMediaPlayer.getDuration();
        mRoundProgressbar.setMax(max);
        mCurrentTime.setText(generateTime(mMediaPlayer.getCurrentPosition()));
        mTotalTime.setText(generateTime(mMediaPlayer.getDuration()));
        mRoundProgressbar.setProgress((int) mMediaPlayer.getCurrentPosition());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before the prepared callback every key, including Home, goes straight to the default
        // handling.
        if (!isReady) return super.onKeyDown(keyCode, event);

        // Centre or Enter toggles on flag: with 0 it pauses and shows the pause icon, and with 1
        // it resumes. Both branches test flag, and flag is changed only inside the taken branch,
        // so one press makes exactly one transition.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && flag == 0) {
            startPic.setVisibility(View.GONE);
            pausePic.setVisibility(View.VISIBLE);
            mMediaPlayer.pause();
            flag = 1;
            loading_pic.setVisibility(View.GONE);
            audiobg_shadow.setVisibility(View.VISIBLE);
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && flag == 1) {
            startPic.setVisibility(View.VISIBLE);
            pausePic.setVisibility(View.GONE);
            audiobg_shadow.setVisibility(View.GONE);
            mMediaPlayer.start();
            flag = 0;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            mMediaPlayer.pause();
            handler.removeMessages(AUDIO_PROGRESS);
            drag = true;
            // Steps back 5 s and clamps at zero, reading the bar rather than the player, so key
            // repeats add up: 12000 gives 7000, the next repeat 2000, and the next 0.
            pos = mRoundProgressbar.getProgress() - 5000 <= 0 ? 0 : mRoundProgressbar.getProgress() - 5000;
            mRoundProgressbar.setProgress((int) pos);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            mMediaPlayer.pause();

            handler.removeMessages(AUDIO_PROGRESS);
            drag = true;
            // Steps forward 5 s only if at least 5 s then remain, otherwise jumps to the end. With
            // a 60000 ms track, 50000 goes to 55000, but 52000 goes straight to 60000.
            pos = mRoundProgressbar.getProgress() + 5000 <= mMediaPlayer.getDuration() - 5000 ? (mRoundProgressbar.getProgress() + 5000) : (int) mMediaPlayer.getDuration();
            mRoundProgressbar.setProgress((int) pos);
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Home stops the practice counter for good, since a cancelled Timer cannot be
            // restarted. Only the first showing dialog in the order back, finish, login is
            // dismissed.
            timer.cancel();
            if (mDialog_back != null && mDialog_back.isShowing()) mDialog_back.dismiss();
            else if (mDialog_finish != null && mDialog_finish.isShowing()) mDialog_finish.dismiss();
            else if (mDialog_login != null && mDialog_login.isShowing()) mDialog_login.dismiss();

            mMediaPlayer.pause();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Remembers whether audio was running before the back dialog forces the paused state.
        // super is not called, so Back never closes the screen directly.
        isplaying = flag == 0 ? true : false;
        dialogShow_back();
        flag = 1;
        if(mMediaPlayer!=null) {
            mMediaPlayer.pause();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!isReady) return super.onKeyUp(keyCode, event);

        // Releasing a scrub key commits it: the player seeks to the bar's value, the progress loop
        // restarts, and playback resumes as flag 0 whether or not it was paused before the scrub.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            startPic.setVisibility(View.VISIBLE);
            pausePic.setVisibility(View.GONE);
            audiobg_shadow.setVisibility(View.GONE);
            drag = false;
            mMediaPlayer.seekTo(mRoundProgressbar.getProgress());
            handler.sendEmptyMessage(AUDIO_PROGRESS);
            flag = 0;
            mMediaPlayer.start();
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Converts ms to "mm:ss", or "hh:mm:ss" from one hour up. 65000 gives "01:05", and 3725000
     * (3725 s) gives "01:02:05"; minutes wrap at 60 because hours are shown separately.
     */
    private static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) :
                String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    //播放完毕监听事件
    PLMediaPlayer.OnCompletionListener onCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // The login state comes from the cached user, not from a server call.
            UserDetailResp userDetailResp = BaseApplication.userHelper.getUserInfoByCache();
            if (!userDetailResp.isLogin()) {
                startPic.setVisibility(View.GONE);
                pausePic.setVisibility(View.VISIBLE);
                timer.cancel();
                dialogShow_login();
            } else {//已登录
                startPic.setVisibility(View.GONE);
                pausePic.setVisibility(View.VISIBLE);
                String Token;
                Token = userDetailResp.token;
                // The upload sends the cached user's id, the lesson id, the token, the counted
                // seconds and the fixed type "2"; the timer is cancelled right after, freezing
                // audio_time for the finish dialog.
                uploadUserData_audio.uploadUserData(userDetailResp.user.id, lessona_id, Token, audio_time, String.valueOf(2));//上传用户练习课程数据
                timer.cancel();
                dialogShow_finish();

            }
        }
    };

    /**
     * 自定义的提示登录的Dialog
     */
    private void dialogShow_login() {
        // The dialog is rebuilt on each call. requestFeature must come before setContentView,
        // because Android rejects feature requests once content is set.
        mDialog_login = new Dialog(this);
        View mView_LoginInable = View.inflate(AudioActivity.this, R.layout.dialog_login, null);
        mView_LoginInable.requestFocus();
        Window mWindow_Login = mDialog_login.getWindow();
        mWindow_Login.requestFeature(Window.FEATURE_NO_TITLE);//不显示系统标题
        mWindow_Login.setBackgroundDrawable(new BitmapDrawable());//去掉默认背景
        mWindow_Login.setContentView(mView_LoginInable);
        VdsAgent.showDialog(mDialog_login);
        // Cancelling the login prompt, for example with Back, closes the whole screen.
        mDialog_login.setOnCancelListener(dialogInterface -> finish());

    }


    /**
     * 点击登录的事件
     */
    public void dialogLogin(View view) {
        // Login is started for result with code DIALOG_LOGIN_AUDIO (2), which onActivityResult
        // checks as the literal 2.
        mDialog_login.dismiss();
        Intent intent = new Intent(AudioActivity.this, LoginActivity_2.class);
        startActivityForResult(intent, DIALOG_LOGIN_AUDIO);

    }


    /**
     * 点击取消的事件
     */
    public void dialogCancel(View view) {
        mDialog_login.dismiss();
        finish();
        // The player is released after finish(); onDestroy later releases it again through
        // releaseMediaPlayer.
        mMediaPlayer.release();
    }
    /**
     * 在当前呼叫的activity中执行这个方法
     * 在返回结果后可以调用成功或者失败的登录异常Dialog
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 for request 2 is looked at. Any other request or result, such as the
        // user backing out of login, shows the login prompt again.
        if(resultCode == 10 && requestCode == 2) {
            String loginSuccess = data.getStringExtra("Dialog_loginSuccess");
                // Success is signalled by an extra whose value equals its own key. The upload then
                // mirrors the logged-in branch of onCompletion, with the user id passed in
                // course_id.
                if("Dialog_loginSuccess".equals(loginSuccess)) {
                    UserDetailResp userDetailResp = BaseApplication.userHelper.getUserInfoByCache();
                    String uploadToken = userDetailResp.token;
                    long course_id = userDetailResp.user.id;
                    uploadUserData_audio.uploadUserData(course_id,lessona_id,uploadToken,audio_time,String.valueOf(2));
                    mDialog_login.dismiss();
                    dialogShow_finish();
                }else if ("Dialog_loginfail".equals(data.getStringExtra("Dialog_loginfail"))){
                    VdsAgent.showDialog(mDialog_login);
                }

        }else{
            VdsAgent.showDialog(mDialog_login);
        }

    }



    private void dialogShow_finish() {
        // Installs the listener that builds the finish dialog; nothing is shown until it fires.
        // The callback is moved to the UI thread because it touches views and dialogs.
        uploadUserData_audio.setOnEnergyNumListener((energyNum, durationDays, event) -> AudioActivity.this.runOnUiThread(() -> {
                    switch (event) {
                        case 200:
                            UserDetailResp userDetailResp = BaseApplication.userHelper.getUserInfoByCache();
                            UserAccountDetailBean userAccountDetailBean = userDetailResp.user_detail;
                            // The cast truncates, so the cache gains the whole part of the energy
                            // while the dialog shows the rounded-up value: 2.5 adds 2 but shows 3.
                            userAccountDetailBean.ud_energy_value += (long) energyNum;
                            BaseApplication.userHelper.setUserInfoByCache(userDetailResp);
                            mDialog_finish = new Dialog(AudioActivity.this);
                            View view = View.inflate(AudioActivity.this, R.layout.dialog_finish, null);
                            view.requestFocus();
                            Window window = mDialog_finish.getWindow();
                            window.requestFeature(Window.FEATURE_NO_TITLE);//不显示系统标题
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

                            // Energy and day counts round up, and minutes come from s2minutes,
                            // which also adds one.
                            int num = (int) Math.ceil(energyNum);
                            int dayNum = (int) Math.ceil(durationDays);
                            int minutes = s2minutes(audio_time);

                            // The rounded-up energy lights that many icons: 2.5 lights three, 0
                            // none, and values above 9 all nine.
                            if (num <= 0) {
                                dialog_finish_energyNum.setText(num + "");
                                dialog_finish_minutes.setText(minutes + "");
                                dialog_finish_dayNum.setText(dayNum + "");
                            } else if (num == 1) {
                                energy01.setVisibility(View.VISIBLE);
                                dialog_finish_energyNum.setText(num + "");
                                dialog_finish_minutes.setText(minutes + "");
                                dialog_finish_dayNum.setText(dayNum + "");
                            } else if (num == 2) {
                                energy01.setVisibility(View.VISIBLE);
                                energy02.setVisibility(View.VISIBLE);
                                dialog_finish_energyNum.setText(num + "");
                                dialog_finish_minutes.setText(minutes + "");
                                dialog_finish_dayNum.setText(dayNum + "");
                            } else if (num == 3) {
                                energy01.setVisibility(View.VISIBLE);
                                energy02.setVisibility(View.VISIBLE);
                                energy03.setVisibility(View.VISIBLE);
                                dialog_finish_energyNum.setText(num + "");
                                dialog_finish_minutes.setText(minutes + "");
                                dialog_finish_dayNum.setText(dayNum + "");
                            } else if (num == 4) {
                                energy01.setVisibility(View.VISIBLE);
                                energy02.setVisibility(View.VISIBLE);
                                energy03.setVisibility(View.VISIBLE);
                                energy04.setVisibility(View.VISIBLE);
                                dialog_finish_energyNum.setText(num + "");
                                dialog_finish_minutes.setText(minutes + "");
                                dialog_finish_dayNum.setText(dayNum + "");
                            } else if (num == 5) {
                                energy01.setVisibility(View.VISIBLE);
                                energy02.setVisibility(View.VISIBLE);
                                energy03.setVisibility(View.VISIBLE);
                                energy04.setVisibility(View.VISIBLE);
                                energy05.setVisibility(View.VISIBLE);
                                dialog_finish_energyNum.setText(num + "");
                                dialog_finish_minutes.setText(minutes + "");
                                dialog_finish_dayNum.setText(dayNum + "");
                            } else if (num == 6) {
                                energy01.setVisibility(View.VISIBLE);
                                energy02.setVisibility(View.VISIBLE);
                                energy03.setVisibility(View.VISIBLE);
                                energy04.setVisibility(View.VISIBLE);
                                energy05.setVisibility(View.VISIBLE);
                                energy06.setVisibility(View.VISIBLE);
                                dialog_finish_energyNum.setText(num + "");
                                dialog_finish_minutes.setText(minutes + "");
                                dialog_finish_dayNum.setText(dayNum + "");
                            } else if (num == 7) {
                                energy01.setVisibility(View.VISIBLE);
                                energy02.setVisibility(View.VISIBLE);
                                energy03.setVisibility(View.VISIBLE);
                                energy04.setVisibility(View.VISIBLE);
                                energy05.setVisibility(View.VISIBLE);
                                energy06.setVisibility(View.VISIBLE);
                                energy07.setVisibility(View.VISIBLE);
                                dialog_finish_energyNum.setText(num + "");
                                dialog_finish_minutes.setText(minutes + "");
                                dialog_finish_dayNum.setText(dayNum + "");
                            } else if (num == 8) {
                                energy01.setVisibility(View.VISIBLE);
                                energy02.setVisibility(View.VISIBLE);
                                energy03.setVisibility(View.VISIBLE);
                                energy04.setVisibility(View.VISIBLE);
                                energy05.setVisibility(View.VISIBLE);
                                energy06.setVisibility(View.VISIBLE);
                                energy07.setVisibility(View.VISIBLE);
                                energy08.setVisibility(View.VISIBLE);
                                dialog_finish_energyNum.setText(num + "");
                                dialog_finish_minutes.setText(minutes + "");
                                dialog_finish_dayNum.setText(dayNum + "");
                            } else if (num == 9) {
                                energy01.setVisibility(View.VISIBLE);
                                energy02.setVisibility(View.VISIBLE);
                                energy03.setVisibility(View.VISIBLE);
                                energy04.setVisibility(View.VISIBLE);
                                energy05.setVisibility(View.VISIBLE);
                                energy06.setVisibility(View.VISIBLE);
                                energy07.setVisibility(View.VISIBLE);
                                energy08.setVisibility(View.VISIBLE);
                                energy09.setVisibility(View.VISIBLE);
                                dialog_finish_energyNum.setText(num + "");
                                dialog_finish_minutes.setText(minutes + "");
                                dialog_finish_dayNum.setText(dayNum + "");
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
                                dialog_finish_energyNum.setText(num + "");
                                dialog_finish_minutes.setText(minutes + "");
                                dialog_finish_dayNum.setText(dayNum + "");
                            }
                            // Each branch above sets the same three texts and differs only in how
                            // many icons it makes visible.
                            VdsAgent.showDialog(mDialog_finish);
                            // Dismissing by Back cancels the dialog and closes the screen, just
                            // like the confirm button.
                            mDialog_finish.setOnCancelListener(dialog -> finish());
                            break;
                        // Codes 4000 and 4009 toast that the login has expired, 4007 and 4020 that
                        // the account state is abnormal, and any other code a generic retry
                        // message. Every non-200 code closes the screen.
                        case 4000:
                        case 4009: {
                            Toast toast = Toast.makeText(this, "登录信息过期，请重新登录", Toast.LENGTH_SHORT);
                            VdsAgent.showToast(toast);
                            finish();
                            break;
                        }
                        case 4007:
                        case 4020: {
                            Toast toast = Toast.makeText(this, "用户状态异常，请联系客服400-000-0000", Toast.LENGTH_SHORT);
                            VdsAgent.showToast(toast);
                            finish();
                            break;
                        }
                        default: {
                            Toast toast = Toast.makeText(this, "请稍后再试", Toast.LENGTH_SHORT);
                            VdsAgent.showToast(toast);
                            finish();
                            break;
                        }
                    }
                }
        ));
    }

    //练习结束点击确定事件
    public void dialogCertain(View view) {
        // Confirming the finish dialog closes the screen and releases the player.
        mDialog_finish.dismiss();
        finish();
        releaseMediaPlayer();
    }

    //释放MediaPlayer
    public void releaseMediaPlayer() {
        // Any exception from release is printed and dropped so that callers such as onDestroy
        // carry on.
        try {
            mMediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dialogShow_back() {
        // Shown from onBackPressed, which has already paused the player and set flag to 1.
        mDialog_back = new Dialog(this);
        View view = View.inflate(AudioActivity.this, R.layout.dialog_back, null);
        view.requestFocus();
        Window window = mDialog_back.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);//不显示系统标题
        window.setBackgroundDrawableResource(R.drawable.dialogback_bg);
        window.setContentView(view);
        VdsAgent.showDialog(mDialog_back);

        // Only a cancel (Back or touching outside) reaches this; the dismiss calls in holdOn and
        // goBack do not. The state is restored from isplaying, and the player is touched only once
        // ready.
        mDialog_back.setOnCancelListener(dialog -> {
            if (isplaying) {
                if(isReady){
                    mMediaPlayer.start();
                }
                flag = 0;
            }else {
                if(isReady){
                    mMediaPlayer.pause();
                }
                flag = 1;
            }

        });
    }

    //点击"继续练习"事件
    public void holdOn(View view) {
        mDialog_back.dismiss();
        flag = 0;
        startPic.setVisibility(View.VISIBLE);
        pausePic.setVisibility(View.GONE);
        audiobg_shadow.setVisibility(View.GONE);

        if (mMediaPlayer != null && isReady) mMediaPlayer.start();
    }

    //点击"退出练习事件"
    public void goBack(View view) {
        mDialog_back.dismiss();
        // Leaving early releases the player and cancels the timer without any upload.
        finish();
        if (mMediaPlayer != null)
            mMediaPlayer.release();
        timer.cancel();
    }

    /**
     * Scheduled once in playAudio and run every second on the Timer thread. Only this task
     * increments audio_time, so the volatile increment has one writer.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (flag == 0) ++audio_time;
            else if (flag == 1) audio_time += 0;

        }
    };

    //将秒数转换成分钟数
    public int s2minutes(int audio_time) {
        int practice_minutes;
        // The time is capped at the track length. audio_time / 60 is integer division, so the
        // result is whole minutes plus one: 150 s gives 3, 0 s gives 1, and a 600 s track caps at
        // 11.
        if (audio_time <= mMediaPlayer.getDuration() / 1000) {
            practice_minutes = Math.round(audio_time / 60) + 1;
        } else {
            practice_minutes = Math.round(mMediaPlayer.getDuration() / 1000 / 60) + 1;
        }
        return practice_minutes;
    }

    /**
     * 拖动定位完成后继续播放
     */
    PLMediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
            // Playback restarts after every completed seek, including the one from onKeyUp, which
            // also calls start itself.
            mMediaPlayer.start();
        }
    };


    /**
     * 音频缓冲状态的监听事件
     */
    private PLMediaPlayer.OnInfoListener onInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int i1) {
            switch (what) {
                case PLMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // While buffering, only the loading animation shows; both play-state icons are
                    // hidden.
                    loading_pic.setVisibility(View.VISIBLE);
                    pausePic.setVisibility(View.GONE);
                    startPic.setVisibility(View.GONE);
                    break;
                case PLMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    loading_pic.setVisibility(View.GONE);
                    // The icons shown after buffering ends follow the flag value.
                    if (flag == 0) {
                        startPic.setVisibility(View.VISIBLE);
                        pausePic.setVisibility(View.GONE);
                    } else if (flag == 1) {
                        startPic.setVisibility(View.GONE);
                        pausePic.setVisibility(View.VISIBLE);
                    }
                    break;
                default:

                    break;
            }
            return true;
        }
    };

    //音频播放出错异常监听
    private PLMediaPlayer.OnErrorListener onErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
            // Any player error closes the screen, stops the counter and releases the player, with
            // no upload.
            Toast toast = Toast.makeText(AudioActivity.this, "播放器出现异常", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            AudioActivity.this.finish();
            timer.cancel();
            mMediaPlayer.release();
            return true;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground always ends in the paused state. If audio was playing it is
        // paused with the pause icon shown, otherwise both icons are hidden.
        startPic.setVisibility(View.GONE);
        if(mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            startPic.setVisibility(View.GONE);
            pausePic.setVisibility(View.VISIBLE);
            mMediaPlayer.pause();
            audiobg_shadow.setVisibility(View.VISIBLE);
        }else{
            pausePic.setVisibility(View.INVISIBLE);
        }

        // flag 1 stops the timer from counting while the screen is away. On return, one centre or
        // Enter press resumes through the flag 1 branch.
        flag = 1;
        loading_pic.setVisibility(View.GONE);
        audiobg_shadow.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, which ends the self-reposting progress loop
        // before the player is released.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        if (mMediaPlayer != null) releaseMediaPlayer();
    }
}
