/*
 * Turns a T into a string; its failure exception is unchecked, so callers need not catch it.
 */
package com.liulishuo.lingococos2dx.jsbridge;

public interface ResultConverter<T> {
    String convert(T t) throws ResultConvertErrorException;

    class ResultConvertErrorException extends RuntimeException {
        ResultConvertErrorException(Throwable t) {
            super(t);
        }
    }
}
