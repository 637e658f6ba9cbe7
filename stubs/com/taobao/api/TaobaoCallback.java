/*
 * Stand-in for the callback of the Taobao open platform (TOP) client SDK, which no registry serves.
 * onSuccess gets every answer the platform sends (its isSuccess() tells a business refusal);
 * onError a call that got no usable answer.
 */
package com.taobao.api;

public interface TaobaoCallback<T extends TaobaoResponse> {
    void onSuccess(T response);

    void onError(T response, String message);
}
