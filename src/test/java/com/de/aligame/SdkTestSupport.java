package com.de.aligame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.api.Listeners;
import com.yunos.account.callback.IAccountCallback;
import com.yunos.account.callback.IAccountInformation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import sylanix.sdk.AccountConfig;
import sylanix.sdk.AccountServiceAuth;
import sylanix.sdk.AuthorizeManager;
import sylanix.sdk.ResourceUtil;

/** Shared steps of the pay SDK tests: init as the app does, waiting, the next SDK screen. */
final class SdkTestSupport {
    private SdkTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's app key and secret, as the app hands them to SylaNixSdk.init. */
    static String[] appKeyAndSecret() throws PackageManager.NameNotFoundException {
        ApplicationInfo info = app().getPackageManager().getApplicationInfo(app().getPackageName(), PackageManager.GET_META_DATA);
        return new String[]{info.metaData.getString("ALI_TV_APP_KEY"), info.metaData.getString("ALI_TV_APP_SECRET")};
    }

    static void init(Listeners.IInitListener initListener) throws PackageManager.NameNotFoundException {
        String[] key = appKeyAndSecret();
        SylaNixSdk.init(app(), key[0], key[1], initListener, null);
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Makes this a YunOS device whose TV account service has a signed-in user and authorizes every
     * app (the service itself is absent here), then inits the SDK and waits for the sign-in.
     */
    static void initSignedIn() throws Exception {
        initSignedIn(null);
    }

    static void initSignedIn(Listeners.IAuthListener authListener) throws Exception {
        install("com.yunos.account");
        ComponentName service = new ComponentName("com.yunos.account", "com.yunos.account.AccountService");
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = service.getPackageName();
        resolve.serviceInfo.name = service.getClassName();
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent("com.yunos.tv.accountservice"), resolve);
        shadowOf(app()).setComponentNameAndServiceForBindService(service, new IAccountInformation.Stub() {
            @Override
            public void authorize(String appKey, Bundle extras, IAccountCallback callback) throws RemoteException {
                callback.getAuthorizeCode(-1001, "session-of-" + appKey, extras);
            }

            @Override
            public void isAuthorized(String appKey, IAccountCallback callback) throws RemoteException {
                callback.getAuthorizeStatus(true);
            }

            @Override
            public int getLoginState() {
                return 1;
            }
        });
        String[] key = appKeyAndSecret();
        SylaNixSdk.init(app(), key[0], key[1], null, authListener);
        await("sign-in", () -> AccountConfig.getInstance().isLoggedIn(), 10000);
    }

    /** Signs the user out and forgets the account service (the SDK's account state is process-wide). */
    static void signOut() {
        AccountServiceAuth.getInstance().onLogout();
        AuthorizeManager.getInstance().setAccountInfo(null);
    }

    /** A consume token as the pay platform makes it: a QR part, the accessory (GBK JSON in Base64), their CRC32. */
    static String consumeToken(String json) {
        String accessory = Base64.encodeToString(json.getBytes(Charset.forName("GBK")), Base64.NO_WRAP)
                .replace('+', '.').replace('/', '_');
        String signed = "QR-" + accessory;
        CRC32 crc = new CRC32();
        crc.update(signed.getBytes());
        return signed + "-" + Long.toHexString(crc.getValue());
    }

    /** The texts of the visible buttons of a pay panel (BdPayCommonView), a second line after '|'. */
    static List<String> buttons(View panel) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            View button = panel.findViewById(ResourceUtil.getId(panel.getContext(), "ali_de_bd_baodian_consume_" + i));
            if (button.getVisibility() == View.VISIBLE) {
                out.add(text(button, "ali_de_bd_baodian_consume_button_text").replace('\n', '|'));
            }
        }
        return out;
    }

    static View button(View panel, int slot) {
        return panel.findViewById(ResourceUtil.getId(panel.getContext(), "ali_de_bd_baodian_consume_" + slot));
    }

    static String text(View parent, String id) {
        return ((TextView) parent.findViewById(ResourceUtil.getId(parent.getContext(), id))).getText().toString();
    }

    /** Runs main-looper work and lets the SDK's threads go on until the condition holds. */
    static void await(String what, BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the SDK to start the given screen and builds it. */
    static <T extends Activity> ActivityController<T> awaitScreen(Class<T> screen, long timeoutMs) throws InterruptedException {
        return awaitScreen(screen, timeoutMs, new ArrayList<>());
    }

    /** The same; the other screens the SDK started meanwhile go to others. */
    static <T extends Activity> ActivityController<T> awaitScreen(Class<T> screen, long timeoutMs, List<Intent> others)
            throws InterruptedException {
        List<Intent> found = new ArrayList<>();
        await(screen.getSimpleName() + " start", () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found.add(next);
                } else {
                    others.add(next);
                }
            }
            return !found.isEmpty();
        }, timeoutMs);
        return Robolectric.buildActivity(screen, found.get(0)).setup();
    }

    /** Records what a pay listener hears. */
    static class PayRecorder implements Listeners.IPayListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public synchronized void onSuccess(String id, int fee) {
            calls.add("success " + id + " " + fee);
        }

        @Override
        public synchronized void onCancel(String id, int fee) {
            calls.add("cancel " + id + " " + fee);
        }

        @Override
        public synchronized void onError(String id, int fee, String msg) {
            calls.add("error " + id + " " + fee + " " + msg);
        }

        @Override
        public synchronized void onError(String code, String msg) {
            calls.add("error " + code + " " + msg);
        }

        synchronized boolean told() {
            return !calls.isEmpty();
        }
    }
}
