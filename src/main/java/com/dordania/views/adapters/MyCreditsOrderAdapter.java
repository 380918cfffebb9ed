/*
 * Lists credit exchange orders in a RecyclerView, each row showing description, time, credit
 * amount and a colored status label. The constructor keeps the caller's list and Context directly.
 * onCreateViewHolder inflates a row, whose holder binds four text views, and onBindViewHolder
 * fills them from getItem. The status text and color come only from the order's numeric state.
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
import com.dordania.utils.StringUtils;
import com.dordania.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCreditsOrderAdapter extends RecyclerView.Adapter<MyCreditsOrderAdapter.ViewHolder>{

    private List<DCreditsOrder> creditsList = new ArrayList<>();
    private Context mContext;

    public MyCreditsOrderAdapter(Context _context,List<DCreditsOrder> creditsList)
    {
        this.creditsList = creditsList;
        this.mContext = _context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wz_item_credits_order_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DCreditsOrder creditsOrder = getItem(position);
        // A null desc shows as the text "null", because of the string concatenation.
        holder.titleName.setText(""+creditsOrder.desc);
        holder.dateTime.setText(TimeUtils.getDateTimeDesc(creditsOrder.createTime,true));
        // The amount is the localized credits label, a colon and the raw delta. For example, a
        // delta of -50 with a label of Credits gives "Credits:-50". Unlike the detail list, no
        // plus sign is added.
        holder.score.setText(StringUtils.getString(R.string.credits)+":"+creditsOrder.creditsDelta);
        // order states: 1 and 2 in progress, 3 succeeded, 4 failed
        if(creditsOrder.orderState == 2 || creditsOrder.orderState == 1){
            holder.state.setTextColor(mContext.getResources().getColor(R.color.gray_input_send));
            holder.state.setText(R.string.exchanging);
        }else if(creditsOrder.orderState == 3){
            holder.state.setTextColor(mContext.getResources().getColor(R.color.gray_text_dark));
            holder.state.setText(R.string.exchange_succ);
        }else if(creditsOrder.orderState == 4){
            holder.state.setTextColor(mContext.getResources().getColor(R.color.mine_credits_item_state_text_ef3838));
            holder.state.setText(R.string.exchange_fail);
        }else{
            // Any other state clears the label and resets its color. Without this, a recycled row
            // would keep the text and color of an earlier order.
            holder.state.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.state.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return  creditsList!= null ? creditsList.size() : 0;
    }

    public DCreditsOrder getItem(int position) {
        return creditsList.get(position);
    }




    /**
     * ButterKnife.bind in the constructor assigns these package-private fields by their ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.creditsOrderDate)
        TextView dateTime;
        @BindView(R.id.creditsOrderTitle)
        TextView titleName;
        @BindView(R.id.creditsOrderScore)
        TextView score;
        @BindView(R.id.creditsOrderState)
        TextView state;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
