/*
 * Displays a static follow-us layout and does nothing beyond inflating it. SettingActivity opens
 * it through start(Context).
 */
package com.lanvonia.waketv.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvonia.waketv.R;
import com.zhy.autolayout.AutoLayoutActivity;

public class FollowUsActivity extends AutoLayoutActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FollowUsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_us);
    }
}
