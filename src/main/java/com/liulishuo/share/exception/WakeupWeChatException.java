package com.liulishuo.share.exception;

/**
 * WeChat could not be woken up to take a share request.
 */
public class WakeupWeChatException extends Exception {
    /**
     * For a failure that only has a message.
     */
    public WakeupWeChatException(String message) {
        super(message);
    }

    /**
     * Wraps the failure that stopped the wake-up; the message becomes cause.toString().
     */
    public WakeupWeChatException(Throwable cause) {
        super(cause);
    }
}
