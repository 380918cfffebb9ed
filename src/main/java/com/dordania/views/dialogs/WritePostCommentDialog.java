/*
 * Presents a comment box that either comments on a post or replies to a comment, and sends the
 * text by starting MsgBoxService with a send action. The arguments carry postId, commentId and
 * replyUserId. replyUserId selects the user whose name becomes the input hint, and all three ids
 * together pick the action at publish time. Publish is enabled only while the input holds text.
 * Half a second after onStart, a global layout listener begins watching the root view's height and
 * closes the dialog once the soft keyboard no longer takes space; onDestroy removes that listener
 * if it was attached.
 */
package com.dordania.views.dialogs;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.database.realmmodels.User;
import com.dordania.direwolf.DireWolf;
import com.dordania.services.MsgBoxService;
import com.dordania.services.sendaction.SendPostCommentMsgAction;
import com.dordania.services.sendaction.SendPostReplyMsgAction;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;

public class WritePostCommentDialog extends DialogFragment {

    @BindView(R.id.resize_rootview)
    View resizeRootView;
    @BindView(R.id.write_comment_cancel)
    TextView writeCommentCancel;
    @BindView(R.id.write_comment_publish)
    TextView writeCommentPublish;
    @BindView(R.id.write_comment_input)
    EditText writeCommentInput;
    @BindColor(R.color.gray_text)
    ColorStateList disableColor;
    @BindColor(R.color.theme_main)
    ColorStateList ableColor;


    /**
     * Set only by the delayed runnable in onStart. It stops the listener from being added twice
     * and tells onDestroy whether there is one to remove.
     */
    private boolean keyboardListenersAttached = false;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            int heightDiff = 0;
            // Under SOFT_INPUT_ADJUST_RESIZE this view shrinks while the keyboard is open, so the
            // difference grows by roughly the keyboard's height.
            heightDiff = resizeRootView.getRootView().getHeight() - resizeRootView.getHeight();
            int contentViewTop = getDialog().getWindow().findViewById(android.R.id.content).getTop();

            // For example, with a root of 1920, a view of 1860 and a content top of 60, the
            // difference is 60 and the dialog closes. With an 800 px keyboard the view is 1060 and
            // the difference is 860, so the dialog stays open.
            if (heightDiff <= contentViewTop) {
                closePostCommentPanel();
            }

        }

    };


    /**
     * Ids missing from the bundle read back as 0.
     */
    public static WritePostCommentDialog newInstance(Bundle bundle) {
        WritePostCommentDialog dialog = new WritePostCommentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        // Keeps a fragment already added under the same tag instead of building a new one, so the
        // passed bundle is ignored in that case.
        WritePostCommentDialog writePostCommentDialog = (WritePostCommentDialog) fragmentManager.findFragmentByTag("writePostCommentDialog");
        if (writePostCommentDialog == null) {
            writePostCommentDialog = newInstance(bundle);
        } else if (writePostCommentDialog.isAdded()) {
            return;
        }
        writePostCommentDialog.show(fragmentManager, "writePostCommentDialog");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before inflating so the window resizes with the keyboard, which the layout listener
        // depends on to see the keyboard close.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.dialog_write_post_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        long mUserId = getArguments().getLong("replyUserId");
        final User user = DireWolf.getInstance().getUserV2(mUserId);
        setUser(user);
        user.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel element) {
                setUser(user);
            }
        });
        user.removeChangeListeners();

        writeCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is taken before trimming, so input of only spaces enables publish
                // even though the sent content is trimmed.
                if (s.length() > 0) {
                    writeCommentPublish.setClickable(true);
                    writeCommentPublish.setTextColor(ableColor);
                } else {
                    writeCommentPublish.setClickable(false);
                    writeCommentPublish.setTextColor(disableColor);
                }
            }
        });

        writeCommentCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePostCommentPanel();
            }
        });


        writeCommentPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = writeCommentInput.getText().toString().trim();

                int postId = getArguments().getInt("postId");
                int commentId = getArguments().getInt("commentId");
                long replyUserId = getArguments().getLong("replyUserId");

                if (postId == 0) { //未知错误
                    dismiss();
                } else {

                    // The product is 0 when either id is 0. With commentId 0 and replyUserId 42, a
                    // plain post comment is sent. With commentId 7 and replyUserId 42, the product
                    // is 294 and a reply is sent.
                    if (commentId * replyUserId == 0) { //回复文章
                        Intent postCommentIntent = new Intent(getActivity().getApplicationContext(), MsgBoxService.class);
                        postCommentIntent.putExtra("sendAction", SendPostCommentMsgAction.generateAction(postId, content));
                        // From API 26 on, starting the service goes through
                        // startForegroundService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getActivity().startForegroundService(postCommentIntent);
                        } else {
                            getActivity().startService(postCommentIntent);
                        }

                    } else { //回复文章评论
                        Intent postReplyIntent = new Intent(getActivity().getApplicationContext(), MsgBoxService.class);
                        postReplyIntent.putExtra("sendAction", SendPostReplyMsgAction.generateAction(postId, commentId, content, replyUserId));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getActivity().startForegroundService(postReplyIntent);
                        } else {
                            getActivity().startService(postReplyIntent);
                        }
                    }

                    //关闭评论框
                    dismiss();

                }

            }
        });


        // The root view catches taps outside the input panel, and these close the dialog.
        resizeRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Cleared on each view creation so that onStart attaches the listener to the new view
        // tree.
        keyboardListenersAttached = false; //每次都没有加上 globalLayoutListener
    }


    private void setUser(User user) {
        String replyUserName = user.getUserName();
        if (!TextUtils.isEmpty(replyUserName)) { //回复XXX评论
            writeCommentInput.setHint("回复:" + replyUserName);
        } else {
            // An empty name clears any hint set by an earlier call.
            writeCommentInput.setHint("");
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Attaching only after the delay keeps a layout pass that runs before the keyboard
        // appears, when the height difference is still small, from closing the dialog at once.
        DordaNiaApplication.dordaniaHandler.postDelayed(new Runnable() { //延迟500ms再监听布局变化
            @Override
            public void run() {
                if (!keyboardListenersAttached) {
                    resizeRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                    keyboardListenersAttached = true;
                }
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        // The flag is true only once the delayed runnable has run, so a dialog destroyed within
        // 500 ms has nothing to remove here.
        if (keyboardListenersAttached) {
            resizeRootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }

        super.onDestroy();
    }

    private void closePostCommentPanel() {
        dismiss();
    }

}
