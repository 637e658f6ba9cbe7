/*
 * Shows a settings menu with four focusable rows. A click on any row is dispatched by view id to
 * one of four targets: the follow-us screen, the about screen, or a web page with the privacy or
 * the user agreement URL from ApiConstants.
 */
package com.lanvonia.waketv.activity.user;

import sylanix.sdk.ApiConstants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.WebActivity;
import com.lanvonia.waketv.widget.FocusContainer;
import com.zhy.autolayout.AutoLayoutActivity;

public class SettingActivity extends AutoLayoutActivity {
    @BindView(R.id.setting_follow_layout)
    FocusContainer settingFollowLayout;
    @BindView(R.id.setting_privacy_layout)
    FocusContainer settingPrivatyLayout;
    @BindView(R.id.setting_agreement_layout)
    FocusContainer settingAgreementLayout;
    @BindView(R.id.setting_about_layout)
    FocusContainer settingAboutLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_setting);
        // The fields stay null until bind runs, so the init() calls must come after it.
        ButterKnife.bind(this);

        settingFollowLayout.init();
        settingPrivatyLayout.init();
        settingAgreementLayout.init();
        settingAboutLayout.init();
    }

    @OnClick({R.id.setting_follow_layout, R.id.setting_privacy_layout, R.id.setting_agreement_layout, R.id.setting_about_layout})
    public void onLayoutClick(View view) {
        // The click binding registers only these four views, so every id that arrives here matches
        // one of the cases.
        switch (view.getId()) {
            case R.id.setting_follow_layout://关注我们
                FollowUsActivity.start(this);
                break;
            case R.id.setting_privacy_layout://隐私协议
                // Both web rows open the same WebActivity and differ only in the URL constant
                // passed.
                WebActivity.start(this, ApiConstants.PRIVACY_URL);
                break;
            case R.id.setting_agreement_layout://用户协议
                WebActivity.start(this, ApiConstants.AGREEMENT_URL);
                break;
            case R.id.setting_about_layout://关于我们
                AboutActivity.start(this);
                break;
        }
    }
}
