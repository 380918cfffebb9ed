/*
 * Shows an ordered chain of teams in which the last one is marked as selected. addData appends a
 * team, and reduceSubData trims the chain back to a given team. Each row's panel carries its Team
 * as tag and shares the one click listener set by setTeamOnClickListener.
 */
package com.dordania.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.database.realmmodels.Team;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.OrgTeamIndexViewHolder;

import java.util.LinkedList;
import java.util.List;

public class OrgTeamIndexRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private View.OnClickListener onClickListener;
    private List<Team> mDataSet = new LinkedList<>();
    /**
     * Null or empty input is ignored, which keeps the old chain. Otherwise the caller's list is
     * kept, not copied, so later addData calls append to it.
     */
    public void setDatas(List<Team> datas) {
        if(datas != null && !datas.isEmpty()){
            mDataSet = datas;
            notifyDataSetChanged();
        }
    }

    public void addData(Team data) {
        if(data != null){
            mDataSet.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 保留到Data只有当前这个，子Team集合置空
     * @param data
     */
    public boolean reduceSubData(Team data) {
        // index is one past the team's position. Example: with chain [A,B,C,D], reducing to B
        // gives dataIndex 1 and index 2, so the chain becomes [A,B] and true is returned. Reducing
        // to D (the last team) changes nothing and returns false. A team not in a non-empty chain
        // gives index 0, which matches neither branch, yet the method still notifies and returns
        // true.
        int size = mDataSet.size();
        int dataIndex = mDataSet.indexOf(data);
        int index = dataIndex + 1;

        boolean result = false;
        if(index != size) {
            if(index == 1){
                mDataSet.clear();
                mDataSet.add(data);
            }else if(index > 0 && index < size){
                // subList returns a view backed by the previous list, not a new list.
                mDataSet = mDataSet.subList(0, index);
            }
            notifyDataSetChanged();
            result = true;
        }
        return result;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.org_team_index, parent, false);
        BaseViewHolder vh = new OrgTeamIndexViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
            Team data = mDataSet.get(position);
            OrgTeamIndexViewHolder viewHolder = (OrgTeamIndexViewHolder) holder;
            viewHolder.setData(data, position);

            // The last row is the selected one: its name is blue, the selected marker shows, and
            // the plain marker and right line are hidden. Every other row gets the reverse. Both
            // branches set every view because rows are recycled.
            if(position == getItemCount() - 1) {
                viewHolder.name.setTextColor(DordaNiaApplication.dordaniaContext.getResources().getColor(R.color.blue_text));
                viewHolder.leftBluePieceSelected.setVisibility(View.VISIBLE);
                viewHolder.leftBluePiece.setVisibility(View.GONE);
                viewHolder.rightSpaceLine.setVisibility(View.GONE);
            }else {
                viewHolder.name.setTextColor(DordaNiaApplication.dordaniaContext.getResources().getColor(R.color.gray_text_dark));
                viewHolder.leftBluePieceSelected.setVisibility(View.GONE);
                viewHolder.leftBluePiece.setVisibility(View.VISIBLE);
                viewHolder.rightSpaceLine.setVisibility(View.VISIBLE);
            }

            // The first row never shows the plain left marker, overriding the branch above. A
            // one-row chain is both first and last.
            if(position == 0){
                viewHolder.leftBluePiece.setVisibility(View.GONE);
            }
            viewHolder.panel.setTag(data);
            if (onClickListener != null) {
                viewHolder.panel.setOnClickListener(onClickListener);
            }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setTeamOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
