/*
 * Lookups of the native error code and message for a given handle.
 */
package com.liulishuo.lingoscorer;

public interface IErrorFormat {
    public int getErrorCode(long nativeHandle);

    public String getErrorMsg(long nativeHandle);
}
