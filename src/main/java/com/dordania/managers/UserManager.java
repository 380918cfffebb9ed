/*
 * Loads user profiles from the server and the local database, and sends profile edits (signature,
 * interest, avatar, remark name, star mark) to the server through ProtocolManager. Results reach
 * callers in two ways. The long-lived mUserCallbacks registry serves the edit, mark and
 * database-read methods. fetcherUser, requestUser and getRandomProfessorUser instead build a fresh
 * CallbackHelper per call and return it, and the caller registers on that. fetcherUser queries the
 * database first through QueryUser and requests only the missing ids, merging both sets into one
 * result list. findUser writes the server's answer straight into Realm and broadcasts nothing.
 */
package com.dordania.managers;

import android.content.ContentValues;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.CallbackHelper.Caller;
import com.dordania.callbacks.UserCallback;
import com.dordania.database.RealmManager;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.QueryUser;
import com.dordania.database.operates.UpdateUserOperator;
import com.dordania.database.realmmodels.Level;
import com.dordania.database.realmmodels.Position;
import com.dordania.database.realmmodels.Team;
import com.dordania.database.realmmodels.User;
import com.dordania.database.realmmodels.UserExtend;
import com.dordania.database.realmmodels.UserMark;
import com.dordania.database.realmmodels.UserTeam;
import com.dordania.database.tables.AccountTable;
import com.dordania.models.DUser;
import com.dordania.models.DUserAbilityTag;
import com.dordania.network.Callback;
import com.dordania.proto.UserProtos;
import com.dordania.proto.DordaniaProtos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.utils.MessageParser;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Apart from the empty-list cases of requestUser, each request method returns before the server or
 * database answers, and results arrive later through CallbackHelper broadcasts.
 */
public class UserManager extends BaseManager {

    /**
     * Registry filled by registerUserCallback. It gets broadcasts from the signature, interest,
     * avatar, remark, star, marked-user and database-read methods. fetcherUser, requestUser and
     * getRandomProfessorUser never use it; they broadcast on their own per-call helpers.
     */
    private CallbackHelper<UserCallback> mUserCallbacks = new CallbackHelper<>();

    /**
     * Used to read the current user id and to reach the account manager's in-memory user. It is
     * set only by the constructor.
     */
    DordaNiaApplication app;

    public UserManager(DordaNiaApplication application) {
        app = application;
    }

    public void registerUserCallback(
            UserCallback callback) {
        // A registered listener receives every broadcast on mUserCallbacks until it is passed to
        // unregisterUserCallback.
        mUserCallbacks.register(callback);
    }

    public void unregisterUserCallback(
            UserCallback callback) {
        mUserCallbacks.unregister(callback);
    }

    /**
     * The id is unboxed by the > 0 test, so a null id throws NullPointerException. An id of 0 or
     * less sends no request and produces no callback.
     */
    public void findUser(Long mUserId) {
        UserProtos.GetUserByIdRequest.Builder builder = UserProtos.GetUserByIdRequest.newBuilder();
        if (mUserId > 0) {
            builder.addUserId(mUserId);
            ProtocolManager.getInstance().getUserById(builder.build()).addCallback(
                    new Callback<UserProtos.GetUserResponse>() {
                        @Override
                        public void onSucc(UserProtos.GetUserResponse response) {
                            // Each reference list in the response becomes a lookup table keyed by
                            // id, so the level, team and position ids on each user can be resolved
                            // to objects below.
                            final SparseArrayCompat<Level> refLevels = new SparseArrayCompat<>();
                            for (UserProtos.Level levelProto : response.getRefLevelList()) {
                                Level level = MessageParser.buildLevel(levelProto);
                                refLevels.put(level.getLevelId(), level);
                            }

                            final HashMap<Integer, Position> refPositionMap = new HashMap<>();
                            for (UserProtos.Position positionProto : response.getRefPositionList()) {
                                Position position = MessageParser.buildPosition(positionProto);
                                refPositionMap.put(position.realmGet$positionId(), position);
                            }

                            final HashMap<Integer, Team> refTeamMap = new HashMap<>();
                            for (UserProtos.Team teamProto : response.getRefTeamList()) {
                                Team team = MessageParser.buildTeam(teamProto);
                                refTeamMap.put(team.realmGet$teamId(), team);
                            }

                            // Parents are linked in a second pass, after every team is in the map,
                            // so a parent listed after its child still resolves. A parent id that
                            // is not among the reference teams leaves parentTeam unset.
                            for (Map.Entry<Integer, Team> entry : refTeamMap.entrySet()) {
                                Team team = entry.getValue();
                                Team parentTeam = refTeamMap.get(team.realmGet$parentTeamId());
                                if (parentTeam != null) {
                                    team.realmSet$parentTeam(parentTeam);
                                }
                            }

                            final List<User> userList = new ArrayList<>();
                            for (UserProtos.User userProto : response.getUserList()) {
                                User user = MessageParser.buildUser(userProto);

                                // A level id not found in refLevels leaves the user's level
                                // untouched instead of setting null.
                                Level level = refLevels.get(user.realmGet$levelId());
                                if (level != null) {
                                    user.setLevel(level);
                                }

                                if (userProto.hasMark()) {
                                    UserMark userMark = MessageParser.buildUserMark(userProto.getMark());
                                    user.setUserMark(userMark);
                                }

                                // Team and position are looked up by id. An id missing from the
                                // reference lists sets null on that UserTeam, and the UserTeam is
                                // still added to the user.
                                for (UserProtos.UserTeam userTeamProto : userProto.getTeamList()) {
                                    UserTeam userTeam = MessageParser.buildUserTeam(userTeamProto);
                                    userTeam.setTeam(refTeamMap.get(userTeam.realmGet$teamId()));
                                    userTeam.setPosition(refPositionMap.get(userTeam.realmGet$positionId()));
                                    user.realmGet$userTeamList().add(userTeam);
                                }

                                // Null results from buildUserExtend are skipped. An extension the
                                // list already contains, judged by UserExtend.equals, is skipped
                                // too, so a repeated entry is added once.
                                for (UserProtos.UserExtends user_extends : userProto.getExtList()) {
                                    UserExtend userExtend = com.dordania.utils.MessageParser.buildUserExtend(user_extends);
                                    if (userExtend != null && !user.realmGet$userExtendList().contains(userExtend)) {
                                        if (userExtend != null) {
                                            user.realmGet$userExtendList().add(userExtend);
                                            String key = userExtend.realmGet$name();
                                            // A "sort" extension also sets vSort when its value is
                                            // non-empty and all digits: "12" gives vSort 12, while
                                            // "-3" or "1.5" leaves vSort unchanged. A digit string
                                            // beyond int range, such as "3000000000", passes
                                            // isDigitsOnly but makes Integer.valueOf throw
                                            // NumberFormatException.
                                            if (!TextUtils.isEmpty(key) && key.equals("sort")) {
                                                String val = userExtend.realmGet$value();
                                                if (!TextUtils.isEmpty(val) && TextUtils.isDigitsOnly(val)) {
                                                    int valInteger = Integer.valueOf(val);
                                                    user.realmSet$vSort(valInteger);
                                                }
                                            }

                                            if (WZLog.isOpenDebugLog) {
                                                WZLog.d(TAG, "[buildUser] userExtend != null key -> " + key);
                                            }
                                        }
                                    }
                                }

                                userList.add(user);
                                WZLog.d("DireWolf", "user:" + user.toString());
                            }

                            // All built users are written in one call to RealmManager, and an
                            // empty response writes nothing. No success broadcast follows, so
                            // readers see these users only through the database.
                            if (!userList.isEmpty()) {
                                RealmManager.updateRealmObjectCollection(userList, "DireWolf request user and db user data");
                            }
                        }

                        @Override
                        public void onFail(Throwable throwable) {
                            // handle comes from BaseManager. The failure goes to it and to the
                            // log; no listener is notified.
                            handle.onHandleFail(throwable);
                            WZLog.d("DireWolf", "request user failed");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * 查找用户，如果本地有数据，就从本地拿，没有就去向服务器请求
     */
    public CallbackHelper<UserCallback> fetcherUser(Long userId) {
        // Wraps the single id in a list so all fetcherUser overloads share the list version.
        List<Long> userIdList = new ArrayList<>();
        userIdList.add(userId);
        return fetcherUser(userIdList);
    }

    /**
     * 查找用户，如果本地有数据，就从本地拿，没有就去向服务器请求
     */
    public CallbackHelper<UserCallback> fetcherUser(HashSet<Long> mRequestList) {
        // Copies the set into a list for the list overload, which turns it back into a set.
        List<Long> userIdList = new ArrayList<>();
        for (Long l : mRequestList) {
            userIdList.add(l);
        }
        return fetcherUser(userIdList);
    }

    /**
     * 查找用户，如果本地有数据，就从本地拿，没有就去向服务器请求
     */
    public CallbackHelper<UserCallback> fetcherUser(List<Long> mUserIdList) {
        // The ids are copied into a new set. Duplicates collapse, so [5, 5, 7] becomes {5, 7}. The
        // set is later trimmed in place, and the copy keeps the caller's collection untouched.
        final HashSet<Long> requestList = new HashSet<>();
        requestList.addAll(mUserIdList);
        final CallbackHelper<UserCallback> callback = new CallbackHelper<>();
        QueryUser query = new QueryUser(requestList);
        // Runs after DBOperateManager has executed the query, with the users found locally among
        // the requested ids.
        query.setQueryListener(new QueryUser.IQueryCallback<DUser>() {
            @Override
            public void queryCallback(final List<DUser> queryDataList) {
                // Each requested id matched by a queried user is removed through the iterator,
                // which avoids ConcurrentModificationException. What remains are the ids missing
                // locally. Example: asking for {1, 2, 3} when the database holds users 1 and 3
                // leaves {2}.
                for (Iterator<Long> iterator = requestList.iterator(); iterator.hasNext(); ) {
                    Long id = iterator.next();
                    for (DUser user : queryDataList) {
                        if (user.userId == id) {
                            iterator.remove();
                            break;
                        }
                    }
                }

                // When every id was found locally, the database list is broadcast as success with
                // code 0 and no network request is made.
                if (requestList.isEmpty()) {
                    callback.broadcast(new Caller<UserCallback>() {
                        @Override
                        public void call(UserCallback cb) {
                            cb.getUserListSucc(0, queryDataList);
                        }
                    });
                } else {
                    // Otherwise only the missing ids are fetched. The local users are passed along
                    // as the accumulator, so in the example the listeners get [1, 3] followed by
                    // the server's user 2 in one result.
                    requestUser(requestList, queryDataList, callback);
                }
            }
        });
        DBOperateManager.getInstance().addQueryOperator(query);
        // The helper is returned before the query finishes. The caller must register a
        // UserCallback on it to receive the result.
        return callback;
    }

    /**
     * 查找用户，直接向服务器请求
     */
    public CallbackHelper<UserCallback> requestUser(HashSet<Long> requestList) {
        // Skips the database and starts with an empty accumulator, so the result holds only server
        // users.
        final CallbackHelper<UserCallback> callback = new CallbackHelper<>();
        final List<DUser> resultUserList = new ArrayList<>();
        return requestUser(requestList, resultUserList, callback);
    }

    /**
     * resultUserList may already hold users found locally by fetcherUser. callback is the helper
     * handed back to the caller, and the same helper is returned.
     */
    private CallbackHelper<UserCallback> requestUser(HashSet<Long> requestList,
                                                     final List<DUser> resultUserList, final CallbackHelper<UserCallback> callback) {
        // An empty id set gives a failure broadcast with the not_find_user text and code 0. This
        // broadcast runs at once, before the helper is returned.
        if (requestList.isEmpty()) {
            callback.broadcast(new Caller<UserCallback>() {
                @Override
                public void call(UserCallback cb) {
                    cb.getUserListFail(0, StringUtils.getString(R.string.not_find_user));
                }
            });
        } else {
            UserProtos.GetUserByIdRequest.Builder builder = UserProtos.GetUserByIdRequest
                    .newBuilder();
            for (Long l : requestList) {
                builder.addUserId(l);
            }
            ProtocolManager.getInstance().getUserById(builder.build())
                    .addCallback(new Callback<UserProtos.GetUserResponse>() {
                        @Override
                        public void onSucc(UserProtos.GetUserResponse response) {
                            // Server users are appended after any local users already in the
                            // accumulator.
                            resultUserList.addAll(MessageParser.parserUser(response));
                            callback.broadcast(new Caller<UserCallback>() {
                                @Override
                                public void call(UserCallback cb) {
                                    cb.getUserListSucc(0, resultUserList);
                                }
                            });
                        }

                        @Override
                        public void onFail(final Throwable throwable) {
                            // On a network failure with local users in the accumulator, those
                            // users are still broadcast as success. For example, if users 1 and 3
                            // came from the database and the request for 2 failed, listeners get
                            // [1, 3]. Only an empty accumulator yields getUserListFail with the
                            // exception message.
                            if (resultUserList.isEmpty()) {
                                callback.broadcast(new Caller<UserCallback>() {
                                    @Override
                                    public void call(UserCallback cb) {
                                        cb.getUserListFail(0, throwable.getMessage());
                                    }
                                });
                            } else {
                                callback.broadcast(new Caller<UserCallback>() {
                                    @Override
                                    public void call(UserCallback cb) {
                                        cb.getUserListSucc(0, resultUserList);
                                    }
                                });
                            }
                            // handle.onHandleFail is called on both failure branches, after the
                            // broadcast.
                            handle.onHandleFail(throwable);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
        return callback;
    }

    /**
     * 查找用户，直接向服务器请求
     */
    public CallbackHelper<UserCallback> requestUser(ArrayList<Long> listUserIds) {
        // Same as the set overload without local users. The ArrayList keeps order and duplicates,
        // so a repeated id is added to the request more than once.
        final CallbackHelper<UserCallback> callback = new CallbackHelper<>();
        final List<DUser> resultUserList = new ArrayList<>();
        // An empty list gives an immediate not_find_user failure broadcast, before the helper is
        // returned.
        if (listUserIds.isEmpty()) {
            callback.broadcast(new Caller<UserCallback>() {
                @Override
                public void call(UserCallback cb) {
                    cb.getUserListFail(0, StringUtils.getString(R.string.not_find_user));
                }
            });
        } else {
            UserProtos.GetUserByIdRequest.Builder builder = UserProtos.GetUserByIdRequest
                    .newBuilder();
            for (Long l : listUserIds) {
                builder.addUserId(l);
            }
            ProtocolManager.getInstance().getUserById(builder.build())
                    .addCallback(new Callback<UserProtos.GetUserResponse>() {
                        @Override
                        public void onSucc(UserProtos.GetUserResponse response) {
                            // The accumulator starts empty here, so the success list is exactly
                            // what parserUser returns.
                            resultUserList.addAll(MessageParser.parserUser(response));
                            callback.broadcast(new Caller<UserCallback>() {
                                @Override
                                public void call(UserCallback cb) {
                                    cb.getUserListSucc(0, resultUserList);
                                }
                            });
                        }

                        @Override
                        public void onFail(final Throwable throwable) {
                            // The accumulator is empty at this point unless a success already
                            // filled it, so a plain failure normally reaches listeners as
                            // getUserListFail with the exception message.
                            if (resultUserList.isEmpty()) {
                                callback.broadcast(new Caller<UserCallback>() {
                                    @Override
                                    public void call(UserCallback cb) {
                                        cb.getUserListFail(0, throwable.getMessage());
                                    }
                                });
                            } else {
                                callback.broadcast(new Caller<UserCallback>() {
                                    @Override
                                    public void call(UserCallback cb) {
                                        cb.getUserListSucc(0, resultUserList);
                                    }
                                });
                            }
                            handle.onHandleFail(throwable);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
        return callback;
    }

    /**
     * 获取专家库标签下的随机用户
     *
     * @param isExpert 标签下的用户是否是专家 true是专家，false不是专家
     */
    public CallbackHelper<UserCallback> getRandomProfessorUser(String isExpert, int page_size, String... tag) {
        // A fresh helper per call, returned to the caller to register on.
        final CallbackHelper<UserCallback> callback = new CallbackHelper<>();

        UserProtos.GetRandomAbilityTagUserRequest.Builder builder = UserProtos.GetRandomAbilityTagUserRequest
                .newBuilder();
        // Each vararg becomes one tag name. Calling with no tags adds none.
        for (String name : tag) {
            builder.addTagName(name);
        }

        // A null isExpert leaves the flag unset in the request. Only the exact string "true" sets
        // true; any other value, such as "True" or "false", sets false.
        if (isExpert != null) {
            if ("true".equals(isExpert)) {
                builder.setIsExpert(true);
            } else {
                builder.setIsExpert(false);
            }
        }

        // page_size goes into the request as given, with no range check here.
        builder.setSize(page_size);

        ProtocolManager.getInstance().getRandomAbilityTagUser(builder.build())
                .addCallback(new Callback<UserProtos.GetRandomAbilityTagUserResponse>() {
                    @Override
                    public void onSucc(UserProtos.GetRandomAbilityTagUserResponse response) {
                        // Reference ability tags are wrapped as DUserAbilityTag and the users are
                        // parsed separately. Both lists are delivered in one
                        // onGetRandomProfessorUser call.
                        final List<DUserAbilityTag> userAbilityTagList = new ArrayList<>();
                        for (UserProtos.UserAbilityTag t : response.getRefAbilityTagList()) {
                            DUserAbilityTag tag = new DUserAbilityTag(t);
                            userAbilityTagList.add(tag);
                        }
                        final List<DUser> resultUserList = MessageParser.parserUser(response);
                        callback.broadcast(new Caller<UserCallback>() {
                            @Override
                            public void call(UserCallback cb) {
                                cb.onGetRandomProfessorUser(resultUserList, userAbilityTagList);
                            }
                        });
                    }

                    // Failure and cancellation do nothing here, so the returned helper gets no
                    // broadcast in those cases.
                    @Override
                    public void onFail(Throwable th) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        return callback;
    }

    /**
     * 获取专家库标签下的随机用户
     *
     * @param tags     专家标签
     * @param isExpert 标签下的用户是否是专家 true是专家，false不是专家
     */
    public CallbackHelper<UserCallback> getRandomProfessorUser(List<String> tags, boolean isExpert, int pageSize) {
        // Unlike the string overload, this one always sets the expert flag.
        final CallbackHelper<UserCallback> callback = new CallbackHelper<>();

        UserProtos.GetRandomAbilityTagUserRequest.Builder builder = UserProtos.GetRandomAbilityTagUserRequest
                .newBuilder();
        // An empty tag list adds no tag names. The list must not be null, because isEmpty is
        // called on it.
        if (!tags.isEmpty()) {
            builder.addAllTagName(tags);
        }
        builder.setIsExpert(isExpert);
        builder.setSize(pageSize);
        ProtocolManager.getInstance().getRandomAbilityTagUser(builder.build())
                .addCallback(new Callback<UserProtos.GetRandomAbilityTagUserResponse>() {
                    @Override
                    public void onSucc(UserProtos.GetRandomAbilityTagUserResponse response) {
                        final List<DUserAbilityTag> userAbilityTagList = new ArrayList<>();
                        for (UserProtos.UserAbilityTag t : response.getRefAbilityTagList()) {
                            DUserAbilityTag tag = new DUserAbilityTag(t);
                            userAbilityTagList.add(tag);
                        }
                        final List<DUser> resultUserList = MessageParser.parserUser(response);
                        callback.broadcast(new Caller<UserCallback>() {
                            @Override
                            public void call(UserCallback cb) {
                                cb.onGetRandomProfessorUser(resultUserList, userAbilityTagList);
                            }
                        });
                    }

                    // As in the other overload, failure and cancellation produce no broadcast.
                    @Override
                    public void onFail(Throwable th) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        return callback;
    }

    /**
     * 更新用户签名
     */
    public void updateUserSignature(final String signature) {
        // Sends only the new signature; the server applies it to the signed-in user.
        UserProtos.UpdateUserSignatureRequest request = UserProtos.UpdateUserSignatureRequest
                .newBuilder()
                .setSignature(signature)
                .build();
        ProtocolManager.getInstance().updateUserSignature(request).addCallback(
                new Callback<UserProtos.UpdateUserSignatureResponse>() {
                    @Override
                    public void onSucc(final UserProtos.UpdateUserSignatureResponse result) {
                        // Local state changes only on a SUCC result. The order is: the database
                        // row is updated, then the cached account user, then listeners are told.
                        if (result.getResult() == UserProtos.UpdateUserSignatureResponse.Result.SUCC) {
                            WZLog.d(TAG, "update user signature succ");
                            ContentValues values = new ContentValues();
                            values.put("signature", signature);
                            // Updates the signature column of the AccountTable row whose user_id
                            // matches the current user id. The id is converted to a string for the
                            // selection argument, so id 42 becomes "42".
                            UpdateUserOperator update = new UpdateUserOperator(AccountTable.class, values, "user_id=?", app.getCurrentUserId() + "");
                            DBOperateManager.getInstance().addOperator(update);
                            // Mirrors the value into the account manager's cached user, so readers
                            // of mUser see it without a database reload.
                            app.getAccountManager().mUser.signature = signature;
                            mUserCallbacks.broadcast(new Caller<UserCallback>() {
                                @Override
                                public void call(UserCallback cb) {
                                    cb.updateSignatureSucc(signature);
                                }
                            });
                        } else {
                            // A non-SUCC result passes the server's fail text to listeners through
                            // onFail.
                            mUserCallbacks.broadcast(new Caller<UserCallback>() {
                                @Override
                                public void call(UserCallback cb) {
                                    cb.onFail(result.getFailText());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // A transport failure goes only to handle; registered listeners are not
                        // notified.
                        handle.onHandleFail(throwable);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 更新用户兴趣
     */
    public void updateUserInterest(final String interest) {
        // Same flow as updateUserSignature, but for the interest column and field.
        UserProtos.UpdateUserInterestRequest request = UserProtos.UpdateUserInterestRequest
                .newBuilder()
                .setInterest(interest)
                .build();
        ProtocolManager.getInstance().updateUserInterest(request).addCallback(
                new Callback<UserProtos.UpdateUserInterestResponse>() {
                    @Override
                    public void onSucc(final UserProtos.UpdateUserInterestResponse result) {
                        // Only SUCC updates the AccountTable row, the cached account user and the
                        // listeners, in that order.
                        if (result.getResult() == UserProtos.UpdateUserInterestResponse.Result.SUCC) {
                            WZLog.d(TAG, "update user interest succ");
                            ContentValues values = new ContentValues();
                            values.put("interest", interest);
                            UpdateUserOperator update = new UpdateUserOperator(AccountTable.class, values, "user_id=?", app.getCurrentUserId() + "");
                            DBOperateManager.getInstance().addOperator(update);
                            // Keeps the cached account user in step with the database row written
                            // above.
                            app.getAccountManager().mUser.interest = interest;
                            mUserCallbacks.broadcast(new Caller<UserCallback>() {
                                @Override
                                public void call(UserCallback cb) {
                                    cb.updateInterestSucc(interest);
                                }
                            });
                        } else {
                            mUserCallbacks.broadcast(new Caller<UserCallback>() {
                                @Override
                                public void call(UserCallback cb) {
                                    cb.onFail(result.getFailText());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // As with the signature, a transport failure goes to handle only.
                        handle.onHandleFail(throwable);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 更新用户头像
     */
    public void updateUserAvatar(final String avatarUrl) {
        // The avatar URL is sent as given.
        UserProtos.UpdateUserAvatarRequest request = UserProtos.UpdateUserAvatarRequest.newBuilder()
                .setAvatar(avatarUrl)
                .build();
        ProtocolManager.getInstance().updateUserAvatar(request).addCallback(
                new Callback<UserProtos.UpdateUserAvatarResponse>() {
                    @Override
                    public void onSucc(final UserProtos.UpdateUserAvatarResponse response) {
                        // On SUCC the URL is written to the current user's Realm User record in an
                        // asynchronous transaction, and nothing changes if no such record exists.
                        // Only the failure paths below broadcast to listeners.
                        if (response.getResult() == UserProtos.UpdateUserAvatarResponse.Result.SUCC) {
                            Realm realm = null;
                            try {
                                realm = Realm.getDefaultInstance();
                                realm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // The current user id is read inside the transaction, when
                                        // it runs.
                                        long userId = app.getCurrentUserId();
                                        User user = realm.where(User.class).equalTo("userId", userId).findFirst();
                                        if (user != null) {
                                            user.setAvatar(avatarUrl);
                                        }
                                    }
                                });
                            } finally {
                                if (realm != null) {
                                    realm.close();
                                }
                            }
                        } else {
                            mUserCallbacks.broadcast(new Caller<UserCallback>() {
                                @Override
                                public void call(UserCallback cb) {
                                    cb.onFail(response.getFailText());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(final Throwable throwable) {
                        // A transport failure is both broadcast to listeners and passed to handle.
                        mUserCallbacks.broadcast(new Caller<UserCallback>() {
                            @Override
                            public void call(UserCallback cb) {
                                cb.onFail(throwable.getMessage());
                            }
                        });
                        handle.onHandleFail(throwable);
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation is reported as a failure using the tips23 string.
                        mUserCallbacks.broadcast(new Caller<UserCallback>() {
                            @Override
                            public void call(UserCallback cb) {
                                cb.onFail(StringUtils.getString(R.string.tips23));
                            }
                        });
                    }
                });
    }

    /**
     * 更新用户备注
     */
    public void markUserName(final long userId, final String markName) {
        // The remark name is sent for the given user id, not for the signed-in user.
        UserProtos.MarkUserNameRequest request = UserProtos.MarkUserNameRequest.newBuilder()
                .setUserId(userId)
                .setMarkName(markName)
                .build();
        ProtocolManager.getInstance().markUserName(request).addCallback(
                new Callback<UserProtos.MarkUserNameResponse>() {
                    @Override
                    public void onSucc(final UserProtos.MarkUserNameResponse response) {
                        if (response.getResult() == UserProtos.MarkUserNameResponse.Result.SUCC) {
                            // A synchronous transaction is used, so the remark is saved before the
                            // success broadcast below. The Realm instance is closed in finally,
                            // even if the transaction throws.
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Upsert keyed by userId: an existing UserMark gets only
                                        // its name changed, so its star flag is kept; otherwise a
                                        // new mark is created holding only the id and name.
                                        UserMark userMark = realm.where(UserMark.class).equalTo("userId", userId).findFirst();
                                        if (userMark != null) {
                                            userMark.setMarkName(markName);
                                            realm.copyToRealmOrUpdate(userMark);
                                        } else {
                                            UserMark newUserMark = new UserMark();
                                            newUserMark.setUserId(userId);
                                            newUserMark.setMarkName(markName);
                                            realm.copyToRealm(newUserMark);
                                        }
                                    }
                                });
                            } finally {
                                if (realm != null) {
                                    realm.close();
                                }
                            }

                            mUserCallbacks.broadcast(new Caller<UserCallback>() {
                                @Override
                                public void call(UserCallback cb) {
                                    // Listeners receive only the new name, not the user id.
                                    cb.updateMarkUserName(markName);
                                }
                            });
                        } else {
                            mUserCallbacks.broadcast(new Caller<UserCallback>() {
                                @Override
                                public void call(UserCallback cb) {
                                    cb.onFail(response.getFailText());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(final Throwable throwable) {
                        // A transport failure is broadcast to listeners but is not passed to
                        // handle.
                        mUserCallbacks.broadcast(new Caller<UserCallback>() {
                            @Override
                            public void call(UserCallback cb) {
                                cb.onFail(throwable.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation is reported as a failure using the tips22 string.
                        mUserCallbacks.broadcast(new Caller<UserCallback>() {
                            @Override
                            public void call(UserCallback cb) {
                                cb.onFail(StringUtils.getString(R.string.tips22));
                            }
                        });
                    }
                });
    }


    /**
     * 设置/取消 标记用户
     */
    public void markUserStar(final Long userId, final boolean isStar) {
        // userId is a Long unboxed by setUserId, so a null id throws NullPointerException before
        // any request is sent.
        UserProtos.MarkUserStarRequest request = UserProtos.MarkUserStarRequest.newBuilder()
                .setUserId(userId)
                .setIsStar(isStar)
                .build();
        ProtocolManager.getInstance().markUserStar(request).addCallback(
                new Callback<UserProtos.MarkUserStarResponse>() {
                    @Override
                    public void onSucc(final UserProtos.MarkUserStarResponse result) {
                        // Same upsert as markUserName, but on the star flag. An existing mark
                        // keeps its remark name, and a new mark holds only the id and flag.
                        if (result.getResult() == UserProtos.MarkUserStarResponse.Result.SUCC) {
                            Realm realm =Realm.getDefaultInstance();
                            try{
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        UserMark userMark = realm.where(UserMark.class).equalTo("userId", userId).findFirst();
                                        if (userMark != null) {
                                            userMark.setStar(isStar);
                                            realm.copyToRealmOrUpdate(userMark);
                                        } else {
                                            UserMark newUserMark = new UserMark();
                                            newUserMark.setUserId(userId);
                                            newUserMark.setStar(isStar);
                                            realm.copyToRealm(newUserMark);
                                        }
                                    }
                                });
                            }finally {
                                if(realm!=null){
                                    realm.close();
                                }
                            }

                            mUserCallbacks.broadcast(new Caller<UserCallback>() {
                                @Override
                                public void call(UserCallback cb) {
                                    // Both the flag and the user id are broadcast, so listeners
                                    // can tell which user changed.
                                    cb.markUserStarSucc(isStar, userId);
                                }
                            });
                        } else {
                            mUserCallbacks.broadcast(new Caller<UserCallback>() {
                                @Override
                                public void call(UserCallback cb) {
                                    cb.onFail(result.getFailText());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(final Throwable throwable) {
                        // handle is called before the listeners are told of the failure.
                        handle.onHandleFail(throwable);
                        mUserCallbacks.broadcast(new Caller<UserCallback>() {
                            @Override
                            public void call(UserCallback cb) {
                                cb.onFail(throwable.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * 请求标记用户
     */
    public void requestMarkUser() {
        // The request carries no fields; the server decides which users are returned.
        DordaniaProtos.EmptyRequest  request = DordaniaProtos.EmptyRequest.newBuilder().build();
        ProtocolManager.getInstance().getMarkStarUser(request).addCallback(
                new Callback<UserProtos.GetMarkStarUserResponse>() {
                    @Override
                    public void onSucc(UserProtos.GetMarkStarUserResponse result) {
                        // Parsed users go to every registered listener through
                        // getMarkUserStarSucc.
                        final List<DUser> resultUserList = MessageParser.parserUser(result);
                        mUserCallbacks.broadcast(new Caller<UserCallback>() {
                            @Override
                            public void call(UserCallback cb) {
                                cb.getMarkUserStarSucc(resultUserList);
                            }
                        });
                    }

                    @Override
                    public void onFail(final Throwable throwable) {
                        // Failure goes to the inherited onHandleFail, together with the registry
                        // and the exception message.
                        onHandleFail(mUserCallbacks, throwable, throwable.getMessage());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 获取 标记用户dUser集合
     */
    public void fetcherMarkUser() {
        // Delegates to requestMarkUser, so results reach only listeners registered on
        // mUserCallbacks.
        requestMarkUser();
    }

    /**
     * 从数据库中获取用户
     */
    public void getUserListFromDB() {
        // Uses the no-argument QueryUser, with no id filter given here. Whatever it returns is
        // broadcast to all registered listeners through getUserFromDB with code 0.
        QueryUser query = new QueryUser();
        query.setQueryListener(new QueryUser.IQueryCallback<DUser>() {
            @Override
            public void queryCallback(final List<DUser> queryDataList) {
                mUserCallbacks.broadcast(new Caller<UserCallback>() {
                    @Override
                    public void call(UserCallback cb) {
                        cb.getUserFromDB(0, queryDataList);
                    }
                });
            }
        });
        // The query is queued on DBOperateManager, and this method returns before it runs.
        DBOperateManager.getInstance().addQueryOperator(query);
    }

}
