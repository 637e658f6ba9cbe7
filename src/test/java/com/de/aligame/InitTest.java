/*
 * Starts the SDK with logging on and waits for the init listener's first answer. It then checks
 * the version, the uuid and the auth state. After destroy, it checks that pay is refused with the
 * no-init error through the pay listener.
 */
package com.de.aligame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.api.AliError;
import com.de.aligame.core.api.Listeners;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Init answers its listener (here the TV account service is absent), reports the version and
 * uuid; destroy ends the session, so a call needing init is refused again.
 */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @After
    public void tearDown() {
        // Logging is switched off again so it does not stay on for later tests.
        SylaNixSdk.logSwitch(false);
        SylaNixSdk.destroy();
    }

    @Test
    public void initAnswersAndDestroyEndsTheSession() throws Exception {
        final List<String> heard = new ArrayList<>();
        SylaNixSdk.logSwitch(true);
        SdkTestSupport.init(new Listeners.IInitListener() {
            @Override
            public synchronized void onInitFinish() {
                heard.add("finish");
            }

            @Override
            public synchronized void onInitError(String msg) {
                heard.add("error " + msg);
            }
        });
        SdkTestSupport.await("init listener", () -> !heard.isEmpty(), 5000);
        // Only the first answer is checked, and it is the error: the account binding service could
        // not be reached.
        assertEquals("error 初始化绑定账号授权服务失败", heard.get(0));
        assertEquals("ostv_3.2.0", SylaNixSdk.getSdkVersion());
        assertNotNull(SylaNixSdk.Account.getUUID());
        assertFalse(SylaNixSdk.Account.isAuth());

        SylaNixSdk.destroy();
        SdkTestSupport.PayRecorder listener = new SdkTestSupport.PayRecorder();
        SylaNixSdk.pay("auto renew", "P1M", "[990]", "990", "svc", null, null, null, listener);
        // calls is read with no wait, so the refusal reaches the listener within the pay call
        // itself.
        assertEquals("error " + AliError.ERROR_NO_INIT.getErrCode() + " " + AliError.ERROR_NO_INIT.getErrMsg(),
                listener.calls.get(0));
    }
}
