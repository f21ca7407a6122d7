package com.liulishuo.lingococos2dx.aix.utils.closableref;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link Closeable} reference-counting wrapper for resources that should be released when they're
 * no longer used. Use {@link #of} to create new instances of this class, {@link #clone()} to create
 * more references, and {@link #close} to close the references.
 *
 * <p>Note that an object wrapped in a CloseableReference can only be closed when every single
 * reference is closed. To avoid leaks, every single reference must be explicitly closed.
 */
public final class CloseableReference<T> implements Closeable, Cloneable {
  private static Class<CloseableReference> sClass = CloseableReference.class;

  /**
   * Default releaser used by of(). It closes the value and discards any IOException, so releasing
   * never throws from here.
   */
  private static final ResourceReleaser<Closeable> sCloseableReleaser = closeable -> closeQuietly(closeable);

  @GuardedBy("this") private boolean mIsClosed = false;

  private final SharedReference<T> mSharedReference;

  @Override
  public CloseableReference<T> clone() {
    return cloneReference();
  }

  /**
   * Sharing constructor. It joins an existing SharedReference and raises its count, so every clone
   * owes exactly one close().
   */
  private CloseableReference(SharedReference<T> sharedReference) {
    mSharedReference = Preconditions.checkNotNull(sharedReference);
    sharedReference.addReference();
  }

  /**
   * Owning constructor. The new SharedReference already starts at count 1, so no addReference call
   * is made here.
   */
  private CloseableReference(T t, ResourceReleaser<T> resourceReleaser) {
    mSharedReference = new SharedReference<T>(t, resourceReleaser);
  }

  private static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ioe) {
        // ignore
      }
    }
  }

  /**
   * Wraps the given closeable into a CloseableReference that uses the default releaser.
   * <p>
   * CloseableReference将资源释放方法封装到了回调内。这样我们就可以动态将资源释放方法传递进去进行资源的释放，替代直接使用强持有的类型的close方法
   */
  @SuppressWarnings("unchecked")
  @NotNull
  public static <T extends Closeable> CloseableReference<T> of(@Nullable T t) {
    Preconditions.checkNotNull(t);
    // The unchecked cast holds because T extends Closeable, which is exactly what the default
    // releaser accepts.
    return new CloseableReference<T>(t, (ResourceReleaser<T>) sCloseableReleaser);
  }

  /**
   * Wraps the given object into a CloseableReference that uses the given releaser.
   */
  @Nullable
  public static <T> CloseableReference<T> ofWithReleaser(
      @Nullable T t,
      ResourceReleaser<T> resourceReleaser) {
    // A null value gives a null reference rather than a wrapper, so callers must null-check the
    // result.
    if (t == null) {
      return null;
    }
    return new CloseableReference<>(t, resourceReleaser);
  }

  /**
   * Returns the underlying value. This reference must not have been closed.
   */
  public synchronized T get() {
    Preconditions.checkState(!mIsClosed);
    return mSharedReference.get();
  }

  /**
   * Creates a new CloseableReference that points to the same object as the current one. The client
   * must call .close() on every CloseableReference.
   */
  public synchronized CloseableReference<T> cloneReference() {
    // Cloning an already closed reference is rejected; use cloneIfValid to get null instead.
    Preconditions.checkState(isValid());
    return new CloseableReference<T>(mSharedReference);
  }

  /**
   * Conditionally returns a clone of this {@code CloseableReference}, if it is still valid.
   * Returns {@code null} if it has been closed in the meantime.
   */
  public synchronized CloseableReference<T> cloneIfValid() {
    if (isValid()) {
      return cloneReference();
    }
    return null;
  }

  /**
   * Returns true if this reference has not been closed.
   */
  public synchronized boolean isValid() {
    return !mIsClosed;
  }

  /** Exposed for testing only. */
  @VisibleForTesting
  public synchronized SharedReference<T> getSharedReference() {
    return mSharedReference;
  }

  /**
   * Returns the identity hash code of the referenced value, or 0 if this reference has been closed.
   */
  public int identityHashCodeOfValue() {
    return isValid() ? System.identityHashCode(mSharedReference.get()) : 0;
  }

  /**
   * Delegates to {@link #close}.
   */
  @Override
  protected void finalize() throws Throwable {
    // Only a reference that was never closed explicitly gives up its share here; a closed one goes
    // straight to super.finalize().
    try {
        synchronized (this) {
            if (mIsClosed) {
                return;
            }
        }
      close();
    } finally {
      super.finalize();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void close() {
    // The flag flips under the lock, so a second close(), including one from finalize, does
    // nothing. The count drop runs after the lock is left, so the releaser never runs while this
    // reference's monitor is held.
    synchronized (this) {
      if (mIsClosed) {
        return;
      }
      mIsClosed = true;
    }
    mSharedReference.deleteReference();
  }

  /**
   * Returns true if the underlying {@link CloseableReference} is valid.
   */
  public static boolean isValid(@Nullable CloseableReference<?> ref) {
    return ref != null && ref.isValid();
  }

  /**
   * Close the given reference if it is not null.
   *
   * <p>This simply delegates to {@link #close} but offers a null check for convenience.
   */
  public static void closeSafely(@Nullable CloseableReference<?> ref) {
    if (ref != null) {
      ref.close();
    }
  }

  /**
   * Conditional clone method. Returns a clone of the {@code CloseableReference}, or {@code null}
   * if the {@code CloseableReference} provided was {@code null}.
   */
  public static @Nullable <T> CloseableReference<T> cloneOrNull(
      @Nullable CloseableReference<T> ref) {
    // Gives null both for a null input and for a reference that is already closed.
    return ref != null ? ref.cloneIfValid() : null;
  }

  /**
   * Returns null for a null collection. The list keeps the input order and holds null where an
   * entry was null or closed. Every non-null clone must be closed.
   */
  public static <T> List<CloseableReference<T>> cloneAll(
          Collection<CloseableReference<T>> refs) {
    if (refs == null) {
      return null;
    }
    List<CloseableReference<T>> clones = new ArrayList<CloseableReference<T>>(refs.size());
    for (CloseableReference<T> ref : refs) {
      clones.add(CloseableReference.cloneOrNull(ref));
    }
    return clones;
  }

  /**
   * Closes all the given CloseableReferences.
   */
  public static void closeSafely(@Nullable Iterable<? extends CloseableReference<?>> refs) {
    if (refs == null) {
      return;
    }
    for (CloseableReference<?> ref : refs) {
      closeSafely(ref);
    }
  }
}
