package com.liulishuo.lingococos2dx.aix.utils.closableref;

/**
 * Interface to release a resource.
 */
public interface ResourceReleaser<T> {
  /**
   * Release the given value. This is expected to release the value such that the
   * value cannot be reused easily.
   *
   * @param value the value to release
   */
  void release(T value);
}
