package com.taobao.api;

import java.io.Serializable;

/**
 * Stand-in for the base of the domain objects of the Taobao open platform (TOP) SDK.
 */
public abstract class TaobaoObject implements Serializable {
}
