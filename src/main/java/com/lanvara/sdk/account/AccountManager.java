/*
 * Wraps the account and baby-profile server calls, plus a few local setters. Each request method
 * builds its URL from SDKConfig.URL_HOST at call time, so a later chooseEnvCfg switch affects the
 * next call. It then fills a request bean, picks a result builder and hands all of these with the
 * listener to AccountModel, which delivers the outcome. Most builders return a map with the keys
 * "data", "msg" and "result". The others use NoDataResultBuilder or the shared object-data
 * builder. The setters write account values into SharedPreferencesUtil, which AccountUtil reads
 * back.
 */
package com.lanvara.sdk.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvara.appcommon.util.DateUtil;
import com.lanvara.appcommon.util.GsonUtils;
import com.lanvara.basic.net.DataBuilder;
import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.SharedPreferencesUtil;
import com.lanvara.sdk.account.bean.AddEditBabyInfoReq;
import com.lanvara.sdk.account.bean.BindPushIdReq;
import com.lanvara.sdk.account.bean.DelUserReq;
import com.lanvara.sdk.account.bean.DeleteBabyInfoReq;
import com.lanvara.sdk.account.bean.EditBabyTagReq;
import com.lanvara.sdk.account.bean.GetGrowModelReq;
import com.lanvara.sdk.account.bean.InviteUserReq;
import com.lanvara.sdk.account.bean.LoginData;
import com.lanvara.sdk.account.bean.LoginReq;
import com.lanvara.sdk.account.bean.TransManagerReq;
import com.lanvara.sdk.account.bean.UpdateUserRemarkReq;
import com.lanvara.sdk.account.bean.UploadFileReq;
import com.lanvara.sdk.account.bean.getBabyMomentListReq;
import com.lanvara.sdk.account.model.AccountModel;
import com.lanvara.sdk.account.model.AccountModelImpl;
import com.lanvara.sdk.base.PictureUtil;
import com.lanvara.sdk.base.bean.JuanReqData;
import com.lanvara.sdk.base.utils.PasswordUtil;
import com.lanvara.sdk.base.utils.Util;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AccountManager {
    private static final String TAG = "AccountManager";

    /**
     * The field belongs to each instance and is still null in the constructor, so every new
     * AccountManager creates its own AccountModelImpl. The lock is taken on the AccountModelImpl
     * class.
     */
    AccountModel accountModel;

    public AccountManager(Context context) {
        // 设置数据
        if(accountModel == null) {
            synchronized(AccountModelImpl.class) {
                if(accountModel == null) {
                    accountModel = new AccountModelImpl(context);
                }
            }
        }
    }

    /**
     * 用戶上传头像
     * @param filePath
     * @param listener
     */
    public void addAvatar(final String filePath, ResultListener listener) {
        // The compressed copy's path is the source path plus "_compress.jpg", so "/sdcard/a.jpg"
        // becomes "/sdcard/a.jpg_compress.jpg".
        String url = SDKConfig.URL_HOST  + "/users/upload";
        UploadFileReq req = new UploadFileReq();
        req.setFile("file");
        String compressPath = filePath + "_compress.jpg";
        String compressResult = PictureUtil.compressImage(filePath, compressPath, 30);
        String updatePath;
        // Existence is checked on the path compressImage returns, and when it exists the upload
        // uses compressPath. Otherwise the original file is uploaded.
        if (new File(compressResult).exists()) {
            updatePath = compressPath;
        } else {
            updatePath = filePath;
        }
        HttpRequest.ResultBuilder builder = new DataBuilder.ResultDataBuilder() {
            @Override
            public final Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> model = new HashMap<>();
                model.put("data", data);
                model.put("msg", msg);
                model.put("result", result);
                return model;
            }
        };
        accountModel.uploadBabyImage(url, "uploadimg", updatePath, "image/jpeg", req, builder, listener);
    }

    /**
     * Serializable baby record whose SerializedName annotations map server JSON keys to fields for
     * Gson. BOY and GIRL are the constants defined for the gender field.
     */
    public static class BabyMessage implements Serializable {
        public static final String BOY = "boy";
        public static final String GIRL = "girl";
        private static final long serialVersionUID = 1L;

        @SerializedName("baby_id")
        public String babyID;
        @SerializedName("name_en")
        public String engName;
        @SerializedName("nickname")
        public String nickName;
        @SerializedName("sex")
        public String gender;
        @SerializedName("birthday")
        public String birthday;
        @SerializedName("city")
        public String birthplace;
        @SerializedName("img")
        public String imgPath;
        @SerializedName("tags")
        public String babyTags;
        @SerializedName("learned_en")
        public int learnedEn;
        /**
         * Treats birthday as seconds since the epoch and formats it in the device time zone. For
         * example, "86400" becomes 86400000 ms, which is "1970-01-02" in UTC. A null or
         * non-numeric value gives the empty string.
         */
        public String getBirthdayDate() {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(birthday) * 1000L));
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * 添加宝贝信息
     * @param babyMsg
     * @param listener
     */
    public void addBabyInfo(BabyMessage babyMsg, ResultListener listener) {
        // Proceeds only for a non-null message with an empty babyID, that is, a baby not yet
        // created. Otherwise it only logs a warning, and the listener is never called.
        if ((babyMsg != null)
                && (babyMsg == null || TextUtils.isEmpty(babyMsg.babyID))) {
            String url = SDKConfig.URL_HOST + "/v1/app/to/baby";
            HttpRequest.ResultBuilder builder = new DataBuilder.ResultDataBuilder() {
                @Override
                public final Map<String, Object> buildModel(String msg, int result, Object data) {
                    HashMap<String, Object> model = new HashMap<>();
                    model.put("data", data);
                    model.put("msg", msg);
                    model.put("result", result);
                    return model;
                }
            };

            AddEditBabyInfoReq req = new AddEditBabyInfoReq();
            // The user id comes from stored account data and is the empty string when no account
            // has been saved.
            req.appUserId = AccountUtil.getUserId();

            AddEditBabyInfoReq.Baby baby = new AddEditBabyInfoReq.Baby();
            baby.name = babyMsg.nickName;
            baby.nameEn = babyMsg.engName;
            // Here the birthday string is handed to DateUtil.parseDate with the pattern
            // "yyyy-MM-dd".
            baby.birthday = DateUtil.parseDate("yyyy-MM-dd", babyMsg.birthday);
            baby.sex = babyMsg.gender;
            baby.learnedEn = babyMsg.learnedEn;
            baby.city = babyMsg.birthplace;
            baby.img = babyMsg.imgPath;

            req.baby = baby;

            accountModel.addBabyInfo(url, "/user-baby/add", req, builder, listener);
        } else {
            Log.w(TAG, "input param is invalid. babyMsg=" + babyMsg);
        }
    }

    /**
     * 保存宝贝的标签
     * @param babyId
     * @param tags
     * @param listener
     */
    public void addBabyTags(String babyId, String tags, ResultListener listener) {
        // No argument is checked, so empty or null babyId and tags are sent as given.
        String url = SDKConfig.URL_HOST + "/users/baby";
        EditBabyTagReq req = new EditBabyTagReq();
        req.setBabyId(babyId);
        req.setTags(tags);
        HttpRequest.ResultBuilder builder = new DataBuilder.NoDataResultBuilder();
        accountModel.addBabyTags(url, "tags/edit", req, builder, listener);
    }

    /**
     * 新增或编辑宝贝信息
     */
    public void addOrUpdateBabyInfo() {
    }

    /**
     * 设置主控
     * @param otherId
     * @param listener
     */
    public void changeManager(String otherId, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/mainctrls/mcbind";
        TransManagerReq req = new TransManagerReq();
        req.setOtherid(otherId);
        HttpRequest.ResultBuilder builder = new DataBuilder.NoDataResultBuilder();
        accountModel.transManager(url, "transmgr", req, builder, listener);
    }

    /**
     * 删除宝贝信息
     * @param babyId
     * @param listener
     */
    public void deleteBabyInfo(String babyId, ResultListener listener) {
        // An empty or null babyId returns early without calling the listener.
        if (TextUtils.isEmpty(babyId))
            return;
        String url = SDKConfig.URL_HOST + "/v1/app/to/baby";
        DeleteBabyInfoReq req = new DeleteBabyInfoReq();
        req.babyId = babyId;
        HttpRequest.ResultBuilder builder = new DataBuilder.NoDataResultBuilder();
        accountModel.deleteBabyInfo(url, "/user-baby/delete", req, builder, listener);
    }

    public void deleteBabyShared(ArrayList<String> ids, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/mainctrls/moment";
        getBabyMomentListReq req = new getBabyMomentListReq();
        // The ids are joined with commas, so ["3", "7"] is sent as "3,7". The request goes through
        // the model's deleteUser call with the "moment/del" action.
        req.setIds(TextUtils.join(",", ids));
        HttpRequest.ResultBuilder builder = new DataBuilder.NoDataResultBuilder();
        accountModel.deleteUser(url, "moment/del", req, builder, listener);
    }

    /**
     * 删除用户
     * @param userId
     * @param listener
     */
    public void deleteUser(String userId, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/mainctrls/mcbind";
        DelUserReq req = new DelUserReq();
        req.setUserId(userId);
        HttpRequest.ResultBuilder builder = new DataBuilder.NoDataResultBuilder();
        accountModel.deleteUser(url, "deluser", req, builder, listener);
    }

    /**
     * 修改宝贝信息
     * @param babyMsg
     * @param listener
     */
    public void editBabyInfo(BabyMessage babyMsg, ResultListener listener) {
        // Mirrors addBabyInfo but requires a non-empty babyID, which is also sent as req.id.
        // Invalid input is only logged, and the listener is not called.
        if ((babyMsg != null)
                && (babyMsg == null || !TextUtils.isEmpty(babyMsg.babyID))) {
            String url = SDKConfig.URL_HOST + "/v1/app/to/baby";
            HttpRequest.ResultBuilder builder = new DataBuilder.ResultDataBuilder() {
                @Override
                public final Map<String, Object> buildModel(String msg, int result, Object data) {
                    HashMap<String, Object> model = new HashMap<>();
                    model.put("data", data);
                    model.put("msg", msg);
                    model.put("result", result);
                    return model;
                }
            };

            AddEditBabyInfoReq req = new AddEditBabyInfoReq();
            req.appUserId = AccountUtil.getUserId();
            req.id = babyMsg.babyID;

            AddEditBabyInfoReq.Baby baby = new AddEditBabyInfoReq.Baby();
            baby.name = babyMsg.nickName;
            baby.nameEn = babyMsg.engName;
            baby.birthday = DateUtil.parseDate("yyyy-MM-dd", babyMsg.birthday);
            baby.sex = babyMsg.gender;
            baby.learnedEn = babyMsg.learnedEn;
            baby.city = babyMsg.birthplace;
            baby.img = babyMsg.imgPath;

            req.baby = baby;

            accountModel.editBabyInfo(url, "/user-baby/update", req, builder, listener);
        } else {
            Log.w(TAG, "input param is invalid. babyMsg=" + babyMsg);
        }
    }

    /**
     * 获取宝贝列表
     * @param listener
     */
    public void getBabyList(ResultListener listener) {
        // Sends an empty JuanReqData and returns the data through the shared object-data builder
        // rather than a msg/result map.
        String url = SDKConfig.URL_HOST + "/v1/app/to/baby";
        JuanReqData req = new JuanReqData();
        accountModel.getBabyInfo(url, "/user-baby/list", req, DataBuilder.getObjectDataBuilder(), listener);
    }

    public void getBabySharedList(String id, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/mainctrls/moment";
        getBabyMomentListReq req = new getBabyMomentListReq();
        // The given id is sent as the request's maxid. Like deleteBabyShared, this list call goes
        // through the model's deleteUser method, here with the "moment/list" action.
        req.setMaxid(id);
        HttpRequest.ResultBuilder builder = new DataBuilder.ResultDataBuilder() {
            @Override
            public final Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> model = new HashMap<>();
                model.put("data", data);
                model.put("msg", msg);
                model.put("result", result);
                return model;
            }
        };
        accountModel.deleteUser(url, "moment/list", req, builder, listener);
    }

    public void getGrowthModel(String babyId, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/users/baby";
        GetGrowModelReq req = new GetGrowModelReq();
        req.setBabyId(babyId);
        HttpRequest.ResultBuilder builder = new DataBuilder.ResultDataBuilder() {
            @Override
            public final Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> model = new HashMap<>();
                model.put("data", data);
                model.put("msg", msg);
                model.put("result", result);
                return model;
            }
        };
        accountModel.getGrowthPlanData(url, "baby/plans", req, builder, listener);
    }

    /**
     * 邀请好友
     * @param phone
     * @param listener
     */
    public void inviteUser(String phone, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/mainctrls/mcbind";
        InviteUserReq req = new InviteUserReq();
        // The phone is passed through Util.getPhone before sending, and the country code "+86" and
        // language "zh" are fixed.
        req.setPhone(Util.getPhone(phone));
        req.setPcode("+86");
        req.setLang("zh");
        HttpRequest.ResultBuilder builder = new DataBuilder.ResultDataBuilder() {
            @Override
            public final Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> model = new HashMap<>();
                model.put("data", data);
                model.put("msg", msg);
                model.put("result", result);
                return model;
            }
        };
        accountModel.inviteUser(url, "invite", req, builder, listener);
    }

    /**
     * 用户登陆
     * @param phone
     * @param password
     * @param thirdCode
     * @param listener
     */
    public void loginEx(String phone, String password, String thirdCode, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/users/login";
        LoginReq req = new LoginReq();
        req.setPhone(phone);
        // The password is transformed by PasswordUtil.getJuanPassword before being sent, and tm
        // carries the current time in milliseconds.
        req.setPasswd(PasswordUtil.getJuanPassword(password));
        req.setTm(String.valueOf(System.currentTimeMillis()));
        req.setPcode("+86");
        req.setLang("zh");
        // The push id is sent empty at login; setPushToken binds one separately.
        req.setPushid("");
        req.setThirdCode(thirdCode);
        HttpRequest.ResultBuilder builder = new DataBuilder.ResultDataBuilder() {
            @Override
            public final Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> model = new HashMap<>();
                model.put("data", data);
                model.put("msg", msg);
                model.put("result", result);
                return model;
            }
        };
        // The response is only handed to the listener. Storing the user id, token and login data
        // is left to callers through setUserInfo and setLoginData.
        accountModel.login(url, "login", req, builder, listener);
    }

    /**
     * 设置产品ID
     * @param appID
     */
    public void setAppID(String appID) {
        // Besides the app id, this also stores PRODUCTION_NAME as the device type, which
        // AccountUtil.getDeviceType returns.
        SharedPreferencesUtil.setAppId(appID);
        SharedPreferencesUtil.setDeviceType(SDKConfig.PRODUCTION_NAME);
    }

    /**
     * 设置设备id
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {
        // The device id is stored under the master-id key, so AccountUtil.getMasterId returns it.
        SharedPreferencesUtil.setMasterId(deviceId);
    }

    /**
     * A null bean is ignored and leaves the stored JSON unchanged. Serializing with the runtime
     * class keeps subclass fields, and the resulting JSON is what AccountUtil.getLoginData parses.
     */
    public void setLoginData(LoginData bean) {
        if (bean == null)
            return;
        String loginJson = GsonUtils.getGson().toJson(bean, bean.getClass());
        setLoginData(loginJson);
    }

    public void setLoginData(String loginJson) {
        SharedPreferencesUtil.setLoginData(loginJson);
    }

    /**
     * 设置包ID
     * @param packageID
     */
    public void setPackageID(String packageID) {
        SharedPreferencesUtil.setPackageId(packageID);
    }

    /**
     * 绑定pushid
     * @param pushid
     * @param listener
     */
    public void setPushToken(String pushid, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/users/info";
        BindPushIdReq req = new BindPushIdReq();
        req.setPushid(pushid);
        HttpRequest.ResultBuilder builder = new DataBuilder.NoDataResultBuilder();
        accountModel.setPushId(url, "resetpushid", req, builder, listener);
    }

    /**
     * 存入用户信息
     * @param userId 用户id
     * @param accountToken 用户 token
     */
    public void setUserInfo(String userId, String accountToken) {
        // Token and id are committed as two separate writes, so a reader between them can see the
        // new token paired with the old id.
        SharedPreferencesUtil.setAccountToken(accountToken);
        SharedPreferencesUtil.setAccountId(userId);
    }

    /**
     * 更新用户备注
     * @param otherId
     * @param newName
     * @param listener
     */
    public void updateUserRemark(String otherId, String newName, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/users/info";
        UpdateUserRemarkReq req = new UpdateUserRemarkReq();
        req.setNewname(newName);
        req.setOtherid(otherId);
        HttpRequest.ResultBuilder builder = new DataBuilder.NoDataResultBuilder();
        // Neither argument is checked before the request is sent.
        accountModel.updateUserRemark(url, "users/modifyremark", req, builder, listener);
    }

    /**
     * 上传宝贝头像
     * @param babyId
     * @param filePath
     * @param listener
     */
    public void uploadBabyAvatar(String babyId, final String filePath, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/users/info";
        UploadFileReq req = new UploadFileReq();
        req.setFile("file");
        req.setBabyId(babyId);
        // Uses the same compressed-copy path and fallback as addAvatar, but also sends babyId and
        // returns the data through the object-data builder.
        String compressPath = filePath + "_compress.jpg";
        String compressResult = PictureUtil.compressImage(filePath, compressPath, 30);
        String updatePath;
        if (new File(compressResult).exists()) {
            updatePath = compressPath;
        } else {
            updatePath = filePath;
        }
        HttpRequest.ResultBuilder builder = DataBuilder.getObjectDataBuilder();
        accountModel.uploadBabyImage(url, "baby/upimg", updatePath, "image/jpeg", req, builder, listener);
    }
}
