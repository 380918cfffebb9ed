/*
 * Shows community posts in a RecyclerView and keeps them current through EventBus post events.
 * Each row's type comes from the post's content: image, video or plain. onCreateViewHolder picks
 * the matching holder class, all built on one layout, and onBindViewHolder passes the post and its
 * position to that holder. onPostEvent runs on the main thread. It removes a deleted post,
 * refetches a post that was created, commented on or marked helpful, or shows a toast for a
 * failure. Both of the list-changing paths then redraw the whole list.
 */
package com.dordania.views.bbs.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.evenets.PostEvent;
import com.dordania.protocols.modes.community.Post;
import com.dordania.views.bbs.adapter.view_holder.BBSImageViewHolder;
import com.dordania.views.bbs.adapter.view_holder.BBSNormalViewHolder;
import com.dordania.views.bbs.adapter.view_holder.BBSPostItemViewHolder;
import com.dordania.views.bbs.adapter.view_holder.BBSVideoViewHolder;
import com.dordania.views.bbs.interf.BBSDataCallBack;
import com.dordania.views.bbs.model.PostCompose;
import com.dordania.views.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BBSPostListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Given to every holder bound while it is non-null. A holder keeps whatever callback it last
     * received.
     */
    private BBSDataCallBack.View commentCallback;
    private FragmentManager fragmentManager;
    /**
     * The fragment manager is handed to every holder this adapter creates.
     */
    public BBSPostListAdapter(FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
    }
    /**
     * Rows bound before this call keep their old callback until they are bound again.
     */
    public void setCommentCallback(BBSDataCallBack.View dataCallBack){
        commentCallback = dataCallBack;
    }
    private List<PostCompose> mDataSet = new ArrayList<>();
    public void setDataSet(List<PostCompose> dataSet) {
        // Null keeps the current posts; otherwise the list is replaced by a copy of the given
        // entries.
        if (null != dataSet) {
            mDataSet.clear();
            mDataSet.addAll(dataSet);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing posts, for paging. Null is ignored, and duplicates are not
     * checked.
     */
    public void addDataSet(List<PostCompose> dataSet){
        if(null != dataSet){
            mDataSet.addAll(dataSet);
            notifyDataSetChanged();
        }
    }

    // 视图类型：301 普通，302 图片，303 视频
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three types inflate the same layout; only the holder class differs.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bbs_post, parent, false);
        BaseViewHolder holder;
        if(302 == viewType){
            holder = new BBSImageViewHolder(v, fragmentManager);
        }else if(303 == viewType){
            holder = new BBSVideoViewHolder(v, fragmentManager);
        }else{
            // Type 301 and any unexpected type fall back to the plain holder.
            holder = new BBSNormalViewHolder(v, fragmentManager);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        PostCompose post = (PostCompose) getItem(position);

        BBSPostItemViewHolder viewHolder = (BBSPostItemViewHolder) holder;
        if(commentCallback != null){
            viewHolder.setDataCallback(commentCallback);
        }
        // The switch uses the holder's own viewType field. The instanceof checks skip setData when
        // that field and the holder class disagree, which leaves the row showing old content.
        switch (viewHolder.viewType) {
            case 301:
                if (holder instanceof BBSNormalViewHolder) ((BBSNormalViewHolder) holder).setData(post, position);
                break;
            case 302:
                if (holder instanceof BBSImageViewHolder) ((BBSImageViewHolder) holder).setData(post, position);
                break;
            case 303:
                if (holder instanceof BBSVideoViewHolder) ((BBSVideoViewHolder) holder).setData(post, position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        final PostCompose postCompose = mDataSet.get(position);
        Post post = postCompose.post;
        // Images win over video: a post with both gets type 302. getVideoName must not return null
        // here, or isEmpty throws.
        if(!post.getImageList().isEmpty()){
            return 302;
        }else if(!post.getVideoName().isEmpty()){
            return 303;
        }else {
            return 301;
        }
    }

    public Object getItem(int position) { return mDataSet.get(position); }

    //删除、发布成功、发布失败、评论、点赞事件的回调方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(PostEvent event){
        switch (event.eventType){
            case DELETE:
                Iterator<PostCompose> iterator = mDataSet.iterator();
                while(iterator.hasNext()){
                    PostCompose deletePost = iterator.next();
                    // Only the first post with this id is removed, and the list is redrawn right
                    // away. With no match, nothing changes and nothing is redrawn.
                    if(deletePost.post.getPostId() == event.postId){
                        iterator.remove();
                        notifyDataSetChanged();
                        return;
                    }
                }
                break;
            case HELPFUL_POST:
            case COMMENT:
            case CREATE:
                // The post is fetched again by id, so the row shows the server's current counts
                // and content. The reply arrives later through the callback.
                DordaNiaApplication.getSelf().getCommunityManager().getPostByIds(event.postId)
                        .register(new CommunityCallback.Stub() {
                            @Override
                            public void onGetPostById(List<PostCompose> postComposeList) {
                                // An empty reply leaves the list untouched, and onFail ignores
                                // errors, so a failed refetch changes nothing.
                                if (!postComposeList.isEmpty()) {
                                    PostCompose newCompose = postComposeList.get(0);
                                    // index counts the posts before the match. With [A, B, C] and
                                    // a new B, index stops at 1, B is removed and the new B is put
                                    // at 1, giving [A, B', C]. With no match, index reaches the
                                    // size, so the post is appended at the end.
                                    int index = 0;
                                    Iterator<PostCompose> iterator = mDataSet.iterator();
                                    while (iterator.hasNext()) {
                                        PostCompose postCompose = iterator.next();
                                        if (newCompose.post.postId == postCompose.post.postId) {
                                            iterator.remove();
                                            break;
                                        }
                                        index++;
                                    }
                                    mDataSet.add(index, newCompose);
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFail(String failMsg) {

                            }
                        });
                break;
            case FAIL:
            case CREATE_FAIL:
                // The application context is used, so the toast shows without any particular
                // activity.
                Toast.makeText(DordaNiaApplication.dordaniaContext,event.getErrorMsg(),Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
