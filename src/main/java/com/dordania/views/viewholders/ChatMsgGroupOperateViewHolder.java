/*
 * Renders a group operation message as one line of text. setChatMsg resolves the acting user with
 * DireWolf.getUser and sets nothing when that lookup returns null. For msgType 1 it builds the
 * actor's name, the invite string, the comma-joined names of the added members and the join_group
 * string. Any other type shows the actor's name, a space and groupInfoContent.
 */
package com.dordania.views.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.database.realmmodels.User;
import com.dordania.direwolf.DireWolf;
import com.dordania.models.DChatMsg;
import com.dordania.models.DUser;
import com.dordania.utils.StringUtils;
import com.dordania.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群操作消息
 */
public class ChatMsgGroupOperateViewHolder extends BaseViewHolder implements DataProxy {

    public View panel;
    public TextView time;
    public TextView groupOperate;

    public ChatMsgGroupOperateViewHolder(View itemView) {
        super(itemView);
        panel = itemView.findViewById(R.id.panel);
        time = (TextView) itemView.findViewById(R.id.chat_msg_time);
        groupOperate = (TextView) itemView.findViewById(R.id.chat_msg_group_operate);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        DUser user = DireWolf.getInstance().getUser(data.fromUserId);
        if (user != null) {
            time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (data.groupInfoMsg.msgType == 1) {//添加成员到群
                List<Long> joinGroupUserList = data.groupInfoMsg.joinGroupUserList;
                List<String> joinUserNameList = new ArrayList<>();
                // Ids whose lookup returns null are skipped, so fewer names than ids may appear.
                // If none resolve, the joined part is an empty string.
                for (Long id : joinGroupUserList) {
                    DUser newUser = DireWolf.getInstance().getUser(id);
                    if (newUser != null) {
                        joinUserNameList.add(newUser.userName);
                    }
                }
                // Example: actor "A" with resolved names ["B", "C"] gives "A", then the invite
                // string, then "B,C", then the join_group string, with no spaces added between the
                // parts.
                StringBuilder joinUser = new StringBuilder(user.userName);
                joinUser.append(StringUtils.getString(R.string.invite));
                joinUser.append(TextUtils.join(",", joinUserNameList));
                joinUser.append(StringUtils.getString(R.string.join_group));
                groupOperate.setText(joinUser.toString());
            } else {
                groupOperate.setText(user.userName + " " + data.groupInfoMsg.groupInfoContent);
            }
        }
    }

    @Override
    public void setUserData(User _user) {

    }
}
