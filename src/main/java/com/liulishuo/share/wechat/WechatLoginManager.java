/*
 * Runs the WeChat OAuth login. login asks the installed app for authorization, and onAuthResult,
 * reached through WechatHandlerActivity, turns the returned code into user info. On success it
 * calls the token endpoint, reads access_token and openid, then calls the user-info endpoint. Each
 * call goes through a Retrofit service whose query parameters are attached by a
 * QueryParamsInterceptor. The listener is static so it outlives the instance that started the
 * login.
 */
package com.liulishuo.share.wechat;

import android.util.Log;

import com.liulishuo.share.LingoShare;
import com.liulishuo.share.api.WechatApiService;
import com.liulishuo.share.model.ILoginManager;
import com.liulishuo.share.model.PlatformActionListener;
import com.liulishuo.share.util.DummySubscriber;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WechatLoginManager implements ILoginManager {
    private static final String SCOPE_USERINFO = "snsapi_userinfo";
    private static final String BASE_URL = "https://api.weixin.qq.com/";
    private static final String STATE = "lls_engzo_wechat_login";

    private IWXAPI wxApi;
    /**
     * Static because onAuthResult runs on a new instance built by the handler activity. Only one
     * login can be pending, and a second login call replaces the listener.
     */
    private static PlatformActionListener loginListener;

    /**
     * Set in the token step and read in onNext, so both must run on the same instance.
     */
    private String accessToken = null;

    public WechatLoginManager(IWXAPI api) {
        this.wxApi = api;
    }

    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    @Override
    public void login(PlatformActionListener listener) {
        if (wxApi != null) {
            SendAuth.Req req = new SendAuth.Req ();
            req.scope = SCOPE_USERINFO;
            req.state = STATE;
            wxApi.sendReq (req);
            // The listener is stored only when a request was sent; with a null API nothing is sent
            // and the listener is never called.
            loginListener = listener;
        }
    }

    public void onAuthResult(int errCode, String authCode) {
        // Null means no login is pending, for example a repeated result that arrives after the
        // listener was cleared.
        if (loginListener == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK){
            Map<String, String> queryParams = new HashMap<>();
            // Each map becomes the query string of every request made by the client built from it.
            queryParams.put("appid", LingoShare.getInstance().getWechatAppId());
            queryParams.put("secret", LingoShare.getInstance().getWechatAppSecret());
            queryParams.put("code", authCode);
            queryParams.put("grant_type", "authorization_code");

            // The network calls run on the io scheduler and results arrive on the main thread, so
            // the listener callbacks run there.
            createApi(queryParams).requestAccessToken().subscribeOn(Schedulers.io())
                    .flatMap(new Func1<Response<ResponseBody>, Observable<Response<ResponseBody>>>() {
                        @Override
                        public Observable<Response<ResponseBody>> call(Response<ResponseBody> response) {
                            try {
                                String responseString = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseString);
                                // getString throws if the body lacks access_token or openid, and
                                // the catch turns that into an error on the stream.
                                accessToken = jsonObject.getString("access_token");
                                String openId = jsonObject.getString("openid");
                                Map<String, String> params = new HashMap<>();
                                params.put("access_token", accessToken);
                                params.put("openid", openId);

                                return createApi(params).requestUserInfo();
                            }catch (Exception e) {
                                // Returning an error observable instead of throwing sends the
                                // failure to the subscriber's onError.
                                return Observable.error(e);
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DummySubscriber<Response<ResponseBody>>() {
                        @Override
                        public void onError(Throwable e) {
                            Log.d("wechat_login_error", (e!=null)? e.getMessage():"");
                            if (loginListener != null) {
                                loginListener.onError();
                            }
                            clearListener();
                        }

                        @Override
                        public void onNext(Response<ResponseBody> response) {
                            try {
                                String message = response.body().string();
                                JSONObject jsonObject = new JSONObject(message);

                                //拼装自己项目需要的authInfo数据
                                HashMap<String, Object> authInfo = new HashMap<>();
                                authInfo.put("nickname", jsonObject.getString("nickname"));
                                authInfo.put("sex", jsonObject.getInt("sex"));
                                authInfo.put("headimgurl", jsonObject.getString("headimgurl"));
                                authInfo.put("unionid", jsonObject.getString("unionid"));
                                authInfo.put("access_token", accessToken);

                                if (loginListener != null) {
                                    loginListener.onComplete(authInfo);
                                }
                            } catch (Exception e) {
                                // A parse failure, such as a missing unionid, is reported through
                                // onError. The finally block then clears the listener again, which
                                // leaves it null.
                                onError(e);
                            } finally {
                                clearListener();
                            }
                        }
                    });
        } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
            // A general failure reports onError. Any error code other than the three handled here
            // gets no callback and leaves the listener set.
            loginListener.onError();
            clearListener();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            loginListener.onCancel();
            clearListener();
        }
    }

    private WechatApiService createApi(Map<String, String> params) {
        // Each call builds a new Retrofit instance and OkHttp client, because the query parameters
        // are fixed per client.
        return new Retrofit.Builder().baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(buildHttpClient(params))
                .build().create(WechatApiService.class);
    }

    private OkHttpClient buildHttpClient(Map<String, String> queryParams) {
        OkHttpClient defaultClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();
        // The derived builder keeps the default client's timeouts: 10 s to connect and 30 s to
        // read.
        OkHttpClient.Builder builder = defaultClient.newBuilder();
        // With a null or empty map no interceptor is added, and requests go out unchanged.
        if (queryParams != null && !queryParams.isEmpty()) {
            QueryParamsInterceptor interceptor = new QueryParamsInterceptor();
            interceptor.addQueryParams(queryParams);
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    private void clearListener() {
        loginListener = null;
    }
}
