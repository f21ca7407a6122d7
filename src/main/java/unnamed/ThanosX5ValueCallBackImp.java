package unnamed;

import com.liulishuo.thanos.webview.WebViewPerformanceHandler;
import com.liulishuo.thanossdk.utils.TimeUtils;
import com.tencent.smtt.sdk.ValueCallback;

/**
 * Same reporting as ThanosValueCallBackImp, but for the X5 ValueCallback, which is typed as String
 * so no cast is needed.
 */
public class ThanosX5ValueCallBackImp implements ValueCallback<String> {
    private String url;

    @Override
    public void onReceiveValue(String value) {
        reportValue(value);
    }
    public ThanosX5ValueCallBackImp(String url){
        this.url = url;
    }

    /**
     * Hands the received value to the performance handler together with the current time and url.
     */
    public void reportValue(String value ){
        // The time is read when the value arrives, not when the callback was created.
        WebViewPerformanceHandler.INSTANCE.onPageFinish(TimeUtils.INSTANCE.now(), url,  value);
    }
}
