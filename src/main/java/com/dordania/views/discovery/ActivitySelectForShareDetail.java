/*
 * Shows a confirmation screen for sharing one discovery item with one recipient, and sends the
 * share as an IM message. init reads the item, a recipient type code (0 user, 1 group chat, 2
 * official account) and the matching recipient object from the launching intent, then fills the
 * labels. onClickMore sends the typed text through the IM manager call that matches that code. The
 * outcome arrives as EventBus events on the main thread: success shows a toast and closes the
 * screen, failure enables sending again. Subscription runs from onCreate to onDestroy, and back
 * presses go through a confirmation dialog.
 */
package com.dordania.views.discovery;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.evenets.GroupMsgEvent;
import com.dordania.evenets.OfficialMsgEvent;
import com.dordania.evenets.P2PMsgEvent;
import com.dordania.managers.IMManager;
import com.dordania.models.DGroupChat;
import com.dordania.models.DOfficial;
import com.dordania.models.DUser;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.NetStateUtils;
import com.dordania.utils.ToastUtils;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.dialogs.DialogSendShareMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享一条发现内容给用户、群聊或服务号
 */

public class ActivitySelectForShareDetail extends ActivityBase {

    private TextView shareTitleTV = null;       //标题
    private TextView shareFromTV = null;        //分享给xx
    private EditText shareWhatEV = null;        //说点啥
    private DialogSendShareMsg dialogSendUserCard = null;
    /**
     * Blocks repeat taps in onClickMore while a result is pending; it turns false after a send
     * attempt and returns to true only when a FAIL event arrives.
     */
    private boolean isSend = true;
    /**
     * Recipient kind from the intent: 0 user, 1 group chat, 2 official account; -1 when the extra
     * is absent, which matches no case, so nothing is shown or sent.
     */
    private int dataType;
    private Item mItem;
    /**
     * init sets only the one of these three fields that matches dataType; the other two stay null.
     */
    private DUser user;
    private DGroupChat groupChat;
    private DOfficial official;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_select_for_share_detail);

        // Pairs with the unregister in onDestroy; the @Subscribe handlers below receive events
        // only while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitle() {
        mPageTitle.setTitleName(getString(R.string.select));
        mPageTitle.setMoreText(getString(R.string.publish));
    }

    @Override
    protected void onClickMore() {
        // Without a connection only a toast is shown and isSend is left as it was, so the user can
        // tap again.
        if (NetStateUtils.isNetworkConnected(this)) {
            if (isSend) {
                String content = shareWhatEV.getText().toString();
                // dataType picks which IM call carries the typed text and the item id; the
                // recipient id comes from the object init read for that same type.
                switch (dataType) {
                    case 0:
                        if (user != null) {
                            // The 1:1 path passes SHARE_ITEM as an explicit message type, while
                            // the group and official paths use their own share methods.
                            app.getIMManager().sendP2PMessage(content, user.userId, mItem.base.itemId, IMManager.MsgType.SHARE_ITEM);
                        }
                        break;
                    case 1:
                        if (groupChat != null) {
                            app.getIMManager().sendGroupMessageShare(content, groupChat.groupId, mItem.base.itemId);
                        }
                        break;
                    case 2:
                        if (official != null) {
                            app.getIMManager().sendOfficialMessageShare(content, official.officialId, mItem.base.itemId);
                        }
                        break;
                    default:
                }
                // Runs after the switch whichever branch ran; only a FAIL event handler sets it
                // back.
                isSend = false;
            }
        } else {
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.code_no_net));
        }
    }

    @Override
    protected void initView() {
        shareFromTV = (TextView) findViewById(R.id.shareFromTV);
        shareTitleTV = (TextView) findViewById(R.id.shareTitleTV);
        shareWhatEV = (EditText) findViewById(R.id.shareWhatET);
        shareWhatEV.addTextChangedListener(new TextWatcher() {
            // This watcher only warns: from 50 characters up, each further edit shows the tip
            // toast, but the text is not cut. Typing the 50th character shows it, and deleting
            // back to 49 stops it.
            private int MAX_MARK = 50;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field skips the length check entirely.
                if (!TextUtils.isEmpty(editable)) {
                    int markVal = editable.toString().length();
                    if (markVal >= MAX_MARK) {
                        ToastUtils.show(ActivitySelectForShareDetail.this, ActivitySelectForShareDetail.this.getString(R.string.tips1));
                    }
                }
            }
        });
    }

    @Override
    protected void init() {
        // -1 is the fallback when the caller sent no type, so neither switch below matches.
        dataType = getIntent().getIntExtra("dataType", -1);
        mItem = getIntent().getParcelableExtra("item");
        // With no item extra, no label is filled and every recipient field stays null, so
        // onClickMore sends nothing.
        if (mItem != null) {
            shareTitleTV.setText(mItem.base.itemName);

            // The single "resultData" extra carries a different parcelable per dataType, and the
            // field it is assigned to decides its type. For example, dataType 1 reads a DGroupChat
            // and puts its groupName into the share_to text.
            switch (dataType) {
                case 0:
                    user = getIntent().getParcelableExtra("resultData");
                    shareFromTV.setText(String.format(getString(R.string.share_to), user.userName));
                    break;
                case 1:
                    groupChat = getIntent().getParcelableExtra("resultData");
                    shareFromTV.setText(String.format(getString(R.string.share_to), groupChat.groupName));
                    break;
                case 2:
                    official = getIntent().getParcelableExtra("resultData");
                    shareFromTV.setText(String.format(getString(R.string.share_to), official.officialName));
                    break;
                default:
            }
        }
    }

    /**
     * true gives the success text with an icon; false gives the plain failure text.
     */
    public void showToast(boolean isShow) {
        if (isShow) {
            ToastUtils.showToastIcon(getApplicationContext(), getString(R.string.share_succ), R.drawable.wz_share_icon_succeed);
        } else {
            ToastUtils.show(getApplicationContext(), getString(R.string.share_fail));
        }
    }

    @Override
    protected void onClickBack() {
        onBackPressed();
    }

    /**
     * Back never closes the screen directly; only OK in the exit dialog finishes it.
     */
    @Override
    public void onBackPressed() {
        showExitView();
    }


    //显示是否退出的提示框
    private void showExitView() {
        // The dialog is created once and reused; if it is already showing, the method returns so a
        // second copy is not added.
        if (null == dialogSendUserCard) {
            dialogSendUserCard = new DialogSendShareMsg();
        }
        if (dialogSendUserCard.isVisible()) {
            return;
        }
        // The listener is set again on each call; onOK dismisses the dialog first and then
        // finishes the activity.
        dialogSendUserCard.setBtnClickListener(new DialogSendShareMsg.BtnClickListener() {
            @Override
            public void onCancel() {
                dialogSendUserCard.dismiss();
            }

            @Override
            public void onOK() {
                dialogSendUserCard.dismiss();
                ActivitySelectForShareDetail.this.finish();
            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialogSendUserCard, "dialog");
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread so the handler can touch views and toasts; events
     * other than SEND_SUCC and FAIL are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onP2PMsgEvent(P2PMsgEvent event) {
        switch (event.getEvent()) {
            case SEND_SUCC:
                showToast(true);
                finish();
                break;
            case FAIL:
                // Enables publishing again so the user can retry after the failure toast.
                isSend = true;
                showToast(false);
                break;
            default:
                break;
        }
    }

    /**
     * Same handling as onP2PMsgEvent, for group-chat shares.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMsgEvent(GroupMsgEvent event) {
        switch (event.getEvent()) {
            case SEND_SUCC:
                showToast(true);
                finish();
                break;
            case FAIL:
                isSend = true;
                showToast(false);
                break;
            default:
                break;
        }
    }

    /**
     * Same handling as onP2PMsgEvent, for official-account shares.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfficialMsgEvent(OfficialMsgEvent event) {
        switch (event.getEvent()) {
            case SEND_SUCC:
                showToast(true);
                finish();
                break;
            case FAIL:
                isSend = true;
                showToast(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
