/*
 * Fetches one level of the organisation tree from the server and turns the response into linked
 * realm model objects. getOrgByParentTeamId builds id-keyed maps from the reference lists in the
 * response, uses them to join user-team links, users and teams, saves the child teams, sorts both
 * lists, and broadcasts them on a new helper it returns. localOrgData holds, per parent team id,
 * organisation entries; deleteOrgData compares one such list with a new list and queues database
 * deletes for entries that are no longer present. recycle empties that cache.
 */
package com.dordania.managers;

import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SparseArrayCompat;

import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.OrgCallback;
import com.dordania.database.RealmManager;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.DeleteTeam;
import com.dordania.database.operates.DeleteUser;
import com.dordania.database.realmmodels.Level;
import com.dordania.database.realmmodels.Position;
import com.dordania.database.realmmodels.Team;
import com.dordania.database.realmmodels.User;
import com.dordania.database.realmmodels.UserTeam;
import com.dordania.models.DOrganization;
import com.dordania.network.Callback;
import com.dordania.proto.UserProtos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.utils.DataSortUtils;
import com.dordania.utils.MessageParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class OrganizationManager extends BaseManager {

    /**
     * Keyed by parent team id; each value lists that team's user and team entries.
     */
    private HashMap<Integer, List<DOrganization>> localOrgData = new HashMap<>();
    private DordaNiaApplication app;

    public OrganizationManager(DordaNiaApplication app) {
        this.app = app;
    }

    public CallbackHelper<OrgCallback> getOrgByParentTeamId(final int parentTeamId) {
        final CallbackHelper<OrgCallback> orgCallbacks = new CallbackHelper<>();
        UserProtos.GetTeamRequest.Builder requestBuilder = UserProtos.GetTeamRequest.newBuilder();
        // A parentTeamId of 0 is treated as no team: the teamId field is left unset in the
        // request.
        if (parentTeamId != 0) {
            requestBuilder.setTeamId(parentTeamId);
        }
        ProtocolManager.getInstance().getTeam(requestBuilder.build()).addCallback(new Callback<UserProtos.GetTeamResponse>() {
            @Override
            public void onSucc(UserProtos.GetTeamResponse result) {
                // Each reference list becomes a map keyed by id so that later entries can be
                // joined by id; when an id repeats, the later entry replaces the earlier one.
                SparseArrayCompat<Level> refLevelMap = new SparseArrayCompat<>();
                for (UserProtos.Level _level : result.getRefLevelList()) {
                    Level level = MessageParser.buildLevel(_level);
                    refLevelMap.put(level.getLevelId(), level);
                }

                SparseArrayCompat<Position> refPositionMap = new SparseArrayCompat<>();
                for (UserProtos.Position _position : result.getRefPositionList()) {
                    Position position = MessageParser.buildPosition(_position);
                    refPositionMap.put(position.realmGet$positionId(), position);
                }

                SparseArrayCompat<Team> refTeamMap = new SparseArrayCompat<>();
                for (UserProtos.Team _team : result.getRefTeamList()) {
                    Team team = MessageParser.buildTeam(_team);
                    refTeamMap.put(team.realmGet$teamId(), team);
                }

                LongSparseArray<User> refUserMap = new LongSparseArray<>();
                for (UserProtos.User _user : result.getRefUserList()) {
                    User user = MessageParser.buildUser(_user);
                    refUserMap.put(user.getUserId(), user);
                }

                // Each child user-team gets its position and team from the maps (null when the id
                // is absent) and is added to its user's userTeamList; a link whose user is not
                // among the reference users is dropped.
                for (UserProtos.UserTeam _userTeam : result.getSubUserTeamList()) {
                    UserTeam userTeam = MessageParser.buildUserTeam(_userTeam);
                    userTeam.setPosition(refPositionMap.get(userTeam.realmGet$positionId()));
                    userTeam.setTeam(refTeamMap.get(userTeam.realmGet$teamId()));

                    User _user = refUserMap.get(userTeam.realmGet$userId());
                    if (_user != null) {
                        _user.realmGet$userTeamList().add(userTeam);
                    }
                }

                final List<User> userResultList = new ArrayList<>();
                // All reference users are returned, including those with no child user-team link.
                for (int i = 0; i < refUserMap.size(); i++) {
                    User _u = refUserMap.valueAt(i);
                    if (_u != null) {
                        userResultList.add(_u);
                    }
                }

                final List<Team> teamResultList = new ArrayList<>();
                // Only ids in the child team list that also appear among the reference teams are
                // returned; each team's parent comes from the same map (null if absent), and the
                // team is saved with copyToRealmOrUpdateData before the list is sorted.
                for (int _teamId : result.getSubTeamIdList()) {
                    Team _team = refTeamMap.get(_teamId);
                    if (_team != null) {
                        _team.setParentTeam(refTeamMap.get(_team.realmGet$parentTeamId()));
                        teamResultList.add(_team);
                        RealmManager.copyToRealmOrUpdateData(_team);
                    }
                }

                // Teams are sorted by team id and users with DataSortUtils.sortWithKeySort before
                // listeners see them.
                if (teamResultList != null && teamResultList.size() > 0) {
                    DataSortUtils.sortTeamByTeamId(teamResultList);
                }

                if (userResultList != null && userResultList.size() > 0) {
                    DataSortUtils.sortWithKeySort(userResultList);
                }

                // 通知调用方查询结果
                orgCallbacks.broadcast(new CallbackHelper.Caller<OrgCallback>() {
                    @Override
                    public void call(OrgCallback cb) {
                        cb.onSucc(userResultList, teamResultList);
                    }
                });
            }

            @Override
            public void onFail(final Throwable throwable) {
                // 通知调用方失败
                orgCallbacks.broadcast(new CallbackHelper.Caller<OrgCallback>() {

                    @Override
                    public void call(OrgCallback cb) {
                        cb.onFail(throwable.getMessage());
                    }
                });

                // Listeners are notified first; the throwable is then also passed to the inherited
                // handle.
                handle.onHandleFail(throwable);
            }

            @Override
            public void onCancel() {

            }
        });
        return orgCallbacks;
    }

    /**
     * Entries cached for parentTeamId that equal no entry in responseOrgData are removed. Type 0
     * collects a user id and type 1 a team id; other types are ignored. For example, cached [user
     * A, team T] with a response of [user A] deletes team T. Nothing happens when the cache is
     * empty or has no list for this key.
     */
    private void deleteOrgData(int parentTeamId, List<DOrganization> responseOrgData) {
        if (!localOrgData.isEmpty()) {
            HashSet<Long> hashSetUserId = new HashSet<>();
            HashSet<Integer> hashSetTeamId = new HashSet<>();
            if (localOrgData.get(parentTeamId) != null) {
                for (Iterator<DOrganization> iterator = localOrgData.get(parentTeamId).iterator(); iterator.hasNext(); ) {
                    DOrganization organization = iterator.next();
                    boolean needDelete = true;
                    for (DOrganization org : responseOrgData) {
                        if (organization.equals(org)) {
                            needDelete = false;
                            break;
                        }
                    }
                    if (needDelete) {
                        // type 0: user, type 1: team
                        if (organization.getType() == 0) {
                            hashSetUserId.add(organization.user.getUserId());
                        } else if (organization.getType() == 1) {
                            hashSetTeamId.add(organization.team.realmGet$teamId());
                        }
                    }
                }

                if (!hashSetUserId.isEmpty()) {
                    DeleteUser deleteUser = new DeleteUser();
                    deleteUser.setUserIdHashSet(hashSetUserId);
                    DBOperateManager.getInstance().addOperator(deleteUser);
                }

                if (!hashSetTeamId.isEmpty()) {
                    DeleteTeam deleteTeam = new DeleteTeam();
                    deleteTeam.setTeamIdHashSet(hashSetTeamId);
                    DBOperateManager.getInstance().addOperator(deleteTeam);

                    // Each removed team also queues a DeleteUser and a DeleteTeam keyed by
                    // setOrgTeamId, so rows filed under that team are removed along with the team.
                    for (Integer teamId : hashSetTeamId) {
                        DeleteUser deleteRelateUser = new DeleteUser();
                        deleteRelateUser.setOrgTeamId(teamId);
                        DBOperateManager.getInstance().addOperator(deleteRelateUser);

                        DeleteTeam deleteRelateTeam = new DeleteTeam();
                        deleteRelateTeam.setOrgTeamId(teamId);
                        DBOperateManager.getInstance().addOperator(deleteRelateTeam);
                    }
                }

                // The cached list is cleared, not replaced with the response, so the next
                // comparison for this parent starts from an empty list.
                localOrgData.get(parentTeamId).clear();
            }

        }
    }

    @Override
    public void recycle() {
        // Drops every cached organisation list.
        localOrgData.clear();
    }

}
