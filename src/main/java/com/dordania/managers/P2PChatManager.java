/*
 * Loads one-to-one chat history with a user, first from the local database and from the server
 * when the local page is empty or hasMsgFault rejects it. fetcherP2PMessageList passes its own
 * helper into requestP2PMessage, so a server fallback reports to the same listeners that the
 * caller registered on the returned object. Server pages are saved in one batch operation before
 * listeners are told. The delete methods only queue database operators.
 */
package com.dordania.managers;

import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.P2PChatCallback;
import com.dordania.database.models.MP2PChatMsg;
import com.dordania.database.operates.BatchModelData;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.DeleteFakeMsg;
import com.dordania.database.operates.DeleteP2POperator;
import com.dordania.database.operates.QueryP2PMessageList;
import com.dordania.database.tables.P2PChatMsgTable;
import com.dordania.models.DChatMsg;
import com.dordania.network.Callback;
import com.dordania.proto.IMProtos;
import com.dordania.protocols.ProtocolManager;

import java.util.ArrayList;
import java.util.List;

public class P2PChatManager extends BaseChatManager {
    private DordaNiaApplication app;

    public P2PChatManager(DordaNiaApplication dordaNiaApplication) {
        app = dordaNiaApplication;
    }

    /**
     * A null _callback gets a new helper; a non-null one is reused, and the helper is returned
     * either way.
     */
    public CallbackHelper<P2PChatCallback> requestP2PMessage(final long userId, final long msgSeq, CallbackHelper<P2PChatCallback> _callback) {
        final CallbackHelper<P2PChatCallback> callback;
        if (_callback == null) {
            callback = new CallbackHelper<>();
        } else {
            callback = _callback;
        }
        IMProtos.GetP2PMessageRequest.Builder requestBuilder = IMProtos.GetP2PMessageRequest.newBuilder();
        requestBuilder.setUserId(userId);
        // Pages are fixed at 30 messages.
        requestBuilder.setMsgSize(30);
        // A msgSeq of 0 or less leaves the start sequence unset in the request.
        if (msgSeq > 0) {
            requestBuilder.setMsgSeqBegin(msgSeq);
        }
        final CallbackHelper<P2PChatCallback> helper = callback;
        ProtocolManager.getInstance().getP2PMessage(requestBuilder.build()).addCallback(new Callback<IMProtos.GetMessageResponse>() {
            @Override
            public void onSucc(IMProtos.GetMessageResponse response) {
                List<IMProtos.InstantMessage> msgList = response.getMsgList();
                final List<DChatMsg> chatMsgList = new ArrayList<>();
                List<MP2PChatMsg> mp2PChatMsgList = new ArrayList<>();
                for (IMProtos.InstantMessage msg : msgList) {
                    MP2PChatMsg pChatMsg = new MP2PChatMsg(userId, msg);
                    mp2PChatMsgList.add(pChatMsg);
                    chatMsgList.add(pChatMsg.toDChatMsg());
                }
                // The batch write is queued only when the page has messages; an empty page is
                // still broadcast.
                if (!mp2PChatMsgList.isEmpty()) {
                    BatchModelData<MP2PChatMsg> batchModelData = new BatchModelData<>(mp2PChatMsgList, P2PChatMsgTable.class);
                    DBOperateManager.getInstance().addOperator(batchModelData);
                }
                helper.broadcast(new CallbackHelper.Caller<P2PChatCallback>() {
                    @Override
                    public void call(P2PChatCallback cb) {
                        // Whether more messages exist comes from the server's hasMore flag.
                        cb.getP2PMessageSucc(msgSeq, chatMsgList, response.getHasMore());
                    }
                });
            }

            @Override
            public void onFail(final Throwable throwable) {
                helper.broadcast(new CallbackHelper.Caller<P2PChatCallback>() {
                    @Override
                    public void call(P2PChatCallback cb) {
                        cb.onFail(throwable.getMessage());
                    }
                });
                // After listeners get onFail, the throwable is also passed to the inherited
                // handle.
                handle.onHandleFail(throwable);
            }

            @Override
            public void onCancel() {

            }
        });
        return callback;
    }

    public CallbackHelper<P2PChatCallback> fetcherP2PMessageList(final long userId, final long msgSeq, int msgTime) {
        final CallbackHelper<P2PChatCallback> callback = new CallbackHelper<>();
        QueryP2PMessageList query = new QueryP2PMessageList(userId, msgSeq, msgTime);
        query.setQueryListener(new QueryP2PMessageList.IQueryCallback() {
            @Override
            public void queryCallback(final List<DChatMsg> queryDataList) {
                if (queryDataList.isEmpty()) {
                    // An empty local result falls back to the server with the same userId and
                    // msgSeq.
                    requestP2PMessage(userId, msgSeq, callback);
                } else {
                    // When hasMsgFault, inherited from BaseChatManager, flags the local page, the
                    // page is discarded and the server is asked instead.
                    if (hasMsgFault(queryDataList)) {
                        requestP2PMessage(userId, msgSeq, callback);
                    } else {
                        callback.broadcast(new CallbackHelper.Caller<P2PChatCallback>() {
                            @Override
                            public void call(P2PChatCallback cb) {
                                // A local page is always reported with hasMore set to true.
                                cb.getP2PMessageSucc(msgSeq, queryDataList, true);
                            }
                        });
                    }
                }
            }
        });
        DBOperateManager.getInstance().addQueryOperator(query);
        return callback;
    }

    /**
     * Queues removal of the stored conversation with targetUserId.
     */
    public void deleteP2PChatMessage(long targetUserId) {
        DeleteP2POperator delete = new DeleteP2POperator(targetUserId);
        DBOperateManager.getInstance().addOperator(delete);
    }

    /**
     * A fakeId of 0 is ignored and queues no delete.
     */
    public void deleteFakeMsg(int fakeId) {
        if (fakeId != 0) {
            DeleteFakeMsg delete = new DeleteFakeMsg(P2PChatMsgTable.class, fakeId);
            DBOperateManager.getInstance().addOperator(delete);
        }
    }

}
