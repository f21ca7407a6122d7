/*
 * Collects the SDK's shared constants in one class with no methods or state. It holds command
 * names, server URL paths, action names, verification-code usage tags, and parameter and MIME type
 * labels. Most path constants start with a slash, and most action constants have none, often in a
 * "group/operation" form. Some constants hold identical values, so they act the same at runtime
 * but have to be edited one by one. Every member is static, but the class is neither final nor
 * given a private constructor.
 */
package com.lanvara.sdk.base;

/**
 * Each field is a static final field with a literal value, so Java inlines it into the classes
 * that use it; after changing a value, those classes must be recompiled.
 */
public class Base {
    /**
     * The CMD_ values use a capitalised "Service/method" form, unlike the lower-case actions
     * further down.
     */
    static public final String CMD_SEND_TTS_TEXT = "VoiceServer/textToSpeech";
    static public final String CMD_SEND_TTS_CONTENT = "VoiceServer/aiActions";
    static public final String CMD_CHANGE_MASTER_VOLUME = "VoiceServer/changeMasterVolume";
    static public final String CMD_OPEN_MASTER_SOUNDWAVE_MODE = "VoiceServer/startSoundWaveMode";
    static public final String CMD_RESTART_MASTER = "DeviceManager/Shutdown";

    public static final int TYPE_SINGLE = 1;//单曲
    public static final int TYPE_ALBUM = 2;//专辑
    /**
     * The key string is the same as the constant name.
     */
    public static final String EXTRA_RESULT = "EXTRA_RESULT";
    public static final int ONCEID_LENGTH = 16;


    // 连接字符
    public static final String BASE_REQID = "?*reqid*=";

    // 公共API
    public static final String URL_PATH_MASTER_CMD = "/mainctrls/mctlcmd";
    /**
     * The login, registration, code, password, profile and logout paths all sit under "/users".
     */
    public static final String URL_PATH_LOGIN = "/users/login";
    public static final String URL_PATH_REGIST = "/users/regist";
    public static final String URL_PATH_AUTHCODE = "/users/authcode";
    public static final String URL_PATH_CHAT_MESSAGE = "/users/chatroom";
    public static final String URL_PATH_UPDATE_USER_PASSWORD = "/users/password";
    public static final String URL_PATH_UPDATE_USER_INFO = "/users/info";
    public static final String URL_PATH_USER_LOGOUT = "/users/logout";
    public static final String URL_PATH_BIND_MASTER = "/mainctrls/mcbind";
    public static final String URL_PATH_MASTER_INFO = "/mainctrls/mctlgetter";
    public static final String URL_PATH_MCTL_INFO = "/mainctrls/mctlinfo";
    /**
     * Ends in the same segment as URL_PATH_MASTER_CMD but under "/users" rather than "/mainctrls",
     * so the two reach different paths.
     */
    public static final String URL_PATH_HOMEPAGE_COMMAND = "/users/mctlcmd";
    /**
     * Holds the same value as URL_PATH_USERS_BABY, so both point at one path and changing one
     * leaves the other as it was.
     */
    public static final String URL_PATH_BABY_INFO = "/users/baby";
    public static final String URL_PATH_REPORT_VIDEOID = "/users/video";
    public static final String URL_PATH_UPLOAD_USER_IMAGE = "/users/upload";
    /**
     * Holds the same value as URL_PATH_UPDATE_USER_INFO, so a baby-image request and a user-info
     * request both go to "/users/info".
     */
    public static final String URL_PATH_UPLOAD_BABY_IMAGE = "/users/info";
    public static final String URL_PATH_GET_DEVICE_VIDEOID = "/third/video";
    public static final String URL_PATH_CHILDREN_ALARM = "/users/remind";
    public static final String URL_PATH_BABY_MOMENT = "/mainctrls/moment";
    public static final String URL_PATH_GROUP_CHAT = "/users/chat";
    public static final String URL_PATH_COLLECTION = "/users/favorites";

    public static final String URL_PATH_GET_GENERATE_AUDIO = "/wifi/waves";
    /**
     * Its text matches URL_ACTION_GET_ASSIGN_DEVICE_VIDEOID apart from the leading slash, which
     * keeps one usable as a path and the other as an action.
     */
    public static final String URL_PATH_GET_ASSIGN_DEVICE_VIDEOID = "/video/app/getdev";

    public static final String URL_ACTION_GET_ASSIGN_DEVICE_VIDEOID = "video/app/getdev";
    /**
     * Shares no text with URL_PATH_GET_DEVICE_VIDEOID, which is "/third/video".
     */
    public static final String URL_ACTION_GET_DEVICE_VIDEOID = "app/getdevvid";

    /**
     * 获取群列表
     */
    public static final String ACTION_GROUP_LIST = "message/list";
    /**
     * The message actions share the "message/" prefix, while the older message-state action uses
     * "msg/".
     */
    public static final String ACTION_CLEAR_GROUP_MESSAGE = "message/clear";
    public static final String ACTION_GET_MAX_MESSAGE_ID = "message/latest";
    public static final String ACTION_SEND_GROUP_MESSAGE = "message/send";   //发送消息
    public static final String ACTION_SET_MESSAGE_STATE = "message/readreport"; //设置消息已读状态

    //首页家长端
    public static final String URL_PATH_USERS_CUSTOM = "/users/custom";

    //首页孩子端
    public static final String URL_ACTION_HOMEPAGE_SELECT_DATA = "index/categorys";  // 获取主页顶部App可选数据
    /**
     * Has the leading-slash path form even though it sits among the homepage action names.
     */
    public static final String URL_PATH_USERS_PUDDING_HOME_SELECT_DATA = "/home/index";
    public static final String URL_ACTION_HOMEPAGE_MODULES_DATA = "resource/good"; // 获取主页顶部某个模块的资源列表
    public static final String ACTION_EDIT_CUSTOM_ALBUM = "resource/editalbumresource";
    public static final String ACTION_RESET_CUSTOM_ALBUM = "resource/resetalbum";
    public static final String ACTION_SEARCE_HOTWORD = "resource/hotsearchword";
    public static final String ACTION_CUSTOM_ALBUM_LIST = "resource/albumlist";
    /**
     * A bare word with no "group/" prefix, unlike the resource actions around it.
     */
    public static final String ACTION_SET_DEVICE = "setdevice";
    public static final String ACTION_SEARCE_RESOURCE = "resource/search"; //按关键字获取资源
    public static final String ACTION_SET_PLAY_MODE = "resource/setplaymode"; //设置播放模式

    /**
     * These usage tags are hyphenated, not slash-separated like the actions, and each names one
     * purpose for a verification code.
     */
    public static final String VCODE_USAGE_REGIST_PHONE = "regist-phone";
    public static final String VCODE_USAGE_MODIFY_PHONE = "modify-phone";
    public static final String VCODE_USAGE_PASSWORD = "password";

    //Http接口的URL
    public static final String URL_ACTION_CHANGE_MESSAGE_STATE = "msg/updatestat";
    /**
     * Named as an action, but its value has the leading-slash form of the URL_PATH_ constants.
     */
    public static final String URL_ACTION_RESOURCE = "/users/resource";
    /**
     * The account actions mix bare words such as "login" and "newcode" with prefixed ones such as
     * "user/isregist", so each value has to be copied exactly.
     */
    public static final String URL_ACTION_LOGIN = "login";
    public static final String URL_ACTION_REGIST = "quickregist";
    public static final String URL_ACTION_VALID_CODE = "newcode";
    public static final String URL_ACTION_CHECK_REGIST = "user/isregist";
    public static final String URL_ACTION_RESET_PWD = "resetpasswd";
    public static final String URL_ACTION_UPDATE_PWD = "setpasswd";
    public static final String URL_ACTION_UPDATE_USER_NAME = "username";
    public static final String URL_ACTION_UPDATE_USER_PIC = "uploadimg";
    public static final String URL_ACTION_LOGOUT = "logout";
    public static final String URL_ACTION_MASTER_INFO = "puddinfo";
    public static final String URL_ACTION_MASTER_STATUS = "status";
    public static final String URL_ACTION_MASTER_DETAIL = "detail";
    public static final String URL_ACTION_RESET_PUSH_ID = "resetpushid";
    public static final String URL_ACTION_NIGHT_MODE = "nightmode/set";
    /**
     * Starts with "users/" but has no leading slash, so it differs from the "/users" path
     * constants.
     */
    public static final String URL_ACTION_UPDATE_AVATAR = "users/modifyheadimg";
    public static final String URL_ACTION_UPDATE_USER_REMARK = "users/modifyremark";
    public static final String URL_ACTION_LIST = "resource/list";
    public static final String URL_ACTION_GET_GENERATE_AUDIO = "tools/wave";
    public static final String URL_ACTION_REPORT_VIDEOID = "app/videoid";
    public static final String URL_ACTION_GET_QA_LIST = "response/list";
    public static final String URL_ACTION_ADD_QA = "response/save";
    public static final String URL_ACTION_DELETE_QA = "response/del";
    public static final String URL_ACTION_VOICE_FUN = "voice/fun";
    public static final String URL_ACTION_RESET_PHONE = "resetphone";
    public static final String URL_ACTION_DELETE_MASTER = "delmctl";
    public static final String URL_ACTION_GET_MC_LIST = "getmclist";
    public static final String URL_ACTION_INVITE_USER = "invite";
    public static final String URL_ACTION_DELETE_USER = "deluser";
    public static final String URL_ACTION_TRANS_MGR = "transmgr";
    /**
     * The baby edit, tag and delete actions sit beside "baby/add" and "baby/plans" further down,
     * and all but "tags/edit" share the "baby/" prefix.
     */
    public static final String URL_ACTION_BABY_EDIT = "baby/edit";
    public static final String URL_ACTION_BABY_TAG = "tags/edit";
    public static final String URL_ACTION_BABY_DELETE = "baby/del";
    public static final String URL_ACTION_UPDATE_MASTER_REMARK = "mctlname";
    public static final String URL_ACTION_BABY_MOMENT = "moment/list";
    public static final String URL_ACTION_GROWTH_PLANE = "baby/plans";
    public static final String URL_ACTION_UPDATE_BABY_INFO_PIC = "baby/upimg";
    public static final String URL_ACTION_COLLECTIONS = "favorites/rlist";
    public static final String URL_ACTION_COLLECTION_ADD = "favorites/radd";
    public static final String URL_ACTION_COLLECTION_DELETE = "favorites/rdel";
    public static final String URL_ACTION_PLAY = "resource/play";
    public static final String URL_ACTION_COMMON_ASSOCIATION = "common/association";
    public static final String URL_ACTION_COMMON_UPDATEINFO = "common/updateinfo";
    public static final String URL_ACTION_STOP = "resource/stop";

    // 闹钟
    public static final String URL_PATH_ALARM = "/users/alarm";
    /**
     * The alarm actions below go with URL_PATH_ALARM and all carry the "alarm/" prefix.
     */
    public static final String URL_ACTION_GET_MORNING_CALL = "alarm/clockshow";
    public static final String URL_ACTION_GET_ALARM = "alarm/list";
    public static final String URL_ACTION_DELETE_ALARM = "alarm/del";
    public static final String URL_ACTION_EDIT_ALARM = "alarm/edit";
    public static final String URL_ACTION_ADD_ALARM = "alarm/add";
    //儿童模式
    public static final String URL_ACTION_GET_CHILDREN_ALARM = "alarm/set";
    /**
     * The children-mode actions reuse the "alarm/" prefix, so the constant name, not the value,
     * marks which mode they belong to.
     */
    public static final String URL_ACTION_DELETE_CHILDREN_ALARM = "alarm/delclock";
    //家长模式
    public static final String URL_ACTION_CHILDREN_HISTORY = "remind/history";
    /**
     * Filed under the "mctlcmd/" group, not a "/users" path.
     */
    public static final String URL_ACTION_SETTING_PUDDING_SOUND = "mctlcmd/timbre";
    //设备配网
    public static final String URL_ACTION_GET_CONFIG_WIFI_RESULT = "mc/getWifiResult";
    /**
     * Pairs by name with URL_PATH_GET_DEVICE_INFO_FROM_SCAN, which is "/users/scan".
     */
    public static final String URL_ACTION_GET_DEVICE_INFO_FROM_SCAN = "devinfo/get";
    //历史记录
    public static final String URL_ACTION_PUDDING_HISTORY = "history/get";
    /**
     * "history/delall" clears every entry, while "history/del" below is the separate single-delete
     * action.
     */
    public static final String ACTION_CLEAN_HISTORY = "history/delall";
    public static final String URL_ACTION_PUDDING_DELETE_HISTORY = "history/del";
    /**
     * Holds the same value as URL_PATH_USERS_PUDDING_HISTORY, so both constants reach
     * "/users/history".
     */
    public static final String URL_PATH_HISTORY_MODE = "/users/history";
    public static final String URL_PATH_USERS_PUDDING_HISTORY = "/users/history";
    //版本
    public static final String URL_PATH_CHECK_UPDATE = "/check";
    /**
     * The only action here with an underscore in it.
     */
    public static final String URL_ACTION_MASTER_MAX_VERSION = "common/max_version";
    public static final String URL_PATH_UPDATE_VERSION = "/version";
    /**
     * Goes with URL_ACTION_FORCE_UPDATE_MASTER_VERSION on the next line.
     */
    public static final String URL_PATH_FORCE_UPDATE_VERSION = "/update";
    public static final String URL_ACTION_FORCE_UPDATE_MASTER_VERSION = "update/forcedev";
    //二维码
    public static final String URL_PATH_QRCODE = "/qrcode";
    //用户反馈
    public static final String URL_ACTION_USER_FEEDBACK = "report";
    //夜间模式
    public static final String URL_PATH_NIGHT_MODE = "/users/nightmode";

    public static final String URL_PATH_GET_DEVICE_INFO_FROM_SCAN = "/users/scan";
    public static final String URL_ACTION_GET_MESSAGE_LIST = "msg/gethistorybytime";
    /**
     * Its action counterpart is URL_ACTION_GET_MESSAGE_LIST, which uses the "msg/" prefix rather
     * than "messages/".
     */
    public static final String URL_PATH_GET_MESSAGE_LIST = "/messages/msglist";
    public static final String URL_ACTION_DELETE_MESSAGE = "msg/deletemsg";

    /**
     * Uses the "alarm/" prefix even though it sits apart from the alarm group.
     */
    public static final String ACTION_AUTO_SHUTDOWN = "alarm/autoshutdown";
    public static final String ACTION_CHAT_LIST = "chatroom/list";
    //设备资源类型参数
    public static final String URL_ACTION_CATE_RESOURCE_DATA = "resource/cate";
    /**
     * Path form with a leading slash, placed among action constants.
     */
    public static final String URL_PATH_USERS_GETBINDMCS = "/users/getbindmcs";
    public static final String URL_ACTION_DELETE_BABY_MOMENT = "moment/del";

    public static final String URL_ACTION_BABY_ADD = "baby/add";
    /**
     * Prefixed with "users/" and no leading slash, the same form as the avatar and remark actions.
     */
    public static final String URL_ACTION_GET_BABY_INFO = "users/getbaby";
    public static final String URL_PATH_USERS_BABY = "/users/baby";

    // 参数类型
    public static final String PARAM_JSON = "json";
    /**
     * Labels for the two kinds of request parameter, JSON data or a file.
     */
    public static final String PARAM_FILE = "file";
    // 参数文件类型
    public static final String PARAM_FILE_FORM_DATA = "multipart/form-data";
    /**
     * Standard MIME types: multipart/form-data for multi-part bodies, image/jpeg for JPEG images
     * and audio/amr for AMR audio.
     */
    public static final String PARAM_FILE_IMAGE = "image/jpeg";
    public static final String PARAM_FILE_AUDIO = "audio/amr";
}
