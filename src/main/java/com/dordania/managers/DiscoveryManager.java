/*
 * Wraps the discovery network calls in a manager that turns each server response into app models
 * and hands them to listeners through a CallbackHelper, which is returned to the caller right
 * away. Each public request method builds a protobuf request, sends it through ProtocolManager,
 * and on success broadcasts the converted results to the DiscoverCallback objects registered on
 * that helper; most failures go through the inherited onHandleFail. Prompt indexes returned by the
 * module and category calls are written to the local database as MDiscoveryPrompt records, and
 * getDiscoverHome reads those records back and sends them with the home request. The home call
 * also recomputes the shared promptCount field and reports it to an optional PromptCountListener,
 * and recycle resets that count.
 */
package com.dordania.managers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.Pair;

import com.google.protobuf.ByteString;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.database.models.MDiscoveryPrompt;
import com.dordania.database.models.MItem;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.QueryDiscoveryPrompt;
import com.dordania.database.tables.DownloadInfoTable;
import com.dordania.models.DItemComment;
import com.dordania.models.DItemLearn;
import com.dordania.models.DItemLike;
import com.dordania.models.DItemScore;
import com.dordania.models.DItemShare;
import com.dordania.models.DModule;
import com.dordania.network.Callback;
import com.dordania.proto.DiscoverV2Protos;
import com.dordania.proto.DiscoverV2Protos.GetDiscoverHomeRequest;
import com.dordania.proto.DiscoverV2Protos.GetDiscoverHomeResponse;
import com.dordania.proto.DiscoverV2Protos.GetItemByIdRequest;
import com.dordania.proto.DiscoverV2Protos.GetItemByIdResponse;
import com.dordania.proto.DiscoverV2Protos.GetItemCommentListRequest;
import com.dordania.proto.DiscoverV2Protos.GetItemCommentListResponse;
import com.dordania.proto.DiscoverV2Protos.GetItemFromItemPackageRequest;
import com.dordania.proto.DiscoverV2Protos.GetItemFromItemPackageResponse;
import com.dordania.proto.DiscoverV2Protos.GetItemLearnListRequest;
import com.dordania.proto.DiscoverV2Protos.GetItemLearnListResponse;
import com.dordania.proto.DiscoverV2Protos.GetItemLikeListRequest;
import com.dordania.proto.DiscoverV2Protos.GetItemLikeListResponse;
import com.dordania.proto.DiscoverV2Protos.GetItemScoreListRequest;
import com.dordania.proto.DiscoverV2Protos.GetItemScoreListResponse;
import com.dordania.proto.DiscoverV2Protos.GetModuleCategoryItemListRequest;
import com.dordania.proto.DiscoverV2Protos.GetModuleCategoryItemListResponse;
import com.dordania.proto.DiscoverV2Protos.GetModuleCategoryItemPackageListRequest;
import com.dordania.proto.DiscoverV2Protos.GetModuleCategoryItemPackageListResponse;
import com.dordania.proto.DiscoverV2Protos.GetModulePromptIndexRequest;
import com.dordania.proto.DiscoverV2Protos.GetModulePromptIndexResponse;
import com.dordania.proto.DiscoverV2Protos.GetUserLearnRankListRequest;
import com.dordania.proto.DiscoverV2Protos.GetUserLearnRankListResponse;
import com.dordania.proto.DiscoverV2Protos.ItemComment;
import com.dordania.proto.DiscoverV2Protos.ItemLearn;
import com.dordania.proto.DiscoverV2Protos.ItemLike;
import com.dordania.proto.DiscoverV2Protos.ItemPackage;
import com.dordania.proto.DiscoverV2Protos.ItemScore;
import com.dordania.proto.DiscoverV2Protos.Module;
import com.dordania.proto.DiscoverV2Protos.RecordPlayRequest;
import com.dordania.proto.DiscoverV2Protos.RecordPlayResponse;
import com.dordania.proto.DiscoverV2Protos.ShareItemRequest;
import com.dordania.proto.DiscoverV2Protos.ShareItemResponse;
import com.dordania.proto.SystemProtos.GetAuthUrlRequest;
import com.dordania.proto.SystemProtos.GetAuthUrlResponse;
import com.dordania.protocols.ProtocolManager;
import com.dordania.protocols.modes.discovery.Banner;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.StringUtils;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.WZLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance holds the prompt total from the last successful home load and the listener that is
 * told about it. Every request method returns a fresh helper, so results of one call never reach
 * callbacks registered for another.
 */
public class DiscoveryManager extends BaseManager {

    /**
     * Sum of promptCnt over every module in the latest successful home response. It is set back to
     * 0 at the start of each such response and again by recycle.
     */
    private int              promptCount      = 0;
    /**
     * Optional observer of promptCount. When it is null the notice is skipped and the home
     * callback still runs.
     */
    private PromptCountListener     promptCountListener;
    private DordaNiaApplication       app;

    /**
     * Keeps the application passed in. The download lookups further down reach the database
     * through DordaNiaApplication.getSelf() instead.
     */
    public DiscoveryManager(DordaNiaApplication app){
        this.app = app;
    }

    /**
     * Loads the discovery home page in two async stages: a database query for stored prompt
     * records, then the network request built from them. The helper is returned before either
     * stage finishes, so callers register their DiscoverCallback on it and later receive either
     * getDiscoverHomeSucc or the failure path.
     */
    public CallbackHelper<DiscoverCallback> getDiscoverHome() {
        final CallbackHelper<DiscoverCallback> callbackHelper = new CallbackHelper<>();
        // The query operator is only configured here. It runs once it is handed to
        // DBOperateManager at the end of this method.
        QueryDiscoveryPrompt patternOperate = new QueryDiscoveryPrompt();
        patternOperate.setQueryListener(new QueryDiscoveryPrompt.IQueryCallback<MDiscoveryPrompt>() {
            @Override
            public void queryCallback(List<MDiscoveryPrompt> queryDataList) {
                GetDiscoverHomeRequest.Builder requestBuilder = GetDiscoverHomeRequest.newBuilder();
                // Each stored prompt index is sent back to the server, one entry per stored
                // record.
                for (MDiscoveryPrompt model : queryDataList) {
                    // Records whose index is null are skipped, because protobuf builders throw on
                    // a null value.
                    if (model.pormptIndex != null){
                        requestBuilder.addPromptIndex(model.pormptIndex);
                    }
                }
                // The network call is started from inside the query callback, so it cannot begin
                // before the stored prompts have been read.
                ProtocolManager.getInstance().getDiscoverHome(requestBuilder.build()).addCallback(
                        new Callback<GetDiscoverHomeResponse>() {
                            @Override
                            public void onSucc(GetDiscoverHomeResponse result) {
                                List<DiscoverV2Protos.Banner> bannerList = result.getBannerList();
                                List<DiscoverV2Protos.Item> refItemList = result.getRefItemList();
                                // Ref items are indexed by item id so each banner can look up its
                                // item directly. If two ref items share an id, the later one
                                // replaces the earlier.
                                HashMap<Long, Item> refItemHashMap = new HashMap<>();
                                for (DiscoverV2Protos.Item _item : refItemList) {
                                    Item item = Item.generateItem(_item);
                                    refItemHashMap.put(item.base.itemId, item);
                                }
                                final List<com.dordania.protocols.modes.discovery.Banner> mBannerList = new ArrayList<>();
                                for (DiscoverV2Protos.Banner _banner : bannerList) {
                                    com.dordania.protocols.modes.discovery.Banner banner = com.dordania.protocols.modes.discovery.Banner.generateBanner(_banner);
                                    // A banner item id of 0 leaves refItem unset. A non-zero id
                                    // that has no matching ref item also yields null from the map.
                                    if (banner.itemId != 0) {
                                        banner.refItem = refItemHashMap.get(banner.itemId);
                                    }
                                    mBannerList.add(banner);
                                }
                                // Reset before summing so the total reflects only this response,
                                // not earlier loads.
                                promptCount = 0;
                                final List<DModule> mModuleList = new ArrayList<>();
                                final List<DModule> defaultModuleList = new ArrayList<>();
                                // Ordered list of group name to modules. A module listed under
                                // several group names joins every one of those groups, while
                                // mModuleList keeps each module once, in server order.
                                final List<Pair<String,List<DModule>>> mModulePairList = new ArrayList<>();//group
                                int defaultIndex = 0;
                                int index = 0;
                                // Example: modules A with groups [x], B with no groups, and C with
                                // groups [x, y] give the pairs (x, [A, C]) and (y, [C]) in
                                // first-seen order. B goes to defaultModuleList, and promptCount
                                // becomes the sum of the three promptCnt values.
                                for (Module _module : result.getModuleList()) {
                                    DModule module = new DModule(_module);
                                    mModuleList.add(module);
                                    promptCount += module.promptCnt;
                                    // Modules without any group name are collected for the
                                    // "default" group instead of being matched by name.
                                    if (module.getGroupNameList().size() == 0){
                                        defaultModuleList.add(module);
                                        if (defaultModuleList.size() == 0){
                                            defaultIndex = index;
                                            index++;
                                        }
                                    }else{
                                        for (String groupName : module.getGroupNameList()){
                                            boolean isExist = false;
                                            // Linear search by name keeps groups in the order
                                            // their names first appear in the response.
                                            for (Pair<String,List<DModule>> pair : mModulePairList){
                                                if (pair.first.equals(groupName)){
                                                    pair.second.add(module);
                                                    isExist = true;
                                                    break;
                                                }
                                            }
                                            // The first time a name is seen, a new group is
                                            // created with this module as its first member.
                                            if (!isExist){
                                                List<DModule> moduleList = new ArrayList<>();
                                                moduleList.add(module);
                                                Pair<String,List<DModule>> pair = Pair.create(groupName,moduleList);
                                                mModulePairList.add(pair);
                                                index++;
                                            }
                                        }
                                    }

                                }
                                // The "default" group is created only when at least one module has
                                // no group name. It is inserted at position defaultIndex rather
                                // than appended.
                                if (!defaultModuleList.isEmpty()){
                                    Pair<String,List<DModule>> pair = Pair.create("default",defaultModuleList);
                                    mModulePairList.add(defaultIndex,pair);
                                }
                                // The listener notice runs inside the caller handed to broadcast,
                                // next to the success callback. It therefore happens only on a
                                // successful response, and only when broadcast invokes the caller.
                                callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                                    @Override
                                    public void call(DiscoverCallback cb) {
                                        if (promptCountListener != null) promptCountListener.promptCountChange(promptCount);
                                        cb.getDiscoverHomeSucc(mBannerList, mModuleList,mModulePairList);
                                    }
                                });
                            }
                            @Override
                            public void onFail(final Throwable th) {
                                // Failures pass the throwable and its message to the shared
                                // onHandleFail. Cancellation produces no callback at all.
                                onHandleFail(callbackHelper, th, th.getMessage());
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
        // Queues the query. Until this line nothing above has run, and the helper returned next
        // has received no results yet.
        DBOperateManager.getInstance().addQueryOperator(patternOperate);
        return callbackHelper;
    }

    /**
     * Fetches the learning rank list for the current year and asks the server for the top 3
     * entries. Success and failure are both reported through the same getUserLearnRank callback:
     * (true, response, null) on success and (false, null, message) on failure. Listeners therefore
     * check the flag rather than waiting for a separate failure method.
     */
    public CallbackHelper<DiscoverCallback> getUserLearnRank(){
        // The year is computed once, before the request is built, so the logged value and the sent
        // value are the same.
        final String currentYear = TimeUtils.getCurrentYear();
        if (WZLog.isOpenDebugLog){
            WZLog.d(TAG,"[getUserLearnRank] currentYear:" + currentYear);
        }
        final CallbackHelper<DiscoverCallback> callback = new CallbackHelper<>();
        GetUserLearnRankListRequest.Builder builder = GetUserLearnRankListRequest.newBuilder();
        builder.setYear(currentYear);
        builder.setTopCount(3);
        GetUserLearnRankListRequest getUserLearnRankListRequest = builder.build();
        // Cancellation produces no callback, so listeners hear nothing in that case.
        ProtocolManager.getInstance().onGetUserLearnRankList(getUserLearnRankListRequest).addCallback(new Callback<GetUserLearnRankListResponse>() {
            @Override
            public void onSucc(final GetUserLearnRankListResponse getUserLearnRankListResponse) {
                if (callback != null) {
                    callback.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                        @Override
                        public void call(DiscoverCallback cb) {
                            // The raw protobuf response is passed on without conversion to app
                            // models.
                            cb.getUserLearnRank(true,getUserLearnRankListResponse,null);
                        }
                    });
                }
            }

            @Override
            public void onFail(final Throwable throwable) {
                if (callback != null) {
                    callback.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                        @Override
                        public void call(DiscoverCallback cb) {
                            cb.getUserLearnRank(false, null, throwable.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onCancel() {

            }
        });
        return callback;
    }

    /**
     * Loads one page of up to 30 items for a module category and marks each item with whether a
     * complete local download exists. Pass null offsetIndex for the first page. Later pages pass
     * the offset returned in the previous success callback, and hasMore tells whether another page
     * exists.
     */
    public CallbackHelper<DiscoverCallback> getModuleCategoryItemList(final int moduleId, final int categoryId, ByteString offsetIndex) {
        final CallbackHelper<DiscoverCallback> callbackHelper = new CallbackHelper<>();
        GetModuleCategoryItemListRequest.Builder requestBuilder = GetModuleCategoryItemListRequest.newBuilder();
        requestBuilder.setModuleId(moduleId);
        requestBuilder.setCategoryId(categoryId);
        requestBuilder.setItemSize(30);
        // A null offset leaves the field unset, so the server starts from the beginning. Protobuf
        // builders would throw on a null value here.
        if (offsetIndex != null) {
            requestBuilder.setOffsetIndex(offsetIndex);
        }
        ProtocolManager.getInstance().GetModuleCategoryItemList(requestBuilder.build()).addCallback(
                new Callback<GetModuleCategoryItemListResponse>() {
                    @Override
                    public void onSucc(GetModuleCategoryItemListResponse result) {
                        final boolean hasMore = result.getHasMore();
                        // This shadows the method parameter. The callback reports the server's
                        // next offset, not the one that was sent.
                        final ByteString offsetIndex = result.getOffsetIndex();

                        final List<Item> itemList = new ArrayList<>();
                        ByteString promptIndex = null;
                        // A prompt index sent by the server is stored under this module and
                        // category id. It becomes one of the records that getDiscoverHome later
                        // reads and sends back.
                        if (result.hasPromptIndex()){
                            promptIndex = result.getPromptIndex();
                            MDiscoveryPrompt model = new MDiscoveryPrompt(moduleId,categoryId,promptIndex);
                            model.toDB();
                        }
                        for (DiscoverV2Protos.Item _item : result.getItemList()) {
                            Item item = Item.generateItem(_item);
                            //查询本地下载记录，同步下载状态
                            SQLiteDatabase readDB = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();;
                            // The table name is the simple class name, "DownloadInfoTable". The
                            // numeric item id is appended directly, giving a statement of the form
                            // SELECT * FROM DownloadInfoTable WHERE item_id=<id>;. Each item on
                            // the page runs its own query and transaction.
                            StringBuilder query = new StringBuilder();
                            query.append("SELECT * FROM ");
                            query.append(DownloadInfoTable.class.getSimpleName());
                            query.append(" WHERE ");
                            query.append("item_id");
                            query.append("=");
                            query.append(_item.getBase().getItemId());
                            query.append(";");
                            Cursor cursor = null;
                            readDB.beginTransaction();
                            try {
                                cursor = readDB.rawQuery(query.toString(), null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    // If several download rows match, each one overwrites
                                    // isDownloaded, so the last row read decides the result.
                                    do {
                                        MItem model = new MItem(cursor);
                                        // An item counts as downloaded only when all three hold:
                                        // the row is marked fully downloaded, its save path is not
                                        // blank, and the file at that path still exists on disk. A
                                        // partial download or a deleted file gives false.
                                        if (model.isDownloadFull && StringUtils.isNotBlank(model.fileSavePath)) {
                                            if (new File(model.fileSavePath).exists()) {
                                                item.isDownloaded = true;
                                            }else{
                                                item.isDownloaded = false;
                                            }
                                        }else{
                                            item.isDownloaded = false;
                                        }
                                    } while (cursor.moveToNext());
                                }else {
                                    // No matching row means the item was never recorded as
                                    // downloaded.
                                    item.isDownloaded = false;
                                }

                                // The item is added only inside the try. If the query or MItem
                                // parsing throws, that item is left out of the page and the loop
                                // moves on to the next one.
                                itemList.add(item);
                                readDB.setTransactionSuccessful();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The cursor is closed before the transaction ends. endTransaction
                                // runs even after an exception, so the handle is never left inside
                                // an open transaction.
                                if (cursor != null) cursor.close();
                                readDB.endTransaction();
                            }
                        }
                        // Copied into a final local because the anonymous caller can only capture
                        // effectively final variables, and promptIndex is reassigned above.
                        final ByteString finalPromptIndex = promptIndex;
                        callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                            @Override
                            public void call(DiscoverCallback cb) {
                                // The item list contains only items whose lookup succeeded, so it
                                // can be shorter than the server's page.
                                cb.getModuleCategoryItemListSucc(itemList, offsetIndex, finalPromptIndex, hasMore);
                            }
                        });
                    }
                    @Override
                    public void onFail(Throwable th) {
                        onHandleFail(callbackHelper, th, th.getMessage());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        return callbackHelper;
    }

    /**
     * Loads one page of up to 30 item packages for a module category, using the same offset paging
     * as getModuleCategoryItemList. The protobuf ItemPackage list is passed on without conversion.
     * Failures are broadcast straight to cb.onFail with the message rather than going through
     * onHandleFail.
     */
    public CallbackHelper<DiscoverCallback> getModuleCategoryPackageList(final int moduleId, final int categoryId, ByteString offsetIndex){
        final CallbackHelper<DiscoverCallback> callbackHelper = new CallbackHelper<>();
        GetModuleCategoryItemPackageListRequest.Builder requestBuilder = GetModuleCategoryItemPackageListRequest.newBuilder();
        requestBuilder.setModuleId(moduleId);
        requestBuilder.setCategoryId(categoryId);
        requestBuilder.setPackageSize(30);
        // A null offset leaves the field unset to request the first page.
        if (offsetIndex != null){
            requestBuilder.setOffsetIndex(offsetIndex);
        }
        ProtocolManager.getInstance().GetModuleCategoryItemPackageList(requestBuilder.build()).addCallback(
                new Callback<GetModuleCategoryItemPackageListResponse>() {
                    @Override
                    public void onSucc(GetModuleCategoryItemPackageListResponse result) {
                        final boolean hasMore = result.getHasMore();
                        final ByteString offsetIndex = result.getOffsetIndex();
                        ByteString promptIndex = null;
                        // No local download lookup or prompt storage happens on this path, unlike
                        // the item page call.
                        final List<ItemPackage> itemList = result.getItemPackageList();
                        final ByteString finalPromptIndex = promptIndex;
                        callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                            @Override
                            public void call(DiscoverCallback cb) {
                                cb.getModelcategoryPackListSucc(itemList, offsetIndex, finalPromptIndex, hasMore);
                            }
                        });
                    }
                    @Override
                    public void onFail(final Throwable throwable) {
                        callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                            @Override
                            public void call(DiscoverCallback cb) {
                                cb.onFail(throwable.getMessage());
                            }
                        });
                    }
                    @Override
                    public void onCancel() {
                    }
                });
        return callbackHelper;
    }

    /**
     * Requests the items inside one item package and converts each to an Item. The package id is
     * cast to int to fit the request field. Failures are broadcast directly to cb.onFail with the
     * exception message.
     */
    public CallbackHelper<DiscoverCallback> getItemFromPackage(final long packageId, ByteString offsetIndex){
        final CallbackHelper<DiscoverCallback> callbackHelper = new CallbackHelper<>();
        GetItemFromItemPackageRequest.Builder requestBuilder = GetItemFromItemPackageRequest.newBuilder();
        requestBuilder.setItemPackageId((int) packageId);
        ProtocolManager.getInstance().getModuleCategoryItemFromPackage(requestBuilder.build()).addCallback(
                new Callback<GetItemFromItemPackageResponse>() {
                    @Override
                    public void onSucc(GetItemFromItemPackageResponse result) {
                        final List<Item> rList = new ArrayList<>();
                        // A null response or an empty item list still broadcasts success, with an
                        // empty list.
                        if (result != null && result.getItemList() != null && result.getItemList().size() > 0){
                            for (DiscoverV2Protos.Item _item : result.getItemList()){
                                Item i = Item.generateItem(_item);
                                rList.add(i);
                            }
                        }
                        callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                            @Override
                            public void call(DiscoverCallback cb) {
                                cb.getModelCategoryItemListFromPkg(rList);
                            }
                        });
                    }
                    @Override
                    public void onFail(final Throwable throwable) {
                        callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                            @Override
                            public void call(DiscoverCallback cb) {
                                cb.onFail(throwable.getMessage());
                            }
                        });
                    }
                    @Override
                    public void onCancel() {
                    }
                });
        return callbackHelper;
    }


    //上报视频播放进度
    public CallbackHelper<DiscoverCallback> GetReportProgress(long itemId,int total,int curProcess){
        // Sends the play progress for one item. A broadcast happens only when the response carries
        // a result equal to SUCC. Any other result, a failure or a cancel produces no broadcast.
        final CallbackHelper<DiscoverCallback> callback = new CallbackHelper<>();
        RecordPlayRequest.Builder builder = RecordPlayRequest.newBuilder();
        builder.setItemId(itemId);
        builder.setPlayProgress(curProcess);
        RecordPlayRequest recordPlayRequest = builder.build();
        ProtocolManager.getInstance().onRecordPlay(recordPlayRequest).addCallback(new Callback<RecordPlayResponse>() {
            @Override
            public void onSucc(RecordPlayResponse recordPlayResponse) {
                // hasResult checks that the field is present before it is compared with SUCC.
                if (recordPlayResponse.hasResult()){
                    RecordPlayResponse.Result result = recordPlayResponse.getResult();
                    if (result == RecordPlayResponse.Result.SUCC) {
                        if (WZLog.isOpenDebugLog) WZLog.d(TAG,"[OnReportVideoProgress] report succ...");
                        if (callback != null) {
                            callback.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                                @Override
                                public void call(DiscoverCallback cb) {

                                }
                            });
                        }
                    }
                }
            }

            // A failed report is dropped: it is neither retried nor passed to listeners.
            @Override
            public void onFail(Throwable throwable) {

            }

            @Override
            public void onCancel() {

            }
        });
        return callback;
    }

    /**
     * Fetches the current prompt index for a whole module and stores it under category id 0, the
     * same kind of record getModuleCategoryItemList stores per category. Listeners get
     * getModulePromptIndexSucc(moduleId) only when the response contains a prompt index. A
     * response without one produces no callback.
     */
    public CallbackHelper<DiscoverCallback> GetModulePromptIndex(final int moduleId){
        final CallbackHelper<DiscoverCallback> callbackHelper = new CallbackHelper<>();
        GetModulePromptIndexRequest.Builder requestBuilder = GetModulePromptIndexRequest.newBuilder();
        requestBuilder.setModuleId(moduleId);
        ProtocolManager.getInstance().getModulePromptIndexV2(requestBuilder.build()).addCallback(
                new Callback<GetModulePromptIndexResponse>() {
                    @Override
                    public void onSucc(GetModulePromptIndexResponse result) {
                        if(result.hasPromptIndex()){
                            ByteString promptIndex = result.getPromptIndex();
                            MDiscoveryPrompt model = new MDiscoveryPrompt(moduleId,0,promptIndex);
                            // Storing happens before the broadcast, so a listener that reloads the
                            // home page can already see the new record.
                            model.toDB();
                            callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                                @Override
                                public void call(DiscoverCallback cb) {
                                    cb.getModulePromptIndexSucc(moduleId);
                                }
                            });
                        }
                    }
                    @Override
                    public void onFail(Throwable th) {
                        onHandleFail(callbackHelper, th, th.getMessage());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        return callbackHelper;
    }

    /**
     * Loads one page of learn records for an item, together with the current user's own record,
     * the total learn count, the learner count and paging data. The offset is set without a null
     * check, and protobuf builders throw on null, so callers must pass a non-null ByteString even
     * for the first page.
     */
    public CallbackHelper<DiscoverCallback> getItemLearnList(long itemId, int size, ByteString offset) {
        final CallbackHelper<DiscoverCallback> callbackHelper = new CallbackHelper<>();
        GetItemLearnListRequest.Builder builder = GetItemLearnListRequest.newBuilder();
        builder.setItemId(itemId).setSize(size).setOffsetIndex(offset);

        ProtocolManager.getInstance().getItemLearnList(builder.build()).addCallback(new Callback<GetItemLearnListResponse>() {
            @Override
            public void onSucc(final GetItemLearnListResponse result) {
                final List<DItemLearn> dItemLearns = new ArrayList<>();

                List<ItemLearn> learnList = result.getItemLearnList();
                // Records are converted one by one and keep the server's order.
                for (ItemLearn itemLearn : learnList) {
                    DItemLearn learn = new DItemLearn(itemLearn);

                    dItemLearns.add(learn);
                }

                callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                    @Override
                    public void call(DiscoverCallback cb) {
                        // The user's record is always wrapped in a new DItemLearn. If the response
                        // leaves that field unset, protobuf returns its default instance and that
                        // is what gets wrapped.
                        cb.onGetItemLearnList(dItemLearns,
                                new DItemLearn(result.getUserItemLearn()),
                                result.getItemLearnCnt(),
                                result.getItemLearnUserCnt(),
                                result.getHasMore() ,
                                result.getOffsetIndex());
                    }
                });
            }

            @Override
            public void onFail(final Throwable th) {
                onHandleFail(callbackHelper, th, th.getMessage());
            }

            @Override
            public void onCancel() {
            }
        });
        return callbackHelper;
    }

    /**
     * Same paging pattern as getItemLearnList, but for comments. No per-user entry is reported,
     * only the list, the comment count, the commenting user count, hasMore and the next offset.
     */
    public CallbackHelper<DiscoverCallback> getItemCommentList(long itemID, int size, ByteString offset) {
        final CallbackHelper<DiscoverCallback> callbackHelper = new CallbackHelper<DiscoverCallback>();
        GetItemCommentListRequest.Builder builder = GetItemCommentListRequest.newBuilder();

        // Builder setter order does not matter. The offset must again be non-null or the builder
        // throws.
        builder.setOffsetIndex(offset).setItemId(itemID).setSize(size);
        ProtocolManager.getInstance().getItemCommentList(builder.build()).addCallback(new Callback<GetItemCommentListResponse>() {
            @Override
            public void onSucc(final GetItemCommentListResponse result) {
                final List<DItemComment> comments = new ArrayList<DItemComment>();
                List<ItemComment> commentList = result.getItemCommentList();
                for (ItemComment comment : commentList) {
                    DItemComment dItemComment = new DItemComment(comment);
                    comments.add(dItemComment);
                }
                callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                    @Override
                    public void call(DiscoverCallback cb) {
                        cb.onGetItemCommentList(comments,
                                result.getItemCommentCnt(),
                                result.getItemCommentUserCnt(),
                                result.getHasMore(),
                                result.getOffsetIndex());
                    }
                });
            }

            @Override
            public void onFail(final Throwable th) {
                onHandleFail(callbackHelper, th, th.getMessage());
            }

            @Override
            public void onCancel() {
            }
        });

        return callbackHelper;
    }

    /**
     * Same paging pattern for scores. The callback also receives the user's own score, the score
     * count from getItemScoreNumber and the count of users who scored.
     */
    public CallbackHelper<DiscoverCallback> getItemScoreList(long itemId, int size, ByteString offset) {
        final CallbackHelper<DiscoverCallback> callbackHelper = new CallbackHelper<>();
        GetItemScoreListRequest.Builder builder = GetItemScoreListRequest.newBuilder();
        builder.setItemId(itemId);
        // No null check here either, so a null offset throws before any request is sent.
        builder.setOffsetIndex(offset);
        builder.setSize(size);

        ProtocolManager.getInstance().getItemScoreList(builder.build()).addCallback(new Callback<GetItemScoreListResponse>() {
            @Override
            public void onSucc(final GetItemScoreListResponse result) {
                final List<DItemScore> scores = new ArrayList<>();

                List<ItemScore> scoreList = result.getItemScoreList();
                for (ItemScore score : scoreList) {
                    DItemScore dItemScore = new DItemScore(score);

                    scores.add(dItemScore);
                }

                callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                    @Override
                    public void call(DiscoverCallback cb) {

                        // If the response has no user score, the wrapped value is the protobuf
                        // default instance.
                        cb.onGetItemScoreList(scores,
                                new DItemScore(result.getUserItemScore()),
                                result.getItemScoreNumber(),
                                result.getItemScoreUserCnt(),
                                result.getHasMore() ,
                                result.getOffsetIndex());
                    }
                });
            }

            @Override
            public void onFail(final Throwable th) {
                onHandleFail(callbackHelper, th, th.getMessage());
            }

            @Override
            public void onCancel() {
            }
        });

        return callbackHelper;
    }

    /**
     * Same paging pattern for likes. The callback receives the user's own like and the total like
     * count, but no separate user count.
     */
    public CallbackHelper<DiscoverCallback> getItemLikeList(long itemId, int size, ByteString offset) {
        final CallbackHelper<DiscoverCallback> callbackHelper = new CallbackHelper<>();

        GetItemLikeListRequest.Builder builder = GetItemLikeListRequest.newBuilder();
        builder.setItemId(itemId).setOffsetIndex(offset).setSize(size);
        ProtocolManager.getInstance().getItemLikeList(builder.build()).addCallback(new Callback<GetItemLikeListResponse>() {
            @Override
            public void onSucc(final GetItemLikeListResponse result) {
                final List<DItemLike> likes = new ArrayList<>();
                List<ItemLike> likeList = result.getItemLikeList();
                for (ItemLike like : likeList) {
                    DItemLike dItemLike = new DItemLike(like);
                    likes.add(dItemLike);
                }

                callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                    @Override
                    public void call(DiscoverCallback cb) {
                        // The user's like is wrapped even when unset, in which case it is the
                        // protobuf default instance.
                        cb.onGetItemLikeList(likes,
                                new DItemLike(result.getUserItemLike()),
                                result.getItemLikeCnt(),
                                result.getHasMore() ,
                                result.getOffsetIndex());
                    }
                });
            }

            @Override
            public void onFail(final Throwable th) {
                onHandleFail(callbackHelper, th, th.getMessage());
            }

            @Override
            public void onCancel() {
            }
        });
        return callbackHelper;
    }

    /**
     * Asks the server to authorize a URL and returns the authorized URL together with the cookies
     * it needs. A response whose result is not SUCC goes to onHandleFail with a null throwable and
     * the server's fail text as the message.
     */
    public CallbackHelper<DiscoverCallback> getAuthUrl(String needAuthUrl) {
        final CallbackHelper<DiscoverCallback> callbackHelper = new CallbackHelper<>();

        GetAuthUrlRequest.Builder builder = GetAuthUrlRequest.newBuilder();
        builder.setUrl(needAuthUrl);
        ProtocolManager.getInstance().authUrl(builder.build()).addCallback(new Callback<GetAuthUrlResponse>() {
            @Override
            public void onSucc(final GetAuthUrlResponse result) {
                if (result.getResult() == GetAuthUrlResponse.Result.SUCC) {
                    // Cookies are keyed by name, so a repeated name keeps the last value. The map
                    // is not declared final but may be captured below because it is never
                    // reassigned.
                    Map<String, String> cookies = new HashMap<>();

                    List<GetAuthUrlResponse.AuthCookie> authCookieList = result.getAuthCookieList();
                    for (GetAuthUrlResponse.AuthCookie authCookie : authCookieList) {
                        cookies.put(authCookie.getName(),authCookie.getValue());
                    }

                    callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                        @Override
                        public void call(DiscoverCallback cb) {
                            cb.onGetAuthUrl(result.getAuthUrl(), cookies);
                        }
                    });

                }else{
                    // Here the failure comes from the server's result code, not from a transport
                    // error, so no throwable exists.
                    onHandleFail(callbackHelper, null, result.getFailText());
                }
            }

            @Override
            public void onFail(final Throwable th) {
                onHandleFail(callbackHelper, th, th.getMessage());
            }

            @Override
            public void onCancel() {
            }
        });

        return callbackHelper;
    }

    /**
     *  获取条目的分享内容
     */
    public CallbackHelper<DiscoverCallback> shareItem(long itemId) {
        // A SUCC result is converted to DItemShare and delivered through onShareItemRequest. Any
        // other result code goes to onHandleFail with a null throwable and the server's fail text.
        final CallbackHelper<DiscoverCallback> callbackHelper = new CallbackHelper<>();

        ShareItemRequest.Builder builder = ShareItemRequest.newBuilder();
        builder.setItemId(itemId);
        ProtocolManager.getInstance().getShareItemContent(builder.build()).addCallback(new Callback<ShareItemResponse>() {
            @Override
            public void onSucc(final ShareItemResponse result) {
                if (result.getResult() == ShareItemResponse.Result.SUCC) {
                    // The share content is converted once, before the broadcast, so every
                    // registered callback receives the same object.
                    final DItemShare shareItem = new DItemShare(result.getItemShareContent());
                    callbackHelper.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                        @Override
                        public void call(DiscoverCallback cb) {
                            cb.onShareItemRequest(shareItem);
                        }
                    });
                } else {
                    onHandleFail(callbackHelper, null, result.getFailText());
                }
            }

            @Override
            public void onFail(final Throwable th) {
                onHandleFail(callbackHelper, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });
        return callbackHelper;
    }

    /**
     * Fetches full items by id in a single request and reports them through getItemListSucc in
     * response order. With no ids, the request is sent with an empty id list. Each Long is unboxed
     * when added, so a null element throws before any request is sent.
     */
    public CallbackHelper<DiscoverCallback> fetcherItem(Long ... itemIds){
        final CallbackHelper<DiscoverCallback> callback = new CallbackHelper<>();
        GetItemByIdRequest.Builder requestBuilder = GetItemByIdRequest.newBuilder();
        for (Long id : itemIds){
            requestBuilder.addItemId(id);
        }

        // The list is created for each call, so concurrent calls fill separate lists.
        final List<Item> resultList = new ArrayList<>();
        ProtocolManager.getInstance().getItemById(requestBuilder.build()).addCallback(
                new Callback<GetItemByIdResponse>() {
                    @Override
                    public void onSucc(GetItemByIdResponse response) {
                        List<DiscoverV2Protos.Item> itemList = response.getItemList();
                        for (DiscoverV2Protos.Item _item : itemList){
                            Item item = Item.generateItem(_item);
                            resultList.add(item);
                        }
                        callback.broadcast(new CallbackHelper.Caller<DiscoverCallback>() {
                            @Override
                            public void call(DiscoverCallback cb) {
                                cb.getItemListSucc(resultList);
                            }
                        });
                    }
                    @Override
                    public void onFail(Throwable throwable) {
                        // Failures pass through onHandleFail with the exception message, and
                        // cancellation produces no callback.
                        onHandleFail(callback, throwable, throwable.getMessage());
                    }
                    @Override
                    public void onCancel() {
                    }
                });
        return callback;
    }

    /**
     * Clears the prompt total before the base class recycles. The listener itself is kept.
     */
    @Override
    public void  recycle(){
        promptCount = 0;
        super.recycle();
    }

    /**
     * Receives the prompt total that getDiscoverHome computes on each successful load.
     */
    public interface PromptCountListener {
        public void promptCountChange(int promptCount);
    }

    /**
     * Replaces any previous listener. Passing null stops the notices.
     */
    public void setPromptCountListener(PromptCountListener promptCountListener) {
        this.promptCountListener = promptCountListener;
    }

    /**
     * Returns null when no listener has been set.
     */
    public PromptCountListener getPromptCountListener() {
        return promptCountListener;
    }
}
