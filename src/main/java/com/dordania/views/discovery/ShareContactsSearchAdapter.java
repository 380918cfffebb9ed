/*
 * Shows contact search results for sharing as an expandable list, with header strings as groups
 * and DExpandableData entries as children. group and children are parallel: children.get(i) holds
 * the entries under group.get(i). Each child row is rendered by its resultType as a user, a group
 * chat or an official account. Rendering a user row records the user in mRefUserMap. A group chat
 * row builds its composite avatar only from members already in that map, so the avatar depends on
 * which user rows have been drawn before it. View holders stored in view tags let recycled rows
 * skip the id lookups.
 */
package com.dordania.views.discovery;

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

public class ShareContactsSearchAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<String> group = new ArrayList<>();
    private List<List<DExpandableData>> children = new ArrayList<>();

    /**
     * Users seen while rendering user rows, keyed by user id. Entries are added and never removed
     * here, and group chat avatars read from this map.
     */
    private HashMap<Long, DUser> mRefUserMap = new HashMap<>();

    public ShareContactsSearchAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Does not call notifyDataSetChanged; the refresh comes from setChildren, so call setGroup
     * first.
     */
    public void setGroup(List<String> group) {
        this.group = group;
    }

    /**
     * A null argument is ignored: the previous children stay in place and no refresh happens.
     */
    public void setChildren(List<List<DExpandableData>> children) {
        if (children != null) {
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
        // children must have an entry for every group index, otherwise this throws
        // IndexOutOfBoundsException.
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
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they shift whenever the data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids above are positions rather than identities.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            // Inflated without a parent; the list attaches it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wz_item_group, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.groupName = (TextView) convertView.findViewById(R.id.wz_group_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        String groupName = getGroup(groupPosition);
        groupViewHolder.groupName.setText(groupName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildrenViewHolder childrenViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wz_item_share_contacts, null);
            childrenViewHolder = new ChildrenViewHolder();
            childrenViewHolder.groupAvatar = (AvatarPanelView) convertView.findViewById(R.id.group_avatar);
            childrenViewHolder.childAvatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            childrenViewHolder.name = (TextView) convertView.findViewById(R.id.contact_name);
            convertView.setTag(childrenViewHolder);
        }else{
            childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
        }

        // The view state is reset before the switch because a recycled row may still show another
        // type's avatar or the blue official-account text colour.
        DExpandableData data = getChild(groupPosition, childPosition);
        childrenViewHolder.groupAvatar.setVisibility(View.GONE);
        childrenViewHolder.childAvatar.setVisibility(View.GONE);
        childrenViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.black_text));
        // resultData is cast according to resultType, so the two must match or the cast throws
        // ClassCastException.
        switch (data.resultType) {
            case 0://用户
                DUser user = (DUser) data.resultData;
                childrenViewHolder.childAvatar.setVisibility(View.VISIBLE);
                ImageFetcher.loadAvatarImage(user.avatarUrl, childrenViewHolder.childAvatar, ImageFetcher.getRandomUserIcon(user.userId));
                childrenViewHolder.name.setText(user.userName);
                // Recorded so that later group chat rows can show this user in their composite
                // avatar.
                mRefUserMap.put(user.userId,user);
                break;
            case 1://组聊
                DGroupChat groupChat = (DGroupChat) data.resultData;

                List<Long> userIdList = groupChat.userIdList;
                ArrayList<AvatarPanelView.MetaAvatarData> avatarUrlList = new ArrayList<>();

                // counter counts only members found in the map, and the loop stops once four are
                // collected. For members [a,b,c,d,e,f] where b is unknown, the avatar gets
                // a,c,d,e.
                int counter = 0;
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

                childrenViewHolder.name.setText(groupChat.groupName);
                childrenViewHolder.groupAvatar.setAvatarUrlList(avatarUrlList);
                childrenViewHolder.groupAvatar.setVisibility(View.VISIBLE);
                break;
            case 2://公众号
                DOfficial official = (DOfficial) data.resultData;
                childrenViewHolder.childAvatar.setVisibility(View.VISIBLE);
                ImageFetcher.loadAvatarImage(official.avatar, childrenViewHolder.childAvatar, ImageFetcher.getRandomUserIcon(official.officialId));
                childrenViewHolder.name.setText(official.officialName);
                childrenViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.blue_text));
                break;
            // For an unknown type both avatars stay hidden and the name keeps its previous text.
            default:
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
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
