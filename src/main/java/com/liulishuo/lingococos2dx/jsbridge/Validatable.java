/*
 * Lets a parsed value report whether its own contents are valid.
 */
package com.liulishuo.lingococos2dx.jsbridge;

public interface Validatable {
    boolean isValidate();
}
