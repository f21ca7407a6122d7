/*
 * Visitor base that forwards error lookups to an IErrorFormat, such as a native scorer; builders
 * subclass it anonymously to add the native start call.
 */
package com.liulishuo.lingoscorer;

public abstract class ErrorFormatVisitor implements ScorerStartResult.IScorerVisitor {
    private IErrorFormat errorFormat;

    public ErrorFormatVisitor(IErrorFormat errorFormat) {
        this.errorFormat = errorFormat;
    }

    @Override
    public int getErrorCode(long nativeHandle) {
        // Without a source, it reports code 0 and an empty message.
        if (this.errorFormat == null) {
            return 0;
        }
        return this.errorFormat.getErrorCode(nativeHandle);
    }

    @Override
    public String getErrorMsg(long nativeHandle) {
        if (this.errorFormat == null) {
            return "";
        }
        return this.errorFormat.getErrorMsg(nativeHandle);
    }

    @Override
    public abstract long[] start();

}
