/*
 * Turns the group-change part of an instant message into a display message for one of three cases:
 * a name change, members joining or members leaving. The proto constructor picks a single case. It
 * builds display text from string resources through StringUtils for renames and departures, and
 * keeps only the joining user ids for joins. The Parcel form carries the text, the type and the
 * list.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.R;
import com.dordania.proto.IMProtos;
import com.dordania.utils.StringUtils;

import java.util.List;

public class DGroupInfoMsg implements Parcelable {

    public static final int SET_GROUP_NAME = 0;
    public static final int JOIN_GROUP = 1;
    public static final int LEAVE_GROUP = 2;

    public String groupInfoContent = "";
    public int msgType = 0; // 0：修改组名消息，1：加入成员消息，2：离开组消息
    public List<Long> joinGroupUserList;

    public DGroupInfoMsg() {}

    /**
     * The checks run in order, so a message with a group name counts as a rename even if it also
     * lists joining or leaving users. If no case applies, msgType stays 0, the same value as
     * SET_GROUP_NAME, and the content stays empty.
     */
    public DGroupInfoMsg(IMProtos.InstantMessage.Group groupMsg) {
        if (groupMsg.hasGroupName()) {
            msgType = SET_GROUP_NAME;
            groupInfoContent = StringUtils.getString(R.string.modify_group_name) + groupMsg.getGroupName();
        } else if (groupMsg.getJoinUserIdCount() > 0) {
            msgType = JOIN_GROUP;
            // For joins, groupInfoContent stays empty and only the joining ids are kept.
            joinGroupUserList = groupMsg.getJoinUserIdList();
        } else if (groupMsg.getLeaveUserIdCount() > 0) {
            msgType = LEAVE_GROUP;
            // The leaving user ids are not stored; only the fixed resource text is kept.
            groupInfoContent = StringUtils.getString(R.string.exit_delete_group_chat);
        }
    }

    public static Creator<DGroupInfoMsg> CREATOR = new Creator<DGroupInfoMsg>() {
        @Override
        public DGroupInfoMsg createFromParcel(Parcel source) {
            // groupInfoContent, msgType and the user list are parcelled, in that order.
            DGroupInfoMsg item = new DGroupInfoMsg();
            item.groupInfoContent = source.readString();
            item.msgType = source.readInt();
            // A null list written by writeList reads back as null, so joinGroupUserList is null
            // for messages that are not joins.
            item.joinGroupUserList = source.readArrayList(Long.class.getClassLoader());
            return item;
        }

        @Override
        public DGroupInfoMsg[] newArray(int size) {
            return new DGroupInfoMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must match createFromParcel: content first, then the type, then the list.
        parcel.writeString(groupInfoContent);
        parcel.writeInt(msgType);
        parcel.writeList(joinGroupUserList);
    }
}
