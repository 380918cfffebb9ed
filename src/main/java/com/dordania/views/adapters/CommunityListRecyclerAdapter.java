/*
 * Shows a list of DPost items with one community_list_item row per entry in mDataSet. Every row
 * uses the same holder type, and that holder receives both the post and its adapter position.
 */
package com.dordania.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.models.DPost;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.CommunityListItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommunityListRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    /**
     * This list is public and filled by callers. The adapter never notifies on its own, so whoever
     * changes this list must call a notify method afterwards.
     */
    public List<DPost> mDataSet;

    public CommunityListRecyclerAdapter(){
        mDataSet = new ArrayList<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        // The row is inflated with the application-wide context rather than the parent's. Passing
        // false attaches it to parent only for layout params, because RecyclerView adds the row
        // itself.
        View v = LayoutInflater.from(DordaNiaApplication.dordaniaContext).inflate(R.layout.community_list_item, parent, false);
        holder = new CommunityListItemViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final DPost data = mDataSet.get(position);
        if(holder instanceof CommunityListItemViewHolder){
            CommunityListItemViewHolder holderItem = (CommunityListItemViewHolder) holder;
            holderItem.setData(data,position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

}
