/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.ActivityVO;
import java.util.List;

public class DeActivityInfoGetResponse extends TaobaoResponse {
    private List<ActivityVO> result;

    public List<ActivityVO> getResult() {
        return result;
    }

    public void setResult(List<ActivityVO> result) {
        this.result = result;
    }
}
