/*
 * A ListView adapter that lists users with avatar and name, copying data in through setData. The
 * mode passed to the constructor decides whether a selection indicator appears: mode 1 hides it,
 * while mode 2 shows it and marks users found in the list given to setUserSelectedList. Each row
 * view is inflated once and reused, with its child views cached in a tagged ViewHolder.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class UserSelectAdapter extends BaseAdapter {

    /**
     * Owned copy of the displayed users; setData copies into it.
     */
    private List<DUser> mDatas = new ArrayList<>();

    private Context mContext;

    //模式传递过来
    private int mSelectMode;

    // 记录加入的人
    private List<DUser> mUserSelectedList;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show up the next time
     * rows are drawn.
     */
    public  void setUserSelectedList(List<DUser> userSelectedList){
        mUserSelectedList=userSelectedList;
    }
    public UserSelectAdapter(Context context, int mode) {
        this.mContext = context;
        mSelectMode = mode;
    }

    /**
     * Replaces the rows; a null argument keeps the current ones.
     */
    public void setData(List<DUser> datas){
        if(datas!=null) {
            mDatas.clear();
            mDatas.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public DUser getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the row's layout params come from the list when it is
            // added.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wz_item_user_select_list, null);
            holder = new ViewHolder();
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.user_select_avatar);
            holder.nickName = (TextView) convertView.findViewById(R.id.user_select_name);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.add_user_select);
            convertView.setTag(holder);
        } else {
            // A reused row already carries its holder in its tag, set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        DUser data = getItem(position);

        ImageFetcher.loadAvatarImage(data.avatarUrl, holder.avatar, R.drawable.wz_contact_icon_user_1);
        holder.nickName.setText(data.userName);

        // mode 1: selection disabled, mode 2: selection enabled
        if(1==mSelectMode){
            holder.selectIcon.setVisibility(View.GONE);
        }else if(2==mSelectMode){
            holder.selectIcon.setVisibility(View.VISIBLE);

            // Membership goes through contains, so it depends on how DUser defines equality; with
            // no list set, every row shows as unselected.
            if(mUserSelectedList!=null && mUserSelectedList.contains(data)){
                holder.selectIcon.setActivated(true);
            }else {
                holder.selectIcon.setActivated(false);
            }
        }

        return convertView;
    }

    class ViewHolder{
        RoundedImageView avatar;
        TextView nickName;
        ImageView selectIcon;
    }
}
