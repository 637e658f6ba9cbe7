/*
 * Stand-in for the Aliyun player SDK's AliyunErrorCode (vendor AAR, not served by Maven Central):
 * the error kinds a player reports, each with its code.
 */
package com.alivc.player;

public enum AliyunErrorCode {
    ALIVC_ERROR_LOADING_TIMEOUT(4001),
    ALIVC_ERR_READ_DATA_FAILED(4002),
    ALIVC_ERR_MEDIA_UNSUPPORTED(4003),
    ALIVC_ERROR_NO_INPUTFILE(4004),
    ALIVC_ERR_INVALID_INPUTFILE(4005),
    ALIVC_ERR_INVALID_PARAM(4006),
    ALIVC_ERR_AUTH_EXPIRED(4007),
    ALIVC_ERR_NO_SUPPORT_CODEC(4008),
    ALIVC_ERR_PLAY_FAILED(4009),
    ALIVC_ERROR_VIDEO_FORMAT_UNSUPORTED(4010),
    ALIVC_ERROR_DECODE_FAILED(4011),
    ALIVC_ERR_NO_NETWORK(4012);

    private final int code;

    AliyunErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
