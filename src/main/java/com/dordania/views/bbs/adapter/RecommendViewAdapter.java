/*
 * Supplies the rows of a RecommendView. setDataset keeps the given posts and folds them two at a
 * time into BBSRecommend items holding two titles, then tells the one registered DataObserver.
 * Callers read those items through getCount and getItem, inflate a row with getView and fill it
 * with setItem. Tapping any row opens BBSRecommendListActivity with the full post list, not only
 * the two posts that row shows.
 */
package com.dordania.views.bbs.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.protocols.modes.community.Post;
import com.dordania.views.bbs.model.BBSRecommend;
import com.dordania.views.bbs.model.PostCompose;
import com.dordania.views.bbs.view.BBSRecommendListActivity;
import com.dordania.views.bbs.widget.RecommendView;

import java.util.ArrayList;
import java.util.List;

public class RecommendViewAdapter {
    // nullable
    private DataObserver mDataObserver = null;

    private List<BBSRecommend> mDataset = new ArrayList<>();

    /**
     * Kept as an ArrayList because putParcelableArrayListExtra requires that type in the tap
     * handler.
     */
    private ArrayList<PostCompose> mDataPost = new ArrayList<>();

    public void setDataset(List<PostCompose> datas) {
        // A null list leaves both lists untouched and notifies no one.
        if (datas != null) {
            mDataPost.clear();
            mDataPost.addAll(datas);
            mDataset.clear();
            int count = datas.size();
            // Steps by two: with five posts, i takes 0, 2 and 4, yielding three items, the last
            // with an empty second title since index 5 is out of range.
            for (int i = 0; i < count; i+=2) {
                Post post = datas.get(i).post;
                String title1 = post.getText();
                String title2 = "";
                if (i + 1 < count) {
                    Post post2 = datas.get(i + 1).post;
                    title2 = post2.getText();
                }
                // The third argument is always an empty string here.
                mDataset.add(BBSRecommend.generateBBSRecommend(title1, title2, ""));
            }
            notifyDataChange();
        }
    }

    private void notifyDataChange() {
        if (mDataObserver != null) {
            mDataObserver.onNotifyDataChanged();
        }
    }

    public int getCount() {
        return mDataset.size();
    }

    public BBSRecommend getItem(int position) {
        return mDataset.get(position);
    }

    public View getView(final RecommendView parent) {
        // Inflated with no parent, so layout params from the row's root element are not applied by
        // this call.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.wz_recommend_bbs_view, null);
    }

    public void setItem(final View view, BBSRecommend data) {
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(data.title);
        TextView tv2 = (TextView) view.findViewById(R.id.title2);
        tv2.setText(data.title2);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(), BBSRecommendListActivity.class);
                // The whole stored post list is passed, whichever row was tapped.
                intent.putParcelableArrayListExtra("postList", mDataPost);
                view.getContext().startActivity(intent);
            }
        });
    }

    public void addDataObserver(DataObserver dataObserver) {
        mDataObserver = dataObserver;
    }

    public interface DataObserver {
        void onNotifyDataChanged();
    }
}
