/*
 * Holds the user only in a field for the life of the process; after a clear, reads return null.
 */
package sylanix.sdk;

import com.lanvonia.waketv.bean.resp.UserInfo;

class MemoryUserStore implements UserStore {
    UserInfo userInfo;

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void saveUserInfo(UserInfo info) {
        userInfo = info;
    }

    @Override
    public void clearUserInfo() {
        userInfo = null;
    }
}
