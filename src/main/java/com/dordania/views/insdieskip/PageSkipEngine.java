/*
 * Routes in-app navigation requests to screens. A static table maps each page name to a screen
 * class and a message class. skipPage takes either a SkipMsg or a URI string. A SkipMsg's data is
 * reshaped through Gson into the entry's message class, which then performs the jump. A URI with
 * the dordania scheme and host skip carries typed parameters as JSON in its query and the page
 * name in its fragment, and opens an Intent carrying those parameters in a Bundle; other hosts and
 * schemes go to the SkipCallback built in the constructor.
 */
package com.dordania.views.insdieskip;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.dordania.DordaNiaApplication;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityChat;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivityOfficialChat;
import com.dordania.views.activitys.ActivityOfficialProfile;
import com.dordania.views.activitys.ActivityOrgFramework;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.activitys.GenuisListActivity;
import com.dordania.views.activitys.PostDetailActivity;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.activitys.ScannerActivity;
import com.dordania.views.alcedo.GalleryAlcedoActivity;
import com.dordania.views.imagepreview.ImagePreviewActivity;
import com.dordania.views.insdieskip.messages.DiscoveryDetailMsg;
import com.dordania.views.insdieskip.messages.EmptyMsg;
import com.dordania.views.insdieskip.messages.ExternalMsg;
import com.dordania.views.insdieskip.messages.GeniusListMsg;
import com.dordania.views.insdieskip.messages.ImageChooserMsg;
import com.dordania.views.insdieskip.messages.ImageMsg;
import com.dordania.views.insdieskip.messages.LiveMsg;
import com.dordania.views.insdieskip.messages.OAuthLoginMsg;
import com.dordania.views.insdieskip.messages.OfficialChatMsg;
import com.dordania.views.insdieskip.messages.OfficialMsg;
import com.dordania.views.insdieskip.messages.PageMsgImpl;
import com.dordania.views.insdieskip.messages.PostMsg;
import com.dordania.views.insdieskip.messages.ProfileMsg;
import com.dordania.views.insdieskip.messages.PublishTemplatePostMsg;
import com.dordania.views.insdieskip.messages.ScanMsg;
import com.dordania.views.insdieskip.messages.ShareWeChatMsg;
import com.dordania.views.insdieskip.messages.SingleChatMsg;
import com.dordania.views.insdieskip.messages.SkipMsg;
import com.dordania.views.login.OAuthLoginDialog;
import com.dordania.views.wzwebview.InsideAction;
import com.dordania.views.wzwebview.UriInfo;
import com.dordania.views.wzwebview.WZUriParser;
import com.dordania.wxapi.WXEntryActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PageSkipEngine {

    public static final String TAG = "PageSkipEngine";


    private static final String SCHEME = "dordania";
    private static final String SKIP_HOST = "skip";
    /**
     * The instance handed out by getInstance, created on its first call.
     */
    private static volatile PageSkipEngine skipEngine;

    /**
     * Shared by every instance; keys are the names found in URI fragments, SkipMsg.pageName and
     * uriInfo.type, and each value pairs a screen class with its message class.
     */
    private static HashMap<String, PageSkip> pageSource = new HashMap<>(); // pageName 需要唯一值

    /**
     * Receives the cases skipPage(Activity, String) does not open itself; assigned once in the
     * constructor to an anonymous handler.
     */
    private SkipCallback skipCallback;

    /**
     * A later put under the same name would replace the earlier entry. Page classes must implement
     * Skipable, which lets a dialog and a no-UI component sit in the table beside activities.
     */
    private void initSkipRouter() {
        pageSource.put("profile", new PageSkip(ProfileActivity.class, ProfileMsg.class));
        pageSource.put("singleChat", new PageSkip(ActivityChat.class, SingleChatMsg.class));
        pageSource.put("officialChat", new PageSkip(ActivityOfficialChat.class, OfficialChatMsg.class));
        pageSource.put("communityPost", new PageSkip(PostDetailActivity.class, PostMsg.class));
        pageSource.put("image", new PageSkip(ImagePreviewActivity.class, ImageMsg.class));
        pageSource.put("geniusList", new PageSkip(GenuisListActivity.class, GeniusListMsg.class));
        pageSource.put("external", new PageSkip(ActivityWebPageView.class, ExternalMsg.class));
        pageSource.put("officialProfile", new PageSkip(ActivityOfficialProfile.class, OfficialMsg.class));
        pageSource.put("discoveryDetail", new PageSkip(ActivityDiscoveryDetail.class, DiscoveryDetailMsg.class));
        pageSource.put("wxShare", new PageSkip(WXEntryActivity.class, ShareWeChatMsg.class));
        pageSource.put("imageChooser", new PageSkip(GalleryAlcedoActivity.class, ImageChooserMsg.class));
        pageSource.put("organization", new PageSkip(ActivityOrgFramework.class, EmptyMsg.class));
        pageSource.put("publishTemplatePost", new PageSkip(NoUISkipComponents.class, PublishTemplatePostMsg.class));
        pageSource.put("scan", new PageSkip(ScannerActivity.class, ScanMsg.class));
        pageSource.put("oauthLogin", new PageSkip(OAuthLoginDialog.class, OAuthLoginMsg.class));

        // live has no screen class, so open("live", ...) throws SkipException, while skipPage with
        // a SkipMsg still passes the null class on to LiveMsg.onExecuteSkip.
        pageSource.put("live", new PageSkip(null, LiveMsg.class));
    }

    private PageSkipEngine() {
        // The table must be filled before any lookup, so this runs before the callback is set.
        initSkipRouter();
        skipCallback = new SkipCallback() {

            // Any URI whose scheme is not dordania, including one with no scheme at all, is shown
            // in the in-app web page through the webUrl extra of the external entry. A failed open
            // is only printed.
            @Override
            void onScheme(String uri) {
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", uri);
                try {
                    PageSkipEngine.this.open("external", bundle);
                } catch (SkipException e) {
                    e.printStackTrace();
                }
            }

            @Override
            void onAction(Activity mAc, String action, String uri) {
                // Only the com.dordania host is handled here; any other host, including a null one
                // from an opaque URI, is dropped without a log.
                if ("com.dordania".equals(action)) {
                    UriInfo uriInfo = WZUriParser.parserUri(uri);
                    if (uriInfo != null) {
                        // InsideAction gets the first chance, and the page table is consulted only
                        // when it reports false.
                        boolean ok = InsideAction.actionPage(mAc, uriInfo);
                        if (!ok) {
                            String type = uriInfo.type; //类型
                            String item = uriInfo.item;
                            String title = uriInfo.title;
                            String address = uriInfo.address;
                            HashMap<String, String> mHashMap = uriInfo.infoMaps; //携带参数
                            if (!TextUtils.isEmpty(type)) {
                                // type selects the table entry, so an unknown type does nothing.
                                PageSkip pageSkip = pageSource.get(type);
                                if (pageSkip != null) {
                                    Bundle extras = new Bundle();
                                    if (mHashMap != null && mHashMap.size() > 0) {
                                        Set<Map.Entry<String, String>> set = mHashMap.entrySet();
                                        for (Map.Entry<String, String> entry : set) {
                                            String key = entry.getKey();
                                            String val = entry.getValue();
                                            extras.putString(key, val);
                                        }
                                    } else {
                                        // A missing or empty map is replaced so that Gson below
                                        // serialises {} and the message class is built with its
                                        // default field values.
                                        mHashMap = new HashMap<>();
                                    }
                                    Gson gson = new GsonBuilder().create();
                                    if (mHashMap != null) {
                                        // The string map goes to JSON and back into the entry's
                                        // message class, so each key fills the field Gson matches
                                        // to it: {"uid":"42"} sets a field matched to uid to 42,
                                        // and keys with no matching field are ignored.
                                        String jsonObject = gson.toJson(mHashMap);
                                        PageMsgImpl info = gson.fromJson(jsonObject, pageSkip.infoClazz);
                                        WZLog.d(TAG, "info = " + info.toString());
                                        // The message object, not this engine, decides how
                                        // pageClazz is started.
                                        info.onExecuteSkip(mAc, pageSkip.pageClazz);
                                    }
                                }
                            }
                        }
                        WZLog.d(TAG, "ok:" + ok);
                    } else {
                        WZLog.d(TAG, "uriInfo is null");
                    }
                }
            }
        };
    }

    public static PageSkipEngine getInstance() {
        if (skipEngine == null) {
            skipEngine = new PageSkipEngine();
        }
        return skipEngine;
    }


    /**
     * Throws SkipException when pageName is empty or not in the table. With null data nothing
     * opens and no error is raised. data is serialised and read back as the entry's message class,
     * so any object or map with matching field names works; a JSON shape mismatch is logged and
     * swallowed rather than thrown.
     */
    public void skipPage(Activity context, SkipMsg skipMsg) throws SkipException {
        Gson gson = new GsonBuilder().create();

        try {

            WZLog.d(TAG, "skipMsg :" + skipMsg);

            if (TextUtils.isEmpty(skipMsg.pageName)) {
                throw new SkipException("找不到对应的页面:" + skipMsg.pageName);
            }

            PageSkip pageSkip = pageSource.get(skipMsg.pageName);
            if (pageSkip == null) {
                throw new SkipException("找不到对应的页面:" + skipMsg.pageName);
            }

            if (skipMsg.data != null) {
                String pageMsgJSon = gson.toJson(skipMsg.data);
                PageMsgImpl info = gson.fromJson(pageMsgJSon, pageSkip.infoClazz);
                WZLog.d(TAG, "info = " + info.toString());

                info.onExecuteSkip(context, pageSkip.pageClazz);
            }
        } catch (JsonSyntaxException e) {
            WZLog.e(TAG, e.getMessage());
        }
    }


    public void skipPage(Activity mAc,String skipUri) {

        URI uri;
        try {
            uri = URI.create(skipUri);
        } catch (IllegalArgumentException e) {
            WZLog.e(TAG, e.getMessage());
            return;
        }

        WZLog.d(TAG, "uri : " + uri.toString());

        String scheme = uri.getScheme();

        WZLog.d(TAG, "scheme : " + scheme);


        // onDordaniaScheme is signalled for every dordania URI before it is routed by host.
        if (SCHEME.equals(scheme)) {
            skipCallback.onDordaniaScheme();

            String action = uri.getHost();
            WZLog.d(TAG, "action : " + action);
            //内部自定义action
            if (SKIP_HOST.equals(action)) {
                skipAction(uri);
            } else {
                skipCallback.onAction(mAc,action,skipUri);
            }
        } else {
            skipCallback.onScheme(skipUri);
        }
    }

    private void skipAction(URI uri) {
        // getQuery returns the decoded query, so the JSON must be percent-encoded in the URI
        // string, because URI.create rejects raw braces and quotes.
        String jsonData = uri.getQuery();
        WZLog.d(TAG, "jsonData : " + jsonData);
        // bundle stays null without a query, and the page is then started with no extras.
        Bundle bundle = null;

        if (!TextUtils.isEmpty(jsonData)) {
            bundle = new Bundle();

            List<SkipInfo> skipInfoList = new ArrayList<SkipInfo>();
            // Parsing fills the list first; loadSkipInfo then turns each entry into a typed Bundle
            // value, and onParams receives the same list.
            parserJson(jsonData, skipInfoList);
            loadSkipInfo(skipInfoList, bundle);

            skipCallback.onParams(skipInfoList);
        }

        // The fragment names the table entry; without one, the parameters are still parsed and
        // reported to onParams, but no page opens.
        String fragment = uri.getFragment();
        WZLog.d(TAG, "fragment : " + fragment);
        if (!TextUtils.isEmpty(fragment)) {
            // 当前应用内部 页面跳转
            try {
                skipCallback.onOption();
                open(fragment, bundle);
            } catch (SkipException e) {
                // Unknown names and entries without a screen class end here, passed to onFail with
                // the exception message.
                skipCallback.onFail(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Malformed JSON is logged and leaves the list empty, which still yields an empty Bundle in
     * skipAction.
     */
    private void parserJson(String json, List<SkipInfo> skipInfoList) {
        JsonParser parser = new JsonParser();
        JsonElement element;
        try {
            element = parser.parse(json);
        } catch (JsonSyntaxException e) {
            WZLog.e(TAG, e.getMessage());
            return;
        }
        parserJson(element, skipInfoList);
    }

    // 递归解析json
    private void parserJson(JsonElement element, List<SkipInfo> skipInfoList) {
        // An array is walked element by element. An object that reads as a valid SkipInfo is kept
        // whole; otherwise each of its values is searched in turn, so entries may sit at any
        // depth. Strings, numbers and nulls add nothing. For example, {"p":[A,B]} with A and B
        // valid yields [A, B] in that order.
        if (element.isJsonArray()) {
            JsonArray jsonArray = element.getAsJsonArray();
            for (JsonElement e : jsonArray) {
                parserJson(e, skipInfoList);
            }
        } else if (element.isJsonObject()) {
            SkipInfo info = new Gson().fromJson(element, SkipInfo.class);
            if (info != null) {
                if (info.valid()) {
                    skipInfoList.add(info);
                    WZLog.d(TAG, "info:" + info.toString());
                } else {
                    JsonObject jsonObject = element.getAsJsonObject();
                    Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();
                    for (Map.Entry<String, JsonElement> entry : set) {
                        JsonElement jsonElement = entry.getValue();
                        parserJson(jsonElement, skipInfoList);
                    }
                }
            }
        }
    }

    /**
     * Bundle keys come from each entry's name, so a later entry with the same name overwrites an
     * earlier one.
     */
    private void loadSkipInfo(List<SkipInfo> skipInfoList, Bundle bundle) {

        if (skipInfoList != null) {
            for (SkipInfo skipInfo : skipInfoList) {

                try {
                // type is matched case-insensitively, so INT and int both give putInt; an
                // unrecognised type adds nothing.
                switch (skipInfo.type.toLowerCase()) {
                    case "int":
                        bundle.putInt(skipInfo.name, Integer.parseInt(skipInfo.value));
                        break;
                    case "long":
                        bundle.putLong(skipInfo.name, Long.parseLong(skipInfo.value));
                        break;
                    case "float":
                        bundle.putFloat(skipInfo.name, Float.parseFloat(skipInfo.value));
                        break;
                    case "double":
                        bundle.putDouble(skipInfo.name, Double.parseDouble(skipInfo.value));
                        break;
                    case "string":
                        bundle.putString(skipInfo.name, skipInfo.value);
                        break;
                    case "bool":
                        // Stores true only for the exact lowercase text true; any other value
                        // stores false.
                        bundle.putBoolean(skipInfo.name, skipInfo.value.equals("true"));

                    default:
                        break;
                }
                } catch (NumberFormatException e) {
                    WZLog.e(TAG, e.getMessage());
                }
            }
        }
    }


    /**
     * Throws SkipException for a name missing from the table and for an entry without a screen
     * class, such as live.
     */
    public void open(String pageName, Bundle extras) throws SkipException {

        PageSkip pageSkip = pageSource.get(pageName);
        if (pageSkip == null || pageSkip.pageClazz == null) {
            throw new SkipException("找不到对应的页面:" + pageName);
        }

        try {
            open(pageSkip.pageClazz, extras);
        } catch (ActivityNotFoundException e) {
            // the page is no screen (the no-UI components, the OAuth answer)
            throw new SkipException("找不到对应的页面:" + pageName);
        }
    }


    /**
     * Starts through DordaNiaApplication.dordaniaContext rather than a caller's Activity, so
     * callers need not supply one.
     */
    private void open(Class pageClazz, Bundle extras) throws SkipException {
        Intent intent = new Intent(DordaNiaApplication.dordaniaContext, pageClazz);

        if (extras != null) {
            intent.putExtras(extras);
        }

        // Android requires this flag when an activity is started from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        DordaNiaApplication.dordaniaContext.startActivity(intent);
    }

    /**
     * A table entry: pageClazz is what open starts or what the message object receives, and
     * infoClazz is the type that Gson builds the parameters into.
     */
    private class PageSkip {

        PageSkip(Class<? extends Skipable> pageClazz, Class<? extends PageMsgImpl> infoClazz) {
            this.pageClazz = pageClazz;
            this.infoClazz = infoClazz;
        }

        Class<? extends Skipable> pageClazz;
        Class<? extends PageMsgImpl> infoClazz;

        @Override
        public String toString() {
            return "PageSkip{" +
                    "pageClazz=" + pageClazz +
                    ", infoClazz=" + infoClazz +
                    '}';
        }
    }


}
