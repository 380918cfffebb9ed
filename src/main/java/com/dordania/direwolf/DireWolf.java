/*
 * Resolves user profiles by id for display, by two routes. getUserV2 reads the main Realm and
 * returns what is stored, or a new placeholder row. When the record is missing or older than a
 * day, findUser fetches it from the server, links levels, positions, teams, marks and extends onto
 * each user, and writes them back to Realm. getUser and addUserRequest instead use a 100-entry LRU
 * cache and a priority queue drained by the CacheDispatcher thread that start launches. Results
 * come back through mDelivery, which updates the view registered weakly for the id.
 */
package com.dordania.direwolf;

import android.os.Looper;
import android.support.v4.util.SparseArrayCompat;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.database.RealmManager;
import com.dordania.database.realmmodels.Level;
import com.dordania.database.realmmodels.Position;
import com.dordania.database.realmmodels.Team;
import com.dordania.database.realmmodels.User;
import com.dordania.database.realmmodels.UserExtend;
import com.dordania.database.realmmodels.UserMark;
import com.dordania.database.realmmodels.UserTeam;
import com.dordania.models.DUser;
import com.dordania.network.Callback;
import com.dordania.proto.UserProtos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.MessageParser;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.WZLog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Title: DireWolf
 * Description:
 * <p/>
 * 通讯录组件, 采用WeakRef 和LRUCache 获取并缓存用户数据(比如:用户头像,用户名)
 * <p/>
 */
public class DireWolf {
    private static final String TAG = "DireWolf";

    //用户数据的保质期为一天
    private static final int DATA_SHELF_LIFE_SECOND = 24 * 3600; //过期时间要间隔一天

    private static DireWolf instance;

    /**
     * 拉取用户策略.
     * 严格:数据不合法时重新请求
     * 宽松:不管数据什么状态,都不重新请求
     */
    private static final int strictStrategy  = 0;
    private static final int easeStrategy      = 1;
    /**
     * Set to the lenient strategy, so getUserV2 does not re-request a fresh user whose valid() is
     * false; with strictStrategy it would refetch.
     */
    private int requestStrategy                = easeStrategy;

    //待查询的用户请求队列
    private final PriorityBlockingQueue<Request> mCacheQueue = new PriorityBlockingQueue<>();

    /**
     * Holds up to 100 users, since Android's LruCache counts each entry as one by default.
     * CacheDispatcher and QueryUserById fill it, and getUser reads it.
     */
    private LruCache<Long, DUser> mCache = new LruCache<>(100);

    /**
     * Runs on the dispatcher thread or in QueryUserById's callbacks. It looks up the object
     * registered for the request's user id, and a missing entry is removed with nothing else done.
     * DirewolfForUser and TextView updates are posted to the application handler, while the
     * ImageView branch calls ImageFetcher directly; any other registered object is ignored.
     */
    private final ResponseDelivery mDelivery = new ResponseDelivery(){

        @Override
        public void postResponse(Request request, final DUser response) {

            Object object;
            synchronized (userViewWeakHashMaps) {
                object = userViewWeakHashMaps.get(request.getKey());
            }

            /**
             * 如果弱引用的控件已经被回收,则不必继续刷新UI
             */
            if(object == null){
                synchronized (userViewWeakHashMaps) {
                    userViewWeakHashMaps.remove(request.getKey());
                }
            } else if (object  instanceof  DirewolfForUser){

                final DirewolfForUser  direwolfForUser = (DirewolfForUser)object;
                DordaNiaApplication.dordaniaHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        direwolfForUser.setUser(response);
                    }
                });
            } else if (object instanceof TextView){
                final TextView nameText = (TextView) object;
                DordaNiaApplication.dordaniaHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        nameText.setText(response.userName);
                    }
                });
            } else if (object instanceof ImageView){
                final ImageView avatarView = (ImageView)object;
                ImageFetcher.loadAvatarImage(response.avatarUrl,avatarView, R.drawable.wz_contact_icon_user_1);
            }
        }
    };

    /**
     * WeakHashMap holds keys weakly and values strongly. Every access is synchronized on the map,
     * since delivery runs on other threads than registration.
     */
    private WeakHashMap<Long, Object> userViewWeakHashMaps = new WeakHashMap<>();

    private DireWolf() {

    }

    /**
     * A lazy singleton; synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DireWolf getInstance() {
        if(instance == null) {
           instance = new DireWolf();
        }
        return instance;
    }

    /**
     * See {@link com.dordania.direwolf.DirewolfForUser}
     * @param userId
     * @return
     */
    public User getUserV2(long userId) {
        // 根据userId 从 Realm 中获取数据
        if (Looper.myLooper() != Looper.getMainLooper()) {

            new IllegalAccessException("DireWolf:please user the method in UI thread.");
        }

        // A one-element array, so the transaction callback below can replace the value; the lookup
        // goes through the main Realm on the userId field.
        final User[] user = {RealmManager.getMainRealm().where(User.class)
                .equalTo("userId", userId)
                .findFirst()};

        if (user[0] != null) {
            // An expired record is still returned now; the request only refreshes the stored copy.
            if (checkDataExpire(user[0])) {
                WZLog.d(TAG,"the data is not fresh and expire.:"+ userId);
                requestUserId(userId);
            } else {
                // valid() is consulted only for fresh data, and under the lenient strategy it only
                // leads to a log line.
                if (!user[0].valid()) {
                    WZLog.d(TAG,"the data is fresh,but the data state is Illegal :"+ userId);
                    if (requestStrategy == strictStrategy){
                        requestUserId(userId);
                    }
                }
                WZLog.d(TAG,"the data is fresh:"+ userId);

            }
        } else {
            // No stored user: a placeholder row keyed by userId is created in a transaction and
            // returned at once, and a network request is started to fill it.
            RealmManager.getMainRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    user[0] = realm.createObject(User.class, userId);
                }
            });
            requestUserId(userId);
        }
        return user[0];
    }

    /**
     * 数据过期返回ture,没有过期返回false
     * @param user
     * @return
     */
    private boolean checkDataExpire(User user) {

        // A dbTime of 0 counts as expired. Otherwise the age in seconds is compared with one day:
        // with now at 100000 and dbTime 20000, the age is 80000, within 86400, so fresh. A dbTime
        // of 10000 gives 90000, so expired, and exactly 86400 still counts as fresh.
        boolean result = true;

        if (user.getDbTime()!=0){
            //获取过了的时间
            int pastTime =  TimeUtils.getCurrentTimeInSecond() - user.getDbTime();
            if (pastTime<=DATA_SHELF_LIFE_SECOND){
                result = false;
            }
        }
        return result;
    }

    /**
     * 从网络中获取用户信息
     */
    private void requestUserId(long userId) {

        WZLog.d(TAG,"request user data form net work.user Id:"+ userId);
        Long userId2 = userId;
        findUser(userId2);
    }

    private void findUser(Long userId) {

        UserProtos.GetUserByIdRequest.Builder requestBuilder
                = UserProtos.GetUserByIdRequest.newBuilder();

        // Ids of zero or below send nothing, so the stored record stays as it is.
        if (userId > 0) {
            requestBuilder.addUserId(userId);

            ProtocolManager.getInstance().getUserById(requestBuilder.build())
                    .addCallback(new Callback<UserProtos.GetUserResponse>() {
                        @Override
                        public void onSucc(UserProtos.GetUserResponse response) {

                            //关联等级Map
                            SparseArrayCompat<Level> refLevels = new SparseArrayCompat<>();
                            // Reference levels, positions and teams arrive once in the response
                            // and are indexed by id, so each user below can be linked to shared
                            // objects.
                            for (UserProtos.Level _level : response.getRefLevelList()) {
                                Level level = MessageParser.buildLevel(_level);
                                refLevels.put(level.getLevelId(), level);
                            }


                            //关联岗位Map
                            HashMap<Integer, Position> refPositionMap = new HashMap<>();
                            for (UserProtos.Position _position : response.getRefPositionList()) {
                                Position position = MessageParser.buildPosition(_position);
                                refPositionMap.put(position.realmGet$positionId(), position);
                            }


                            //关联组织Map
                            HashMap<Integer, Team> refTeamMap = new HashMap<>();
                            for (UserProtos.Team _team : response.getRefTeamList()) {
                                Team team = MessageParser.buildTeam(_team);
                                refTeamMap.put(team.realmGet$teamId(), team);
                            }

                            // A second pass, so a team can be linked to a parent built later in
                            // the loop; a parent absent from the response leaves parentTeam unset.
                            for (Map.Entry<Integer, Team> entry : refTeamMap.entrySet()) {
                                Team team = entry.getValue();
                                Team parentTeam = refTeamMap.get(team.realmGet$parentTeamId());
                                if (parentTeam != null) {
                                    team.realmSet$parentTeam(parentTeam);
                                }
                            }


                            List<User> userList = new ArrayList<>();
                            for (UserProtos.User _user : response.getUserList()) {
                                User user = MessageParser.buildUser(_user);
                                //设置等级
                                Level level = refLevels.get(user.realmGet$levelId());
                                // SparseArrayCompat.get returns null for an id not in the
                                // response, so the level is left unset.
                                if (level != null) {
                                    user.setLevel(level);
                                }

                                //获取职位
                                Position p = refPositionMap.get(user.realmGet$position());
                                //设置昵称|获取昵称备注
                                if (_user.hasMark()) {
                                    UserMark userMark = MessageParser.buildUserMark(_user.getMark());
                                    user.setUserMark(userMark);
                                }

                                //设置关联组织和position
                                for (UserProtos.UserTeam _userTeam : _user.getTeamList()) {
                                    UserTeam userTeam = MessageParser.buildUserTeam(_userTeam);

                                    // Team and position lookups yield null when the response lacks
                                    // the referenced id, and the null is set as is.
                                    userTeam.setTeam(refTeamMap.get(userTeam.realmGet$teamId()));
                                    userTeam.setPosition(refPositionMap.get(userTeam.realmGet$positionId()));
                                    user.realmGet$userTeamList().add(userTeam);
                                }


                                //添加用户扩展字段
                                for (UserProtos.UserExtends _userExtends : _user.getExtList()) {
                                    UserExtend userExtend = MessageParser.buildUserExtend(_userExtends);
                                    // Null results from buildUserExtend are skipped rather than
                                    // added to the list.
                                    if (userExtend != null) user.realmGet$userExtendList().add(userExtend);
                                }

                                userList.add(user);

                                WZLog.d(TAG,"user:"+ user.toString());
                            }
                            if (!userList.isEmpty()) {

                                // All users in the response are written in one call.
                                RealmManager.updateRealmObjectCollection(userList, "DireWolf request user and db user data");

                            } else {
                                /**
                                 * 服务器返回空的user列表时,将该用户标记为已失效
                                 */
                                User user = new User();
                                // Stamping dbTime with the current time keeps checkDataExpire from
                                // flagging this DELETE record for a day, so getUserV2 does not
                                // re-ask the server for it in that time.
                                user.setUserId(userId);
                                user.setDbTime(TimeUtils.getCurrentTimeInSecond());
                                user.setState(UserState.DELETE.getStateValue());
                                RealmManager.copyToRealmOrUpdateData(user);
                                WZLog.d(TAG,"user data 已经失效了: "+ String.valueOf(userId));
                            }
                        }

                        @Override
                        public void onFail(Throwable throwable) {
                            // A failure stores nothing, so the next getUserV2 call checks the
                            // stored record again.
                            WZLog.d(TAG,"request user failed");

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    public void start() {
        // 创建并开启缓存调度线程
        CacheDispatcher mCacheDispatcher = new CacheDispatcher(mCache, mCacheQueue, mDelivery);
        // Requests queued by getUser or addUserRequest wait until this runs; each call starts
        // another thread taking from the same queue.
        mCacheDispatcher.start();
    }

    /**
     * DirewolfForUser 使用弱引用视图
     */
    public void addUserRequest(long userId, DirewolfForUser direwolfForUser) {
        // The map holds its key weakly, so the key is the request's own: the entry lasts until the
        // request has been delivered, and a key put earlier for the user is replaced by it.
        Long key = userId;
        // A null view still queues the request; the result then reaches only an earlier
        // registration for an equal id, if there is one.
        if(direwolfForUser != null) {
            synchronized (userViewWeakHashMaps) {
                userViewWeakHashMaps.remove(key);
                userViewWeakHashMaps.put(key, direwolfForUser);
            }
        }
        // The request is queued even for a repeat id; the dispatcher answers from the cache when
        // it can.
        mCacheQueue.add(new Request(key));
    }

    public void addUser(final DUser user) {
        // Users with id 0 are not cached.
        if (user.userId != 0) {
            mCache.put(user.userId, user);
        }
    }



    public DUser getUser(long userId) {
        // On a miss the caller gets a FAKE placeholder with an empty name at once. The placeholder
        // is not cached, so every miss before the dispatcher fills the cache queues another
        // request. No view is registered here.
        DUser user = mCache.get(userId);
        if(user == null) {
            // 没有User 数据,就填充一条没有数据
            user = new DUser();
            user.userId = userId;
            user.userName = "";
            user.userState = DUser.UserState.FAKE;

            // 并且从查询队列中开始查询
            mCacheQueue.add(new Request(userId));
        }
        return user;
    }

    /**
     * Numeric states stored on User through setState; findUser writes DELETE (2) for users the
     * server no longer returns.
     */
    public enum UserState{
        NORMAL(0,"正常"),
        DISABLE(1,"停用"),
        DELETE(2,"已离职"),
        AUDIT(3,"审核中"),
        OTHER(4,"缺少状态");

        private final int stateValue;
        private final String stateDes;

        UserState(int stateValue, String stateDes) {
            this.stateValue = stateValue;
            this.stateDes = stateDes;
        }

        public int getStateValue() {
            return stateValue;
        }

        public String getStateDes() {
            return stateDes;
        }

        /**
         * A linear search over values(): 2 yields DELETE, while an unmatched number such as 7
         * yields OTHER.
         */
        public static UserState stateOf(int stateValue){
            UserState roleStateT= OTHER;
            for (UserState userState:values()){
                if (userState.getStateValue() == stateValue){
                    roleStateT = userState;
                    break;
                }
            }
            return roleStateT;
        }
    }

}
