/*
 * Holds process-wide server and feature configuration in static fields, filled either from a
 * cached database row (dataInit) or from server protobuf configs (initConfig). initConfig also
 * compares the HTTP API URL and socket address with values stored in SharedPreferences. When one
 * of them changes, it persists the new value and tells DordaniaProtocolService to rebuild that
 * connection. The remaining methods read back these fields, mostly by key from the dynamicKey map,
 * to answer URL-prefix and feature-switch questions.
 */
package com.dordania.managers;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordania.DordaNiaApplication;
import com.dordania.database.accountInfos.AccountInfo;
import com.dordania.database.accountInfos.AccountInfoSqLiteHelper;
import com.dordania.proto.SystemProtos;
import com.dordania.services.DordaniaProtocolService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The singleton instance carries no state; every field and method in use is static.
 */
public class AccountConfig {
    private static AccountConfig ourInstance = new AccountConfig();
    
    public static AccountConfig getInstance() {
        return ourInstance;
    }
    
    private AccountConfig() {
    }
    
    public static String http_api_url;
    public static String socket_conn_addr;
    public static int socket_conn_port = 8091;
    
    public static long userId;
    /**
     * Set to true only after a matching database row has been loaded in dataInit.
     */
    public static boolean dataInit = false;
    public static String image_url_prefix;
    public static String image_60_url_prefix;
    public static String image_120_url_prefix;
    public static String image_240_url_prefix;
    public static String image_480_url_prefix;
    private static String video_url_prefix;
    public static String image_upload_url;
    public static String video_upload_url;
    
    /**
     * Name/value pairs from DynamicConfig entries; a later entry with the same name overwrites an
     * earlier one.
     */
    public static HashMap<String, String> dynamicKey = new HashMap<>();
    public static HashSet<String> dordaniaUrlPrefix = new HashSet<>();
    public static final String SCENE_HOME_URL = "scene_home_url";
    
    public static String getVideoUrlPrefix() {
        return video_url_prefix;
    }

    /**
     * 检测是否为微猪内部系统的URL
     * @param url
     * @return
     */
    public static boolean checkAuthUrl(String url) {
        // Any prefix match returns true. With an empty prefix set the answer is always false.
        for (String prefix : dordaniaUrlPrefix) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获取url所匹配的配置前缀，没有匹配时返回null
     * @param url
     * @return
     */
    public static String getAuthUrl(String url) {
        // The set is a HashSet with no defined order, so when several prefixes match, which one is
        // returned is not fixed.
        for (String prefix : dordaniaUrlPrefix) {
            if (url.startsWith(prefix)) {
                return prefix;
            }
        }
        return null;
    } 
    
    /**
     * 检测是否允许该功能
     * @param featureName
     * @return
     */
    public static boolean checkFeatureSwitch(String featureName) {
        String switches = dynamicKey.get("features_switch");
        // This is a plain substring test on the whole switch string, not a split on delimiters, so
        // any feature name contained inside another also matches.
        return !TextUtils.isEmpty(switches) && switches.contains(featureName);
    }

    /**
     * 获取下载地址
     * @return
     */
    public static String getDownloadUrl() {
        return dynamicKey.get("download_url");
    }

    /**
     * 是否配置了分享的AppId
     * @return
     */
    public static boolean hasWeixinShareAppId() {
        String weixin_share_app_id = dynamicKey.get("weixin_share_app_id");
        return !TextUtils.isEmpty(weixin_share_app_id);
    }

    /**
     * 判断签到功能是否开启
     * @return
     */
    public static boolean hasSignInIsOpen() {
        String features_switch = dynamicKey.get("features_switch");
        return !TextUtils.isEmpty(features_switch)
                && features_switch.contains("sign");
    }

    /**
     * 判断排行榜功能是否开启
     * @return
     */
    public static boolean hasRankKey() {
        String score_store_is_open = dynamicKey.get("score_store_is_open");
        // Reads the score_store_is_open key and looks for the substring "rank"; a missing or empty
        // value yields false.
        return !TextUtils.isEmpty(score_store_is_open)
                && score_store_is_open.contains("rank");
    }
    /**
     * 获取分享的AppId
     * @return
     */
    public static String getWeixinShareAppId() {
        return dynamicKey.get("weixin_share_app_id");
    }

    /**
     * 从本地数据库读取配置信息
     * @param accountKey 企业号Key
     * @param userId      用户Id
     */
    public static void dataInit(String accountKey, long userId){
        SQLiteDatabase sqLiteDatabase = AccountInfoSqLiteHelper.getInstance().getReadableDatabase();

        final String sql = "SELECT * FROM AccountInfoTable WHERE company_key=? AND user_id=" + userId;

        Cursor cursor = null;
        try {
            // The account key is bound as a query argument, while the user id is concatenated into
            // the SQL text.
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(accountKey)});

            // When no row matches, the method returns with dataInit left false and no static field
            // touched.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }

            AccountInfo accountInfo = new AccountInfo(cursor);
            initConfig(accountInfo.imageConfig,
                    accountInfo.userConfig,
                    accountInfo.dynamicConfigList,
                    accountInfo.videoConfig);

            dataInit = true;

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * 初始化全局配置信息
     * @param imageConfig
     * @param userConfig
     * @param dynamicConfigList
     * @param videoConfig
     */
    public static void initConfig(SystemProtos.ImageConfig imageConfig,
            SystemProtos.UserConfig userConfig, List<SystemProtos.DynamicConfig> dynamicConfigList,
            SystemProtos.VideoConfig videoConfig) {
        
        // Each of the four configs is applied only when non-null, so a partial update leaves the
        // other groups as they were.
        if (userConfig != null) {
            http_api_url = userConfig.getHttpApiUrl();
            socket_conn_addr = userConfig.getSocketConnAddr();
            image_upload_url = userConfig.getImageUploadUrl();
            if (userConfig.hasVideoUploadUrl()) {
                video_upload_url = userConfig.getVideoUploadUrl();
            }
            // Prefixes are added to the existing set and nothing here clears it, so repeated calls
            // accumulate prefixes.
            dordaniaUrlPrefix.addAll(userConfig.getDordaniaUrlPrefixList());
            
            boolean updateHttpApi = false;
            String newHost = null;
            int newPort = 0;
            boolean updateSocketConn = false;
            
            SharedPreferences.Editor editor = DordaNiaApplication.getSelf().getConfigInfoSharedPre().edit();
            SharedPreferences sp = DordaNiaApplication.getSelf().getConfigInfoSharedPre();
            {
                String apiStr = userConfig.getHttpApiUrl();
                String oldApiStr = sp.getString("http_api_url", "");
                // The stored value defaults to an empty string, so on first run any non-empty URL
                // counts as a change and triggers updateHttpApi.
                if (!apiStr.equals(oldApiStr)) {
                    editor.putString("http_api_url", apiStr).apply();
                    updateHttpApi = true;
                }
            }
            {
                // Expects host:port. For example, an address ending in ":9000" gives a port of
                // 9000. An address without a colon skips persisting and reconnecting, and a
                // non-numeric port makes parseInt throw NumberFormatException.
                String[] len = userConfig.getSocketConnAddr().split(":");
                if (len.length > 1) {
                    newHost = len[0];
                    newPort = Integer.parseInt(len[1]);
                    String oldHost = sp.getString("socket_conn_host", "");
                    int oldPort = sp.getInt("socket_conn_host_port", 0);
                    if (!newHost.equals(oldHost) || newPort != oldPort) {
                        editor.putString("socket_conn_host", newHost).apply();
                        editor.putInt("socket_conn_host_port", newPort).apply();
                        updateSocketConn = true;
                    }
                }
            }
            
            // The service is notified only after both values are persisted, so it rebuilds from
            // settings that are already saved.
            if (updateHttpApi) {
                DordaniaProtocolService.getSelf().updateHttpApi();
            }
            if (updateSocketConn) {
                DordaniaProtocolService.getSelf().updateSocketConnect();
            }
        }
        
        if (imageConfig != null) {
            image_url_prefix = imageConfig.getImageUrlPrefix();
            image_60_url_prefix = imageConfig.getImage60UrlPrefix();
            image_120_url_prefix = imageConfig.getImage120UrlPrefix();
            image_240_url_prefix = imageConfig.getImage240UrlPrefix();
            image_480_url_prefix = imageConfig.getImage480UrlPrefix();
        }
        
        if (dynamicConfigList != null) {
            for (SystemProtos.DynamicConfig dynamic : dynamicConfigList) {
                dynamicKey.put(dynamic.getName(), dynamic.getValue());
            }
        }
        
        if (videoConfig != null) {
            video_url_prefix = videoConfig.getVideoUrlPrefix();
        }
    }
}
