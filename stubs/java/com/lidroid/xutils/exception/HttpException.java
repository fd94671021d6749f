// Stand-in for xUtils 2's HttpException, written from this project's calls: the error handed to
// RequestCallBack.onFailure (the caller only prints its stack trace).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
