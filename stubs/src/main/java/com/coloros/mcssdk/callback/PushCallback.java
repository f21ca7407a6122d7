// Stand-in for the Oppo (ColorOS mcssdk) push SDK, which no registry serves: only the members the project calls,
// under the names the project calls them. Push itself is a device service that is not rebuilt here.
package com.coloros.mcssdk.callback;

import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

/** Results of push requests; code 0 is success. */
public interface PushCallback {
    /** Registered: the register id, or an error message. */
    void e(int code, String registerId);

    /** Unregistered. */
    void aA(int code);

    /** The register id was asked for. */
    void f(int code, String registerId);

    /** Aliases read. */
    void b(int code, List<SubscribeResult> results);

    /** Aliases set. */
    void c(int code, List<SubscribeResult> results);

    /** Aliases unset. */
    void d(int code, List<SubscribeResult> results);

    /** User accounts set. */
    void e(int code, List<SubscribeResult> results);

    /** User accounts unset. */
    void f(int code, List<SubscribeResult> results);

    /** User accounts read. */
    void g(int code, List<SubscribeResult> results);

    /** Tags set. */
    void h(int code, List<SubscribeResult> results);

    /** Tags unset. */
    void i(int code, List<SubscribeResult> results);

    /** Tags read. */
    void j(int code, List<SubscribeResult> results);

    /** Push status read. */
    void s(int code, int status);

    /** Notification status read. */
    void t(int code, int status);
}
