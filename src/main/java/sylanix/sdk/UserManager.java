/*
 * Process-wide user session that puts an in-memory store in front of a preference-backed one.
 * Reads try memory, then disk, and fall back to an empty UserInfo, so getUserInfo never returns
 * null. Saves write both stores and post the saved UserInfo on EventBus, and clears post an
 * ExitEvent. The login, id, token and svip helpers all go through that same merged read.
 */
package sylanix.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanvonia.waketv.bean.resp.UserInfo;
import com.lanvonia.waketv.bean.user.UserAccount;
import com.lanvonia.waketv.bean.user.UserAccountDetail;
import com.lanvonia.waketv.event.ExitEvent;

import org.greenrobot.eventbus.EventBus;

public class UserManager implements UserStore {

    private volatile static UserManager instance;
    private UserStore memoryStore;
    private UserStore diskStore;

    public UserManager() {
        memoryStore = new MemoryUserStore();
        diskStore = new DiskUserStore();
    }

    /**
     * Double-checked locking; volatile makes the fully constructed instance visible to other
     * threads.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public static UserManager getInstance(Context context) {
        return getInstance();
    }

    @NonNull
    @Override
    public UserInfo getUserInfo() {
        UserInfo user = memoryStore.getUserInfo();
        // A disk hit is not copied into memory, so later reads parse the stored JSON again until
        // the next save.
        if (user == null) {
            user = diskStore.getUserInfo();
        }
        if (user == null) {
            // The empty object is not stored, so changes to it are lost unless passed to
            // saveUserInfo, as updateUser does.
            return new UserInfo();
        }
        return user;
    }

    public void updateUser(UserAccount user, UserAccountDetail user_detail) {
        UserInfo userInfo = getUserInfo();
        userInfo.user = user;
        userInfo.user_detail = user_detail;
        saveUserInfo(userInfo);
    }

    @Override
    public void saveUserInfo(UserInfo info) {
        diskStore.saveUserInfo(info);
        memoryStore.saveUserInfo(info);

        EventBus.getDefault().post(info);
    }

    @Override
    public void clearUserInfo() {
        memoryStore.clearUserInfo();
        diskStore.clearUserInfo();

        EventBus.getDefault().post(new ExitEvent());
    }

    public boolean isLogin() {
        return getUserInfo().isLogin();
    }

    public long getUserId() {
        return getUserInfo().user.id;
    }

    public String getToken() {
        return getUserInfo().token;
    }

    public boolean isSvip() {
        return getUserInfo().user.isSVIP();
    }

}
