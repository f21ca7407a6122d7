/*
 * Common base for the scorer's start, process and end exceptions.
 */
package com.liulishuo.lingoscorer;

public class ScorerException extends Exception {
    public ScorerException(String detailMessage) {
        super(detailMessage);
    }
}
