/*
 * Persists the current user as one JSON string under a single preference key, using Gson to write
 * it and to read it back. A missing or empty value and malformed JSON all read as no user, and
 * parse errors are logged.
 */
package sylanix.sdk;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.bean.resp.UserInfo;

class DiskUserStore implements UserStore {
    public final static String USER_KEY = "user";
    private PreferenceStore prefs;

    public DiskUserStore() {
        prefs = PreferenceStore.getInstance(BaseApplication.getContext());
    }

    @Override
    public UserInfo getUserInfo() {
        String jsonUser = prefs.getString(USER_KEY);
        UserInfo userInfo = null;
        try {
            // An empty or absent value skips parsing, so getUserInfo returns null.
            if (!TextUtils.isEmpty(jsonUser)) {
                userInfo = GsonProvider.gson.fromJson(jsonUser, UserInfo.class);
            }
        } catch (JsonSyntaxException e) {
            ErrorLogger.log(e);
        }

        return userInfo;
    }

    @Override
    public void saveUserInfo(UserInfo info) {
        // The whole object is serialized and replaces any earlier value under the key.
        prefs.putString(USER_KEY, GsonProvider.gson.toJson(info));
    }

    @Override
    public void clearUserInfo() {
        prefs.remove(USER_KEY);
    }
}
