package com.liulishuo.lingococos2dx.aix.utils.closableref;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.concurrent.GuardedBy;

/*
 * 提供一个可被引用的类作为资源的引用对象，并提供该引用对象的引用计数。
 * <p>
 * The reference-maintaining object in reference-counted scheme. Provides a wrapper for a resource
 * (of type T) along with its reference count.
 */
public class SharedReference<T> {
  /** How many live references are associated to each object */
  @GuardedBy("itself")
  private static final Map<Object, Integer> sLiveCounts = new IdentityHashMap<Object, Integer>();

  @GuardedBy("this") private T mValue;
  @GuardedBy("this") private int refCount;
  private final ResourceReleaser<T> releaser;

  /**
   * Creates a new instance with ref count 1.
   */
  public SharedReference(T value, ResourceReleaser<T> releaser) {
    // The count starts at 1 for the creating owner. The value is also entered in the process-wide
    // live-count table, which is keyed by identity, so equal but distinct objects are counted
    // separately.
    mValue = Preconditions.checkNotNull(value);
    this.releaser = Preconditions.checkNotNull(releaser);
    this.refCount = 1;
    addLiveCount(value);
  }

  /**
   * Increases the live counts for the particular value.
   */
  private static void addLiveCount(Object value) {
    // Counts how many SharedReferences wrap this exact object; for example, two SharedReferences
    // around one object give 2.
    synchronized (sLiveCounts) {
      Integer count = sLiveCounts.get(value);
      if (count == null) {
        sLiveCounts.put(value, 1);
      } else {
        sLiveCounts.put(value, count + 1);
      }
    }
  }

  /**
   * Decreases the live counts for the particular value.
   */
  private static void removeLiveCount(Object value) {
    // A missing entry is ignored. At 1 the entry is removed rather than stored as 0, so the table
    // only holds live objects.
    synchronized (sLiveCounts) {
      Integer count = sLiveCounts.get(value);
      if (count != null) {
        if (count == 1) {
          sLiveCounts.remove(value);
        } else {
          sLiveCounts.put(value, count - 1);
        }
      }
    }
  }

  /** Gets the value */
  public synchronized T get() {
    return mValue;
  }

  /** Checks if the reference is valid - ref count > 0 */
  public synchronized boolean isValid() {
    return refCount > 0;
  }

  /**
   * Checks if the reference is a valid SharedReference instance - not null and ref count > 0
   */
  public static boolean isReferenceValid(SharedReference<?> ref) {
    return ref != null && ref.isValid();
  }

  /** Increases the ref count */
  public synchronized void addReference() {
    // Once the count has reached 0 it cannot be raised again; this throws NullReferenceException.
    ensureValid();
    refCount++;
  }

  /**
   * Decreases the ref count. Releases the resource if no references are left
   * (currently ref count is 0)
   */
  public void deleteReference() {
    // Only the caller that takes the count to 0 releases the value. mValue is nulled under the
    // lock first, so get() returns null afterwards, and the releaser runs outside the lock.
    if (decrementRefCount() == 0) {
      T oldValue;
      synchronized (this) {
        oldValue = mValue;
        mValue = null;
      }
      releaser.release(oldValue);
      removeLiveCount(oldValue);
    }
  }

  /**
   * Decreases the ref count
   *
   * @return the new ref count
   */
  private synchronized int decrementRefCount() {
    ensureValid();
    // After ensureValid this always holds. A call at count 0 throws NullReferenceException
    // instead, so an extra release fails loudly rather than driving the count negative.
    Preconditions.checkArgument(refCount > 0);
    refCount--;
    return refCount;
  }

  /**
   * Ensures the reference is valid
   *
   * @throws NullReferenceException if the reference is not valid
   */
  private void ensureValid() {
    if (!isReferenceValid(this)) {
      throw new NullReferenceException();
    }
  }

  /** Null Reference Exception */
  public static class NullReferenceException extends RuntimeException {
    public NullReferenceException() {
      super("Null shared reference");
    }
  }

  /** Returns the ref count (for tests) */
  public synchronized int getRefCount() {
    return refCount;
  }
}
