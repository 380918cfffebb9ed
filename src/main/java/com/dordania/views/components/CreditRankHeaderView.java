/*
 * A header row for the credit ranking list that reuses the list adapter's ViewHolder to render one
 * user's credit and rank, and reports taps on it to a WzItemListener. init inflates the layout,
 * binds mView through ButterKnife and wraps it in the holder. Later, setInfo and setRanking go
 * straight to that holder.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordania.R;
import com.dordania.callbacks.WzItemListener;
import com.dordania.views.adapters.CreditRankListAdapter;

public class CreditRankHeaderView extends RelativeLayout {

    private CreditRankListAdapter.ViewHolder mViewHolder;

    @BindView(R.id.item)
    View mView;

    private long userId;
    private long credit;
    private long ranking;

    private WzItemListener mListener;

    public CreditRankHeaderView(Context context, long userId, long credit, long ranking, WzItemListener listener) {
        super(context);
        // These fields are set before init, so its first setUserId call shows these values. The
        // XML constructors leave them at zero and set no listener.
        this.userId = userId;
        this.credit = credit;
        this.ranking = ranking;
        this.mListener = listener;
        init();
    }

    public CreditRankHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreditRankHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(
                R.layout.wz_credit_rank_headerview, this, true);
        // This must follow inflation, so that R.id.item exists. It must also come before the
        // holder is created, because the holder needs mView.
        ButterKnife.bind(this);
        mViewHolder = new CreditRankListAdapter.ViewHolder(getContext(), mView);
        mViewHolder.setUserId(userId, credit, ranking);
    }

    @OnClick(R.id.item)
    public void onItemClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.item:
                // Reports the stored userId with -1 as the second argument. With no listener the
                // tap is dropped.
                if (mListener != null)
                    mListener.onItemClick(userId, -1);
                break;
        }
    }

    /**
     * Updates the shown row and the stored userId used for clicks.
     */
    public void setInfo(long userId, long credit, long ranking) {
        // Only userId is stored back; the credit and ranking fields keep their constructor values.
        this.userId = userId;
        mViewHolder.setUserId(userId, credit, ranking);
    }

    public void setRanking(long ranking) {
        mViewHolder.setRanking(ranking);
    }
}
