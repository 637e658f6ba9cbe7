/*
 * Stand-in for the client interface of the Taobao open platform (TOP) SDK, which no registry
 * serves. Calls are asynchronous; the answer comes on the callback.
 */
package com.taobao.api;

public interface TaobaoClient {
    <T extends TaobaoResponse> void executeAsync(TaobaoRequest<T> request, TaobaoCallback<T> callback);

    <T extends TaobaoResponse> void executeAsync(TaobaoRequest<T> request, String session, TaobaoCallback<T> callback);
}
