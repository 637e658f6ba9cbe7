/*
 * Stand-in for the Taobao open platform (TOP) SDK config entry of the same name.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoObject;

public class BaodianServerSdkConfigData extends TaobaoObject {
}
