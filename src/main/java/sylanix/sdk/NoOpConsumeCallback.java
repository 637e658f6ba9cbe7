/*
 * Consume callback whose result, auth expiry and error handlers all do nothing. ConsumePoller
 * passes it with the QR code status request, so the outcome of that call is discarded.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.CoinConsumeOrder;

class NoOpConsumeCallback implements TopServiceAccessor.ConsumeCallback {
    final ConsumePoller owner;

    NoOpConsumeCallback(ConsumePoller consumePoller) {
        owner = consumePoller;
    }

    @Override
    public void onResult(CoinConsumeOrder COrder) {
        // do nothing
    }

    @Override
    public void onAuthExpire() {
        // do nothing
    }

    @Override
    public void onError(String code, String message) {
        // do nothing
    }
}
