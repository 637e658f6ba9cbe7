package sylanix.sdk;

import android.text.TextUtils;

/**
 * The access token the account service issued to this app (sent with platform requests while it is
 * set) and the session a calling app hands over for core pay.
 */
public class AuthManager {
    private static AuthManager instance;
    private volatile String accessToken;
    private volatile String session;

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public String getToken() {
        return accessToken;
    }

    /** The authorization code is the token the account service gave at authorization. */
    public String getAuthCode() {
        return accessToken;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(accessToken);
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSession() {
        return session;
    }

    public boolean hasSession() {
        return !TextUtils.isEmpty(session);
    }
}
