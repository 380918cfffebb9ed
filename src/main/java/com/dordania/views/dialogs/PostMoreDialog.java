/*
 * Popup menu for a post, placed above or below an anchor view with an arrow pointing at it,
 * offering Share and, to the post's creator, Delete. Callers use show(manager, tag, anchor), which
 * measures the anchor and sets the arrow type and vertical offset before the fragment is shown;
 * onViewCreated reads those fields to lay out the popup. Post and creator ids travel in the
 * arguments Bundle built by newInstance. Tapping outside the menu, Share or Delete dismisses it.
 * Delete first opens a DeleteDialog that performs the deletion on OK.
 */
package com.dordania.views.dialogs;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.utils.UIUtils;

public class PostMoreDialog extends DialogFragment {

	/**
	 * Each constant carries a number readable through getNumber.
	 */
	public enum ArrowType {
		UP_ARROW(1),
		DOWN_ARROW(2);

		private int number = 1;

		ArrowType(int number) {
			this.number = number;
		}

		public int getNumber() {
			return number;
		}
	}

	@BindView(R.id.dialog_post_more_uparrow)
	View mUpArrow;

	@BindView(R.id.dialog_post_more_downarrow)
	View mDownArrow;

	private ArrowType mType;

	private int mPostId;
	private long mCreateUserId;//帖子创建者id
	/**
	 * Window y coordinate in pixels for the menu container, computed in show.
	 */
	private int mAnchorLocation;

	public static PostMoreDialog newInstance(int postId, long createUserId) {
		Bundle args = new Bundle();
		args.putInt("postId", postId);
		args.putLong("userId", createUserId);
		PostMoreDialog fragment = new PostMoreDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		// Arguments come from newInstance, which must be used to create this dialog.
		mPostId = getArguments().getInt("postId");
		mCreateUserId = getArguments().getLong("userId");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_post_more, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
		// Clicks on the root view, which fills the translucent window, dismiss the menu.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		View mContainerView = view.findViewById(R.id.dialog_post_more_container);
		// A null mType, when show with an anchor was not used, falls to the else branch and shows
		// the down arrow.
		if (mType == ArrowType.UP_ARROW) {
			mUpArrow.setVisibility(View.VISIBLE);
			mDownArrow.setVisibility(View.GONE);
		} else {
			mUpArrow.setVisibility(View.GONE);
			mDownArrow.setVisibility(View.VISIBLE);
		}
		mContainerView.setY(mAnchorLocation);
		view.findViewById(R.id.dialog_post_more_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareAction();
			}
		});
		// The Delete row is shown and wired only when the post's creator is the current user.
		if (mCreateUserId == DordaNiaApplication.getSelf().getCurrentUserId()) {
			view.findViewById(R.id.dialog_post_more_delete).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dialog_post_more_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDeleteAction();
				}
			});
		} else {
			view.findViewById(R.id.dialog_post_more_delete).setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void show(FragmentManager manager, String tag, View anchor) {
		int[] anchorLocation = new int[2];
		anchor.getLocationInWindow(anchorLocation);
		int y0 = anchorLocation[1];
		Point p = UIUtils.getScreenSize();
		// An anchor in the lower half puts the menu above it with a down arrow. The offset is
		// 130dp above the anchor's top when the current user owns the post and the Delete row is
		// visible, and 80dp otherwise. Example: screen height 1920, anchor y 1200, density 3,
		// owner gives 1200 - 390 = 810.
		if (y0 > p.y / 2) {//箭头向下
			mType = ArrowType.DOWN_ARROW;
			if (getArguments().getLong("userId") == DordaNiaApplication.getSelf().getCurrentUserId()) {
				mAnchorLocation = (int) (anchorLocation[1] - UIUtils.dp2pxValue(DordaNiaApplication.dordaniaContext, 130));
			} else {
				mAnchorLocation = (int) (anchorLocation[1] - UIUtils.dp2pxValue(DordaNiaApplication.dordaniaContext, 80));
			}
		} else {
			// In the upper half, the menu starts 20 px below the anchor's bottom edge. Example:
			// anchor y 300 with height 60 gives 380.
			mType = ArrowType.UP_ARROW;
			mAnchorLocation = anchorLocation[1] + 20 + anchor.getHeight();
		}
		// The fields set above must be in place before showing so that onViewCreated sees them.
		this.show(manager, tag);
	}

	private void onShareAction() {
		// Shows a toast containing the post id, then closes the menu.
		Toast.makeText(getContext(), "分享这个帖子呗" + mPostId, Toast.LENGTH_SHORT).show();
		PostMoreDialog.this.dismiss();
	}

	private void onDeleteAction() {
		// The confirmation dialog is shown through the same FragmentManager while this menu closes
		// at once. Its onOK asks the community manager to delete mPostId.
		final DeleteDialog mDeleteDialog = new DeleteDialog();
		mDeleteDialog.setContent("确定要删除这个帖子吗?");
		mDeleteDialog.setBtnClickListener(new DeleteDialog.BtnClickListener() {
			@Override
			public void onOK() {
				DordaNiaApplication.getSelf().getCommunityManager().deletePost(mPostId);
				PostMoreDialog.this.dismiss();
			}
		});
		mDeleteDialog.show(getFragmentManager(), "deletePostDialog");
		this.dismiss();
	}
}
