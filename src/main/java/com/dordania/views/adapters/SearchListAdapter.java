/*
 * Shows search results from three lists (users, then discovery items, then posts) as one
 * RecyclerView list whose positions run through the lists in that order. getItem and
 * getItemViewType turn a flat position into a list and an offset. hasTitle and hasMore use the
 * same offsets to show a section header on each section's first row, and a "more" control on its
 * third row when that section has over two results. Tapping a row opens a screen chosen by the
 * result's resultType and then calls the search activity's toDB. The adapter keeps the lists it is
 * given, so later changes show only after the caller notifies it.
 */
package com.dordania.views.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;
import com.dordania.models.DSearchResult;
import com.dordania.models.DUser;
import com.dordania.protocols.modes.community.Post;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.IntentUtils;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.viewholders.BaseViewHolder;

import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private ActivitySearch mContext;
    private List<DSearchResult> resultListUser;
    private List<DSearchResult> resultListDiscover;
    private List<DSearchResult> resultListPost;
    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int ITEM_TYPE_USER = 0;
    private final int ITEM_TYPE_DISCOVER = 1;
    private final int ITEM_TYPE_POST = 2;

    public SearchListAdapter(ActivitySearch mContext,
                             List<DSearchResult> userData,
                             List<DSearchResult> discoverData,
                             List<DSearchResult> postData) {
        this.mContext = mContext;
        resultListUser = userData;
        resultListDiscover = discoverData;
        resultListPost = postData;
    }

    /**
     * Offsets skip the sections before the position. With 2 users, 3 discovery items and 4 posts,
     * position 4 gives resultListDiscover.get(4 - 2) and position 6 gives resultListPost.get(6 - 2
     * - 3), which is index 1.
     */
    public DSearchResult getItem(int position) {
        if (position < resultListUser.size()) {
            return resultListUser.get(position);
        } else if (resultListUser.size() <= position && resultListDiscover.size() > 0 && position < resultListUser.size() + resultListDiscover.size()) {
            return resultListDiscover.get(position - resultListUser.size());
        } else {
            return resultListPost.get(position - resultListUser.size() - resultListDiscover.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same boundaries as getItem. With 2 users and 3 discovery items, positions 0–1
        // are users, 2–4 are discovery items and 5 onward are posts.
        if (position < resultListUser.size()) {
            return ITEM_TYPE_USER;
        } else if (resultListUser.size() <= position && position < resultListUser.size() + resultListDiscover.size()) {
            return ITEM_TYPE_DISCOVER;
        } else {
            return ITEM_TYPE_POST;
        }
    }

    /**
     * Each clause checks whether the position is the third row of its section and whether that
     * section holds more than two results. With 3 users and 4 discovery items, position 5 gives 5
     * - 3 = 2 and shows the discovery "more" control.
     */
    private boolean hasMore(int position) {
        return (position == 2 && resultListUser.size() > 2)
                || (position - resultListUser.size() == 2 && resultListDiscover.size() > 2)
                || (position - resultListDiscover.size() - resultListUser.size() == 2 && resultListPost.size() > 2);
    }

    /**
     * Each clause checks whether the position is the first row of a non-empty section. With 2
     * users, no discovery items and 3 posts, position 2 fails the discovery clause because that
     * list is empty, and matches the post clause because 2 - 2 - 0 = 0.
     */
    private boolean hasTitle(int position) {
        return (position == 0 && resultListUser.size() > 0)
                || (position - resultListUser.size() == 0 && resultListDiscover.size() > 0)
                || (position - resultListUser.size() - resultListDiscover.size() == 0 && resultListPost.size() > 0);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three view types inflate the same row layout. User and discovery rows share
        // ViewHolderUser, and posts use ViewHolderPost.
        View view = LayoutInflater.from(mContext).inflate(R.layout.wz_item_search_item, parent, false);
        if (viewType == ITEM_TYPE_USER) {
            return new ViewHolderUser(view);
        } else if (viewType == ITEM_TYPE_DISCOVER) {
            return new ViewHolderUser(view);
        } else {
            return new ViewHolderPost(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast needs every holder made by onCreateViewHolder to be a ViewHolderSearch, which
        // supplies the userTitle and searchMore views.
        final ViewHolderSearch baseViewHolder = (ViewHolderSearch) holder;
        final DSearchResult data = getItem(position);
        if (hasTitle(position)) {
            baseViewHolder.userTitle.setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.userTitle.setVisibility(View.GONE);
        }
        if (hasMore(position)) {
            baseViewHolder.searchMore.setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.searchMore.setVisibility(View.GONE);
            baseViewHolder.searchMore.setOnClickListener(null);
        }
        // The section is chosen when the tap happens, from the view type of the position captured
        // at bind time. The search activity then shows the full list for that section.
        baseViewHolder.searchMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItemViewType(position) == ITEM_TYPE_USER) {
                    mContext.showDetailUsers();
                } else if (getItemViewType(position) == ITEM_TYPE_DISCOVER) {
                    mContext.showDetailDiscover();
                } else {
                    mContext.showDetailPost();
                }
            }
        });
        switch (getItemViewType(position)) {
            case ITEM_TYPE_USER:
            case ITEM_TYPE_DISCOVER:
                // The instanceof checks guard each setData call, so a holder whose class does not
                // match the view type is left unfilled instead of failing on a cast.
                if (holder instanceof ViewHolderUser) {
                    ((ViewHolderUser) holder).setData(data, position);
                }
                break;
            case ITEM_TYPE_POST:
                if (holder instanceof ViewHolderPost) {
                    ((ViewHolderPost) holder).setData(data, position);
                }
                break;
        }
        // The click handler reads the result from the tag, so it always acts on whatever result
        // was last bound to this row view.
        holder.itemView.setTag(data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof DSearchResult) {
                    DSearchResult data = (DSearchResult) v.getTag();
                    // resultType 0 means a user, 2 means a post and any other value means a
                    // discovery item. Each branch also checks the payload's class and starts
                    // nothing when it does not match.
                    if (data.resultType == 0) { // DUser
                        if (data.resultData instanceof DUser) {
                            DUser user = (DUser) data.resultData;
                            Intent intent = new Intent(mContext, ProfileActivity.class);
                            intent.putExtra("userId", user.userId);
                            intent.putExtra("userData", user);
                            mContext.startActivity(intent);
                        }
                    } else if (data.resultType == 2) { // Post
                        if (data.resultData instanceof Post) {
                            Post post = (Post) data.resultData;
                            IntentUtils.startPostDetailActivity(mContext, post.postId, post.templateId);
                        }
                    } else { // Discover
                        if (data.resultData instanceof Item) {
                            Item item = (Item) data.resultData;
                            Intent intent = new Intent(mContext, ActivityDiscoveryDetail.class);
                            intent.putExtra("item", item);
                            mContext.startActivity(intent);
                        }
                    }
                    // toDB runs after every tap on a tagged row, even when no screen was opened.
                    mContext.toDB();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Total rows across all three sections, so every position below this count maps to exactly
        // one list in getItem.
        return resultListUser.size() + resultListDiscover.size() + resultListPost.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
