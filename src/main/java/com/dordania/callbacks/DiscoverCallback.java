/*
 * Listener contract for the discover section: home modules, category item and package lists,
 * per-item comment, score, like and learn lists, learn-duration reports, auth URLs, learn rankings
 * and share requests each arrive through their own method, with failures through onFail. This Stub
 * is a concrete class that also implements onFail, so it can be instantiated directly and ignores
 * every result, failures included.
 */
package com.dordania.callbacks;

import android.support.v4.util.Pair;

import com.google.protobuf.ByteString;
import com.dordania.models.DItemComment;
import com.dordania.models.DItemLearn;
import com.dordania.models.DItemLike;
import com.dordania.models.DItemScore;
import com.dordania.models.DItemShare;
import com.dordania.models.DModule;
import com.dordania.proto.DiscoverV2Protos;
import com.dordania.protocols.modes.discovery.Banner;
import com.dordania.protocols.modes.discovery.Item;

import java.util.List;
import java.util.Map;

public interface DiscoverCallback extends ActionCallback {

    /**
     * Home data: banners, a flat module list, and moduleCategory, an ordered list of pairs each
     * holding a String key and the modules under it.
     */
    public void getDiscoverHomeSucc(List<Banner> bannerList, List<DModule> moduleList, List<Pair<String,List<DModule>>> moduleCategory);

    /**
     * Item list with no paging state, unlike the paged category result on the next line.
     */
    void getModelCategoryItemListFromPkg(List<Item> itemList);
    public void getModuleCategoryItemListSucc(List<Item> itemList, ByteString offsetIndex, ByteString promptIndex, boolean hasMore);

    /**
     * Package counterpart of the category item result, with the same offsetIndex, promptIndex and
     * hasMore paging values.
     */
    public void getModelcategoryPackListSucc(List<DiscoverV2Protos.ItemPackage> itemPackageList, ByteString offsetIndex, ByteString promptIndex, boolean hasMore);

    public void getItemListSucc(List<Item> itemList);

    public void onGetItemCommentList(List<DItemComment> commentList, int commentCount,
                                     int commentPeopleCount,boolean hasMore,ByteString offset);

    /**
     * Besides the page, scores carry curUserInfo for the current user plus an int averageScore and
     * the count of people who scored.
     */
    public void onGetItemScoreList(List<DItemScore> scoreList,DItemScore curUserInfo,int averageScore,
                                   int scorePeopleCount,boolean hasMore,ByteString offset);

    public void onGetItemLikeList(List<DItemLike> likeList, DItemLike curUserInfo, int totalLikeCount, boolean hasMore,
                                  ByteString offsetIndex);

    /**
     * The learn list reports both learnTimes and learnPeople totals along with the current user's
     * own entry.
     */
    public void onGetItemLearnList(List<DItemLearn> learnList, DItemLearn curUserInfo, int learnTimes, int learnPeople,
                                   boolean hasMore, ByteString offsetIndex);

    /**
     * Delivers the auth URL together with cookies as a Map of String keys to String values.
     */
    void onGetAuthUrl(String authUrl,Map<String,String> cookies);

    void onReportLearnDuration(long id);

    /**
     * The immediate report result carries one long id, while this delayed form hands back
     * DItemLearn records instead.
     */
    void onDelayReportLearnDura(List<DItemLearn> dItemLearns);

    void getModulePromptIndexSucc(int moduleId);

    /**
     * Success and failure both come through this one method, as the success flag alongside the raw
     * protobuf response and a failMsg string.
     */
    void getUserLearnRank(boolean success, DiscoverV2Protos.GetUserLearnRankListResponse rsp, String failMsg);

    void onShareItemRequest(DItemShare model);

    public static class Stub implements DiscoverCallback {
        @Override
        public void onGetItemCommentList(List<DItemComment> commentList, int commentCount, int commentPeopleCount, boolean hasMore, ByteString offset) {

        }

        @Override
        public void onGetItemScoreList(List<DItemScore> scoreList, DItemScore curUserInfo, int averageScore, int scorePeopleCount, boolean hasMore, ByteString offset) {

        }

        @Override
        public void onGetItemLikeList(List<DItemLike> likeList, DItemLike curUserInfo, int totalLikeCount, boolean hasMore, ByteString offsetIndex) {

        }

        @Override
        public void onGetItemLearnList(List<DItemLearn> learnList, DItemLearn curUserInfo, int learnTimes, int learnPeople, boolean hasMore, ByteString offsetIndex) {

        }

        @Override
        public void getModelCategoryItemListFromPkg(List<Item> itemList) {

        }

        @Override
        public void getDiscoverHomeSucc(List<Banner> bannerList, List<DModule> moduleList, List<Pair<String, List<DModule>>> moduleCategory) {

        }

        @Override
        public void getModuleCategoryItemListSucc(List<Item> itemList, ByteString offsetIndex, ByteString promptIndex, boolean hasMore) {

        }

        @Override
        public void getModelcategoryPackListSucc(List<DiscoverV2Protos.ItemPackage> itemPackageList, ByteString offsetIndex, ByteString promptIndex, boolean hasMore) {

        }

        @Override
        public void getItemListSucc(List<Item> itemList) {

        }

        @Override
        public void onReportLearnDuration(long id) {

        }

        @Override
        public void onDelayReportLearnDura(List<DItemLearn> dItemLearns) {

        }

        @Override
        public void onGetAuthUrl(String authUrl, Map<String, String> cookies) {

        }

        @Override
        public void getModulePromptIndexSucc(int moduleId) {

        }

        @Override
        public void getUserLearnRank(boolean success, DiscoverV2Protos.GetUserLearnRankListResponse rsp, String failMsg) {

        }

        @Override
        public void onShareItemRequest(DItemShare model) {

        }

        @Override
        public void onFail(String failMsg) {

        }
    }
}
