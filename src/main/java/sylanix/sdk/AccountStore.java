/*
 * Keeps all state in static fields behind class-wide synchronized setters, so every caller shares
 * one copy. Only save touches storage, and it writes just the nick and id to the "ali_de_sdk"
 * preferences; the tokens, login flag and lock state live in memory only. Each log method builds
 * one info line through event, and several read qrToken or currentToken, so they record whatever
 * the last setter stored, or null after clear.
 */
package sylanix.sdk;

import android.content.Context;

import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

import java.util.Arrays;

/**
 * What the SDK keeps about the current account and payment: the pay token, the QR token, the
 * user's nick and id (saved to preferences) and the login and safe-lock state; and the log of the
 * user's actions on the pay screens (tag "consume").
 */
public class AccountStore {
    private static String token;
    private static String qrToken;
    private static String currentToken;
    private static String userNick;
    private static String userId;
    private static boolean loggedIn;
    private static int safeLockState;

    /**
     * Formats as the name plus Arrays.toString of the values, e.g. event("safe_lock", 2) logs
     * "safe_lock [2]"; null values print as null.
     */
    private static void event(String name, Object... values) {
        LogUtils.i("consume", name + " " + Arrays.toString(values));
    }

    public static synchronized void setToken(String value) {
        token = value;
    }

    public static synchronized void setQrToken(String value) {
        qrToken = value;
    }

    public static synchronized void setCurrentToken(String value) {
        currentToken = value;
    }

    public static synchronized void setUserInfo(String nick, String id) {
        userNick = nick;
        userId = id;
    }

    public static synchronized void save() {
        // Without a global context nothing is stored and no error is raised.
        Context context = McConfig.getGlobalContext();
        if (context != null) {
            // apply writes in the background; a null nick or id passed to putString removes that
            // key, which is how clear erases the saved user.
            context.getSharedPreferences("ali_de_sdk", Context.MODE_PRIVATE).edit()
                    .putString("user_nick", userNick).putString("user_id", userId).apply();
        }
    }

    public static synchronized void setLoginState(boolean state) {
        loggedIn = state;
        event("login_state", state);
    }

    /** Forgets the tokens and the user, on logout or before a new payment. */
    public static synchronized void clear() {
        token = null;
        qrToken = null;
        currentToken = null;
        userNick = null;
        userId = null;
        // Saving after the fields are nulled removes the stored user too; both steps run under the
        // same class lock.
        save();
    }

    public static void clearAccount() {
        clear();
    }

    public static void clearAccount(Object reason) {
        clear();
    }

    public static synchronized void saveSafeLockState(int state) {
        safeLockState = state;
        event("safe_lock", state);
    }

    /**
     * Logs the state last passed to saveSafeLockState, or 0 if none was.
     */
    public static synchronized void confirmSafeLock() {
        event("safe_lock_set", safeLockState);
    }

    public static void markExitPrompt() {
        event("exit_prompt", qrToken);
    }

    /**
     * The QR token is read at the call, so actions recorded after clear log null.
     */
    public static void recordAction(String action) {
        event("action", action, qrToken);
    }

    public static void recordProtocolAction(String action, String tokenInfo) {
        event("protocol", action, tokenInfo);
    }

    public static void logPayModes(Context context, String payToken, String modes) {
        event("pay_modes", payToken, modes);
    }

    public static void logPayButton(String payToken, String payType, String deposit) {
        event("pay_button", payToken, payType, deposit);
    }

    public static void logCancelDialog() {
        event("cancel_dialog", currentToken);
    }

    public static void logFirstLoan(String tokenInfo) {
        event("first_loan", tokenInfo);
    }

    public static void logParentControl(String user, int locked) {
        event("parent_control", user, locked);
    }

    public static void logProtocolEvent(String action, String tokenInfo) {
        event("protocol_event", action, tokenInfo);
    }

    public static void logProtocolWay(String tokenInfo, String way) {
        event("protocol_way", tokenInfo, way);
    }

    public static void logBackAction(String action, String modes, long balance, boolean promotion) {
        event("back", action, modes, balance, promotion);
    }

    public static void logError(String tokenInfo, String code, String msg) {
        event("error", tokenInfo, code, msg);
    }

    public static void logAction(String action, String tokenInfo) {
        event("action", action, tokenInfo);
    }
}
