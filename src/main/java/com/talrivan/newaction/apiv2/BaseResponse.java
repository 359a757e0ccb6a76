/*
 * Generic envelope holding a status code, typed payload and message.
 */
package com.talrivan.newaction.apiv2;

public class BaseResponse<T> {
    public int code;
    public T data;
    public String message;
}
