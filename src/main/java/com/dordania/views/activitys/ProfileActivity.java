/*
 * Builds a user's profile page from several sources. The user row from DireWolf drives the header,
 * contact, team and text fields through setUser, and the row is applied again on every Realm
 * change. Ability tags come from the tag manager and are kept in mAbilityTagList, and the weekly
 * learning figures come from the learn-track manager. Whether the viewer owns the profile is fixed
 * once in init; it decides between editable signature and interest fields and the call, SMS and
 * message panel. Star, signature and interest results arrive through mUserCallback, which init
 * registers and onDestroy removes along with the Realm listener.
 */
package com.dordania.views.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.callbacks.AbilityTagCallback;
import com.dordania.callbacks.LearnTrackCallback;
import com.dordania.callbacks.UserCallback;
import com.dordania.database.realmmodels.User;
import com.dordania.database.realmmodels.UserTeam;
import com.dordania.direwolf.DireWolf;
import com.dordania.models.DUser;
import com.dordania.models.DUserAbilityTag;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.StringUtils;
import com.dordania.utils.TimeInfo;
import com.dordania.views.components.AbilityTagView;
import com.dordania.views.components.AutoItemsLayoutView;
import com.dordania.views.components.ProfileHeaderView;
import com.dordania.views.components.ProfileTextView;
import com.dordania.views.dialogs.DialogAddUserAbilityTag;
import com.dordania.views.dialogs.DialogPhoneList;
import com.dordania.views.imagepreview.ImagePreviewActivity;
import com.dordania.views.imagepreview.model.ImageModel;
import com.dordania.views.insdieskip.Skipable;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user's profile ("userId"): header, contact and team rows, signature and interest (editable on
 * one's own profile), ability tags, this week's learning, the entry to the user's community page,
 * and call, SMS and message for others.
 */
public class ProfileActivity extends ActivityBase implements Skipable {

	/**
	 * Request code for the tag list screen; onActivityResult accepts returned tags only under this
	 * code.
	 */
	private static final int REQUEST_ABILITY_TAG = 1;

	// Bound by ProfileActivity_ViewBinding.
	View mRootView;
	ProfileHeaderView mHeaderView;
	LinearLayout profileInfoPanel;
	TextView mBtnWriteSignature;
	EditText mSignatureInput;
	TextView mBtnWriteInterest;
	EditText mInterestInput;
	View mBottomPanel;
	ImageView mBtnCall;
	ImageView mBtnSMS;
	TextView mBtnMessage;
	AutoItemsLayoutView mTagPanel;
	View mItemTagsLayout;
	TextView mTitleAddTag;
	ImageView mTagMore;
	TextView emptyTagContent;
	View learnPanelView;
	TextView learnTime;
	TextView learnCourse;
	View userCommunityEntry;
	SimpleDraweeView mCommunityUserIcon;
	RelativeLayout mRelaCommunityEntry;
	RelativeLayout mRelaInterest;

	private long mUserId;
	private boolean isSelf;
	private User mUser;
	/**
	 * Always cleared and refilled rather than reassigned, so this field keeps the same list object
	 * for the life of the screen.
	 */
	private ArrayList<DUserAbilityTag> mAbilityTagList = new ArrayList<>();

	/**
	 * Opens the profile for userId; init rejects ids of zero or below.
	 */
	public static void startProfileActivity(Activity activity, long userId) {
		Intent intent = new Intent(activity, ProfileActivity.class);
		intent.putExtra("userId", userId);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_activity_profile);
	}

	@Override
	protected void bindView() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {
		mTagPanel.setBorder(10, 7);
	}

	@Override
	protected void init() {
		mUserId = getIntent().getLongExtra("userId", 0);
		// A missing extra reads as 0, so a missing id and a non-positive id both end the screen
		// before any listener is attached.
		if (mUserId <= 0) {
			Toast.makeText(this, getString(R.string.not_find_user), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Owner check. For example, if the current user is 42, opening userId 42 makes the page
		// editable and hides the contact panel, while any other id shows the panel and locks both
		// text fields.
		isSelf = mUserId == app.getCurrentUserId();
		if (isSelf) {
			mPageTitle.hideMoreBtn();
			mBottomPanel.setVisibility(View.GONE);
			initEdit(mBtnWriteSignature, mSignatureInput, true);
			initEdit(mBtnWriteInterest, mInterestInput, false);
		} else {
			mPageTitle.setMoreText(R.string.more);
			mBtnWriteSignature.setVisibility(View.GONE);
			mBtnWriteInterest.setVisibility(View.GONE);
			mSignatureInput.setEnabled(false);
			mInterestInput.setEnabled(false);
			initBottomPanel();
		}
		// Registered before the star button can be tapped, so markUserStarSucc replies reach the
		// header; onDestroy removes it.
		app.getUserManager().registerUserCallback(mUserCallback);

		mHeaderView.setListenStarListener(new ProfileHeaderView.IProfileHeaderListener() {
			@Override
			public void onListenClick(User user) {
				// Requests the opposite of the header's current state; the header itself changes
				// only when markUserStarSucc reports back for this user.
				app.getUserManager().markUserStar(mUserId, !mHeaderView.getIsListen());
			}

			@Override
			public void onImgIconClick(User user) {
				ImagePreviewActivity.startImagePreView(ProfileActivity.this, 1,
						ImageModel.generateImageModel(user.getAvatar(), ImageModel.Type.IMAGE_URL));
			}
		});

		// The Realm row is filled (or refreshed) by DireWolf; the listener shows each update.
		mUser = DireWolf.getInstance().getUserV2(mUserId);
		// mUser is kept so the contact buttons can read it and onDestroy can remove this listener.
		mUser.addChangeListener(mUserChangeListener);
		// Shows whatever the row holds now; later changes arrive through mUserChangeListener.
		setUser(mUser);

		initTags();
		loadTags();
		mRelaCommunityEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProfileActivity.this, UserCommunityActivity.class);
				intent.putExtra("userId", mUserId);
				startActivity(intent);
			}
		});

		app.getLearnTrackManager().fetcherUserDiscover(mUserId).register(new LearnTrackCallback.Stub() {
			@Override
			public void getUserDiscovery(int weekLearnCount, int weekLearnDuration, int weekLearnItemCount, int weekCommentCount, int weekCommentItemCount, int weekScoreItemCount, int weekLikeItemCount) {
				// The duration is converted to a value and a unit, which are shown joined; the
				// course count is shown as a bare number.
				TimeInfo timeInfo = StringUtils.convertTimeUtil(weekLearnDuration);
				learnTime.setText(timeInfo.timeValue + timeInfo.unit);
				learnCourse.setText(String.valueOf(weekLearnItemCount));
			}

			@Override
			public void onFail(String failMsg) {
				Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private RealmChangeListener<User> mUserChangeListener = new RealmChangeListener<User>() {
		@Override
		public void onChange(User user) {
			setUser(user);
		}
	};

	private void setUser(User user) {
		mHeaderView.setInfo(user, isSelf, true, false);
		mPageTitle.setTitleName(user.getUserName());
		mCommunityUserIcon.setImageURI(ImageFetcher.getImageURL(user.getAvatar(), ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX));

		// setUser runs on every Realm change, so the rows are cleared first; without this, each
		// update would append another full set of rows.
		profileInfoPanel.removeAllViews();
		addInfo(R.string.profile_mobile, user.getMobileNoList());
		addInfo(R.string.profile_phone, user.getPhoneNoList());
		// The single email is wrapped in a one-item list to fit addInfo's list-based rows.
		addInfo(R.string.profile_email, Collections.singletonList(user.getEmail()));
		// Team rows show each UserTeam's description, in the order of the user's team list.
		List<String> teams = new ArrayList<>();
		for (UserTeam userTeam : user.getUserTeamList()) {
			teams.add(userTeam.getDes());
		}
		addInfo(R.string.profile_org, teams);

		// Text being edited is kept until it is saved. One's own signature and interest are kept
		// with the account (UserManager saves them there, and the account is read at start).
		DUser account = app.getAccountManager().mUser;
		// Others' fields are always disabled, so for other users this branch always reloads the
		// text from the row.
		if (!mSignatureInput.isEnabled()) {
			mSignatureInput.setText(isSelf ? account.signature : user.getSignature());
		}
		if (!mInterestInput.isEnabled()) {
			mInterestInput.setText(isSelf ? account.interest : user.getInterest());
		}
	}

	private void addInfo(int titleId, List<String> contents) {
		ProfileTextView item = new ProfileTextView(this);
		item.setTitle(getString(titleId));
		item.setContentList(contents);
		profileInfoPanel.addView(item);
	}

	/**
	 * The button opens the field for editing; pressed again it saves the text.
	 */
	private void initEdit(final TextView button, final EditText input, final boolean signature) {
		// Fields start locked. The button text and the field's enabled state always change
		// together, so isEnabled alone tells whether this press starts or ends an edit.
		input.setEnabled(false);
		button.setText(R.string.edit);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!input.isEnabled()) {
					input.setEnabled(true);
					input.requestFocus();
					// Puts the cursor at the end of the existing text.
					input.setSelection(input.getText().length());
					button.setText(R.string.save);
				} else {
					input.setEnabled(false);
					button.setText(R.string.edit);
					// The trimmed text is sent. The field is then set again from
					// updateSignatureSucc or updateInterestSucc.
					String text = input.getText().toString().trim();
					if (signature) {
						app.getUserManager().updateUserSignature(text);
					} else {
						app.getUserManager().updateUserInterest(text);
					}
				}
			}
		});
	}

	private void initBottomPanel() {
		mBtnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mobile list is copied before landlines are added, so the user's own list is
				// left unchanged and mobiles come first in the dialog. mUser is read at tap time,
				// so the numbers follow the latest row.
				List<String> numbers = new ArrayList<>(mUser.getMobileNoList());
				numbers.addAll(mUser.getPhoneNoList());
				showPhoneList(numbers, DialogPhoneList.ACTION_CALL);
			}
		});
		mBtnSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SMS offers mobile numbers only.
				showPhoneList(mUser.getMobileNoList(), DialogPhoneList.ACTION_SMS);
			}
		});
		mBtnMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ActivityChat.class);
				intent.putExtra("userId", mUserId);
				startActivity(intent);
			}
		});
	}

	private void showPhoneList(List<String> numbers, int action) {
		// With no numbers, no dialog opens; only a toast is shown.
		if (numbers.isEmpty()) {
			Toast.makeText(getApplicationContext(), getString(R.string.profile_no_number), Toast.LENGTH_SHORT).show();
			return;
		}
		DialogPhoneList dialog = new DialogPhoneList();
		dialog.setMenuDatas(numbers, getApplicationContext(), action);
		dialog.setTitle(mUser.getUserName());
		dialog.setMenuListener(new DialogPhoneList.IMenuClick() {
			@Override
			public void click(String item, int action) {
				if (action == DialogPhoneList.ACTION_SMS) {
					// The chosen number is put into an smsto: or tel: URI. ACTION_DIAL opens the
					// dialer with the number filled in; it does not place the call.
					startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + item)));
				} else {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item)));
				}
			}
		});
		dialog.show(getSupportFragmentManager(), "phoneList");
	}

	private void initTags() {
		mTitleAddTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddTagDialog();
			}
		});
		mTagMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProfileActivity.this, ActivityAbilityTag.class);
				// The current tags go to the tag screen, and its edited list returns through
				// onActivityResult under REQUEST_ABILITY_TAG.
				intent.putParcelableArrayListExtra("abilityTagList", mAbilityTagList);
				startActivityForResult(intent, REQUEST_ABILITY_TAG);
			}
		});
	}

	private void loadTags() {
		app.getAbilityTagManager().requestUserAbilityTag(mUserId).register(new AbilityTagCallback.Stub() {
			@Override
			public void getUserAbilityTagSucc(List<DUserAbilityTag> userAbilityTagList) {
				// The list is replaced rather than merged, so a reload after a tag, untag or
				// create always shows the server's full list.
				mAbilityTagList.clear();
				mAbilityTagList.addAll(userAbilityTagList);
				showTags();
			}

			@Override
			public void onFail(String failMsg) {
				Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * A tag tapped is tagged or untagged by the current user; the last item adds a tag. Only the
	 * owner may open the tag list to delete tags.
	 */
	private void showTags() {
		mTagPanel.setDatas(mAbilityTagList);
		mTagPanel.addOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v instanceof AbilityTagView) {
					DUserAbilityTag tag = ((AbilityTagView) v).getTagData();
					// Sends the reverse of the tag's isTag flag, then reloads every tag instead of
					// updating this one view, so all states come from the server.
					app.getAbilityTagManager().tagUserAbility(mUserId, tag.tagName, !tag.isTag).register(new AbilityTagCallback.Stub() {
						@Override
						public void tagUserAbility(String tagName, boolean tagged) {
							loadTags();
						}

						@Override
						public void onFail(String failMsg) {
							Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					showAddTagDialog();
				}
			}
		});
		// The empty hint shows only when there are no tags. The tag-list entry shows only to the
		// owner, and only when there is a tag to manage.
		emptyTagContent.setVisibility(mAbilityTagList.isEmpty() ? View.VISIBLE : View.GONE);
		mTagMore.setVisibility(isSelf && !mAbilityTagList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void showAddTagDialog() {
		final DialogAddUserAbilityTag dialog = new DialogAddUserAbilityTag();
		dialog.setTitle(getString(R.string.add_tag), getString(R.string.tips6));
		dialog.setBtnOKClickListener(new DialogAddUserAbilityTag.IDialogBtnClick() {
			@Override
			public void onClick(String tagName) {
				// Creates the tag on the shown user, then reloads the whole list.
				app.getAbilityTagManager().createAbilityTag(mUserId, tagName).register(new AbilityTagCallback.Stub() {
					@Override
					public void createUserAbilityTag(String tagName) {
						loadTags();
					}

					@Override
					public void onFail(String failMsg) {
						Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		dialog.show(getSupportFragmentManager(), "addTag");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled returns and other request codes are ignored; only an OK result carrying data
		// replaces the shown tags.
		if (requestCode == REQUEST_ABILITY_TAG && resultCode == RESULT_OK && data != null) {
			ArrayList<DUserAbilityTag> tagList = data.getParcelableArrayListExtra("abilityTagList");
			mAbilityTagList.clear();
			mAbilityTagList.addAll(tagList);
			showTags();
		}
	}

	@Override
	protected void onClickMore() {
		// On one's own profile, init hides the more button, so this opens only for other users.
		Intent intent = new Intent(this, ActivityProfileMore.class);
		intent.putExtra("userId", mUserId);
		startActivity(intent);
	}

	private UserCallback mUserCallback = new UserCallback.Stub() {
		@Override
		public void markUserStarSucc(boolean isStar, long user_id) {
			// The user manager's callbacks are shared, so star results for any other user are
			// ignored.
			if (user_id == mUserId) {
				mHeaderView.setListen(isStar);
			}
		}

		@Override
		public void updateSignatureSucc(String signature) {
			// Puts the saved value into the field, which was locked when the save began.
			mSignatureInput.setText(signature);
		}

		@Override
		public void updateInterestSucc(String interest) {
			mInterestInput.setText(interest);
		}

		@Override
		public void onFail(String failMsg) {
			Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onDestroy() {
		app.getUserManager().unregisterUserCallback(mUserCallback);
		// mUser is null when init returned early on a bad id.
		if (mUser != null) {
			mUser.removeChangeListener(mUserChangeListener);
		}
		super.onDestroy();
	}
}
