/*
 * Feeds raw response text through the two RxTransformers unwrappers and checks what reaches
 * subscribers: the data as JSON text on code 200, or an error carrying the server's code and
 * message. The old envelope uses "message" and a nested data object, the new one "msg" and data
 * already given as a JSON string. A last test drives TokenCallbackImpl directly with an order
 * answer lacking a code.
 */
package sylanix.sdk;

import android.os.Looper;

import com.de.aligame.core.tv.models.TokenBean;
import com.lanvonia.waketv.api.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RxTransformersTest {

    @Test
    public void oldEnvelopeGivesDataTextOrFailsWithCodeAndMessageShownToTheUser() {
        String data = Observable.just("{\"code\":200,\"message\":\"\",\"data\":{\"url\":\"u\"}}")
                .compose(RxTransformers.unwrapApiResp()).toBlocking().single();
        assertEquals("{\"url\":\"u\"}", data);

        // One-element arrays let the anonymous observer below write results back, since captured
        // locals must be effectively final.
        int[] code = {0};
        String[] message = {null};
        Observable.just("{\"code\":4009,\"message\":\"登录已过期\",\"data\":{}}")
                .compose(RxTransformers.unwrapApiResp())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        fail("no data on code 4009");
                    }

                    @Override
                    protected void showError(int errorCode, String errorMessage) {
                        code[0] = errorCode;
                        message[0] = errorMessage;
                        // Keeping the base behaviour is what produces the toast checked below;
                        // without this call the toast assertion fails.
                        super.showError(errorCode, errorMessage);
                    }
                });
        // Runs whatever the error path queued on the paused main looper, so the observer's
        // callbacks and the toast have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4009, code[0]);
        assertEquals("登录已过期", message[0]);
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newEnvelopeGivesTheDataStringOrFailsWithCodeAndMsg() {
        // Here data is an escaped JSON string, not an object, yet the result must be the same text
        // as in the old-envelope case.
        String data = Observable.just("{\"code\":200,\"msg\":\"\",\"data\":\"{\\\"url\\\":\\\"u\\\"}\",\"url\":\"\"}")
                .compose(RxTransformers.unwrapNewApiResp()).toBlocking().single();
        assertEquals("{\"url\":\"u\"}", data);

        // TestSubscriber records the error event rather than throwing it, so the exception can be
        // read back and checked.
        TestSubscriber<String> failing = new TestSubscriber<>();
        Observable.just("{\"code\":4030,\"msg\":\"请先购买课程\"}").compose(RxTransformers.unwrapNewApiResp()).subscribe(failing);
        ApiException e = (ApiException) failing.getOnErrorEvents().get(0);
        assertEquals(4030, e.code);
        assertEquals("请先购买课程", e.message);
    }

    @Test
    public void anOrderAnswerWithoutACodeIsReportedAsAnError() {
        List<String> heard = new ArrayList<>();
        // The map passed to onMapResult holds only a message and no code; the listener must hear
        // exactly one event, an error with code -1, and no token.
        new TokenCallbackImpl(null, new PaymentManager.TokenListener() {
            @Override
            public void onError(int code, String msg) {
                heard.add("error " + code);
            }

            @Override
            public void onToken(TokenBean bean) {
                heard.add("token");
            }
        }).onMapResult(Collections.singletonMap("message", "系统繁忙"));
        assertEquals("[error -1]", heard.toString());
    }
}
