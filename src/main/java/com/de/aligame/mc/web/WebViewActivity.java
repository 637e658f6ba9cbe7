package com.de.aligame.mc.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the SDK's settings (customer service, exit, start) in a full-screen web view; the
 * caller's extra parameters go along as query parameters. The listener hears when it opens and
 * closes.
 */
public class WebViewActivity extends Activity {
    private static Listeners.IWebListener listener;

    /** False when there is no page to open (no URL). */
    public static boolean launch(Listeners.IWebListener webListener, String url, HashMap<String, String> extParams) {
        Context context = McConfig.getGlobalContext();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (extParams != null) {
            for (Map.Entry<String, String> e : extParams.entrySet()) {
                uri.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        listener = webListener;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(uri.build());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getDataString());
        if (listener != null) {
            listener.onWebOpen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onWebClose();
            listener = null;
        }
    }
}
