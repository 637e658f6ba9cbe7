/*
 * Passes the result of a game gift query response to a GiftRecordListCallback unchanged; the
 * accessor and callback go to the TopResponseCallback base, which provides the callback field used
 * here.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.DegUserGamegiftQueryResponse;

public class GiftRecordQueryCallback extends TopResponseCallback<DegUserGamegiftQueryResponse, TopServiceAccessor.GiftRecordListCallback> {

    public GiftRecordQueryCallback(TopServiceAccessor accessor, TopServiceAccessor.GiftRecordListCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(DegUserGamegiftQueryResponse response) {
        callback.onResult(response.getResult());
    }
}
