/*
 * Static entry points that the app calls for page views, custom actions, issues, login and logout,
 * and foreground and background changes. The shared PageRoute tracks the current page, its start
 * time and category. It is read and updated on the calling thread, and the values are captured
 * before the work is posted. The event is then built and written on UmsAgent's handler thread, so
 * the caller does not wait on file I/O. Every entry point checks UmsAgent.isStop, except onAction
 * and onIssue, where the check happens in sendEventAsync.
 */
package com.liulishuo.ums;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.brick.model.NameValueString;
import com.liulishuo.ums.common.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class UmsEvent {
    private static final String TAG = "UmsEvent";
    /**
     * Static and shared across all callers, with no synchronization of its own.
     */
    private static final PageRoute pageRoute = new PageRoute();

    public static void onResume(Context context) {
        UmsAgent.getInstance().onResume(context);
    }

    public static void onPause(Context context) {
        UmsAgent.getInstance().onPause(context);
    }

    /**
     * 页面跳转
     *
     * @param pageName 页面名称。
     */
    public static void onPageView(String pageName, String o_page_category) {
        sendPageView(pageName, o_page_category, new HashMap<String, String>());
    }

    /**
     * 页面跳转
     *
     * @param pageName       页面名称。
     * @param o_page_category 类型
     * @param params         事件参数
     */
    public static void sendPageView(final String pageName, final String o_page_category,
                                    final Map<String, String> params) {
        // The debug log is written before the isStop check, so it also shows page views that are
        // then dropped.
        if (UmsAgent.getInstance().isDebug()) {
            Log.d(UmsAgent.LOG_TAG,
                    String.format("UmsAgent.isStop = %s pageview name = %s category = %s params = %s",
                            UmsAgent.isStop, pageName, o_page_category, params));
        }
        if (UmsAgent.isStop) {
            return;
        }

        // The duration stays 0 when the route has no start time; otherwise it is the time between
        // the previous page's start and now.
        int time = 0;
        if (pageRoute.getStartTime() != 0) {
            time = CommonUtil.getDuration(pageRoute.getStartTime(),
                    System.currentTimeMillis());
        }
        final int duration = time;
        final String prevPageName = pageRoute.getPageName();
        final String category = pageRoute.getReferrer();

        // The previous page's values are captured above before the route is overwritten. The
        // posted event therefore reports the page just left alongside the new one.
        pageRoute.setPageName(pageName);
        pageRoute.setStartTime(System.currentTimeMillis());
        pageRoute.setReferrer(o_page_category);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onRoute");
                UmsAgent.getInstance().sendPageView(pageName, prevPageName, o_page_category, category, duration,
                        params);
            }
        };
        UmsAgent.getInstance().getHandler().post(runnable);
    }

    // The names under which the app tracks pages, actions and the app going to and from the
    // foreground.
    public static void trackPage(String pageName, String category, Map<String, String> params) {
        sendPageView(pageName, category, params);
    }

    // A copy, as onAction writes into the map and the app may hand over a read-only one.
    public static void trackAction(String action, Map<String, String> params) {
        onAction(action, params == null ? null : new HashMap<>(params));
    }

    public static void track(String action, Map<String, String> params) {
        trackAction(action, params);
    }

    public static void onForeground() {
        onClientWakeUp();
    }

    public static void onBackground() {
        onClientSleep();
    }

    /**
     * Posts a client_wakeup event without a flush or an immediate upload.
     */
    public static void onClientWakeUp() {
        if (UmsAgent.isStop) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onClientWakeUp");
                UmsAgent.getInstance().sendClientWakeUp();
            }
        };
        UmsAgent.getInstance().getHandler().post(runnable);
    }

    public static void onClientSleep() {
        if (UmsAgent.isStop) {
            return;
        }

        // The route is read before reset(), so the sleep event carries the last page's name, time
        // and category.
        int time = 0;
        if (pageRoute.getStartTime() != 0) {
            time = CommonUtil.getDuration(pageRoute.getStartTime(),
                    System.currentTimeMillis());
        }
        final int duration = time;
        final String pageName = pageRoute.getPageName();
        final String category = pageRoute.getReferrer();
        pageRoute.reset();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onClientSleep");
                UmsAgent.getInstance().sendClientSleep(pageName, duration, category);
            }
        };
        UmsAgent.getInstance().getHandler().post(runnable);
    }

    private static void sendEvent(String event_type, Map<String, String> params) {
        sendEventAsync(event_type, params, false, false);
    }

    /**
     * Drops the event while isStop is set; otherwise the write runs later on the handler thread
     * with the given flush and upload flags.
     */
    private static void sendEventAsync(final String eventType, final Map<String, String> params,
                                       final boolean flush, final boolean trigerUploadNow) {
        if (UmsAgent.isStop) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                UmsAgent.getInstance().sendEvent(eventType, params,
                        flush, trigerUploadNow);
            }
        };
        UmsAgent.getInstance().getHandler().post(runnable);
    }

    /**
     * 用户登录
     *
     * @param userId 用户唯一标识。
     * @param attrs  用户其他属性。
     */
    public static void onUserLogin(String userId, NameValueString... attrs) {
        if (UmsAgent.isStop) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Log.d(TAG, "onUserLogin");
        // The old id recorded here is the temporary user id from the config, not the current user
        // id.
        String oldUserId = UmsAgent.getInstance().getOnLineAction().getConfig().getTempUserId();
        UmsAgent.getInstance().setUserId(userId);
        Map<String, String> params = new HashMap<>();
        if (attrs != null) {
            for (NameValueString attr : attrs) {
                params.put(attr.getName(), attr.getValue());
            }
        }
        params.put("action", "signin_success");
        params.put("old_user_id", oldUserId);
        params.put("user_id", userId);
        sendEventAsync("5", params, true, true);
    }

    /**
     * 用户登出
     */
    public static void onUserLogout() {
        if (UmsAgent.isStop) {
            return;
        }
        Log.d(TAG, "onUserLogout");
        String oldUserId = UmsAgent.getInstance().getUserId();
        // Logout switches to a temporary id from the config, passing true to
        // getOrRefreshTempUserId; the forced upload closes the file so the next header carries the
        // new id.
        String userId = UmsAgent.getInstance().getOnLineAction().getConfig().getOrRefreshTempUserId(true);
        UmsAgent.getInstance().setUserId(userId);

        Map<String, String> params = new HashMap<>();
        params.put("action", "signout_success");
        params.put("old_user_id", oldUserId);
        params.put("user_id", userId);
        sendEventAsync("5", params, true, true);
    }

    /**
     * 记录常规自定义事件
     *
     * @param actionParam 事件名
     * @param params      参数
     */
    public static void onAction(String actionParam, Map<String, String> params) {
        // Adds "action" to the caller's map in place, so the map must be writable; a null map
        // sends nothing.
        if (params == null) {
            return;
        }
        params.put("action", actionParam);
        sendEvent("5", params);
        if (UmsAgent.getInstance().isDebug()) {
            Log.d(UmsAgent.LOG_TAG, String.format("action = %s params = %s", actionParam, params));
        }
    }

    /**
     * Issue
     *
     * @param issue  issue name
     * @param params issue params
     */
    public static void onIssue(String issue, Map<String, String> params) {
        // Issues go out as event type "10" with the name under "issue"; a null map or an empty
        // name sends nothing.
        if (params == null || issue == null || TextUtils.isEmpty(issue)) {
            return;
        }
        params.put("issue", issue);
        sendEvent("10", params);
    }
}
