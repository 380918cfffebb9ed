/*
 * Panel of actions for another user's profile: follow or unfollow, set a remark name, and
 * recommend a contact to this user as a card message. init reads the user id from the intent,
 * registers a UserCallback, and opens a Realm instance to load the local User. That User decides
 * the follow button's label and colour, and onDestroy releases both the callback and the Realm.
 * Taps call the user manager, or open a dialog or a contact picker. Most paths end in finish,
 * which adds a slide-down exit animation.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.callbacks.UserCallback;
import com.dordania.database.models.MConversation;
import com.dordania.database.realmmodels.User;
import com.dordania.managers.IMManager;
import com.dordania.models.DChatMsg;
import com.dordania.models.DUser;
import com.dordania.utils.Const;
import com.dordania.utils.ToastUtils;
import com.dordania.views.dialogs.DialogAddUserAbilityTag;

import io.realm.Realm;
import io.realm.RealmQuery;

public class ActivityProfileMore extends ActivityBase implements View.OnClickListener{
    @BindView(R.id.profile_more_panel)
    RelativeLayout morePanel;
    @BindView(R.id.profile_more_add_following)
    TextView addFollowBtn;
    @BindView(R.id.profile_more_add_remark)
    TextView addRemarkBtn;
    @BindView(R.id.profile_more_add_recommend)
    TextView recommendTV;
    @BindView(R.id.profile_more_btn_cancel)
    TextView cancelBtn;

    /**
     * Created anew on each remark tap and held here so that its own OK listener can dismiss it.
     */
    private DialogAddUserAbilityTag mDialogAddUserAbilityTag;

    private User mUser;
    private long mUserId;
    /**
     * Opened in init and closed in onDestroy. mUser is a managed object of this instance and can
     * only be read while it is open.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_profile_more);
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        morePanel.setOnClickListener(this);
        addFollowBtn.setOnClickListener(this);
        addRemarkBtn.setOnClickListener(this);
        recommendTV.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Sends a USER_CARD message built from mUserId and the picked contact's id. It attaches the
     * card object to the returned message so the conversation entry carries it, then records the
     * conversation and closes the screen.
     */
    protected void sendMsgUserCard(DUser userCard){

        DChatMsg msg = app.getIMManager().sendP2PMessage(mUserId, userCard.userId, IMManager.MsgType.USER_CARD, 1);
        msg.msgCard = userCard;
        syncConversationMsg(msg);
        finish();
    }

    @Override
    protected void init() {
        mUserId = getIntent().getLongExtra("userId", 0);
        // A missing extra gives 0, so the screen closes before the callback is registered or the
        // Realm is opened.
        if (mUserId <= 0) {
            finish();
            return;
        }

        app.getUserManager().registerUserCallback(updateMarkUserNameCallback);
        realm = Realm.getDefaultInstance();
        RealmQuery<User> query = realm.where(User.class);
        query.equalTo("userId", mUserId);
        // Null when the user is not in the local database; the follow label, colour and tap
        // handler all check for that.
        mUser = query.findFirst();

        setViewContent(mUser);
    }

    private void setViewContent(User user) {
        // The label shows cancel-follow only when a mark exists and is starred; a missing user or
        // a missing mark falls back to follow.
        if( user != null
                && user.realmGet$userMark() != null
                && user.realmGet$userMark().isStar()) {
            addFollowBtn.setText(R.string.cancel_follow);
        } else {
            addFollowBtn.setText(R.string.follow);
        }

        int cBlack = this.getResources().getColor(R.color.black_333333);
        int cGrey = this.getResources().getColor(R.color.gray_text_999999);
        // Grey is used exactly when the follow tap below does nothing, because there is no user or
        // no mark to toggle.
        if( mUser == null
                || mUser.realmGet$userMark() == null ) {
            addFollowBtn.setTextColor(cGrey);
        } else {
            addFollowBtn.setTextColor(cBlack);
        }
    }

    /**
     * Every close in this class goes through here, so each exit plays the slide-out-to-bottom
     * animation with no enter animation.
     */
    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(R.anim.wz_slide_out_to_bottom, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the surrounding panel dismisses the screen, the same as cancel.
            case R.id.profile_more_panel:
                finish();
                break;
            case R.id.profile_more_add_following:
                if(mUser != null
                        && mUser.realmGet$userMark() != null) {

                    // Sends the inverse of the current star flag, for example starred true
                    // requests false, then closes without waiting for a result.
                    app.getUserManager().markUserStar(mUserId, !mUser.realmGet$userMark().isStar());
                    finish();
                }
                break;
            case R.id.profile_more_add_remark:
                mDialogAddUserAbilityTag = new DialogAddUserAbilityTag();
                mDialogAddUserAbilityTag.setBtnOKClickListener(new DialogAddUserAbilityTag.IDialogBtnClick() {
                    @Override
                    public void onClick(String tagName) {
                        mDialogAddUserAbilityTag.dismiss();
                        // The screen stays open here; it closes only if the registered callback's
                        // updateMarkUserName fires, and onFail shows a toast instead.
                        app.getUserManager().markUserName(mUserId, tagName);
                    }
                });
                mDialogAddUserAbilityTag.setTitle(getString(R.string.modify_mark),getString(R.string.write_mark));
                mDialogAddUserAbilityTag.show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.profile_more_add_recommend:
                Bundle bundle = new Bundle();
                bundle.putString("pageTitle",getString(R.string.select_contact));
                // The picked contact comes back through onActivityResult.
                ActivityUserSelect.onStartActivityForResult(this, bundle);
                break;
            case R.id.profile_more_btn_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A card is sent only for a successful pick with the user-select request code and a
        // parcelled "userData" extra. A cancel or a null user leaves the screen open.
        if (requestCode == Const.USER_SELECT_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            DUser user = data.getParcelableExtra("userData");
            if (user != null) {
                sendMsgUserCard(user);
            }
        }
    }

    @Override
    protected void onDestroy(){
        app.getUserManager().unregisterUserCallback(updateMarkUserNameCallback);

        // realm is null when init closed early, and the isClosed check keeps an already closed
        // instance from being closed again.
        if (realm != null && !realm.isClosed()) {
            realm.removeAllChangeListeners();
            realm.close();
        }

        super.onDestroy();
    }

    private UserCallback updateMarkUserNameCallback = new UserCallback.Stub(){
        @Override
        public void onFail(String failMsg) {
            ToastUtils.show(app, failMsg);
        }

        @Override
        public void updateMarkUserName(String markUserName) {
            finish();
        }
    };

    /**
     * Builds a conversation entry from the message and writes it to the database. It then sends an
     * in-process broadcast so that receivers of "local_broadcast_syncConversationMsg" get the
     * entry under the "syncMsg" extra.
     */
    private void syncConversationMsg(DChatMsg msg) {
        MConversation conversation = new MConversation(msg);
        conversation.toDB();
        Intent intent = new Intent("local_broadcast_syncConversationMsg");
        intent.putExtra("syncMsg", conversation.toDConversation());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
