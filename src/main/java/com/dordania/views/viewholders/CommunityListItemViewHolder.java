/*
 * Holds the views of one community post row. They are looked up by id in the constructor and
 * exposed as public fields for the code that fills them. The class implements ViewHolderDataProxy
 * typed on DPost, while the chat holders implement DataProxy.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DPost;
import com.dordania.views.components.UserCommunityListItemView;

public class CommunityListItemViewHolder extends BaseViewHolder implements ViewHolderDataProxy<DPost> {

    public View panel;
    public ImageView imageView;
    public TextView commentDes;
    public TextView communityTitle;
    public TextView communityDate;
    public TextView communityAgree;
    public TextView communityComment;
    public UserCommunityListItemView mUserCommunityListItemView;
    public ImageView imageHotFire;

    public CommunityListItemViewHolder(View itemView) {
        super(itemView);

        // Each findViewById runs once per holder. An id absent from itemView leaves its field
        // null, and a wrong view type throws ClassCastException at the cast.
        panel = itemView.findViewById(R.id.panel);
        imageView = (ImageView) itemView.findViewById(R.id.community_list_item_image);
        imageHotFire = (ImageView) itemView.findViewById(R.id.community_list_hot_icon);
        communityTitle = (TextView) itemView.findViewById(R.id.community_list_item_title);
        commentDes = (TextView) itemView.findViewById(R.id.community_list_item_des);
        communityDate = (TextView) itemView.findViewById(R.id.community_list_date);
        communityAgree = (TextView) itemView.findViewById(R.id.community_agree);
        communityComment = (TextView) itemView.findViewById(R.id.community_comment);
        mUserCommunityListItemView = (UserCommunityListItemView) itemView.findViewById(R.id.community_list_item_view);
    }

    @Override
    public void setData(DPost data, int position) {

    }
}
