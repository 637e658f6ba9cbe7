/*
 * Splash screen that shows an extra logo on one channel, sends a one-time device record request,
 * and pulses the main logo before opening the main screen. onCreate binds the views through
 * ButterKnife, then initViews sets the extra logo's visibility, starts the request and starts the
 * animation. The animation's end callback opens MainActivity and finishes this screen. The
 * animation is kept in a field so onDestroy can detach its listener and cancel it.
 */
package com.lanvonia.waketv.activity.entry;

import sylanix.sdk.ApiObserver;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.ChannelHelper;
import sylanix.sdk.DeviceUtils;
import sylanix.sdk.ErrorLogger;
import sylanix.sdk.OnceGuard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.main.MainActivity;
import com.lanvonia.waketv.bean.resp.ApiResp;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Bound by WelcomeActivity_ViewBinding; initViews shows or hides it according to
     * ChannelHelper.
     */
    @BindView(R.id.xiaomiLogo)
    ImageView ximaiLogo;

    @BindView(R.id.welcome_logo)
    ImageView welcome_logo;


    private Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        if (ChannelHelper.isXiaomiChannel()) {
            ximaiLogo.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden logo takes no layout space.
            ximaiLogo.setVisibility(View.GONE);
        }
        // The request is started before the animation, so it runs alongside the splash and is
        // never waited on.
        fetchFirstRecord();
        startLogoAnimation();
    }

    private void startLogoAnimation() {
        //开始Logo缩放动画
        welcome_logo = (ImageView) findViewById(R.id.welcome_logo);
        // Scales from 100% to 130% about the view's centre (0.5 of its own width and height). With
        // 1500 ms, one repeat and REVERSE, the logo grows for 1.5 s, shrinks for 1.5 s, and the
        // end callback fires after about 3 s.
        animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        welcome_logo.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //跳转到首页
                MainActivity.start(WelcomeActivity.this);
                // Finishing removes the splash from the back stack, so Back on the main screen
                // does not come here.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void fetchFirstRecord() {
        // The device-info request runs inside OnceGuard.runOnce under the key "first_record";
        // onNext casts each item to ApiResp before handing it on.
        OnceGuard.getInstance(this).runOnce("first_record", () -> ApiRequests.postDeviceInfo().fetchFileInfo(DeviceUtils.getDeviceId()).subscribe(new ApiObserver() {

            public void onFirstRecord(ApiResp apiResp) {

            }

            @Override
            public void onNext(Object o) {
                onFirstRecord((ApiResp) o);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // animation is only assigned in startLogoAnimation; the catch logs any exception here,
        // including a NullPointerException if that never ran.
        try {
            // The listener is cleared before cancel, because cancelling a started animation
            // reports its end, and the old listener would then open MainActivity from a destroyed
            // screen.
            animation.setAnimationListener(null);
            animation.cancel();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
