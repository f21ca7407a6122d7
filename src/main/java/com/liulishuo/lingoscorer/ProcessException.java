/*
 * Thrown by process when the scorer has not been started.
 */
package com.liulishuo.lingoscorer;

public class ProcessException extends ScorerException {
    public ProcessException(String detailMessage) {
        super(detailMessage);
    }
}
