/*
 * Lists credit change records in a RecyclerView, one row per record, showing its description, time
 * and signed amount. The constructor keeps the caller's list and Context as given, not copied, so
 * later edits to that list appear only after the caller notifies the adapter. onCreateViewHolder
 * inflates a row, and its holder binds the three text views through ButterKnife. onBindViewHolder
 * then fills them from the record at that position via getItem.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.models.DCreditsOrder;
import com.dordania.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCreditsDetailAdapter extends RecyclerView.Adapter<MyCreditsDetailAdapter.ViewHolder>{

    private List<DCreditsOrder> creditsList = new ArrayList<>();
    private Context mContext;

    public MyCreditsDetailAdapter(List<DCreditsOrder> creditsList,Context _context)
    {
        // A null list is accepted. getItemCount then reports zero, so no row is ever bound.
        this.creditsList = creditsList;
        this.mContext = _context;
    }


    @Override
    public MyCreditsDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wz_item_credits_detail_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyCreditsDetailAdapter.ViewHolder holder, int position) {
        DCreditsOrder creditsOrder = getItem(position);
        // Concatenating with an empty string makes a null desc show as the text "null" instead of
        // throwing.
        holder.titleName.setText(""+creditsOrder.desc);
        holder.dateTime.setText(TimeUtils.getDateTimeDesc(creditsOrder.createTime,true));
        // Negative amounts are drawn in black, while zero and positive ones use the accent color.
        // Both branches set the color because holders are recycled between rows.
        if(creditsOrder.creditsDelta < 0) {
            holder.score.setTextColor(mContext.getResources().getColor(R.color.black));
        }else {
            holder.score.setTextColor(mContext.getResources().getColor(R.color.mine_credits_text_f78223));
        }
        // Only positive amounts get a leading plus: 5 shows as "+5", -3 as "-3" (the minus comes
        // from the number itself) and 0 as "0".
        if(creditsOrder.creditsDelta > 0){
            holder.score.setText("+"+creditsOrder.creditsDelta);
        }else{
            holder.score.setText(""+creditsOrder.creditsDelta);
        }
    }

    @Override
    public int getItemCount() {
        return  creditsList!= null ? creditsList.size() : 0;
    }

    public DCreditsOrder getItem(int position) {
        return creditsList.get(position);
    }

    /**
     * The fields are package-private so the generated binding class can assign them.
     * ButterKnife.bind fills them from the row view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.creditsDetailTitle)
        TextView titleName;
        @BindView(R.id.creditsDetailDate)
        TextView dateTime;
        @BindView(R.id.creditsDetailScore)
        TextView score;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
