/*
 * Implements AccountModel by turning each call into exactly one HttpRequest call. The action name
 * and request body are wrapped in a new BaseHttp. That object goes to HttpRequest together with
 * the inherited context, the base URL and the caller's result builder and listener, all passed
 * through unchanged. The image uploads uploadBabyImage and uploadUserImage go through
 * HttpRequest.update with a file name and path; every other method uses HttpRequest.post. The
 * class declares no fields and adds no checks, so null or empty arguments reach HttpRequest
 * exactly as given.
 */
package com.lanvara.sdk.account.model;

import android.content.Context;

import com.lanvara.basic.net.BaseHttp;
import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.account.bean.AddEditBabyInfoReq;
import com.lanvara.sdk.account.bean.BindPushIdReq;
import com.lanvara.sdk.account.bean.DeleteBabyInfoReq;
import com.lanvara.sdk.account.bean.EditBabyTagReq;
import com.lanvara.sdk.account.bean.GetGrowModelReq;
import com.lanvara.sdk.account.bean.LoginReq;
import com.lanvara.sdk.account.bean.RegisterReq;
import com.lanvara.sdk.account.bean.ResetDataReq;
import com.lanvara.sdk.account.bean.UpdateUserRemarkReq;
import com.lanvara.sdk.account.bean.UploadFileReq;
import com.lanvara.sdk.account.bean.UserFeedbackReq;
import com.lanvara.sdk.account.bean.ValidCodeReq;
import com.lanvara.sdk.base.base.BasicServiceImpl;
import com.lanvara.sdk.base.bean.JuanReqData;

public class AccountModelImpl extends BasicServiceImpl implements AccountModel {

    /**
     * context is not declared in this class, so the field every request reads is inherited from
     * BasicServiceImpl; this constructor hands its argument to the superclass.
     */
    public AccountModelImpl(Context context) {
        super(context);
    }

    @Override
    public void checkRegister(String baseUrl, String actionName, JuanReqData reqData, HttpRequest.ResultBuilder builder, ResultListener listener) {
        // A fresh BaseHttp is made on each call, so two requests never share one request object.
        HttpRequest.post(context, baseUrl, new BaseHttp(actionName, reqData), builder, listener);

    }

    @Override
    public void deleteUser(String baseUrl, String actionAction, JuanReqData logoutUser, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        // The body parameter is named logoutUser, but this sends it under whatever delete action
        // the caller passes.
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, logoutUser), resultBuilder,resultListener);
    }

    @Override
    public void editBabyInfo(String baseUrl, String actionName, AddEditBabyInfoReq editBabyInfoReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        // Uses the same bean type as addBabyInfo, so the action name alone decides which server
        // operation runs.
        HttpRequest.post(context, baseUrl, new BaseHttp(actionName, editBabyInfoReq), resultBuilder,resultListener);
    }

    @Override
    public void resetPwd(String baseUrl, String actionName, ResetDataReq validCodePwd, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, baseUrl, new BaseHttp(actionName, validCodePwd), resultBuilder,resultListener);
    }

    @Override
    public void deleteBabyInfo(String baseUrl, String actionAction, DeleteBabyInfoReq deleteBabyInfoReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        // DeleteBabyInfoReq is wrapped as is; any check that a baby is identified happens outside
        // this class.
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, deleteBabyInfoReq), resultBuilder,resultListener);
    }

    @Override
    public void getBabyInfo(String baseUrl, String actionAction, JuanReqData getBabyInfo, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, getBabyInfo), resultBuilder,resultListener);
    }

    @Override
    public void getGrowthPlanData(String baseUrl, String actionAction, GetGrowModelReq getBabyInfo, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        // The GetGrowModelReq body arrives under the name getBabyInfo and is wrapped like every
        // other body.
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, getBabyInfo), resultBuilder,resultListener);
    }

    @Override
    public void addBabyInfo(String baseUrl, String actionAction, AddEditBabyInfoReq addBabyInfo, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, addBabyInfo), resultBuilder,resultListener);
    }

    @Override
    public void addBabyTags(String baseUrl, String actionAction, EditBabyTagReq addBabyTags, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, addBabyTags), resultBuilder,resultListener);
    }

    @Override
    public void transManager(String baseUrl, String actionAction, JuanReqData transManagerReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, transManagerReq), resultBuilder,resultListener);
    }

    @Override
    public void inviteUser(String baseUrl, String actionAction, JuanReqData inviteUserReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, inviteUserReq), resultBuilder,resultListener);
    }

    @Override
    public void setPushId(String baseUrl, String actionAction, BindPushIdReq bindPushIdReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        // The push-id bean goes out through an ordinary post, not an upload.
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, bindPushIdReq), resultBuilder,resultListener);
    }

    @Override
    public void uploadBabyImage(String baseUrl, String actionAction, String fileName, String filePaht, UploadFileReq uploadBabyImageReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        // HttpRequest.update takes the file name and then the path, both Strings, so swapping
        // fileName and filePaht still compiles but sends the wrong values.
        HttpRequest.update(context, baseUrl, fileName,filePaht, new BaseHttp(actionAction, uploadBabyImageReq), resultBuilder,resultListener);
    }

    @Override
    public void logout(String baseUrl, String actionAction, JuanReqData logoutUser, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        // Wired exactly like deleteUser; the only difference on the wire is the action name the
        // caller supplies.
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, logoutUser), resultBuilder,resultListener);
    }

    @Override
    public void register(String baseUrl, String actionAction, RegisterReq vcodePwd, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        // The parameter is vcodePwd here and validCodePwd in the interface, which Java allows
        // because overrides match by type, not by name.
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, vcodePwd), resultBuilder,resultListener);
    }

    @Override
    public void sendValidCode(String baseUrl, String actionAction, ValidCodeReq validCodePwd, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, validCodePwd), resultBuilder,resultListener);
    }

    @Override
    public void updateAvatar(String baseUrl, String actionAction, JuanReqData updateAvatarReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, updateAvatarReq), resultBuilder,resultListener);
    }

    @Override
    public void updatePhone(String baseUrl, String actionAction, JuanReqData updatePhoneReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, updatePhoneReq), resultBuilder,resultListener);
    }

    @Override
    public void updatePwd(String baseUrl, String actionAction, JuanReqData updatePwdReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        // Password update posts plain JuanReqData, unlike resetPwd, which uses a typed
        // ResetDataReq.
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, updatePwdReq), resultBuilder,resultListener);
    }

    @Override
    public void updateUserName(String baseUrl, String actionAction, JuanReqData updateUserNameReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, updateUserNameReq), resultBuilder,resultListener);
    }

    @Override
    public void updateUserRemark(String baseUrl, String actionAction, UpdateUserRemarkReq updateUserRemarkReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, updateUserRemarkReq), resultBuilder,resultListener);
    }

    @Override
    public void userFeedback(String baseUrl, String actionAction, UserFeedbackReq userFeedbackReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        // Feedback goes through a plain post like the profile updates; no file is attached here.
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, userFeedbackReq), resultBuilder,resultListener);
    }

    @Override
    public void uploadUserImage(String baseUrl, String actionAction, String fileName, String filePath, UploadFileReq uploadUserImageReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        // Receives the interface's params argument as fileName and passes it in the file-name
        // slot, followed by filePath.
        HttpRequest.update(context, baseUrl, fileName,filePath, new BaseHttp(actionAction, uploadUserImageReq), resultBuilder,resultListener);
    }

    @Override
    public void login(String baseUrl, String actionAction, LoginReq loginReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        // Login is a plain post of LoginReq; nothing from the result is kept in this class.
        HttpRequest.post(context, baseUrl, new BaseHttp(actionAction, loginReq), resultBuilder,resultListener);

    }
}
