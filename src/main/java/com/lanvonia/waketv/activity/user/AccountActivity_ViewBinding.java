/*
 * Binds AccountActivity's three display views and two buttons by id, and sends clicks on both
 * buttons to onLayoutClick. The button views are kept in fields so unbind can remove their
 * listeners. unbind nulls every bound field on the activity and works only once.
 */
package com.lanvonia.waketv.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;

public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity target;

    /**
     * Kept so unbind can clear this view's click listener.
     */
    private View logoutView;
    private View changeAccountView;

    @UiThread
    public AccountActivity_ViewBinding(AccountActivity target) {
        // Searches from the window's decor view, so setContentView must have run before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountActivity_ViewBinding(AccountActivity target, View source) {
        this.target = target;

        target.userHeadIv = Utils.findRequiredViewAsType(source, R.id.user_head_iv, "field 'userHeadIv'", ImageView.class);
        target.userNicknameTv = Utils.findRequiredViewAsType(source, R.id.user_nickname_tv, "field 'userNicknameTv'", TextView.class);
        target.userIdTv = Utils.findRequiredViewAsType(source, R.id.user_id_tv, "field 'userIdTv'", TextView.class);
        // Found as a plain View first, so the same reference can be cast for the field and also
        // receive the listener. A missing id throws, naming the field and method in the message.
        View logoutView = Utils.findRequiredView(source, R.id.user_logout_btn, "field 'userLogoutBtn' and method 'onLayoutClick'");
        target.userLogoutBtn = Utils.castView(logoutView, R.id.user_logout_btn, "field 'userLogoutBtn'", TextView.class);
        this.logoutView = logoutView;
        // The debouncing listener drops repeated taps that arrive before the first is handled. It
        // then forwards the view to onLayoutClick, which switches on its id.
        logoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLayoutClick(view);
            }
        });
        View changeAccountView = Utils.findRequiredView(source, R.id.user_change_account_btn, "field 'userChangetAccountBtn' and method 'onLayoutClick'");
        target.userChangetAccountBtn = Utils.castView(changeAccountView, R.id.user_change_account_btn, "field 'userChangetAccountBtn'", TextView.class);
        this.changeAccountView = changeAccountView;
        changeAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLayoutClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userHeadIv = null;
        target.userNicknameTv = null;
        target.userIdTv = null;
        target.userLogoutBtn = null;
        target.userChangetAccountBtn = null;

        // Removing the listeners stops the views from holding the activity that the listeners
        // captured.
        logoutView.setOnClickListener(null);
        logoutView = null;
        changeAccountView.setOnClickListener(null);
        changeAccountView = null;
    }
}
