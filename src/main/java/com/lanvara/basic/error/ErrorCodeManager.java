/*
 * Defines numeric response codes and maps them to Chinese messages; the table is filled once when
 * the class loads and afterwards only read through getErrorMsg.
 */
package com.lanvara.basic.error;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeManager {

    /**
     * Codes are negative except CODE_SUCCESS (0) and CODE_SERVER_WENT_WRONG_CODE_OTHER (500).
     */
    public static final int CODE_CHECK_PARAM_FAIL = -12;
    public static final int CODE_SERVER_WENT_WRONG = -2;
    public static final int CODE_UPDATE_NOT_NEED = -4;
    public static final int CODE_PHONE_NOT_REGISTED = -110;
    public static final int CODE_PHONE_PWD_NOT_MATCH = -111;
    public static final int CODE_VALID_TIMEOUT_OR_NOTRIGHT = -30;
    public static final int CODE_PHONE_REGISTED = -115;
    public static final int CODE_TOKEN_IS_INVALIDATE_OR_TIMEOUT = -602;
    public static final int CODE_TOKEN_IS_HAS_OTHERS_LOGIN = -102;
    public static final int CODE_DB_NOT_HAVE_DATA = -5;
    public static final int CODE_MASTER_IS_OFFLINE = -321;
    public static final int CODE_ALEADY_BIND_MAINCTRL = -314;
    public static final int CODE_USER_NOT_BIND_WITH_MC = -312;
    public static final int CODE_NET_BAD = -502;
    public static final int CODE_INVITE_TOO_MANY_TIMES = -320;
    public static final int CODE_THE_SAME_CHAT_ALREADY_EXIST = -345;
    /**
     * The only positive code; it maps to the same generic server-error text as many negative
     * codes.
     */
    public static final int CODE_SERVER_WENT_WRONG_CODE_OTHER = 500;

    /**
     * No message is registered for this code, so getErrorMsg(0) returns null.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_PARAM_LACK = -11;
    public static final int CODE_NOT_SUPPOTT_ACTION = -22;
    public static final int CODE_CHECK_TYPE_ERROR = -16;
    public static final int CODE_INTERFACE_ERROR = -81;
    /**
     * No message is registered for this code either, so getErrorMsg(-302) returns null.
     */
    public static final int CODE_LEAST_TWO_CHAR = -302;
    public static final int CODE_NOT_HAVE_RESOURCE = -535;
    public static final int CODE_MASTER_IS_LOCK = -701;
    public static final int CODE_TOO_MANY_PARAM = -541;
    public static final int CODE_LACK_ACTION = -391;
    public static final int CODE_ACT_ERROR = -533;
    public static final int CODE_MASTER_APP_UPDATE = -800;
    public static final int CODE_LACK_INTERFACE = -15;
    public static final int CODE_OTHER_UNUSUAL = -603;
    public static final int CODE_SERVICE_ERROR_CALL = -538;
    public static final int CODE_PUSH_SERVER_ERROR = -60;
    public static final int CODE_PUSH_MSG_TO_DEVICE_ERROR = -323;
    public static final int CODE_MASTER_IS_NOT_MUSIC = -1100;
    public static final int CODE_MASTER_IS_OLDER_VERSION = -9999;
    /**
     * These three device codes sit near -10000, apart from the rest; lookups match exact ints, so
     * nearby values such as -10002 find no message.
     */
    public static final int CODE_MASTER_NOT_SUPPORT_ROTATE = -10001;
    public static final int CODE_MASTER_IS_ON_DORMANC_PAST = -10000;
    public static final int CODE_PLUS_NOT_SUPPORT = -559;

    /**
     * Private and written only in the static block below; keys are boxed codes and values are
     * message strings.
     */
    private static Map<Integer, String> errorMessages = new HashMap();

    static {
        // Many codes share text: -11, -391, -533 and -12 share one parameter-problem message, and
        // a larger group shares the generic "server error, try again later" message.
        errorMessages.put(CODE_PARAM_LACK, "请求数据中的缺少参数或者格式不正确");
        errorMessages.put(CODE_CHECK_TYPE_ERROR, "服务器内部异常，请稍后再试");
        errorMessages.put(CODE_INTERFACE_ERROR, "服务器内部异常，请稍后再试");
        errorMessages.put(CODE_LACK_INTERFACE, "服务器内部异常，请稍后再试");
        errorMessages.put(CODE_OTHER_UNUSUAL, "服务器内部异常，请稍后再试");
        errorMessages.put(CODE_SERVICE_ERROR_CALL, "服务器内部异常，请稍后再试");
        errorMessages.put(CODE_PUSH_SERVER_ERROR, "服务器内部异常，请稍后再试");
        errorMessages.put(CODE_TOO_MANY_PARAM, "服务器内部异常，请稍后再试");
        errorMessages.put(CODE_PUSH_MSG_TO_DEVICE_ERROR, "服务器内部异常，请稍后再试");
        errorMessages.put(CODE_MASTER_IS_NOT_MUSIC, "播放的歌单已没有上一首或下一首");
        errorMessages.put(CODE_NOT_HAVE_RESOURCE, "资源不存在");
        errorMessages.put(CODE_NOT_SUPPOTT_ACTION, "此接口不支持，请使用其他接口");
        errorMessages.put(CODE_MASTER_APP_UPDATE, "当前版本过低，建议升级到最新版本，才可以使用该功能");
        errorMessages.put(CODE_MASTER_IS_LOCK, "设备已被锁住，请解锁后再试");
        errorMessages.put(CODE_LACK_ACTION, "请求数据中的缺少参数或者格式不正确");
        errorMessages.put(CODE_ACT_ERROR, "请求数据中的缺少参数或者格式不正确");
        errorMessages.put(CODE_MASTER_IS_OLDER_VERSION, "请升级设备版本后操作！");

        errorMessages.put(CODE_CHECK_PARAM_FAIL, "请求数据中的缺少参数或者格式不正确");
        errorMessages.put(CODE_SERVER_WENT_WRONG, "服务器内部异常，请稍后再试");
        // CODE_UPDATE_NOT_NEED (-4) maps to the generic server-error text, not a message of its
        // own.
        errorMessages.put(CODE_UPDATE_NOT_NEED, "服务器内部异常，请稍后再试");
        errorMessages.put(CODE_PHONE_NOT_REGISTED, "手机号没有注册");
        errorMessages.put(CODE_PHONE_PWD_NOT_MATCH, "您输入的密码有误");
        errorMessages.put(CODE_VALID_TIMEOUT_OR_NOTRIGHT, "验证码超时或无效，请重新获取");
        errorMessages.put(CODE_PHONE_REGISTED, "该手机已经注册，请直接登陆");
        // The two token codes get distinct messages: -602 reports an expired or invalid token,
        // -102 a login from another device.
        errorMessages.put(CODE_TOKEN_IS_INVALIDATE_OR_TIMEOUT, "token过期或无效");
        errorMessages.put(CODE_TOKEN_IS_HAS_OTHERS_LOGIN, "因为账号在其他设备上已经登录造成token无效，请重新登录");
        errorMessages.put(CODE_DB_NOT_HAVE_DATA, "数据库查询没有找到符合条件的数据");
        errorMessages.put(CODE_MASTER_IS_OFFLINE, "设备不在线，请确认设备是否开机");
        errorMessages.put(CODE_ALEADY_BIND_MAINCTRL, "您已绑定该设备");
        errorMessages.put(CODE_USER_NOT_BIND_WITH_MC, "您没有绑定此设备");
        errorMessages.put(CODE_NET_BAD, "网络连接异常");
        errorMessages.put(CODE_INVITE_TOO_MANY_TIMES, "邀请太频繁,请等会再试");
        errorMessages.put(CODE_THE_SAME_CHAT_ALREADY_EXIST, "设备已收录相同的问题和答案");
        errorMessages.put(CODE_SERVER_WENT_WRONG_CODE_OTHER, "服务器内部异常，请稍后再试");
        errorMessages.put(CODE_MASTER_NOT_SUPPORT_ROTATE, "请插入电源后，再控制设备转动");
        errorMessages.put(CODE_MASTER_IS_ON_DORMANC_PAST, "设备已休眠，请摘下休眠贴");
        errorMessages.put(CODE_PLUS_NOT_SUPPORT, "设备暂时不支持此服务");
    }

    /**
     * Plain map lookup with no default: any unregistered code returns null, so callers must handle
     * null; for example getErrorMsg(-110) returns the phone-not-registered text.
     */
    public static String getErrorMsg(int res) {
        return errorMessages.get(res);
    }
}
