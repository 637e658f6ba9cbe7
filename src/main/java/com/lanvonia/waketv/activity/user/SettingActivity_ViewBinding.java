package com.lanvonia.waketv.activity.user;

import sylanix.sdk.iq;
import sylanix.sdk.it;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.widget.FocusContainer;

/**
 * Binds four FocusContainer rows and routes every click to SettingActivity.onLayoutClick.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Each clickable view is stored so unbind can remove its listener later.
     */
    private View followView;
    private View privacyView;
    private View agreementView;
    private View aboutView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // With no explicit source, view lookup starts from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Each row is first found as a plain View, then typed as FocusContainer, and then given
        // the shared click listener.
        View followView = it.a(source, R.id.setting_follow_layout, "field 'settingFollowLayout' and method 'onLayoutClick'");
        target.settingFollowLayout = it.c(followView, R.id.setting_follow_layout, "field 'settingFollowLayout'", FocusContainer.class);
        this.followView = followView;
        followView.setOnClickListener(new iq() {
            @Override
            public void a(View view) {
                target.onLayoutClick(view);
            }
        });
        View privacyView = it.a(source, R.id.setting_privacy_layout, "field 'settingPrivatyLayout' and method 'onLayoutClick'");
        target.settingPrivatyLayout = it.c(privacyView, R.id.setting_privacy_layout, "field 'settingPrivatyLayout'", FocusContainer.class);
        this.privacyView = privacyView;
        privacyView.setOnClickListener(new iq() {
            @Override
            public void a(View view) {
                target.onLayoutClick(view);
            }
        });
        View agreementView = it.a(source, R.id.setting_agreement_layout, "field 'settingAgreementLayout' and method 'onLayoutClick'");
        target.settingAgreementLayout = it.c(agreementView, R.id.setting_agreement_layout, "field 'settingAgreementLayout'", FocusContainer.class);
        this.agreementView = agreementView;
        agreementView.setOnClickListener(new iq() {
            @Override
            public void a(View view) {
                target.onLayoutClick(view);
            }
        });
        View aboutView = it.a(source, R.id.setting_about_layout, "field 'settingAboutLayout' and method 'onLayoutClick'");
        target.settingAboutLayout = it.c(aboutView, R.id.setting_about_layout, "field 'settingAboutLayout'", FocusContainer.class);
        this.aboutView = aboutView;
        aboutView.setOnClickListener(new iq() {
            @Override
            public void a(View view) {
                target.onLayoutClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of silently running again.
        this.target = null;

        target.settingFollowLayout = null;
        target.settingPrivatyLayout = null;
        target.settingAgreementLayout = null;
        target.settingAboutLayout = null;

        // Listeners are removed and the references dropped so the views no longer call into the
        // activity after unbinding.
        followView.setOnClickListener(null);
        followView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
    }
}
