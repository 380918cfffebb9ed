// Stand-in for the feedback service's FeedbackFragment (com.umeng.fb.fragment), which no registry
// serves. Shows one conversation's messages with a box to write and send another.
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.fb.Conversation;

public class FeedbackFragment extends Fragment {

    private static final String ARG_CONVERSATION_ID = "conversation_id";

    private Conversation mConversation;
    private TextView mReplies;

    public static FeedbackFragment newInstance(String conversationId) {
        Bundle args = new Bundle();
        args.putString(ARG_CONVERSATION_ID, conversationId);
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConversation = new Conversation(getActivity(), getArguments().getString(ARG_CONVERSATION_ID));
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getActivity());
        mReplies = new TextView(getActivity());
        scroll.addView(mReplies);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final EditText input = new EditText(getActivity());
        root.addView(input);
        Button send = new Button(getActivity());
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    mConversation.addUserReply(text);
                    input.setText("");
                    refresh();
                }
            }
        });
        root.addView(send);
        refresh();
        return root;
    }

    /** Shows the conversation's messages as they are stored now. */
    public void refresh() {
        if (mReplies != null) {
            mReplies.setText(TextUtils.join("\n", mConversation.getReplies()));
        }
    }
}
