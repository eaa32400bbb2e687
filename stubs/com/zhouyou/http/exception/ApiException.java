// Stand-in for EasyHttp's ApiException: a failed request, with the HTTP code (or -1) and a message.
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
