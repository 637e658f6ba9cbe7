/*
 * Shows the logged-in account's avatar, nickname and id, and offers logout and account switching.
 * The user data is read again from UserManager in every onResume, so coming back from login shows
 * the new account. Logout clears the stored user and opens the main screen. Switching opens the
 * login screen, and a successful login result also leads back to main.
 */
package com.lanvonia.waketv.activity.user;

import sylanix.sdk.ApiRequests;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.UserManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.entry.LoginActivity;
import com.lanvonia.waketv.activity.main.MainActivity;
import com.lanvonia.waketv.bean.user.UserAccount;
import com.zhy.autolayout.AutoLayoutActivity;

public class AccountActivity extends AutoLayoutActivity {
    @BindView(R.id.user_head_iv)
    ImageView userHeadIv;
    @BindView(R.id.user_nickname_tv)
    TextView userNicknameTv;
    @BindView(R.id.user_id_tv)
    TextView userIdTv;
    @BindView(R.id.user_logout_btn)
    TextView userLogoutBtn;
    @BindView(R.id.user_change_account_btn)
    TextView userChangetAccountBtn;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_account);
        ButterKnife.bind(this);
        // Gives the switch-account button the initial remote-control focus.
        userChangetAccountBtn.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // Reads the user object held by UserManager and shows its fields as stored. Glide loads
        // the icon URL center-cropped and without a fade animation.
        UserAccount user = UserManager.getInstance().getUserInfo().user;
        userNicknameTv.setText(user.nickname);
        userIdTv.setText(user.wid);

        Glide.with(this).load(user.u_icon_url).centerCrop().dontAnimate().into(userHeadIv);
    }

    @OnClick({R.id.user_logout_btn, R.id.user_change_account_btn})
    public void onLayoutClick(View view) {
        switch (view.getId()) {
            case R.id.user_logout_btn://退出登录
                // The startup-config request is fire-and-forget: its result and its error are both
                // discarded, and clearing the user does not wait for it.
                ApiRequests.fetchStartupConfig()
                        .compose(RxTransformers.unwrapApiResp())
                        .compose(RxTransformers.ioToMain())
                        .subscribe(resp -> {
                        }, throwable -> {
                        });
                // Stored user data is cleared before MainActivity starts, so the main screen sees
                // a logged-out state.
                UserManager.getInstance().clearUserInfo();
                MainActivity.start(this);

                break;
            case R.id.user_change_account_btn://切换账号
                LoginActivity.start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for LOGIN_REQUEST_CODE leads to the main screen. Any other result
        // leaves this screen open.
        if (requestCode == LoginActivity.LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            MainActivity.start(this);
        }
    }
}
