/*
 * Stand-in for the base of the domain objects of the Taobao open platform (TOP) SDK.
 */
package com.taobao.api;

import java.io.Serializable;

public abstract class TaobaoObject implements Serializable {
}
