/*
 * Public account API that wraps the lower-level sdk AccountManager and LoginManager and adapts
 * their basic.net.ResultListener callbacks to the common ResultListener, converting each
 * ResultSupport with Result.ResultSupport2Result. Each request method checks its arguments and
 * returns false without calling the listener when they fail, or returns true once the request is
 * handed off; the outcome arrives later through the listener. Login and logout also update the
 * stored user id, token and login data, which getUserId and the logout check read back through
 * AccountUtil.
 */
package com.lanvara.jssdk.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvara.appcommon.util.GsonUtils;
import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.bean.Result;
import com.lanvara.common.ResultListener;
import com.lanvara.jssdk.StpSDK;
import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.account.LoginManager;
import com.lanvara.sdk.account.bean.LoginData;
import com.google.gson.Gson;

/**
 * 功          能：账户模块管理类
 */

public class AccountManager {

    private final static String TAG = AccountManager.class.getSimpleName();

    public static final String MODULE_NAME = "account";
    public static final String ACTION_SET_PACKAGEID = "setPackageId";
    public static final String ACTION_GET_PACKAGEID = "getPackageId";

    private LoginManager loginManager;
    private com.lanvara.sdk.account.AccountManager sdkAccountManager;

    /**
     * 构造函数
     */
    public AccountManager() {
        // The Context is read from StpSDK, so StpSDK.init must have run first for both helpers to
        // get a real Context.
        Context context = StpSDK.getInstance().getContext();
        sdkAccountManager = new com.lanvara.sdk.account.AccountManager(context);
        loginManager = new LoginManager(context);
    }

    /**
     * 登录接口
     * @param phoneNumber
     * @param passWord
     * @param verifyCode
     * @param customListener
     * @return true或false
     */
    public boolean login(String phoneNumber, String passWord, String verifyCode, final ResultListener customListener) {
        // verifyCode is not checked and may be empty, as it is when loginEx calls this method.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(passWord) || customListener == null) {
            return false;
        }
        // A return value of true only means the request was issued; success or failure comes later
        // through customListener.
        sdkAccountManager.loginEx(phoneNumber, passWord, verifyCode, new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                customListener.onError(errorCode, errorInfo);
            }

            @Override
            public void onSuccess(ResultSupport resultSupport) {
                try {
                    Gson gson = GsonUtils.getGson();
                    // If parsing or storing the login data throws, the error is only logged, and
                    // customListener still receives onSuccess with the converted result.
                    LoginData loginData = gson.fromJson(resultSupport.getData(), LoginData.class);
                    sdkAccountManager.setUserInfo(loginData.getUserId(), loginData.getToken());
                    sdkAccountManager.setLoginData(resultSupport.getData());
                } catch (Exception e) {
                    Log.e(TAG, "[login] err=" + e.toString());
                }
                Result result = Result.ResultSupport2Result(resultSupport);
                customListener.onSuccess(result);
            }
        });
        return true;
    }

    /**
     * 请求登出
     * @param customListener
     * @return
     */
    public boolean logout(final ResultListener customListener) {
        if (customListener == null) {
            return false;
        }
        // With no stored user id the method returns true without sending any request and without
        // calling customListener.
        if (TextUtils.isEmpty(AccountUtil.getUserId())) {
            Log.d(TAG, "[logout] account has logout");
            return true;
        }
        loginManager.logout(new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                customListener.onError(errorCode, errorInfo);
            }

            @Override
            public void onSuccess(ResultSupport resultSupport) {
                // User id, token and login data are cleared to empty strings only after the server
                // confirms the logout; on error the stored session is kept.
                sdkAccountManager.setUserInfo("", "");
                sdkAccountManager.setLoginData("");
                Result result = Result.ResultSupport2Result(resultSupport);
                customListener.onSuccess(result);
            }
        });
        return true;
    }

    /**
     * 更新图片
     * @param imgPath
     * @param customListener
     * @return
     */
    public boolean updateFigure(String imgPath, final ResultListener customListener) {
        // Returns false for an empty path or a null listener, and true otherwise.
        if (TextUtils.isEmpty(imgPath) || customListener == null) {
            return false;
        }
        return true;
    }

    /**
     * 登录接口
     * @param phoneNumber
     * @param passWord
     * @return
     */
    public boolean loginEx(String phoneNumber, String passWord, final ResultListener customListener) {
        // Same as login with an empty verification code.
        return this.login(phoneNumber, passWord, "", customListener);
    }

    public boolean setDeivceId(String deviceId) {
        // Stores the device id through the sdk manager synchronously; an empty id is rejected with
        // false.
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        sdkAccountManager.setDeviceId(deviceId);
        return true;
    }

    public boolean setPushId(String pushId, final ResultListener customListener) {
        if (TextUtils.isEmpty(pushId) || customListener == null) {
            return false;
        }
        // The push id is sent through the sdk manager, and the response is converted and forwarded
        // to customListener in both the success and the error case.
        sdkAccountManager.setPushToken(pushId, new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                customListener.onError(errorCode, errorInfo);
            }

            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                customListener.onSuccess(result);
            }
        });
        return true;
    }

    public void setAppID(String appID) {
    }

    public void setPackageID(String packageID) {
    }

    public void setUserInfo(String userId, String token) {
    }

    /**
     * Reads the id stored by login, which logout resets to an empty string.
     */
    public String getUserId() {
        return AccountUtil.getUserId();
    }
}
