/*
 * Declares a single close operation that may throw IOException.
 */
package com.liulishuo.lingococos2dx.aix.utils.closableref;

import java.io.IOException;

public interface Closeable {
  void close() throws IOException;
}
