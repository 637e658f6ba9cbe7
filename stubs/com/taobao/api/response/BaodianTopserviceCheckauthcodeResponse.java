/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 * It carries the same fields as BaodianAuthcodeCheckResponse.
 */
package com.taobao.api.response;

public class BaodianTopserviceCheckauthcodeResponse extends BaodianAuthcodeCheckResponse {
}
