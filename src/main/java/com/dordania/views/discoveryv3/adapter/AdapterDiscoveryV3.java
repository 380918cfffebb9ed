/*
 * Shows a list of module groups, each row a title above a nested three-column grid run by
 * ModuleGridFragment.ModuleAdapter. onBindViewHolder fetches the entity for a position and passes
 * it to ViewHolder.setInfo, which builds the grid's adapter once per holder and afterwards only
 * swaps its data. The item listener from setIItemListener is read when a holder builds its grid,
 * so it reaches only holders built after it is set. setList swaps the whole list and redraws every
 * row.
 */
package com.dordania.views.discoveryv3.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.callbacks.WzItemListener;
import com.dordania.entity.BModuleEntity;
import com.dordania.views.decorations.DividerGridItemDecorationNone;
import com.dordania.views.fragments.ModuleGridFragment;

import java.util.List;

public class AdapterDiscoveryV3 extends RecyclerView.Adapter<AdapterDiscoveryV3.ViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private List<BModuleEntity> rList;
    private Context mAc;
    private WzItemListener mListener;
    /**
     * Columns in each row's nested grid.
     */
    private final int SPAN_COUNT = 3;

    public AdapterDiscoveryV3(Activity mAc, List<BModuleEntity> rList) {
        this.mAc = mAc;
        this.rList = rList;
    }

    public void setIItemListener(WzItemListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = ((LayoutInflater)mAc.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.discoveryv3_itemview_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(mView, mAc);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BModuleEntity entity = getEntityByPos(position);
        if (entity != null) {
            holder.setInfo(entity);
        }
    }

    private BModuleEntity getEntityByPos(int pos) {
        // A null list or a pos at or beyond size gives null, and onBindViewHolder then leaves the
        // holder as it was.
        return rList != null && pos < rList.size() ? rList.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return rList != null ? rList.size() : 0;
    }

    public void setList(List<BModuleEntity> rList) {
        this.rList = rList;
        // The caller's list is kept, not copied; notifyDataSetChanged rebinds every visible row.
        notifyDataSetChanged();
    }

    /**
     * Inner, not static, so holders read the adapter's SPAN_COUNT, mListener and mViewListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_title)
        TextView mTxtTitle;
        @BindView(R.id.recyleview)
        RecyclerView mRecyleView;
        private ModuleGridFragment.ModuleAdapter mModuleAdapter;
        private Context mContext;

        public ViewHolder(View mView, Context mContext) {
            super(mView);
            ButterKnife.bind(this, mView);
            this.mContext = mContext;
        }

        public void setInfo(BModuleEntity entity) {
            String title = entity.title;
            mTxtTitle.setText(title);
            // Done once per holder: a recycled holder keeps its layout manager, decoration and
            // adapter, so the decoration is not added twice.
            if (mModuleAdapter == null) {
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
                mRecyleView.setLayoutManager(mLayoutManager);
                mRecyleView.addItemDecoration(new DividerGridItemDecorationNone());
                mModuleAdapter = new ModuleGridFragment.ModuleAdapter(mContext, mViewListener);
                mModuleAdapter.setHideUnReadNum(true);
                mModuleAdapter.setItemListener(mListener);
                mRecyleView.setAdapter(mModuleAdapter);
            }
            // Each bind replaces the grid's data with the new entity's modules.
            mModuleAdapter.setDataSet(entity.modules);
        }

    }

    private View.OnClickListener mViewListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };
}
