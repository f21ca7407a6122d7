/*
 * Negative error codes for NetworkException when no HTTP status applies.
 */
package com.liulishuo.dmp.network;

public interface ExceptionEnum {

    int TIMEOUT = -1001;
    int GENERIC_ERROR = -1002;// 未知错误
    int HOST_NOT_FOUND = -1003;
    int CANNOT_CONNECT = -1004;
    int CANCELLED = -1005;
    int SSL_ERROR = -1200;

}
