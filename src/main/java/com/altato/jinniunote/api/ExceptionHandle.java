/*
 * Turns any Throwable from a network call into a ResponeThrowable carrying an int code and a
 * message for the user, which BaseObserver then passes to its subclasses. handleException tests
 * the exception type in a fixed order. It takes the code from ErrorCode, or for a ServerException
 * the code that exception already holds.
 */
package com.altato.jinniunote.api;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle {

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    public static ResponeThrowable handleException(Throwable e) {
        ResponeThrowable ex;
        // Every HTTP error status, listed or not, falls through to the default branch. All of them
        // get code HTTP_ERROR and the same network-error message, and the status itself is kept
        // only inside the wrapped cause.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ResponeThrowable(e, ErrorCode.HTTP_ERROR);

            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                    // 均视为网络错误
                case REQUEST_TIMEOUT:
                    // 均视为网络错误
                case GATEWAY_TIMEOUT:
                    //  均视为网络错误
                case SERVER_ERROR:
                    //均视为网络错误
                case BAD_GATEWAY:
                    //均视为网络错误
                case SERVICE_UNAVAILABLE:
                    //均视为网络错误
                default:
                    //均视为网络错误
                    ex.message = "网络错误";  //均视为网络错误
                    break;
            }
            return ex;
        } else if (e instanceof ServerException) {    //服务器返回的错误
            // Server-side errors keep their own code and message, so codes outside the ErrorCode
            // values reach the caller unchanged.
            ServerException resultException = (ServerException) e;
            ex = new ResponeThrowable(resultException, resultException.code);
            ex.message = resultException.message;
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ResponeThrowable(e, ErrorCode.PARSE_ERROR);
            ex.message = "解析错误";            //均视为解析错误
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ResponeThrowable(e, ErrorCode.NETWORK_ERROR);
            ex.message = "网络连接失败，请检测网络";           //均视为网络错误
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponeThrowable(e, ErrorCode.SSL_ERROR);
            ex.message = "证书验证失败";          //均视为ssl错误
            return ex;
        } else if (e instanceof ConnectTimeoutException) {
            ex = new ResponeThrowable(e, ErrorCode.TIMEOUT_ERROR);
            ex.message = "网络连接失败，请检测网络";          //均视为网络错误
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponeThrowable(e, ErrorCode.TIMEOUT_ERROR);
            ex.message = "网络连接失败，请检测网络";          //均视为网络错误
            return ex;
        } else {
            ex = new ResponeThrowable(e, ErrorCode.UNKNOWN_ERROR);
            ex.message = "网络连接失败，请检测网络";          //未知错误
            return ex;
        }
    }

    /**
     * Local error codes start at 1000; 1004 is not assigned.
     */
    class ErrorCode {
        public static final int UNKNOWN_ERROR = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORK_ERROR = 1002;
        public static final int HTTP_ERROR = 1003;
        public static final int SSL_ERROR = 1005;
        public static final int TIMEOUT_ERROR = 1006;
    }

    /**
     * Returned rather than thrown by handleException. Every branch there sets message after
     * construction. This public field is separate from Throwable.getMessage(), which still reports
     * the wrapped cause, so readers must use the field.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    public class ServerException extends RuntimeException {
        public int code;
        public String message;
    }
}
