// Stand-in for OkDownload's EndCause (com.liulishuo.okdownload): why a download ended.
package com.liulishuo.okdownload.core.cause;

/**
 * OkDownload also ends tasks with FILE_BUSY, SAME_TASK_BUSY or PRE_ALLOCATE_FAILED; this stub
 * never does.
 */
public enum EndCause {
    COMPLETED, ERROR, CANCELED
}
