package com.lanvonia.waketv;

import android.app.Application;
import android.content.Context;

import com.lanvonia.waketv.utils.ACache;

import java.io.File;

import sylanix.sdk.AppContext;

/**
 * The application: keeps the context for the helpers that need one, and the splash-ad cache that
 * ADActivity reads and SplashAdCache writes.
 */
public class BaseApplication extends Application {
    private static Context context;
    /** Holds "ad_url", the URL of the cached splash picture ("" when there is none). */
    public static ACache aCache;
    /** Folder of the cached splash picture, named by the last path segment of "ad_url". */
    public static String ad_path;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AppContext.init(this);
        aCache = ACache.get(this);
        File adDir = new File(getFilesDir(), "ad");
        adDir.mkdirs();
        ad_path = adDir.getAbsolutePath();
    }

    public static Context getContext() {
        return context;
    }
}
