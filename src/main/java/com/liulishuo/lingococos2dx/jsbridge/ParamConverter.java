/*
 * Parses a string into a T; bad input raises a checked exception that holds a reason or a cause.
 */
package com.liulishuo.lingococos2dx.jsbridge;

public interface ParamConverter<T> {
    T parse(String s) throws ParamConvertErrorException;

    class ParamConvertErrorException extends Exception {
        ParamConvertErrorException(String reason) {
            super(reason);
        }

        ParamConvertErrorException(Throwable t) {
            super(t);
        }
    }
}
