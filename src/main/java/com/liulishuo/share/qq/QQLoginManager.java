/*
 * Runs a QQ login through the Tencent SDK and turns the result into a user-info map for a
 * PlatformActionListener. login first builds the SDK callback. It then starts the login at once,
 * or, when tencent.es returns true, puts this object into the static instances map under loginId
 * and launches TencentResultActivity with that id as an extra. getInstances, startLogin and
 * getUiListener are package-private for that path. On success the callback stores the token and
 * openid, requests the profile, and reports nickname, gender, avatar URL, openid and token. The
 * first callback's registration is then released by reflection.
 */
package com.liulishuo.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.share.LingoShare;
import com.liulishuo.share.data.ShareConstants;
import com.liulishuo.share.model.ILoginManager;
import com.liulishuo.share.model.PlatformActionListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.AuthAgent;
import com.tencent.connect.auth.c;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginManager implements ILoginManager {
    private static final String TAG = "QQLoginManager";
    private Tencent tencent;
    /**
     * Set by login and read by every SDK callback, each of which checks it for null before
     * reporting.
     */
    protected PlatformActionListener listener;
    private Context mContext;
    private static HashMap<String, QQLoginManager> instances = new HashMap<>();
    /**
     * Random id fixed per object. It is the key in instances and the key_login_id extra, so
     * repeated login calls on one manager reuse it.
     */
    private String loginId = UUID.randomUUID().toString();

    private String mAppId;
    private IUiListener uiListener;


    public QQLoginManager(Context context) {
        mContext = context;
        mAppId = LingoShare.getInstance().getQqAppId();
        // tencent is created only for a non-empty app id, and login needs it because every path
        // dereferences tencent.
        if (!TextUtils.isEmpty(mAppId)) {
            tencent = Tencent.j(mAppId, mContext);
        }
    }

    static HashMap<String, QQLoginManager> getInstances() {
        return instances;
    }

    IUiListener getUiListener() {
        return uiListener;
    }

    /**
     * login must run first, because uiListener stays null until then. tencent.eq runs only when
     * tencent.aCA() is true, and tencent.d is always called afterwards with "all" and the stored
     * listener.
     */
    void startLogin(Activity context) {
        if (tencent.aCA()) {
            tencent.eq(context);
        }
        tencent.d(context, "all", uiListener);
    }

    @Override
    public void login(PlatformActionListener listener) {
        this.listener = listener;
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // getString throws JSONException when access_token, expires_in or openid is
                // missing. Both that case and an empty value end in onError followed by
                // releaseUiListener, and the profile request is skipped.
                JSONObject jsonObject = (JSONObject) o;
                try {
                    String accessToken = jsonObject.getString("access_token");
                    String expiresIn = jsonObject.getString("expires_in");
                    String openId = jsonObject.getString("openid");
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                        // The token with its expiry and the openid are handed to tencent before
                        // the profile request is built from tencent.aDs().
                        tencent.bd(accessToken, expiresIn);
                        tencent.mR(openId);
                    } else {
                        if (QQLoginManager.this.listener != null) {
                            QQLoginManager.this.listener.onError();
                        }
                        releaseUiListener();
                        return;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "login error", e);
                    if (QQLoginManager.this.listener != null) {
                        QQLoginManager.this.listener.onError();
                    }
                    releaseUiListener();
                    return;
                }
                // The inner callback reports the final result to the listener. The outer callback
                // calls releaseUiListener as soon as info.d returns.
                UserInfo info = new UserInfo(mContext, tencent.aDs());
                info.d(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        try {
                            JSONObject jsonObject = (JSONObject) o;
                            HashMap<String, Object> map = new HashMap<>();
                            String nickName = jsonObject.getString("nickname");
                            // gender is stored under KEY_SEX and figureurl_qq_2 under
                            // KEY_HEAD_IMG_URL. KEY_UNION_ID is filled from tencent.getOpenId().
                            String sex = jsonObject.getString("gender");
                            String headImgUrl = jsonObject.getString("figureurl_qq_2");
                            map.put(ShareConstants.KEY_NICKNAME, nickName);
                            map.put(ShareConstants.KEY_SEX, sex);
                            map.put(ShareConstants.KEY_HEAD_IMG_URL, headImgUrl);
                            map.put(ShareConstants.KEY_UNION_ID, tencent.getOpenId());
                            map.put(ShareConstants.KEY_ACCESS_TOKEN, tencent.getAccessToken());
                            if (QQLoginManager.this.listener != null) {
                                QQLoginManager.this.listener.onComplete(map);
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "get user info error", e);
                            if (QQLoginManager.this.listener != null) {
                                QQLoginManager.this.listener.onError();
                            }
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        if (QQLoginManager.this.listener != null) {
                            QQLoginManager.this.listener.onError();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (QQLoginManager.this.listener != null) {
                            QQLoginManager.this.listener.onCancel();
                        }
                    }
                });
                releaseUiListener();
            }

            @Override
            public void onError(UiError uiError) {
                if (QQLoginManager.this.listener != null) {
                    QQLoginManager.this.listener.onError();
                }
                releaseUiListener();
            }

            @Override
            public void onCancel() {
                if (QQLoginManager.this.listener != null) {
                    QQLoginManager.this.listener.onCancel();
                }
                releaseUiListener();
            }
        };

        // When tencent.es is false, the login starts directly, which needs mContext to be an
        // Activity or the cast throws ClassCastException. Otherwise TencentResultActivity is
        // launched, and FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context.
        if (!tencent.es(mContext)) {
            startLogin((Activity) mContext);
        } else {
            getInstances().put(loginId, this);
            Intent intent = new Intent(mContext, TencentResultActivity.class);
            intent.putExtra("key_login_id", loginId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Reads the private field dMg from the Tencent object, then field dLL from that value through
     * class c, and calls aCz on the AuthAgent found there. Any reflective or runtime failure is
     * only logged, so the outcome already reported to the listener stands.
     */
    private void releaseUiListener() {
        try {
            Field field1 = Tencent.class.getDeclaredField("dMg");
            field1.setAccessible(true);
            Object cField1 = field1.get(tencent);

            Field field = c.class.getDeclaredField("dLL");
            field.setAccessible(true);
            AuthAgent authAgent = (AuthAgent) field.get(cField1);

            authAgent.aCz();
        } catch (Exception e) {
            Log.e(TAG, "releaseIUiListener", e);
        }
    }

}
