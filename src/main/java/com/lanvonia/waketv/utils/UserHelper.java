/*
 * Keeps one lazily created, process-wide helper that saves the user detail response into the
 * application's shared cache under the key "user" and reads it back. Reading always gives the
 * caller a response whose user and user_detail parts are non-null, so screens can read fields
 * without null checks.
 */
package com.lanvonia.waketv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.bean.resp.UserDetailResp;
import com.lanvonia.waketv.bean.user.UserAccountBean;
import com.lanvonia.waketv.bean.user.UserAccountDetailBean;

public class UserHelper {
    private SharedPreferences preference;
    private Gson gson;
    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile UserHelper INSTANCE;

    public UserHelper(Context context) {
        // Uses the application context so the stored preferences handle does not keep an activity
        // alive.
        preference = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    /**
     * Only the context from the first call is used; later callers get the same instance whatever
     * context they pass.
     */
    public static UserHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (UserHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserHelper(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 存用户信息类
     */
    public void setUserInfoByCache(UserDetailResp userDetailResp) {
        BaseApplication.aCache.put("user", userDetailResp);
    }

    /**
     * 通过缓存拿用户所有信息
     */
    public UserDetailResp getUserInfoByCache() {
        UserDetailResp userDetailResp = (UserDetailResp) BaseApplication.aCache.getAsObject("user");
        // Any missing part is filled with an empty bean. The filled object is returned but not
        // written back, so the cache still holds the original value.
        if (userDetailResp == null) {
            userDetailResp = new UserDetailResp();
        }
        if (userDetailResp.user == null) {
            userDetailResp.user = new UserAccountBean();
        }
        if (userDetailResp.user_detail == null) {
            userDetailResp.user_detail = new UserAccountDetailBean();
        }
        return userDetailResp;
    }
}
