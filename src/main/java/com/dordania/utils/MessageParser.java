/*
 * Turns server protobuf user data into display users and database models. The list-based
 * parserUser indexes the referenced levels, positions and teams by id and queues each non-empty
 * group, then the users, as batch writes on DBOperateManager. For each user it fills in level and
 * position names and walks the team parent chain to build an organisation description and id path.
 * The other methods copy a video between the IM and official message protos, or map one proto
 * record onto a new Realm model with only the fields it carries.
 */
package com.dordania.utils;

import android.text.TextUtils;

import com.dordania.database.models.MLevel;
import com.dordania.database.models.MPosition;
import com.dordania.database.models.MTeam;
import com.dordania.database.models.MUser;
import com.dordania.database.operates.BatchLevel;
import com.dordania.database.operates.BatchPosition;
import com.dordania.database.operates.BatchTeam;
import com.dordania.database.operates.BatchUser;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.realmmodels.Level;
import com.dordania.database.realmmodels.Position;
import com.dordania.database.realmmodels.Team;
import com.dordania.database.realmmodels.User;
import com.dordania.database.realmmodels.UserExtend;
import com.dordania.database.realmmodels.UserMark;
import com.dordania.database.realmmodels.UserTeam;
import com.dordania.models.DUser;
import com.dordania.proto.IMProtos;
import com.dordania.proto.OfficialProtos;
import com.dordania.proto.UserProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MessageParser {
    private static final String TAG = "MessageParser";

    /**
     * Each response type carries the same four reference lists, so these overloads only unpack
     * them and delegate to the list-based parserUser.
     */
    public static List<DUser> parserUser(UserProtos.GetUserResponse resp) {
        List<DUser> resultUserList = parserUser(resp.getRefLevelList(), resp.getRefPositionList(), resp.getRefTeamList(), resp.getUserList());

        return resultUserList;
    }

    public static List<DUser> parserUser(UserProtos.GetRandomAbilityTagUserResponse resp) { //随机找人
        List<DUser> resultUserList = parserUser(resp.getRefLevelList(), resp.getRefPositionList(), resp.getRefTeamList(), resp.getUserList());

        return resultUserList;
    }


    public static List<DUser> parserUser(UserProtos.GetMarkStarUserResponse resp) { //标星联系人
        List<DUser> resultUserList = parserUser(resp.getRefLevelList(), resp.getRefPositionList(), resp.getRefTeamList(), resp.getUserList());

        return resultUserList;
    }

    /**
     * Returns one DUser per input user, in input order. As a side effect it queues batch writes
     * for levels, positions, teams and users, so calling it also persists the reference data.
     */
    public static List<DUser> parserUser(List<UserProtos.Level> levelList, List<UserProtos.Position> positionList, List<UserProtos.Team> teamList, List<UserProtos.User> userList) {
        List<DUser> resultUserList = new ArrayList<>();

        HashMap<Integer, MLevel> refLevelsMap = new HashMap<>();
        // An empty list queues no batch. Map values are keyed by id, so a repeated level id keeps
        // only the last entry read.
        if (levelList.size() > 0) {
            for (UserProtos.Level _level : levelList) {
                MLevel level = new MLevel(_level);
                refLevelsMap.put(level.levelId, level);
            }
            BatchLevel batchLevel = new BatchLevel(refLevelsMap.values());
            DBOperateManager.getInstance().addOperator(batchLevel);
        }

        HashMap<Integer, MPosition> refPositionsMap = new HashMap<>();
        if (positionList.size() > 0) {
            for (UserProtos.Position _position : positionList) {
                MPosition position = new MPosition(_position);
                refPositionsMap.put(position.positionId, position);
            }
            BatchPosition batchPosition = new BatchPosition(refPositionsMap.values());
            DBOperateManager.getInstance().addOperator(batchPosition);
        }

        HashMap<Integer, MTeam> refTeamsMap = new HashMap<>();
        if (teamList.size() > 0) {
            // The team batch is built from this set rather than from the map values. The map is
            // still needed for the id lookups in the chain walk below.
            HashSet<MTeam> teamHashSet = new HashSet<>();
            for (UserProtos.Team _team : teamList) {
                MTeam team = new MTeam(_team);
                refTeamsMap.put(team.teamId, team);
                teamHashSet.add(team);
            }
            BatchTeam batchTeam = new BatchTeam(teamHashSet);
            DBOperateManager.getInstance().addOperator(batchTeam);
        }

        List<MUser> mUserList = new ArrayList<>();
        if (userList.size() > 0) {
            for (UserProtos.User _user : userList) {
				MUser user = new MUser(_user);
                mUserList.add(user);

                DUser detailUser = user.toDUser();
                // A level or position id that is absent from the reference lists leaves the field
                // as toDUser set it.
                if (refLevelsMap.get(user.levelId) != null) {
                    detailUser.level = refLevelsMap.get(user.levelId).levelName;
                }
                if (refPositionsMap.get(user.positionId) != null) {
                    detailUser.position = refPositionsMap.get(user.positionId).positionName;
                }
                // Walks upward from the user's own parent team until an id is not found among the
                // referenced teams. A top-level parent id that was never sent therefore ends the
                // chain.
                int refTeamId = user.parentTeamId;
                StringBuilder orgDes = new StringBuilder();
                List<Integer> pathList = new ArrayList<>();
                // Example: parent 3 is "Group" with parent 2, 2 is "Dept" with parent 1, 1 is
                // "Company" with parent 0, and 0 is not referenced. The description becomes
                // "Company-Dept-Group" and the path becomes "3,2,1".
                while (true) {
                    MTeam mt = refTeamsMap.get(refTeamId);
                    if (mt == null) {
                        StringBuilder path = new StringBuilder();
                        path.append(TextUtils.join(",", pathList));
                        // An unknown first parent yields an empty description, so the value from
                        // toDUser is kept; the path is still stored, as an empty string.
                        if (!TextUtils.isEmpty(orgDes)) {
                            detailUser.orgDes = orgDes.toString();
                        }
                        // This is set on the MUser already held in mUserList and before the batch
                        // is built, so the queued users include their path.
                        user.orgPath = path.toString();
                        // This exit is the only place the user is added, so every input user
                        // appears exactly once.
                        resultUserList.add(detailUser);
                        break;
                    }
                    refTeamId = mt.parentTeamId;
                    if (orgDes.length() > 0) {
                        // Names are prepended, so the description reads from the top of the tree
                        // down, while ids are appended, leaving the path ordered from the user's
                        // team upward.
                        orgDes.insert(0, "-");
                    }
                    orgDes.insert(0, mt.teamName);
                    pathList.add(mt.teamId);
                }
            }

            // The user batch is queued after all three reference batches from this call.
            BatchUser batchUser = new BatchUser(mUserList);
            DBOperateManager.getInstance().addOperator(batchUser);
        }
        return resultUserList;
    }


    /**
     * Copies the five video fields into an official-message video. A null input gives null, not an
     * empty message.
     */
    public static OfficialProtos.OfficialMessage.Video parserIMProtoVideo(IMProtos.InstantMessage.Video video) {
        OfficialProtos.OfficialMessage.Video video1 = null;
        OfficialProtos.OfficialMessage.Video.Builder videoBuilder = OfficialProtos.OfficialMessage.Video.newBuilder();
        if (null != video) {
            videoBuilder.setName(video.getName());
            videoBuilder.setType(video.getType());
            videoBuilder.setSize(video.getSize());
            videoBuilder.setTime(video.getTime());
            videoBuilder.setImageName(video.getImageName());
            video1 = videoBuilder.build();
        }
        return video1;

    }

    /**
     * Mirror of parserIMProtoVideo: the same five fields copied the other way, with null mapped to
     * null.
     */
    public static IMProtos.InstantMessage.Video parserOfficialProtoVideo(OfficialProtos.OfficialMessage.Video video) {
        IMProtos.InstantMessage.Video video1 = null;
        IMProtos.InstantMessage.Video.Builder videoBuilder = IMProtos.InstantMessage.Video.newBuilder();
        if (null != video) {
            videoBuilder.setName(video.getName());
            videoBuilder.setType(video.getType());
            videoBuilder.setSize(video.getSize());
            videoBuilder.setTime(video.getTime());
            videoBuilder.setImageName(video.getImageName());
            video1 = videoBuilder.build();
        }
        return video1;
    }

    /**
     * Optional proto fields are copied only when present, so absent ones keep the new User's
     * defaults instead of proto default values.
     */
    public static User buildUser(UserProtos.User user) {
        User reUser = new User();
        UserProtos.UserBase userBase = user.getBase();
        reUser.setUserId(userBase.getUserId());
        reUser.setUserName(userBase.getUserName());
        if (userBase.hasAvatar()) {
            reUser.setAvatar(userBase.getAvatar());
        }

        if (userBase.hasGender()) {
            reUser.setGender(userBase.getGender().getNumber());
        }
        // Both number lists are always set, joined by commas, so an empty list stores an empty
        // string.
        reUser.setMobileNo(TextUtils.join(",", userBase.getMobileNoList()));//手机号为列表，不管怎么样直接获取，
        reUser.setPhoneNo(TextUtils.join(",", userBase.getPhoneNoList()));
        if (userBase.hasEmail()) {
            reUser.setEmail(userBase.getEmail());
        }
        if (userBase.hasIsExpert()) {
            reUser.setExpert(userBase.getIsExpert());
        }
        if (userBase.hasSignature()) {
            reUser.setSignature(userBase.getSignature());
        }
        if (userBase.hasInterest()) {
            reUser.setInterest(userBase.getInterest());
        }
        if (userBase.hasLevelId()) {
            reUser.setLevelId(userBase.getLevelId());
        }

        // Unlike the other optional fields, a missing state is written explicitly as 0.
        if (userBase.hasState()) {
            reUser.setState(userBase.getState().getNumber());
        } else {
            reUser.setState(0);
        }

        // Stamps when the record was built, in seconds.
        reUser.setDbTime(TimeUtils.getCurrentTimeInSecond());
        return reUser;
    }

    public static Level buildLevel(UserProtos.Level _level) {
        Level level = new Level();
        level.setLevelId(_level.getLevelId());
        level.setLevelName(_level.getLevelName());
        return level;
    }

    public static Position buildPosition(UserProtos.Position _position) {
        Position position = new Position();
        position.setPositionId(_position.getPositionId());
        position.setPositionName(_position.getPositionName());
        return position;
    }

    public static UserMark buildUserMark(UserProtos.UserMark userMark) {
        UserMark mark = new UserMark();
        mark.setUserId(userMark.getUserId());
        // The star flag is always copied. A mark name is set only when present.
        mark.setStar(userMark.getIsStar());
        if (userMark.hasMarkName()) {
            mark.setMarkName(userMark.getMarkName());
        }
        return mark;
    }

    /**
     * build UserExtend with userId value : according to userId, build userExtend
     */
    public static UserExtend buildUserExtend(UserProtos.UserExtends userExtends) {
        UserExtend userExtend = new UserExtend();
        // The key combines user id and extension name, so one user can hold several extension
        // values.
        userExtend.setKey(userExtends.getUserId(), userExtends.getName());
        userExtend.setValue(userExtends.getValue());
        return userExtend;
    }

    public static Team buildTeam(UserProtos.Team _team) {
        Team team = new Team();
        team.setTeamId(_team.getTeamId());
        team.setTeamName(_team.getTeamName());
        team.setParentTeamId(_team.getParentTeamId());
        return team;
    }

    public static UserTeam buildUserTeam(UserProtos.UserTeam _userTeam) {
        UserTeam userTeam = new UserTeam();
        // The key pairs user and team. The position is left unset when the proto lacks one.
        userTeam.setKey(_userTeam.getUserId(), _userTeam.getTeamId());
        if (_userTeam.hasPositionId()) {
            userTeam.setPositionId(_userTeam.getPositionId());
        }
        return userTeam;
    }
}
