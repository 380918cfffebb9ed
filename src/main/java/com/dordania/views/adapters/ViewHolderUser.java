/*
 * Search row for two kinds of result, chosen by resultType: 0 is a contact (a DUser) and 1 is a
 * discovery item (an Item). initSubView inflates one body layout with both a user icon and a
 * discovery icon, and setData shows the icon that fits the kind and hides the other. A contact
 * shows its avatar, name and description, and an item shows its name, image and creation time.
 */
package com.dordania.views.adapters;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DSearchResult;
import com.dordania.models.DUser;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;

public class ViewHolderUser extends ViewHolderSearch {

    /**
     * Assigned in initSubView during the super constructor, so no initializers may be added.
     */
    ImageView userIcon;
    ImageView discoverIcon;
    TextView searchTitle, searchDes, searchDate;


    public ViewHolderUser(View itemView) {

        super(itemView);

    }

    @Override
    public void initSubView(ViewStub viewStub) {
        if (viewStub == null)
            throw new IllegalArgumentException("viewStub is null...");

        viewStub.setLayoutResource(R.layout.wz_item_search_item_user);
        View subView = viewStub.inflate();
        userIcon = (ImageView) subView.findViewById(R.id.search_item_user_icon_user);
        discoverIcon = (ImageView) subView.findViewById(R.id.search_item_user_icon_discover);
        searchTitle = (TextView) subView.findViewById(R.id.search_list_title);
        searchDes = (TextView) subView.findViewById(R.id.search_list_des);
        searchDate = (TextView) subView.findViewById(R.id.search_list_date);
        // Both start hidden; setData shows the one that fits the result.
        searchDate.setVisibility(View.INVISIBLE);
        searchDes.setVisibility(View.INVISIBLE);

    }

    @Override
    public void setData(DSearchResult data, int position) {
        // Each branch sets the visibility of both icons and both text lines, because a recycled
        // row may hold the other kind. The cast relies on resultType matching the data's class.
        if (data.resultType == 0) {
            DUser user = (DUser) data.resultData;
            userTitle.setText(R.string.contact);
            discoverIcon.setVisibility(View.INVISIBLE);
            userIcon.setVisibility(View.VISIBLE);
            ImageFetcher.loadAvatarImage(user.avatarUrl, userIcon, R.drawable.wz_contact_icon_user_1);
            searchTitle.setText(user.userName);
            searchDate.setVisibility(View.INVISIBLE);
            searchDes.setVisibility(View.VISIBLE);
            searchDes.setText(user.orgDes);
        } else if (data.resultType == 1) {
            Item item = (Item) data.resultData;
            userTitle.setText(R.string.discovery);
            userIcon.setVisibility(View.INVISIBLE);
            discoverIcon.setVisibility(View.VISIBLE);
            searchTitle.setText(item.base.itemName);
            searchDes.setVisibility(View.INVISIBLE);
            searchDate.setVisibility(View.VISIBLE);
            searchDate.setText(TimeUtils.getChatTimeDesc(item.base.createTime, true));
            ImageFetcher.loadImage(item.base.imageName, discoverIcon,
                    ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX, R.drawable.wz_chosen_image_laoding);
        }
    }
}
