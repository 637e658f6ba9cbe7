/*
 * Binds the four settings rows by id, casts each one to FocusContainer for the activity's fields,
 * and points every row's click at onLayoutClick. The row views are also kept here so unbind can
 * detach the listeners. unbind clears the activity's fields and these references, and may run only
 * once.
 */
package com.lanvonia.waketv.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.widget.FocusContainer;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * These four fields let unbind remove the click listeners set in the constructor.
     */
    private View followView;
    private View privacyView;
    private View agreementView;
    private View aboutView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the decor view as the search root, so the activity's content must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // A missing id throws with the field and method names from the description. castView
        // throws if the view is not a FocusContainer.
        View followView = Utils.findRequiredView(source, R.id.setting_follow_layout, "field 'settingFollowLayout' and method 'onLayoutClick'");
        target.settingFollowLayout = Utils.castView(followView, R.id.setting_follow_layout, "field 'settingFollowLayout'", FocusContainer.class);
        this.followView = followView;
        // Debounced, so repeated presses are dropped until the first one is handled. The view is
        // forwarded so onLayoutClick can switch on its id.
        followView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLayoutClick(view);
            }
        });
        // Follows the same pattern as the follow row: find the view, cast it for the field, store
        // it for unbind, then attach the forwarding listener.
        View privacyView = Utils.findRequiredView(source, R.id.setting_privacy_layout, "field 'settingPrivatyLayout' and method 'onLayoutClick'");
        target.settingPrivatyLayout = Utils.castView(privacyView, R.id.setting_privacy_layout, "field 'settingPrivatyLayout'", FocusContainer.class);
        this.privacyView = privacyView;
        privacyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLayoutClick(view);
            }
        });
        View agreementView = Utils.findRequiredView(source, R.id.setting_agreement_layout, "field 'settingAgreementLayout' and method 'onLayoutClick'");
        target.settingAgreementLayout = Utils.castView(agreementView, R.id.setting_agreement_layout, "field 'settingAgreementLayout'", FocusContainer.class);
        this.agreementView = agreementView;
        agreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLayoutClick(view);
            }
        });
        View aboutView = Utils.findRequiredView(source, R.id.setting_about_layout, "field 'settingAboutLayout' and method 'onLayoutClick'");
        target.settingAboutLayout = Utils.castView(aboutView, R.id.setting_about_layout, "field 'settingAboutLayout'", FocusContainer.class);
        this.aboutView = aboutView;
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLayoutClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingFollowLayout = null;
        target.settingPrivatyLayout = null;
        target.settingAgreementLayout = null;
        target.settingAboutLayout = null;

        // Each listener is removed first, which drops its captured reference to the activity, and
        // then the stored view is released.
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
