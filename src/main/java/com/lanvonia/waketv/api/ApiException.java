/*
 * Unchecked exception carrying a numeric code and message, which also form its text as ERROR CODE
 * code : message.
 */
package com.lanvonia.waketv.api;

public class ApiException extends RuntimeException {
    public int code;
    public String message;

    public ApiException(int code, String message) {
        super(String.format("ERROR CODE %s : %s", code, message));
        this.code = code;
        this.message = message;
    }
}
