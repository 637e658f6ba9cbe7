/*
 * On success, tells the caller's RecordMarkCallback whether the platform reported the gift record
 * mark as failed.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.DegGamegiftRecordMarkResponse;

public class RecordMarkWrapCallback extends TopResponseCallback<DegGamegiftRecordMarkResponse, TopServiceAccessor.RecordMarkCallback> {

    public RecordMarkWrapCallback(TopServiceAccessor accessor, TopServiceAccessor.RecordMarkCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(DegGamegiftRecordMarkResponse response) {
        // A null or false hasFailed both give false; only Boolean.TRUE gives true.
        callback.onResult(Boolean.TRUE.equals(response.getHasFailed()));
    }
}
