/*
 * Shows one post by id in one of two layouts. A post with a template id, taken from the intent or
 * from the fetched post's type, is shown as a web page built from that template's detail URL
 * prefix. Any other post gets a detail fragment and a comment-list fragment. init also wires the
 * write-comment button, reports the post as viewed, and closes the screen when the id is missing.
 * The activity stays registered on the default EventBus from onCreate to onDestroy and closes on a
 * post delete event.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.evenets.PostEvent;
import com.dordania.protocols.modes.community.Post;
import com.dordania.protocols.modes.community.Template;
import com.dordania.utils.WZLog;
import com.dordania.views.bbs.model.PostCompose;
import com.dordania.views.dialogs.WritePostCommentDialog;
import com.dordania.views.discovery.detailfragment.WebViewDetailFragment;
import com.dordania.views.fragments.PostCommentListFragment;
import com.dordania.views.fragments.PostDetailFragment;
import com.dordania.views.insdieskip.Skipable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostDetailActivity extends ActivityBase implements Skipable {
	
	/**
	 * A value of 0 means the intent carried no post id, and init then closes the activity.
	 */
	private int mPostId;
	private int mTemplateId ;
	@BindView(R.id.post_detail_write_comment)
	View postWriteComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_post_detail);
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void bindView() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initTitle() {
		mPageTitle.setTitleName(R.string.detail);
		mPageTitle.hideMoreBtn();
	}

	@Override
	protected void initView() {

	}

	// 初始化自定义模版帖子
	private void initTemplate(int tId) {
		// For template posts the write-comment button is hidden, and the web fragment takes the
		// comment container.
		postWriteComment.setVisibility(View.GONE);
		int[] tempList = { tId };
		app.getCommunityManager().getTemplateById(tempList)
				.register(new CommunityCallback.Stub() {

					@Override
					public void onGetTemplate(List<Template> templateList) {
						// Only the first template is used, since one id was requested; a null or
						// empty list, or an empty detail URL prefix, leaves the container empty.
						if (templateList != null && templateList.size() > 0) {
							Template t = templateList.get(0);
							if (t != null && !TextUtils.isEmpty(t.detailURLPrefix)) {
								String url = t.getDetailUrl(mPostId, t);
								 if (WZLog.isOpenDebugLog) WZLog.d(TAG,"[init] url:"+url);
								// 初始化 WebViewDetailFragment 加载 url
								WebViewDetailFragment webViewDF = WebViewDetailFragment
										.newInstanceFragment(url);
								getSupportFragmentManager()
										.beginTransaction()
										.add(R.id.activity_post_detail_comment_fragment,
												webViewDF, "webViewDF")
										.commit();
							}
						}
					}

					@Override
					public void onFail(String failMsg) {
						Toast.makeText(getApplicationContext(), failMsg,
								Toast.LENGTH_SHORT).show();
						// A failed template load shows the message and then closes the activity.
						finish();
					}
				});
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		mPostId = intent.getIntExtra("postId", 0);
		if (intent.hasExtra("bbs_post_template_id")) {
			mTemplateId = intent.getIntExtra("bbs_post_template_id", 0);
		}
		if(mPostId == 0){
			finish();
			Toast.makeText(this, "找不到对应的帖子", Toast.LENGTH_SHORT).show();
		}else {
			if (WZLog.isOpenDebugLog)
				WZLog.d(TAG, "[init] this.mPost template id:"+ mTemplateId + " postId:"+ mPostId);
			// A positive template id from the intent goes straight to the template page, saving
			// the post fetch.
			if (mTemplateId > 0) {
				initTemplate(mTemplateId);
			} else {
				DordaNiaApplication.getSelf().getCommunityManager()
						.getPostByIds(mPostId)
						.register(new CommunityCallback.Stub() {

							@Override
							public void onGetPostById(
									List<PostCompose> postComposeList) {
								if (postComposeList != null
										&& postComposeList.size() > 0) {
									PostCompose postCompose = postComposeList
											.get(0);
									Post post = postCompose.post;
									// A fetched post whose type is TEMPLATE is still routed to the
									// template page, using the post's own template id.
									if (post != null
											&& post.type == Post.PostType.TEMPLATE) {
										initTemplate(post.templateId);
									} else {
										// 初始化 PostDetailFragment 传送参数 postId、postCompose
										Fragment postDetailFragment = PostDetailFragment
												.newInstance(mPostId,
														postCompose);
										// 初始化 PostCommentListFragment 传送参数
										// postId
										Fragment postCommentListFragment = PostCommentListFragment
												.newInstance(mPostId);
										// The post goes above the comment list.
										getSupportFragmentManager()
												.beginTransaction()
												.add(R.id.activity_post_detail_post_fragment, postDetailFragment,
														"postDetail")
												.add(R.id.activity_post_detail_comment_fragment,
														postCommentListFragment,
														"commentList").commit();
									}
								}
							}

							@Override
							public void onFail(String failMsg) {
								// Unlike the template path, a failed post fetch shows the message
								// but keeps the activity open.
								Toast.makeText(getApplicationContext(),
										failMsg, Toast.LENGTH_SHORT).show();
							}
						});
			}
			// 写评论
			postWriteComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("postId", mPostId);
					WritePostCommentDialog.showDialog(
							getSupportFragmentManager(), bundle);

				}
			});

			List<Integer> postIdList = new ArrayList<Integer>();
			postIdList.add(mPostId);
			// The post is reported as viewed right away on both paths, before any content has
			// loaded.
			app.getCommunityManager().viewPost(postIdList);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering before super matches the register in onCreate; without it the bus would
		// keep this activity and deliver events to it after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPostEvent(PostEvent event){
		switch (event.eventType) {
		// Any DELETE event closes this screen after a toast, and other event types are ignored.
		case DELETE:
			Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;
		}
	}

}
