/*
 * A logging-only implementation of the Oppo SDK's PushCallback. Each non-empty method writes a
 * success line when code is 0, and otherwise logs the nonzero code; the other methods do nothing.
 * It holds no state. OppoHavokBridge subclasses it so that it only has to override the
 * registration result.
 */
package com.liulishuo.havok.oppo;

import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.liulishuo.havok.HavokLog;

import java.util.List;

public class OppoPushCallback implements PushCallback {
    private final static String TAG = "OppoPushCallBack";

    @Override
    public void f(int code, String registerId) {

    }


    @Override
    public void g(int i, List<SubscribeResult> list) {

    }

    @Override
    public void j(int code, List<SubscribeResult> subscribeResults) {
        if (code == 0) {
            HavokLog.d(TAG, "onGetTags Success ");
        } else {
            HavokLog.d(TAG, "onGetTags errorCode : " + code);
        }
    }

    @Override
    public void b(int code, List<SubscribeResult> subscribeResults) {
        if (code == 0) {
            HavokLog.d(TAG, "onGetAliases Success ");
        } else {
            HavokLog.d(TAG, "onGetAliases errorCode : " + code);
        }
    }

    /**
     * Only the code is logged; the status argument is ignored.
     */
    @Override
    public void s(int code, int status) {
        if (code == 0) {
            HavokLog.d(TAG, "onGetPushStatus Success ");
        } else {
            HavokLog.d(TAG, "onGetPushStatus errorCode : " + code);
        }
    }

    @Override
    public void t(int code, int status) {

    }


    @Override
    public void h(int code, List<SubscribeResult> subscribeResults) {
        if (code == 0) {
            HavokLog.d(TAG, "onSetTags Success ");
        } else {
            HavokLog.d(TAG, "onSetTags errorCode : " + code);
        }
    }

    @Override
    public void i(int code, List<SubscribeResult> subscribeResults) {
        if (code == 0) {
            HavokLog.d(TAG, "onUnsetTags Success ");
        } else {
            HavokLog.d(TAG, "onUnsetTags errorCode : " + code);
        }
    }

    @Override
    public void aA(int code) {

    }

    /**
     * Empty here; OppoHavokBridge overrides this overload to set its registered flag when the code
     * is 0.
     */
    @Override
    public void e(int code, String message) {

    }

    /**
     * An overload of f with a list parameter, separate from f(int, String) above; both ignore
     * their input.
     */
    @Override
    public void f(int i, List<SubscribeResult> list) {

    }

    @Override
    public void c(int code, List<SubscribeResult> subscribeResults) {
        if (code == 0) {
            HavokLog.d(TAG, "onSetAliases Success ");
        } else {
            HavokLog.d(TAG, "onSetAliases errorCode : " + code);
        }
    }

    @Override
    public void d(int code, List<SubscribeResult> subscribeResults) {
        if (code == 0) {
            HavokLog.d(TAG, "onUnsetAliases Success ");
        } else {
            HavokLog.d(TAG, "onUnsetAliases errorCode : " + code);
        }
    }

    /**
     * An overload of e that takes a list. OppoHavokBridge's override of e(int, String) does not
     * replace this one.
     */
    @Override
    public void e(int i, List<SubscribeResult> list) {
        if (i == 0) {
            HavokLog.d(TAG, "onSetUserAccounts Success ");
        } else {
            HavokLog.d(TAG, "onSetUserAccounts errorCode : " + i);
        }
    }
}
