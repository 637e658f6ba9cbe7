/*
 * Shared save, read and clear contract for user stores.
 */
package sylanix.sdk;

import com.lanvonia.waketv.bean.resp.UserInfo;

public interface UserStore {
    void saveUserInfo(UserInfo info);
    UserInfo getUserInfo();
    void clearUserInfo();
}
