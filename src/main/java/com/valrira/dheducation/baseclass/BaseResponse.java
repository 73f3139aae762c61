package com.valrira.dheducation.baseclass;

/**
 * Envelope of every answer: code 0 is success, any other code comes with its message.
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 0;

    private int code;
    private String message;
    private T data;
    private String csrf_token;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getCsrf_token() {
        return csrf_token;
    }
}
