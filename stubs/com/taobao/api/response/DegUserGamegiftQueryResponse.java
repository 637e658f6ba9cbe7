/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.GameGiftRecordDto;
import java.util.List;

public class DegUserGamegiftQueryResponse extends TaobaoResponse {
    private List<GameGiftRecordDto> result;

    public List<GameGiftRecordDto> getResult() {
        return result;
    }

    public void setResult(List<GameGiftRecordDto> result) {
        this.result = result;
    }
}
