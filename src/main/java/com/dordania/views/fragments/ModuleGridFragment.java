package com.dordania.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.callbacks.WzItemListener;
import com.dordania.evenets.DiscoveryModuleEvent;
import com.dordania.models.DCategory;
import com.dordania.models.DModule;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.IntentUtils;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.decorations.DividerGridItemDecorationNone;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Grid of discovery modules, three per row, built from the "moduleList" argument; it also listens
 * for DiscoveryModuleEvent to clear unread prompts.
 */
public final class ModuleGridFragment extends Fragment {
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.module_content_recyclerview)
    RecyclerView mModuleContent;

    private ModuleAdapter mAdapter;

    public static ModuleGridFragment newInstance(Bundle arguments) {
        ModuleGridFragment fragment = new ModuleGridFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive before
        // onViewCreated has set mAdapter.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.module_grid_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        final int SPAN_COUNT = 3;
        Context mContext = getActivity();
        // The span count must match the divisor in ModuleAdapter.computeViewSize, or cells will
        // not fill the row width.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), SPAN_COUNT);

        mModuleContent.setLayoutManager(mLayoutManager);
        mModuleContent.addItemDecoration(new DividerGridItemDecorationNone());
        mAdapter = new ModuleAdapter(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the bound DModule, set in onBindViewHolder; only DModule tags open a
                // screen.
                Object data = v.getTag();

                // Checked because a click can arrive after the fragment has detached from its
                // activity.
                Activity mAc = getActivity();
                if (mAc != null && data != null) {
                    if (data instanceof DModule) {
                        DModule module = (DModule) data;
                        IntentUtils.startActivityByModel(mAc, module);
                    }
                }
            }
        });
        mModuleContent.setAdapter(mAdapter);
        // A missing list is passed on as null, which the adapter stores directly.
        List<DModule> moduleList = getArguments().getParcelableArrayList("moduleList");
        mAdapter.setDataSet(moduleList);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoveryModuleEvent(DiscoveryModuleEvent event) {
        // Runs on the main thread, so it can touch the adapter directly; mAdapter is null if an
        // event arrives before the view exists.
        mAdapter.updateModule(event.moduleId, event.categoryId, event.getReduceNum());
    }

    /**
     * Sizes every cell as a square one third of the screen width, based on the display rather than
     * the parent.
     */
    public static class ModuleAdapter extends RecyclerView.Adapter<ModuleViewHolder> {
        private final String TAG = ModuleAdapter.class.getSimpleName();
        private List<DModule> mDataSet = new ArrayList<>();
        private View.OnClickListener mOnClickListener;
        private WzItemListener mItemListener;
        private boolean isHideUnReadNum;
        private Context mContext;
        int viewSize;
        int iconSize;

        public ModuleAdapter(Context mContext, View.OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
            this.mContext = mContext;
            computeViewSize();
        }

        /**
         * A non-null list is copied, so later changes to the caller's list do not show here; null
         * replaces the list itself, and getItemCount then throws.
         */
        public void setDataSet(List<DModule> dataSet) {
            if (dataSet != null) {
                mDataSet.clear();
                mDataSet.addAll(dataSet);
            } else {
                mDataSet = dataSet;
            }
            notifyDataSetChanged();
        }

        public void setHideUnReadNum(boolean is) {
            isHideUnReadNum = is;
        }

        public void setItemListener(WzItemListener listener) {
            this.mItemListener = listener;
        }

        /**
         * 更新消息数
         */
        private void updateModule(int moduleId, int categoryId, int reduceNum) {
            // The outer label lets a category match end both loops; only the first module with the
            // id is updated.
            outer:
            for (DModule module : mDataSet) {
                if (module.moduleId == moduleId) {
                    // A module without categories has its prompts cleared, and reduceNum is only
                    // logged.
                    if (module.categoryList.isEmpty()) {
                        WZLog.d("moduletrace", "module event:" + reduceNum);
                        module.promptCnt = 0;
                        module.promptDot = false;
                        notifyDataSetChanged();
                        break;
                    }
                    for (DCategory category : module.categoryList) {
                        if (category.categoryId == categoryId) {
                            WZLog.d("moduletrace", "category event:" + reduceNum);
                            category.promptCnt = 0;
                            category.promptDot = false;
                            // The category's count is set to 0, but the module's count drops by
                            // reduceNum, not by the category's old count, so it can go below zero.
                            // For example, 5 - 7 gives -2, which is then shown as hidden because
                            // only values above 0 display.
                            module.promptCnt = module.promptCnt - reduceNum;
                            module.promptDot = false;
                            notifyDataSetChanged();
                            break outer;
                        }
                    }
                }
            }
        }

        private void computeViewSize() {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Point screenPoint = new Point();
            wm.getDefaultDisplay().getSize(screenPoint);

            // Example: a 1080 px wide screen gives viewSize 360 and iconSize 360 * 3 / 8 = 135.
            viewSize = screenPoint.x / 3;
            iconSize = viewSize * 3 / 8;
        }

        @Override
        public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = android.view.View.inflate(mContext, R.layout.wz_grid_item_view, null);
            // The size is set here because inflating with a null parent ignores the layout's own
            // params.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(viewSize, viewSize);
            view.setLayoutParams(layoutParams);

            return new ModuleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ModuleViewHolder holder, int position) {
            final DModule data = mDataSet.get(position);
            // A new listener is set on every bind, so the captured data always matches the current
            // position.
            if (mOnClickListener != null || mItemListener != null) {
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(v);
                        }
                        if (mItemListener != null) {
                            // -1 is passed as the position; callers get the item itself.
                            mItemListener.onItemClick(data, -1);
                        }
                    }
                });
            }

            ImageFetcher.loadImageWithResize(data.imageName, holder.mIconImg, R.drawable.wz_default_pic, iconSize, iconSize, null);

            holder.mTitleTxt.setText(data.moduleName);
            // The hide flag takes precedence over the count; the dot is controlled separately and
            // is not affected by it.
            if(isHideUnReadNum){
                holder.newCount.setVisibility(View.GONE);
            }else if (data.promptCnt > 0) {
                holder.newCount.setText(StringUtils.newMsgCount(data.promptCnt));
                holder.newCount.setVisibility(View.VISIBLE);
            } else {
                holder.newCount.setVisibility(View.GONE);
            }
            if (data.promptDot) {
                holder.newIcon.setVisibility(View.VISIBLE);
            } else {
                holder.newIcon.setVisibility(View.GONE);
            }


            // The fragment's click handler reads this tag to find the clicked module.
            holder.itemView.setTag(data);


        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }
    }

    public static class ModuleViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        @BindView(R.id.title_txt)
        TextView mTitleTxt;
        @BindView(R.id.icon_img)
        ImageView mIconImg;
        @BindView(R.id.wz_discovery_item_new_count)
        TextView newCount;
        @BindView(R.id.icon_new_notify)
        ImageView newIcon;

        /**
         * mView and itemView are the same view; the click listener goes on mView.
         */
        ModuleViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
