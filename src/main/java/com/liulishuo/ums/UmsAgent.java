/*
 * Buffers analytics events as JSON on disk and hands finished batches to OnLineAction for upload.
 * A single instance owns a background HandlerThread. The shown callers reach the event methods
 * through runnables posted to its Handler. Each event gets session and network fields and is
 * appended by writeToFile to one open cache file, whose header carries the user id, app name and
 * the device data gathered in init. When the file is due, it is closed into one complete JSON
 * object, renamed into the ums directory that OnLineAction is given as its pending path, and
 * upload tasks are started. init must run first, because it sets the paths, commonData,
 * application and onLineAction that this write path reads.
 */
package com.liulishuo.ums;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.liulishuo.brick.util.ContextHelper;
import com.liulishuo.brick.util.FileHelper;
import com.liulishuo.brick.util.NetWorkHelper;
import com.liulishuo.ums.common.CommonUtil;
import com.liulishuo.ums.common.HttpResult;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UmsAgent {
    public static final String LOG_TAG = "LLS_UMS_LOG";
    private static final String TAG = "UMS.UMSAGENT";
    /**
     * Starts with an unknown app version and is rebuilt in init with the app name and version
     * name; it is public, static and mutable, so other code reads whatever init last wrote.
     */
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    public static String userAgent = String.format("Ums/%s (%s;Android %s;)",
            "unknown", ContextHelper.getModel(), ContextHelper.getOsVersion());
    /**
     * 51200 bytes; a cache file at or past this size is archived when it is reopened, or right
     * after the next write.
     */
    private static final long MAX_CACHE_FILE_SIZE = 50 * 1024;
    /**
     * A session counts as expired when more than 30000 ms have passed since the last saved session
     * time.
     */
    private static final long SESSION_TIMEOUT_MS = 1000 * 30;
    /**
     * Bound to the looper of a HandlerThread that is started in the constructor and never quit, so
     * posted work runs in order on that one thread.
     */
    private final Handler mHandler;
    /**
     * Built once in init and serialized into every new cache file header; the heartbeat holds the
     * same object, so device_id updates show up there at once.
     */
    private JSONObject commonData;
    private boolean isInit = false;
    private BufferedWriter writer = null;
    private File cacheFile = null;
    /**
     * Path of the live cache file in the app files directory; archived batches move into cacheDir
     * under a millisecond timestamp name.
     */
    private String cacheFilePath = "";
    private String cacheDir = "";
    private String sessionId = "";
    private String appName = "";
    private Application application = null;
    /**
     * Time the current writer was opened; writeToFile compares it with the batch interval to
     * decide on an upload.
     */
    private long fileOpenTime = 0;
    private OnLineAction onLineAction;
    private String mUserId = "";
    private boolean debug = false;
    /**
     * Per-session event counter, reset to 0 whenever a new session id is made.
     */
    private long sequenceNumber = 0;

    /**
     * Static so UmsEvent can check it without the instance; it is set from the online config in
     * init, and while it is true those entry points drop events.
     */
    static boolean isStop;

    /**
     * Private so the only instance is the one SingletonHolder creates on the first getInstance
     * call.
     */
    private UmsAgent() {
        HandlerThread looperThread = new HandlerThread("UmsAgent");
        looperThread.start();
        mHandler = new Handler(looperThread.getLooper());
    }

    private static class SingletonHolder {
        private static UmsAgent instance = new UmsAgent();
    }

    OnLineAction getOnLineAction() {
        return onLineAction;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public synchronized String getUserId() {
        return mUserId;
    }

    public synchronized void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Ignored before init, because commonData is still null then; a later value reaches file
     * headers only when a new file is started.
     */
    public synchronized void setDeviceId(String deviceId) {
        try {
            if (commonData != null) {
                commonData.put("device_id", deviceId);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    Handler getHandler() {
        return mHandler;
    }

    public static UmsAgent getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Lazily opens the writer, appends one event, and may close and archive the file. A new file
     * gets the header, batch_data opening and first event, then is flushed. Later events are
     * prefixed with a comma, so the file stays one valid JSON object once archiveFile adds the
     * closing brackets. The user id and common data are written only in that header, so a change
     * applies from the next file onward. writer, cacheFile and fileOpenTime are unsynchronized
     * fields; the shown callers reach this only from the handler thread.
     */
    @SuppressWarnings("checkstyle:emptyblock")
    @SuppressFBWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    private void writeToFile(JSONObject msgObject, boolean isflush,
                             boolean trigerUploadNow) {
        try {
            // On reopen, an existing file already at or over 50 KB is archived first, so appends
            // go to a fresh file.
            if (writer == null) {
                File dir = new File(cacheDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                cacheFile = new File(cacheFilePath);

                if (cacheFile.exists()) {
                    if (cacheFile.length() >= MAX_CACHE_FILE_SIZE) {
                        archiveFile(cacheFile);
                    }
                }
                if (!cacheFile.exists()) {
                    cacheFile.createNewFile();
                }
                writer = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(cacheFile, true),
                        Charset.defaultCharset()));
                fileOpenTime = System.currentTimeMillis();
            }
            // The length is read before this write and counts only bytes already flushed, so the
            // size test below can lag behind what is buffered.
            long fileLength = cacheFile.length();
            // A length of 0 means nothing has reached the file yet, so this event opens the JSON
            // object and the batch array.
            if (fileLength == 0) {
                writer.write("{");
                writer.write("\"user_id\":" + "\"" + getUserId() + "\",");
                writer.write("\"app_name\":" + "\"" + appName + "\",");
                writer.write("\"common_data\":");
                writer.write(commonData.toString());
                writer.write(",");
                writer.write("\"batch_data\":[");
                writer.write(msgObject.toString());
                writer.flush();
                Log.d(TAG, "SaveInfo.createFile ");
            } else {
                writer.write(",");
                writer.write(msgObject.toString());
                // 减少IO次数，仅在需要时刷新
                if (isflush) {
                    writer.flush();
                }
                Log.d(TAG, "SaveInfo.flush fileLength=" + fileLength);
            }
            // Uploads when the caller asks for it, when the earlier length reached 51200 bytes, or
            // when a network is available and the file has been open longer than the configured
            // batch interval.
            if (trigerUploadNow || fileLength >= MAX_CACHE_FILE_SIZE
                    || (onLineAction.isNetworkAvailable() && System.currentTimeMillis() - fileOpenTime
                    > onLineAction.getConfig().getBatchInterval())) {
                writer.flush();
                writer.close();
                // The writer is only cleared on a successful rename; otherwise the closed writer
                // stays set, and the next write throws and falls into the catch below.
                if (archiveFile(cacheFile)) {
                    writer = null;
                    cacheFile = null;
                    onLineAction.startTasks();
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
            FileHelper.delete(cacheFile);
            writer = null;
            cacheFile = null;
        }
    }

    /**
     * Closes the JSON by appending "]" then "}" at the end of the file. It then renames the file
     * into cacheDir with the current millisecond time as its name. The return value is the result
     * of the rename.
     */
    private boolean archiveFile(File cacheFile) {
        boolean successed = true;
        // 写文件结尾，结束到一个完整的json
        try {
            // Each seek goes to the current length, so the second byte lands after the first.
            RandomAccessFile raf = new RandomAccessFile(cacheFile, "rw");
            raf.seek(cacheFile.length());
            raf.write("]".getBytes(Charset.defaultCharset()));
            raf.seek(cacheFile.length());
            raf.write("}".getBytes(Charset.defaultCharset()));
            raf.close();
            successed = cacheFile.renameTo(new File(cacheDir + File.separator + System.currentTimeMillis()));
            if (successed) {
                Log.d(TAG, "ArchiveFile.Success");
            } else {
                Log.d(TAG, "ArchiveFile.Failed");
            }
        } catch (Exception e) {
            FileHelper.delete(cacheFile);
            Log.e(TAG, "ArchiveFile.error", e);
        }
        return successed;
    }

    /**
     * Makes a new session id when none exists or the last saved session time is over 30 s old. For
     * example, with the current time at 1234567 ms the id is "1234." followed by six random
     * digits. It resets the sequence number and stores the new time.
     */
    private synchronized boolean renewSessionId(Context context) {
        boolean result = false;
        long savetime = getSessionSaveTime(context);
        // 如果 App 第一次启动，或者该 session id 过期了
        if (TextUtils.isEmpty(sessionId) || System.currentTimeMillis() - savetime > SESSION_TIMEOUT_MS) {
            sessionId = String.format("%s.%d", System.currentTimeMillis() / 1000,
                    randomInt(100000, 999999));
            sequenceNumber = 0;
            result = true;
            saveSessionTime(context);
            Log.d(TAG, "new SessionId =" + sessionId);
        }
        return result;
    }

    /**
     * Rounds random * (max - min) + min. With 100000 and 999999 the result spans 100000 to 999999
     * inclusive.
     */
    private int randomInt(int min, int max) {
        return (int) Math.round(Math.random() * (max - min) + min);
    }

    // 取出session id 存储时间
    private long getSessionSaveTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ums_session_id_savetime", Context.MODE_PRIVATE);
        return prefs.getLong("session_save_time", 0);
    }

    // 存储本次sessionid 存储时间
    private void saveSessionTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "ums_session_id_savetime", Context.MODE_PRIVATE).edit();
        editor.putLong("session_save_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Adds the session id, a random UUID sign, time zone, time and network type to the given
     * object in place and returns that same object; any JSON failure is logged, so fields may be
     * partly set.
     */
    private JSONObject attachCommonInfo(Context context, JSONObject msgObject, boolean sendSn) {
        try {
            msgObject.put("session_id", sessionId);
            msgObject.put("sign", UUID.randomUUID().toString());
            msgObject.put("timezone", CommonUtil.getTimezone());
            msgObject.put("time", CommonUtil.getTime());
            msgObject.put("network", NetWorkHelper.getNetWorkType(context).toInt());
            // The heartbeat passes false, so only written events consume sequence numbers.
            if (sendSn) {
                msgObject.put("sn", nextSn());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return msgObject;
    }

    /**
     * Post-increment: the first event of a session gets 0.
     */
    private synchronized long nextSn() {
        return sequenceNumber++;
    }

    /**
     * Runs only once per process because isInit guards it. The order matters: paths and the
     * session come first, then onLineAction, because the user id and isStop come from its config.
     * commonData is set before isInit. A leftover file from an earlier run is archived before the
     * first new event is posted.
     */
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void init(final Application app, final String url, final String appName,
                     final String passwd, final String userId, final String channel,
                     final String deviceId, final String terminalUrl) {
        if (isInit) {
            return;
        }
        application = app;
        // application must be set before this call, since the session time is stored through it.
        renewSessionId(application);
        userAgent = String.format("Ums_%s/%s (%s;Android %s;)", appName,
                ContextHelper.getVersionName(application), ContextHelper.getModel(), ContextHelper.getOsVersion());
        cacheDir = application.getApplicationContext().getFilesDir().getPath() + File.separator
                + "ums";
        this.appName = appName;
        cacheFilePath = application.getApplicationContext().getFilesDir().getPath()
                + File.separator + "ums_agent_cached_" + application.getPackageName();
        final String mAppVersionCode = String.valueOf(ContextHelper.getVersionCode(app));
        // The callbacks give OnLineAction the heartbeat body, the retry URL, the app context, the
        // config URL and the directory of archived batches.
        onLineAction = new OnLineAction(new IOnLineData() {
            @Override
            public JSONObject getHeartbeatData() {
                JSONObject msgObject = new JSONObject();
                try {
                    msgObject.put("passwd", passwd);
                    msgObject.put("user_id", getUserId());
                    msgObject.put("app_name", UmsAgent.this.appName);
                    msgObject.put("common_data", commonData);
                    JSONArray batchData = new JSONArray();
                    JSONObject clientInit = new JSONObject();
                    clientInit.put("event_type", "4");
                    clientInit.put("payload",
                            attachCommonInfo(application, new JSONObject(), false));
                    batchData.put(0, clientInit);
                    msgObject.put("batch_data", batchData);
                } catch (JSONException e) {
                    Log.e(TAG, e.toString(), e);
                }
                return msgObject;
            }

            // Builds a GET-style URL from terminalUrl with app name, user id, HTTP status and
            // version code; returns an empty string when no terminalUrl was given.
            @Override
            public String buildRetryPayload(HttpResult httpResult) {
                UmsAgent umsAgent = UmsAgent.getInstance();
                if (TextUtils.isEmpty(terminalUrl)) {
                    return "";
                }
                return String.format("%s?app_name=%s&uid=%s&status=%d&app_version=%s",
                        terminalUrl, umsAgent.appName, umsAgent.getUserId(),
                        httpResult.getStatus(), mAppVersionCode);
            }

            @Override
            public Application getAppContext() {
                return application;
            }

            @Override
            public String getConfigUrl() {
                return url;
            }

            @Override
            public String getPendingFilePaths() {
                return cacheDir;
            }
        });
        // An empty userId falls back to the temporary user id from the online config.
        mUserId = TextUtils.isEmpty(userId) ? onLineAction.getConfig().getTempUserId() : userId;
        isStop = onLineAction.getConfig().isStop();
        JSONObject commonData = new JSONObject();
        try {
            commonData.put("platform", "android");
            commonData.put("device_id", deviceId);
            commonData.put("device", ContextHelper.getDeviceName());
            // The SIM operator code is used when present; otherwise the carrier is "unknown".
            boolean haveCarrierInfo = false;
            TelephonyManager telephonyManager = (TelephonyManager) app
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String operator = telephonyManager.getSimOperator();
                if (operator != null && operator.length() > 0) {
                    commonData.put("carrier", operator);
                    haveCarrierInfo = true;
                }
            }
            if (!haveCarrierInfo) {
                commonData.put("carrier", "unknown");
            }
            commonData.put("client_os", ContextHelper.getOsVersion());
            WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            String resolution = String.format("%dx%d", screenWidth, screenHeight);

            commonData.put("resolution", resolution);

            // Pixels divided by dpi gives inches per side; the diagonal is the root of the sum of
            // squares. For example, 1080/360 = 3 and 1440/360 = 4, giving sqrt(9 + 16) = 5.0.
            double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
            double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
            // 屏幕尺寸
            double screenInches = Math.sqrt(x + y);

            // Rounded half-up to one decimal and stored as a string, e.g. 5.04 becomes "5.0".
            commonData.put("screen_size", Double.toString(new BigDecimal(Double.toString(screenInches))
                    .setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()));

            commonData.put("locale", Locale.getDefault().getLanguage());
            commonData.put("app_version", mAppVersionCode);
            commonData.put("app_marketing_version",
                    ContextHelper.getVersionName(app));
            commonData.put("language", CommonUtil.getLanguage(app));
            commonData.put("jailbroken", CommonUtil.isRoot() ? 1 : 0);
            commonData.put("channel", channel);
            commonData.put("notification", 1);
            commonData.put("abi", Build.CPU_ABI);
        } catch (Exception e1) {
            Log.e(TAG, e1.toString(), e1);
        }
        this.commonData = commonData;
        isInit = true;

        // Closes and archives data left in the cache file from a previous run, so the first event
        // of this run starts a new file with the current header.
        try {
            File dir = new File(cacheDir);
            if (dir.exists()) {
                cacheFile = new File(cacheFilePath);
                if (cacheFile.exists() && cacheFile.length() > 0) {
                    archiveFile(cacheFile);//archive old data
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        // The client_init event is posted so it is written on the handler thread, after the setup
        // above.
        if (!isStop) {
            final Map<String, String> params = new HashMap<>();
            params.put("action", "client_init");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    UmsAgent.getInstance().sendEvent("5", params, false, false);
                }
            };
            getHandler().post(runnable);
        }
    }

    /**
     * Starts a new session when the app returns more than 30 s after the last saved time.
     */
    void onResume(Context context) {
        renewSessionId(context);
    }

    /**
     * Stores the pause time that the next onResume compares against.
     */
    void onPause(Context context) {
        saveSessionTime(context);
    }

    /**
     * Copies params so the caller's map is not changed. It then adds the new page's name and
     * category and the previous page's name, category and duration. The event is written, then
     * upload tasks are started.
     */
    void sendPageView(final String pageName, final String prevPageName,
                      final String o_page_category, final String category,
                      final int duration, Map<String, String> params) {
        final Map<String, String> routing_params;
        try {
            if (params != null) {
                routing_params = new HashMap<>(params);
            } else {
                routing_params = new HashMap<>();
            }
            routing_params.put("page_name", pageName);
            routing_params.put("category", o_page_category);

            routing_params.put("src_page_name", prevPageName);
            routing_params.put("src_page_duration", String.valueOf(duration));
            routing_params.put("action", "page_view");
            routing_params.put("src_page_category", category);
            sendEvent("5", routing_params, false, false);
            onLineAction.startTasks();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    void sendClientWakeUp() {
        try {
            final Map<String, String> params = new HashMap<>();
            params.put("action", "client_wakeup");
            sendEvent("5", params, false, false);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Reports the page left when the app sleeps; it flushes and uploads at once so the batch
     * leaves before the app goes to the background.
     */
    void sendClientSleep(final String pageName, final int duration, final String category) {
        try {
            final Map<String, String> params = new HashMap<>();
            params.put("src_page_name", pageName);
            params.put("src_page_duration", String.valueOf(duration));
            params.put("action", "client_sleep");
            params.put("src_page_category", category);
            sendEvent("5", params, true, true);
            onLineAction.startTasks();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Turns each param into a payload field, adds the common fields with a sequence number, and
     * wraps it with event_type. A null params map throws and is only logged.
     */
    void sendEvent(String eventType, Map<String, String> params,
                   boolean isflush, boolean trigerUploadNow) {
        try {
            JSONObject payload = new JSONObject();

            for (Map.Entry<String, String> e : params.entrySet()) {
                payload.put(e.getKey(), e.getValue());
            }
            JSONObject msgObject = new JSONObject();
            msgObject.put("event_type", eventType);
            msgObject.put("payload", attachCommonInfo(application, payload, true));
            writeToFile(msgObject, isflush, trigerUploadNow);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
