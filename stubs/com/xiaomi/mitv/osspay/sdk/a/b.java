/*
 * Stand-in for the Xiaomi TV pay SDK's pay error (com.xiaomi.mitv.osspay.sdk.a.b, served by no
 * registry): an exception with the pay service's error code, a().
 */
package com.xiaomi.mitv.osspay.sdk.a;

public class b extends Exception {
    private final int code;

    public b(int code, String message) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
