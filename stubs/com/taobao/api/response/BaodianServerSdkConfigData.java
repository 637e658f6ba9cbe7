package com.taobao.api.response;

import com.taobao.api.TaobaoObject;

/**
 * Stand-in for the Taobao open platform (TOP) SDK config entry of the same name.
 */
public class BaodianServerSdkConfigData extends TaobaoObject {
}
