/*
 * Entry point for account requests: each public method fills a request bean, builds an endpoint
 * from SDKConfig.URL_HOST (feedback uses its own URL), picks an action path string and a
 * DataBuilder, and hands all of it to the shared AccountModel along with the caller's
 * ResultListener. None of the methods return a value; results reach the caller only through that
 * listener. Login and register wrap the server's msg, result and data in a map, while every other
 * call uses NoDataResultBuilder. Passwords are hashed before they leave this class, either with
 * PasswordUtil.getJuanPassword or with MD5 over a fixed prefix plus the password.
 */
package com.lanvara.sdk.account;

import android.content.Context;
import android.os.Build;

import com.lanvara.appcommon.util.MD5Util;
import com.lanvara.basic.net.DataBuilder;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.account.bean.CheckRegisteReq;
import com.lanvara.sdk.account.bean.LoginReq;
import com.lanvara.sdk.account.bean.RegisterReq;
import com.lanvara.sdk.account.bean.ResetDataReq;
import com.lanvara.sdk.account.bean.UpdateAvatarReq;
import com.lanvara.sdk.account.bean.UpdatePasswordReq;
import com.lanvara.sdk.account.bean.UpdatePhoneReq;
import com.lanvara.sdk.account.bean.UserFeedbackReq;
import com.lanvara.sdk.account.bean.ValidCodeReq;
import com.lanvara.sdk.account.model.AccountModel;
import com.lanvara.sdk.account.model.AccountModelImpl;
import com.lanvara.sdk.base.bean.JuanReqData;
import com.lanvara.sdk.base.utils.PasswordUtil;
import com.lanvara.sdk.base.utils.Util;
import com.lanvara.sdk.device.bean.UpdateUserNameReq;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    /**
     * Model that performs every request; it is set in the constructor, and every method calls it
     * without a null check.
     */
    AccountModel accountModel;

    public LoginManager(Context context) {
        // accountModel is an instance field with no initializer, so on a new LoginManager this
        // check always passes and each instance builds its own AccountModelImpl; the lock is on
        // AccountModelImpl.class, which all instances share.
        if (accountModel == null) {
            synchronized (AccountModelImpl.class) {
                if (accountModel == null) {
                    accountModel = new AccountModelImpl(context);
                }
            }
        }
    }

    /**
     * 检查手机号是否已经注册
     *
     * @param phone 手机号码
     * @param resultListener 结果监听
     */
    public void checkRegister(String phone, ResultListener resultListener) {
        // Shares the /users/regist URL with register; only the action path differs (user/isregist
        // here, quickregist there).
        String url = SDKConfig.URL_HOST + "/users/regist";
        String path = "user/isregist";
        CheckRegisteReq checkRegisteReq = new CheckRegisteReq();
        checkRegisteReq.setPhone(phone);
        accountModel.checkRegister(url, path, checkRegisteReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }


    /**
     * 登录
     *
     * @param phone    手机号码
     * @param password 密码
     * @param resultListener 结果监听
     */
    public void login(String phone, String password, ResultListener resultListener) {
        // Passes an empty pushId, so the request carries an empty pushid rather than null.
        login(phone, password, "", resultListener);
    }

    /**
     * 登录
     *
     * @param phone    手机号码
     * @param password 密码
     * @param pushId pushId,用于消息推送
     * @param resultListener 结果监听
     */
    public void login(String phone, String password, String pushId, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/login";
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(phone);
        // Only the PasswordUtil hash is sent; the raw password is never put into the request.
        loginReq.setPasswd(PasswordUtil.getJuanPassword(password));
        // Client timestamp in epoch milliseconds, as a decimal string.
        loginReq.setTm(String.valueOf(System.currentTimeMillis()));
        // Country code and language are fixed to +86 and zh whatever the device locale is.
        loginReq.setPcode("+86");
        loginReq.setLang("zh");
        loginReq.setPushid(pushId);

        // Packs the server's msg, result code and data into a map under the keys data, msg and
        // result; loginEx and register build the same three-key map.
        DataBuilder.ResultDataBuilder dataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> mapResult = new HashMap<>();
                mapResult.put("data", data);
                mapResult.put("msg", msg);
                mapResult.put("result", result);
                return mapResult;
            }
        };
        // Both login overloads and loginEx send to the same URL with the same action path.
        accountModel.login(url, "login", loginReq, dataBuilder, resultListener);

    }


    /**
     *  第三方登录
     * @param phone 手机号
     * @param thirdCode 第三方登录凭证
     * @param pushId pushId,用于消息推送
     * @param resultListener 结果回调
     */
    public void loginEx(String phone, String thirdCode, String pushId, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/login";
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(phone);
        // No password is sent; this request differs from a password login by the empty passwd and
        // the thirdCode set below.
        loginReq.setPasswd("");
        loginReq.setPushid(pushId);
        loginReq.setTm(String.valueOf(System.currentTimeMillis()));
        loginReq.setPcode("+86");
        loginReq.setLang("zh");
        loginReq.setThirdCode(thirdCode);

        DataBuilder.ResultDataBuilder dataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> mapResult = new HashMap<>();
                mapResult.put("data", data);
                mapResult.put("msg", msg);
                mapResult.put("result", result);
                return mapResult;
            }
        };
        accountModel.login(url, "login", loginReq, dataBuilder, resultListener);

    }

    /**
     * 登出操作
     *
     * @param resultListener 结果监听
     */
    public void logout(ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/logout";
        accountModel.logout(url, "logout", new JuanReqData(), new DataBuilder.NoDataResultBuilder(), resultListener);
    }

    /**
     * 注册操作
     *
     * @param phone          手机号码
     * @param password       密码
     * @param validCode      验证码
     * @param resultListener 结果监听
     */
    public void register(String phone, String password, String validCode, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/regist";
        RegisterReq registerReq = new RegisterReq();
        registerReq.setPhone(phone);
        registerReq.setPasswd(PasswordUtil.getJuanPassword(password));
        registerReq.setValidCode(validCode);
        // Registration always sends an empty push id; a push id can only be supplied through login
        // or loginEx.
        registerReq.setPushid("");
        // The display name starts as the phone number; updateUserName can change it later.
        registerReq.setName(phone);
        registerReq.setTm(String.valueOf(System.currentTimeMillis()));
        registerReq.setLang("zh");

        DataBuilder.ResultDataBuilder dataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> mapResult = new HashMap<>();
                mapResult.put("data", data);
                mapResult.put("msg", msg);
                mapResult.put("result", result);
                return mapResult;
            }
        };
        // pcode and mainctl are left unset on this request, unlike the +86 that login sends.
        accountModel.register(url, "quickregist", registerReq, dataBuilder, resultListener);
    }

    /**
     * 重置密码
     *
     * @param phone          手机号码
     * @param validCode      验证码
     * @param password       密码
     * @param resultListener 结果监听
     */
    public void resetPwd(String phone, String validCode, String password, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/password";
        ResetDataReq updatePasswordReq = new ResetDataReq();
        // The phone goes through Util.getPhone here and in updatePhone, while login and register
        // send it as given.
        updatePasswordReq.setPhone(Util.getPhone(phone));
        updatePasswordReq.setValidcode(validCode);
        updatePasswordReq.setPcode("+86");
        updatePasswordReq.setLang("zh");
        // Hashed as MD5 of a fixed prefix followed by the password, not with
        // PasswordUtil.getJuanPassword as login and updatePwd do; updatePhone uses the same
        // prefix, so a change to the scheme affects both.
        updatePasswordReq.setNewpasswd(MD5Util.md5("geG^_s[3Kl" + password));
        // Same URL as updatePwd; this request uses the action path resetpasswd and a valid code in
        // place of the old password.
        accountModel.resetPwd(url, "resetpasswd", updatePasswordReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }

    /**
     * 发送验证码
     *
     * @param phone          手机号码
     * @param usage          操作类型
     * @param resultListener 结果监听
     */
    public void sendValidCode(String phone, String usage, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/authcode";
        ValidCodeReq validCodeReq = new ValidCodeReq();
        validCodeReq.setPhone(phone);
        validCodeReq.setUsage(usage);
        validCodeReq.setLang("zh");
        validCodeReq.setProduction("stp");
        // pcode is not set here, unlike login and resetPwd.
        accountModel.sendValidCode(url, "newcode", validCodeReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }

    /**
     * 更新用户头像
     *
     * @param imgPath        图片地址
     * @param resultListener 结果监听
     */
    public void updateAvatar(String imgPath, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/info";
        UpdateAvatarReq updateAvatarReq = new UpdateAvatarReq();
        updateAvatarReq.setImgPath(imgPath);
        // Shares /users/info with updatePhone and updateUserName; only the action path
        // users/modifyheadimg sets this call apart.
        accountModel.updateAvatar(url, "users/modifyheadimg", updateAvatarReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }

    /**
     * 更新手机号
     *
     * @param newPhone       新的手机号码
     * @param validCode      验证码
     * @param password       密码
     * @param resultListener 结果监听
     */
    public void updatePhone(String newPhone, String validCode, String password, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/info";
        UpdatePhoneReq updatePhoneReq = new UpdatePhoneReq();
        updatePhoneReq.setNewPhone(Util.getPhone(newPhone));
        // The current password is hashed the same way as in resetPwd.
        updatePhoneReq.setPassword(MD5Util.md5("geG^_s[3Kl" + password));
        updatePhoneReq.setValidCode(validCode);
        updatePhoneReq.setPcode("+86");
        updatePhoneReq.setLang("zh");
        // userId is left unset; only the new phone, password hash, code, country code and language
        // are filled in.
        accountModel.updatePhone(url, "resetphone", updatePhoneReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }

    /**
     * 更新用户密码
     *
     * @param oldPwd         旧密码
     * @param newPwd         新密码
     * @param resultListener 结果监听
     */
    public void updatePwd(String oldPwd, String newPwd, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/password";
        UpdatePasswordReq updatePasswordReq = new UpdatePasswordReq();
        // Both values go through the same PasswordUtil hash as login, so oldPwd must be the raw
        // password the user logs in with.
        updatePasswordReq.setOldPasswd(PasswordUtil.getJuanPassword(oldPwd));
        updatePasswordReq.setNewPasswd(PasswordUtil.getJuanPassword(newPwd));
        accountModel.updatePwd(url, "setpasswd", updatePasswordReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }

    /**
     * 更新用户名字
     *
     * @param name           新名字
     * @param resultListener 结果监听
     */
    public void updateUserName(String name, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/info";
        UpdateUserNameReq updateUserNameReq = new UpdateUserNameReq();
        updateUserNameReq.setName(name);
        // The name is sent as given, with no trimming or length check here.
        accountModel.updateUserName(url, "username", updateUserNameReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }

    /**
     * 用户反馈
     *
     * @param contact        联系方式
     * @param description    用户反馈描述
     * @param resultListener 结果监听
     */
    public void userFeedback(String contact, String description, ResultListener resultListener) {
        // Uses its own endpoint rather than a path on URL_HOST.
        String url = SDKConfig.URL_USER_FEEDBACK;
        UserFeedbackReq userFeedbackReq = new UserFeedbackReq();
        userFeedbackReq.setContract(contact);
        userFeedbackReq.setDescription(description);
        // Device model and OS release are attached without any caller input.
        userFeedbackReq.setModel(Build.MODEL);
        userFeedbackReq.setSver(Build.VERSION.RELEASE);
        // Client id is whatever AccountUtil.getUserId returns at the moment of the call.
        userFeedbackReq.setClientId(AccountUtil.getUserId());
        accountModel.userFeedback(url, "report", userFeedbackReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }
}
