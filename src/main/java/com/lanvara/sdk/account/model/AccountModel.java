/*
 * Declares the account and baby-profile requests of the SDK as void methods. Each one takes a base
 * URL, an action name and a request body, plus the caller's HttpRequest.ResultBuilder and
 * ResultListener, so callers get no return value and see outcomes only through those objects. Some
 * bodies use the general JuanReqData type. Others use a dedicated bean from the account bean
 * package. The two image-upload methods also take a file name and a local file path. The interface
 * extends PlusBaseService, so an implementation must meet that contract as well.
 */
package com.lanvara.sdk.account.model;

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
import com.lanvara.sdk.base.base.PlusBaseService;
import com.lanvara.sdk.base.bean.JuanReqData;

/**
 * AccountModelImpl implements this by turning each call into one HttpRequest call, so the
 * parameter order here matches what it forwards.
 */
public interface AccountModel extends PlusBaseService {

    /**
     * Takes plain JuanReqData, so the caller decides which fields the check carries.
     */
    void checkRegister(String baseUrl, String actionName, JuanReqData reqData, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    /**
     * Same shape as logout below: a JuanReqData body and an action name, with only the action
     * telling the two requests apart.
     */
    void deleteUser(String baseUrl, String actionAction, JuanReqData logoutUser, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    /**
     * editBabyInfo and addBabyInfo take the same AddEditBabyInfoReq type, so the action name
     * passed in is what separates an edit from an add.
     */
    void editBabyInfo(String baseUrl, String actionName, AddEditBabyInfoReq editBabyInfoReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    /**
     * Password reset takes a ResetDataReq bean, while updatePwd further down takes plain
     * JuanReqData.
     */
    void resetPwd(String baseUrl, String actionName, ResetDataReq validCodePwd, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void deleteBabyInfo(String baseUrl, String actionAction, DeleteBabyInfoReq deleteBabyInfoReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void getBabyInfo(String baseUrl, String actionAction, JuanReqData getBabyInfo, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    /**
     * The body is a GetGrowModelReq even though the parameter is named getBabyInfo.
     */
    void getGrowthPlanData(String baseUrl, String actionAction, GetGrowModelReq getBabyInfo, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void addBabyInfo(String baseUrl, String actionAction, AddEditBabyInfoReq addBabyInfo, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void addBabyTags(String baseUrl, String actionAction, EditBabyTagReq addBabyTags, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void transManager(String baseUrl, String actionAction, JuanReqData transManagerReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void inviteUser(String baseUrl, String actionAction, JuanReqData inviteUserReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void setPushId(String baseUrl, String actionAction, BindPushIdReq bindPushIdReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    /**
     * filePaht is the path of the local file to send, and fileName travels with it, both ahead of
     * the request body.
     */
    void uploadBabyImage(String baseUrl, String actionAction, String fileName, String filePaht, UploadFileReq uploadBabyImageReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void logout(String baseUrl, String actionAction, JuanReqData logoutUser, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void register(String baseUrl, String actionAction, RegisterReq validCodePwd, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void sendValidCode(String baseUrl, String actionAction, ValidCodeReq validCodePwd, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    /**
     * updateAvatar, updatePhone, updatePwd and updateUserName all take plain JuanReqData, so none
     * of them pins down the body's fields by type.
     */
    void updateAvatar(String baseUrl, String actionAction, JuanReqData updateAvatarReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void updatePhone(String baseUrl, String actionAction, JuanReqData updatePhoneReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void updatePwd(String baseUrl, String actionAction, JuanReqData updatePwdReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void updateUserName(String baseUrl, String actionAction, JuanReqData updateUserNameReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void updateUserRemark(String baseUrl, String actionAction, UpdateUserRemarkReq updateUserRemarkReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void userFeedback(String baseUrl, String actionAction, UserFeedbackReq userFeedbackReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    /**
     * The third argument, named params here, is forwarded by AccountModelImpl in the file-name
     * slot of the upload call.
     */
    void uploadUserImage(String baseUrl, String actionAction, String params, String filePath, UploadFileReq uploadUserImageReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

    void login(String baseUrl, String actionAction, LoginReq loginReq, HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener);

}
