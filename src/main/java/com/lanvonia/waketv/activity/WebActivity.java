package com.lanvonia.waketv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvonia.waketv.R;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * Shows one web page (privacy policy, user agreement), given by its URL.
 */
public class WebActivity extends AutoLayoutActivity {
    private static final String EXTRA_URL = "url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.web_view);
        // links open in this view, not in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
