/*
 * Collects shared constants: local broadcast action strings, preference keys, a page size, a
 * voice-recording limit and activity request codes. The request codes come from a private static
 * counter that starts at 1 and is post-incremented by each declaration in textual order. So
 * USER_SELECT_REQUEST_CODE is 1, IMAGE_SELECT_REQUEST_CODE is 2, and so on up to VIDEO_REQUSE at
 * 13; inserting a code in the middle shifts every later value. Because these codes are not
 * compile-time constants, they cannot be used as switch case labels.
 */
package com.dordania.utils;

/**
 * 公共类
 */
public class Const {

    /**
     * Action names for local broadcasts; a receiver matches only when it registers exactly the
     * same string that the sender puts in its intent.
     */
    public static final String ACTION_LOCAL_BROADCAST_UPDATE_GROUP_CHAT = "local_broadcast_updateGroupChat";
    public static final String ACTION_LOCAL_BROADCAST_CAMERA_PIC = "local_broadcast_cameraPic";
    public static final String ACTION_LOCAL_BROADCAST_UPDATE_GROUP_NAME = "local_broadcast_updateGroupName";
    public static final String ACTION_LOCAL_BROADCAST_DISCOVERY_DOWNLOAD_STATE_FAIL = "local_broadcast_discovery_download_state_fail";
    public static final String ACTION_LOCAL_BROADCAST_PUSH_GROUP_MSG = "local_broadcast_pushGroupMsg";
    public static final String ACTION_LOCAL_BROADCAST_SYNC_MSG = "local_broadcast_syncMsg";
    public static final String ACTION_LOCAL_BROADCAST_SYNC_CONVERSATION_MSG = "local_broadcast_syncConversationMsg";
    public static final String ACTION_LOCAL_BROADCAST_SYNC_PUSH_MSG = "local_broadcast_syncPushMsg";

    public static final int BUFFER_SIZE = 1024;

    public static final String HTTP_API_URL = "http_api_url";
    public static final String SOCKET_CONN_HOST =  "socket_conn_host";
    public static final String SOCKET_CONN_HOST_PORT =  "socket_conn_host_port";
    /**
     * FileUploader reads this key from the user-info preferences to get the session it sends as
     * the x-session-key cookie; an empty value stops every upload before it connects.
     */
    public static final String USER_INFO_SESSION = "user_info_session_key";

    public static final String APP_INFO_GET_CHAT_LIST = "get_chat_list";

    public static final String APP_INFO_CONVERSATION_TOP= "conversation_top";

    public static final String APP_INFO_DO_NOT_DISTURD= "doNotDisturb";
    public static final String APP_INFO_DO_NOT_AUTO_DOWNLOAD= "doNotAutoDownload";
    public static final String APP_INFO_DO_NOT_DISTURD_BEGIN= "doNotDisturbTimeBegin";
    public static final String APP_INFO_DO_NOT_DISTURD_END= "doNotDisturbTimeEnd";

    public static final String USER_INFO_PUSH_SEQ="push_seq";
    public static final String APP_INFO_ASSISTANT_NAME="assistantName";

    public static final int PAGE_SIZE = 30;

    //最大录制时长 单位:秒
    public static final int MAX_VOICE_DURATION = 60;

    public static final String SHARE_KEY_USER_INFO = "user_info";
    public static final String USER_INFO_USER_ID = "user_info_user_id";

    public static final String SHARE_KEY_CONFIG_INFO = "config_info";
    public static final String SHARE_KEY_APP_INFO = "app_info";

    //requestCode公共部分 自增使各个requestCode不同
    private static int BASE_REQUEST_CODE = 1;

    // 选择用户的requestCode
    public static final int USER_SELECT_REQUEST_CODE =  BASE_REQUEST_CODE++;

    // 选择图片的requestCode 从相册或者摄像头
    public static final int IMAGE_SELECT_REQUEST_CODE =  BASE_REQUEST_CODE++;

    // 从相册还是从摄像头获取图片
    public static final int OPEN_TAG_REQUEST_CODE =  BASE_REQUEST_CODE++;

    // 打开摄像头的requestCode
    public static final int CAMERA_REQUEST_CODE =  BASE_REQUEST_CODE++;

    // 打开摄像头录制视频的requestCode
    public static final int VIDEO_RECORDER_REQUEST_CODE =  BASE_REQUEST_CODE++;

    // 查看大图的requestCode
    public static final int IMAGE_REQUEST_CODE =  BASE_REQUEST_CODE++;

    // 模块刷新的requestCode
    public static final int  MODULE_REFRESH_REQUEST_CODE =  BASE_REQUEST_CODE++;

    // 选择文件的requestCode
    public static final int File_CHOOSE_REQUEST_CODE =  BASE_REQUEST_CODE++;

    // 用于从聊天界面进入个人信息界面的requestCode
    public static final int CHAT_MSG_REQUEST_CODE =  BASE_REQUEST_CODE++;

    // 工作界面点击查看点赞或者评论的requestCode
    public static final int READ_DISCOVERY_ITEM_REQUEST_CODE =  BASE_REQUEST_CODE++;

    // 接受从第三方单点登陆页面传递session
    public static final int OAUTH_REQUEST_CODE = BASE_REQUEST_CODE++;

    //公告列表
    public static final int ITEM_INFO_LIST_REQUEST_CODE = BASE_REQUEST_CODE++;

    //小视频上传 请求码
    public static final int VIDEO_REQUSE = BASE_REQUEST_CODE++;

}
