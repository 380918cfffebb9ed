/*
 * Sends a comment on a post through the community manager and reports the outcome as a PostEvent
 * on the default EventBus. Instances are built only through generateAction, and performAction is
 * the single entry point the SendAction interface declares, so a queued instance holds just the
 * post id and text until it runs.
 */
package com.dordania.services.sendaction;

import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.evenets.PostEvent;
import com.dordania.services.MsgBoxService;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * Serializable command holding the target post and comment text.
 */
public class SendPostCommentMsgAction implements MsgBoxService.SendAction, Serializable {

    private static final long serialVersionUID = 0L;

    private int postId;

    private String content;

    private SendPostCommentMsgAction(int postId, String content) {
        super();
        this.postId = postId;
        this.content = content;
    }

    /**
     * 发送帖子评论
     */
    @Override
    public void performAction() {

        // createComment returns an object whose register attaches the Stub; only the two
        // overridden callbacks react to the outcome, and the rest keep the Stub's behaviour.
        DordaNiaApplication.getSelf().getCommunityManager().createComment(postId, content).register(new CommunityCallback.Stub() {

            @Override
            public void onCreateComment(int commentId) {

                // The success event is keyed by postId, not by the new commentId, so listeners
                // find the post whose comment list changed.
                EventBus.getDefault().post(PostEvent.generateEvent(postId, PostEvent.EventType.COMMENT));
            }

            @Override
            public void onFail(String failMsg) {

                // Failures use the same postId with the FAIL type, and the server message travels
                // in the event through setError.
                PostEvent postEvent = PostEvent.generateEvent(postId, PostEvent.EventType.FAIL);
                postEvent.setError(failMsg);
                EventBus.getDefault().post(postEvent);
            }
        });
    }

    public static SendPostCommentMsgAction generateAction(int postId, String content) {

        return new SendPostCommentMsgAction(postId, content);
    }

    @Override
    public String toString() {

        return "SendPostCommentMsgAction{" +
                "postId=" + postId +
                ", content='" + content + '\'' +
                '}';
    }
}
