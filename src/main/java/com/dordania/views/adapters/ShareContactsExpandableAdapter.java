/*
 * Backs an expandable list of share targets. Group headers are strings, and each group's children
 * are DExpandableData entries holding a user, a group chat or an official account, chosen by
 * resultType 0, 1 or 2. Group and child rows reuse convertView through holder objects stored as
 * view tags. Group-chat rows build their avatars from mRefUserMap, a cache that getChildView fills
 * as it binds user rows. A group chat therefore shows only members whose user rows were bound
 * earlier.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DExpandableData;
import com.dordania.models.DGroupChat;
import com.dordania.models.DOfficial;
import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.components.AvatarPanelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareContactsExpandableAdapter extends BaseExpandableListAdapter{
    //组
    private List<String> group = new ArrayList<>();
    //子
    private List<List<DExpandableData>> children = new ArrayList<>();

    /**
     * Maps user id to DUser. A user is added whenever a user row is bound, and a later row with
     * the same id replaces the entry.
     */
    private HashMap<Long, DUser> mRefUserMap = new HashMap<Long, DUser>();
    private Context mContext;
    public ShareContactsExpandableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Does not notify the list, so set the groups before calling setChildren, whose notify then
     * redraws both. Groups and children must line up by index, because getChildrenCount(i) reads
     * children.get(i).
     */
    public void setGroup(List<String> group) {
        this.group = group;
    }

    public void setChildren(List<List<DExpandableData>> children) {
        // A null list is ignored, and the previous children and view stay as they were.
        if (null != children) {
            this.children = children;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public DExpandableData getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new row is inflated only when there is no view to reuse. A reused view gets its holder
        // back from the tag set at creation.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wz_item_group, null);
            holder = new GroupViewHolder();
            holder.groupName = (TextView) convertView.findViewById(R.id.wz_group_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        //获取组名
        String groupName = getGroup(groupPosition);
        holder.groupName.setText(groupName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wz_item_share_contacts, null);
            holder = new ChildrenViewHolder();
            holder.groupAvatar = (AvatarPanelView) convertView.findViewById(R.id.group_avatar);
            holder.childAvatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.contact_name);
            convertView.setTag(holder);
        } else {
            holder = (ChildrenViewHolder) convertView.getTag();
        }
        DExpandableData data = getChild(groupPosition, childPosition);

        // Both avatars are hidden and the name colour reset to black before binding. A recycled
        // row may have shown another entry type, for example a blue official name.
        holder.groupAvatar.setVisibility(View.GONE);
        holder.childAvatar.setVisibility(View.GONE);
        holder.name.setTextColor(mContext.getResources().getColor(R.color.black_text));

        switch (data.resultType) {
            case 0:// DUser
                DUser user = (DUser) data.resultData;
                holder.childAvatar.setVisibility(View.VISIBLE);
                ImageFetcher.loadAvatarImage(user.avatarUrl, holder.childAvatar, ImageFetcher.getRandomUserIcon(user.userId));
                holder.name.setText(user.userName);
                // Caches the user so that group-chat rows bound later can find this member's
                // avatar.
                mRefUserMap.put(user.userId, user);

                break;
            case 1://群组
                DGroupChat groupChat = (DGroupChat) data.resultData;
                List<Long> userIdList = groupChat.userIdList;
                ArrayList<AvatarPanelView.MetaAvatarData> avatarUrlList = new ArrayList<AvatarPanelView.MetaAvatarData>();
                int counter = 0;
                // Collects at most four avatars. Members missing from mRefUserMap are skipped and
                // do not count. For members a to f where only b and d are cached, the panel gets
                // two avatars.
                for (Long userId : userIdList) {
                    if (counter >= 4) {
                        break;
                    }
                    DUser refUser = mRefUserMap.get(userId);
                    if (refUser != null) {
                        avatarUrlList.add(AvatarPanelView.MetaAvatarData.generateAvatarData(refUser.userId, refUser.avatarUrl));
                        counter++;
                    }
                }
                holder.name.setText(groupChat.groupName);
                holder.groupAvatar.setAvatarUrlList(avatarUrlList);
                holder.groupAvatar.setVisibility(View.VISIBLE);
                break;
            case 2:
                DOfficial official = (DOfficial) data.resultData;
                holder.childAvatar.setVisibility(View.VISIBLE);
                ImageFetcher.loadAvatarImage(official.avatar, holder.childAvatar, ImageFetcher.getRandomUserIcon(official.officialId));
                holder.name.setText(official.officialName);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.blue_text));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;//子条目可选
    }

    class GroupViewHolder {
        TextView groupName;
    }

    class ChildrenViewHolder {
        AvatarPanelView groupAvatar;
        ImageView childAvatar;
        TextView name;
    }

}
