/*
 * Lists user results followed by discovery results in a RecyclerView, with positions running
 * through the user list first and then the discovery list. Every row uses the same search item
 * layout and a ViewHolderUser. onBindViewHolder looks up the result with getItem and fills either
 * the user fields or the item fields, chosen by resultType. Only the first row shows a section
 * title, and the "more" control is always hidden.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;
import com.dordania.models.DSearchResult;
import com.dordania.models.DUser;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.views.viewholders.BaseViewHolder;

import java.util.List;

public class SearchListDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context mContext;
    private List<DSearchResult> resultListUser;
    private List<DSearchResult> resultListDiscover;

    public SearchListDetailAdapter(Context mContext, List<DSearchResult> userDatas, List<DSearchResult> discoverDatas) {
        this.mContext = mContext;
        resultListUser = userDatas;
        resultListDiscover = discoverDatas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wz_item_search_item, null);
        return new ViewHolderUser(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolderUser viewHolder = (ViewHolderUser) holder;
        final DSearchResult data = getItem(position);
        // Position 0 is the only row with a title. Its text is the contact string when the first
        // result is a user, and the discovery string when it is a discovery item.
        if (position == 0) {
            viewHolder.userTitle.setVisibility(View.VISIBLE);
            if (data.resultType == 0) {
                viewHolder.userTitle.setText(R.string.contact);
            } else if (data.resultType == 1) {
                viewHolder.userTitle.setText(R.string.discovery);
            }
        } else {
            viewHolder.userTitle.setVisibility(View.GONE);
        }
        // This adapter already lists every result, so the "more" control stays hidden on every
        // row.
        viewHolder.searchMore.setVisibility(View.GONE);

        // resultType 0 rows must carry a DUser and resultType 1 rows an Item, since the casts are
        // unchecked. Each branch hides the icon and text view the other type uses, so a recycled
        // row does not show stale content.
        if (data.resultType == 0) { // DUser
            DUser user = (DUser) data.resultData;
            viewHolder.discoverIcon.setVisibility(View.INVISIBLE);
            viewHolder.userIcon.setVisibility(View.VISIBLE);
            ImageFetcher.loadAvatarImage(user.avatarUrl, viewHolder.userIcon, R.drawable.wz_contact_icon_user_1);
            viewHolder.searchTitle.setText(user.userName);
            viewHolder.searchDate.setVisibility(View.INVISIBLE);
            viewHolder.searchDes.setVisibility(View.VISIBLE);
            viewHolder.searchDes.setText(user.orgDes);
        } else if (data.resultType == 1) { // Discover item
            Item item = (Item) data.resultData;
            viewHolder.userIcon.setVisibility(View.INVISIBLE);
            viewHolder.discoverIcon.setVisibility(View.VISIBLE);
            ImageFetcher.loadAvatarImage(item.base.imageName, viewHolder.discoverIcon, R.drawable.wz_contact_icon_user_1);
            viewHolder.searchTitle.setText(item.base.itemName);
            viewHolder.searchDes.setVisibility(View.INVISIBLE);
            viewHolder.searchDate.setVisibility(View.VISIBLE);
            // The creation time is shown in the chat-style format, with true passed as the second
            // argument.
            viewHolder.searchDate.setText(TimeUtils.getChatTimeDesc(item.base.createTime, true));
            ImageFetcher.loadImage(item.base.imageName, viewHolder.userIcon,
                    ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX, R.drawable.wz_chosen_image_laoding);
        }
    }

    @Override
    public int getItemCount() {
        return resultListUser.size() + resultListDiscover.size();//只是查询用户和发现页
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With 2 users and 3 discovery items, position 3 is past the user list and returns
     * resultListDiscover.get(3 - 2), which is index 1.
     */
    public DSearchResult getItem(int position) {

        if (position < resultListUser.size()) {
            return resultListUser.get(position);
        } else {
            return resultListDiscover.get(position - resultListUser.size());
        }
    }
}
