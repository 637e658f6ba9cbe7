/*
 * A focusable, clickable header that shows either the signed-in user's avatar and nickname or a
 * login image, chosen by UserManager's login state. init inflates the layout, binds the fields
 * with ButterKnife and registers the view as its own focus and click listener. Binding must come
 * before refreshLoginState, which touches those fields. Focus swaps the login image between its
 * focused and normal drawables. A click opens the user centre when signed in, or the login screen
 * otherwise. refreshLoginState is public, so the display can be refreshed after the login state
 * changes.
 */
package com.lanvonia.waketv.widget;

import sylanix.sdk.UserManager;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.entry.LoginActivity;
import com.lanvonia.waketv.activity.user.UserCenterActivity;
import com.lanvonia.waketv.bean.resp.UserInfo;
import com.zhy.autolayout.AutoFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoView extends AutoFrameLayout
        implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.user_info_layout)
    LinearLayout userInfoLayout;
    @BindView(R.id.user_head_iv)
    CircleImageView userHeadIv;
    @BindView(R.id.user_nickname_tv)
    TextView userNicknameTv;
    @BindView(R.id.login)
    ImageView loginIv;

    public UserInfoView(@NonNull Context context) {
        super(context);
        init();
    }

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_user_info, this);
        ButterKnife.bind(this);

        setOnFocusChangeListener(this);
        setOnClickListener(this);
        setBackgroundResource(R.drawable.user_info_bg_selector);

        // In the layout editor the user manager is not consulted, so the preview shows the layout
        // exactly as inflated.
        if (isInEditMode()) return;

        refreshLoginState();
    }

    public void refreshLoginState() {
        if (UserManager.getInstance().isLogin()) {
            userInfoLayout.setVisibility(VISIBLE);
            loginIv.setVisibility(GONE);

            // Nickname and avatar are loaded only in the signed-in branch; signed out, the info
            // layout is hidden and left untouched.
            refreshUserInfo();
        } else {
            userInfoLayout.setVisibility(GONE);
            loginIv.setVisibility(VISIBLE);
        }
    }

    private void refreshUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();

        userNicknameTv.setText(userInfo.user.nickname);
        //头像
        Glide.with(getContext())
                .load(userInfo.user.u_icon_url)
                .placeholder(R.drawable.icon_default_avatar)
                .centerCrop()
                .dontAnimate()
                .into(userHeadIv);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the login image reacts to focus; the background's focus look comes from the
        // selector drawable set in init.
        loginIv.setImageResource(hasFocus ? R.drawable.login_focused : R.drawable.login_normal);
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getInstance().isLogin()) {
            // A signed-in click opens the user centre only while the view is focusable, so turning
            // focusability off disables that path without affecting the login path.
            if (isFocusable()) {
                UserCenterActivity.launch(getContext());
            }

        } else {
            LoginActivity.start(getContext());
        }
    }
}
