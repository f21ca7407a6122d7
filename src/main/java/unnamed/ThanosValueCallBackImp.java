package unnamed;

import android.webkit.ValueCallback;

import com.liulishuo.thanos.webview.WebViewPerformanceHandler;
import com.liulishuo.thanossdk.utils.TimeUtils;

/**
 * Receives a page-finish value as a raw ValueCallback, so the value arrives untyped and is cast to
 * String before reporting.
 */
public class ThanosValueCallBackImp implements ValueCallback {
    private String url;


    @Override
    public void onReceiveValue(Object value) {
        // A non-String value throws ClassCastException here; a null value passes the cast and is
        // reported as null.
        reportValue((String) value);
    }
    public ThanosValueCallBackImp(String url){
        this.url = url;
    }

    /**
     * Hands the received value to the performance handler together with the current time and url.
     */
    public void reportValue(String value ){
        WebViewPerformanceHandler.INSTANCE.onPageFinish( TimeUtils.INSTANCE.now(),url,value);
    }
}
