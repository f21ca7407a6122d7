/*
 * Contract for a platform login that reports its outcome through the given PlatformActionListener.
 */
package com.liulishuo.share.model;

public interface ILoginManager {
    void login(PlatformActionListener listener);
}
