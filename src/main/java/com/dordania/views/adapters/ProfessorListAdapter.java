package com.dordania.views.adapters;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DUser;
import com.dordania.models.DUserAbilityTag;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a list widget with one row per user, showing name, avatar, position and a comma-joined
 * list of that user's ability tag names. setDataset replaces both lists together and refreshes.
 * getView either reuses the holder kept in a recycled row's tag, or inflates a new row and looks
 * up its views once. setViewContent then fills the row from the user at that position.
 */
public class ProfessorListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private int itemLayoutId = 0;
    private List<DUser> userList = new ArrayList<>();
    private List<DUserAbilityTag> tagList = new ArrayList<>();

    /**
     * The layout given by itemLayoutId must contain the four view ids looked up in getView.
     */
    public ProfessorListAdapter(LayoutInflater inflater, int itemLayoutId) {
        this.inflater = inflater;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Both lists are stored as given, not copied, and count and binding read them directly.
     */
    public void setDataset(@NonNull List<DUser> userList, @NonNull List<DUserAbilityTag> tagList) {
        this.userList = userList;
        this.tagList = tagList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public DUser getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so one is inflated and its views are
        // found once. Storing the holder as the row's tag lets later reuse skip those lookups.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, parent, false);
            viewHolder = new ViewHolder();
            //带值填充组件
            viewHolder.professorUserNameTextView = (TextView) convertView.findViewById(R.id.tv_professor_name);
            viewHolder.professorAvatarTextView = (RoundedImageView) convertView.findViewById(R.id.iv_professor_avatar);
            viewHolder.professorInfoTextView = (TextView) convertView.findViewById(R.id.tv_professor_info);
            viewHolder.professorIntroductionTextView = (TextView) convertView.findViewById(R.id.tv_professor_introduction);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setViewContent(viewHolder, position);
        return convertView;
    }

    private void setViewContent(ViewHolder viewHolder, int position) {
        DUser dUser = getItem(position);
        //用户名
        viewHolder.professorUserNameTextView.setText(dUser.userName);
        //头像
        ImageFetcher.loadAvatarImage(dUser.avatarUrl, viewHolder.professorAvatarTextView,
                ImageFetcher.getRandomUserIcon(dUser.userId));
        //信息
        viewHolder.professorInfoTextView.setText(dUser.position);
        //简介
        List<String> tagNameList = new ArrayList<>();
        // Every tag is scanned for each row, so binding cost grows with the whole tag list.
        // Matching tags keep their list order, so tags X then Y give "X,Y". A user with no tags
        // gets an empty string.
        for (DUserAbilityTag tag : tagList) {
            if (tag.userId == dUser.userId) {
                tagNameList.add(tag.tagName);
            }
        }
        String professorIntroduction = TextUtils.join(",", tagNameList);
        viewHolder.professorIntroductionTextView.setText(professorIntroduction);
    }

    class ViewHolder {
        TextView professorUserNameTextView;
        RoundedImageView professorAvatarTextView;
        TextView professorInfoTextView;
        TextView professorIntroductionTextView;
    }
}
