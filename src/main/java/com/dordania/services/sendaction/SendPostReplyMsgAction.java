/*
 * Sends a reply to a comment under a post through the community manager. The outcome is only
 * logged under the "devtag" tag, so no event, toast or notification follows either result.
 * Instances come only from generateAction, which forwards its replyUserId argument into the
 * replyUseId field.
 */
package com.dordania.services.sendaction;

import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.services.MsgBoxService;
import com.dordania.utils.WZLog;

import java.io.Serializable;

/**
 * Serializable command holding everything createReply needs.
 */
public class SendPostReplyMsgAction implements MsgBoxService.SendAction, Serializable {

    private static final long serialVersionUID = 0L;

    private int postId;

    private int commentId;

    private String content;

    /**
     * Long user id passed as createReply's last argument; generateAction receives it as
     * replyUserId.
     */
    private long replyUseId;

    private SendPostReplyMsgAction(int postId, int commentId, String content, long replyUseId) {
        super();
        this.postId = postId;
        this.commentId = commentId;
        this.content = content;
        this.replyUseId = replyUseId;
    }

    @Override
    public void performAction() {

        // The reply is addressed by both postId and commentId; the Stub's other callbacks keep
        // their default behaviour.
        DordaNiaApplication.getSelf().getCommunityManager().createReply(postId, commentId, content, replyUseId)
                .register(new CommunityCallback.Stub() {

                    @Override
                    public void onCreateReply(int replyId) {

                        // Success only logs the new reply id; no listener is told.
                        WZLog.d("devtag", "send post reply succ :" + replyId);
                    }

                    @Override
                    public void onFail(String failMsg) {

                        // Failure is likewise only logged, so the caller gets no sign that the
                        // reply was lost.
                        WZLog.d("devtag", "send post reply failMsg :" + failMsg);
                    }
                });
    }

    public static SendPostReplyMsgAction generateAction(int postId, int commentId, String content, long replyUserId) {

        return new SendPostReplyMsgAction(postId, commentId, content, replyUserId);
    }

    @Override
    public String toString() {

        return "SendPostReplyMsgAction{" +
                "postId=" + postId +
                ", commentId=" + commentId +
                ", content='" + content + '\'' +
                ", replyUseId=" + replyUseId +
                '}';
    }
}
