/*
 * Shows the app's version name on an about screen, filled in once during onCreate.
 */
package com.lanvonia.waketv.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.utils.VersionUtils;
import com.zhy.autolayout.AutoLayoutActivity;

public class AboutActivity extends AutoLayoutActivity {
    @BindView(R.id.version_textview)
    TextView versionTextview;
    private static final String versionFormat = "当前版本：V %s";

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // bind must follow setContentView, because it looks up version_textview in the inflated
        // layout.
        ButterKnife.bind(this);
        String versionName = VersionUtils.getCurrentVersionName(this);
        // The name fills the %s slot of versionFormat, so "1.2.0" shows as the prefix followed by
        // "V 1.2.0".
        String versionText = String.format(versionFormat, versionName);
        versionTextview.setText(versionText);
    }
}
