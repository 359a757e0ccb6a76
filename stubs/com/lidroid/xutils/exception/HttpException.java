// Stand-in for xUtils 2 (com.lidroid.xutils) HttpException: an HTTP request failed (HttpUtils, AsyncHttpHelper).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
