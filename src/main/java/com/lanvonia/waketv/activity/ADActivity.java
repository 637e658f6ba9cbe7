/*
 * Shows a cached advertisement image with a ten-second countdown before moving on to the welcome
 * screen, or moves on at once when no ad file is available. onCreate reads the ad address from the
 * application cache, maps its file name into the app's ad directory and either shows the layout or
 * posts message 1 immediately. A Timer updates the on-screen countdown once a second, while a
 * delayed handler message does the actual navigation after ten seconds; pressing Back cancels both
 * and opens the main screen instead.
 */
package com.lanvonia.waketv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.entry.WelcomeActivity;
import com.lanvonia.waketv.activity.main.MainActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 判断是否存在广告，如果存在显示，如果不存在，跳过
 */
public class ADActivity extends AppCompatActivity {

    private static final String TAG="ADInterface";
    private String adFilePath;
    private TextView tTextView,sTextView,gTextView;
    /**
     * Seconds left on the countdown; set to 10 only when the ad is shown, and also used to compute
     * the delay of the navigation message.
     */
    private int recLen;
    private Timer timer = new Timer();
    private ImageView ad_pic;
    /**
     * Message 1 is the only trigger for opening WelcomeActivity and finishing this screen: it is
     * sent at once when there is no ad, or after recLen seconds when there is one. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(message -> {
        if (message.what == 1) {
            Intent intent = new Intent(ADActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or missing cache entry means no ad, so navigation is posted without ever
        // setting a content view.
        adFilePath=BaseApplication.aCache.getAsString("ad_url");
        if(TextUtils.isEmpty(adFilePath)){
            handler.sendEmptyMessage(1);
        }else {
            // Only the last path segment is kept, e.g. "a/b/ad1.png" becomes "ad1.png", which is
            // then looked up under ad_path.
            String fileName=adFilePath.substring(adFilePath.lastIndexOf("/")+1);
            String path=BaseApplication.ad_path+"/"+fileName;
            Log.e("path",path);
            File file=new File(path);
            if(file.exists()){
                // The layout and views exist only in this branch, so the timer task, which writes
                // to tTextView, must be scheduled only here.
                setContentView(R.layout.activity_adinterface);
                recLen = 10;
                tTextView= (TextView) findViewById(R.id.fivesecond_textview);
                sTextView= (TextView) findViewById(R.id.s_textview);
                gTextView= (TextView) findViewById(R.id.guanggao_textview);
                ad_pic= (ImageView) findViewById(R.id.ad_image);
                tTextView.setVisibility(View.VISIBLE);
                sTextView.setVisibility(View.VISIBLE);
                gTextView.setVisibility(View.VISIBLE);
                Glide.with(ADActivity.this).load(path).into(ad_pic);
                timer.schedule(task, 1000, 1000);
                // The delay is taken before any tick: 10 * 1000 = 10000 ms, so the move to
                // WelcomeActivity lines up with the countdown reaching 0.
                handler.sendEmptyMessageDelayed(1, recLen * 1000);
            }else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so view updates are posted to the UI thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                Log.e("recLen", recLen + "");
                recLen--;
                tTextView.setText(recLen + "");
                // After ten ticks recLen goes from 10 to 0; cancelling stops further ticks so the
                // display never goes negative.
                if (recLen == 0) {
                    timer.cancel();
                    tTextView.setText("0");
                }
            });
        }
    };

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
        if(keyCode==KeyEvent.KEYCODE_BACK){
            timer.cancel();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("screenWidth", getWindowManager().getDefaultDisplay().getWidth());
            intent.putExtra("screenHeight", getWindowManager().getDefaultDisplay().getHeight());
            startActivity(intent);
            finish();
            // Drops the pending delayed message so WelcomeActivity is not also opened after
            // MainActivity has been started.
            handler.removeMessages(1);
        }
        return super.onKeyDown(keyCode,keyEvent);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticking task so it does not post updates for a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }
}
