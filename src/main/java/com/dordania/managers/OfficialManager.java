/*
 * Loads official accounts and their chat messages, either from the local database through queued
 * query operators or from the server through ProtocolManager, and reports the results through
 * CallbackHelper objects. Most lookups create a new CallbackHelper, return it at once, and
 * broadcast to it later, when the query or request completes; callers register their listeners on
 * the returned helper. fetcherOfficial reads the database first and asks the server only for the
 * ids it did not find there, passing its partial result list into the private requestOfficial so
 * both sources end up in one list. Official data that comes from the server is saved with toDB
 * before it is broadcast. Message-list results go to the long-lived mCallbacks registry instead.
 */
package com.dordania.managers;

import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.OfficialCallback;
import com.dordania.database.models.MOfficial;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.DeleteFakeMsg;
import com.dordania.database.operates.QueryOfficial;
import com.dordania.database.operates.QueryOfficialMessageList;
import com.dordania.database.operates.QueryOperator;
import com.dordania.database.tables.OfficialMsgTable;
import com.dordania.database.tables.OfficialTable;
import com.dordania.models.DChatMsg;
import com.dordania.models.DOfficial;
import com.dordania.network.Callback;
import com.dordania.proto.OfficialProtos;
import com.dordania.protocols.ProtocolManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfficialManager extends BaseManager {

    /**
     * Long-lived listener set that stays the same across calls; only getOfficialMessageList
     * broadcasts to it, while the lookup methods broadcast to their own per-call helpers.
     */
    private CallbackHelper<OfficialCallback> mCallbacks = new CallbackHelper<>();
    DordaNiaApplication app;

    public OfficialManager(DordaNiaApplication app) {
        this.app = app;
    }

    public void registerChatCallback(OfficialCallback callback) {
        mCallbacks.register(callback);
    }

    public void unregisterChatCallback(OfficialCallback callback) {
        mCallbacks.unregister(callback);
    }

    /**
     * 获取自己的小秘书
     */
    public CallbackHelper<OfficialCallback> getOfficialSecretary() {
        // A new helper is made on each call, so only listeners registered on the object returned
        // here receive this query's result.
        final CallbackHelper<OfficialCallback> callback = new CallbackHelper<>();
        final List<DOfficial> resultList = new ArrayList<>();
        QueryOperator query = new QueryOperator(OfficialTable.class, null);
        query.setQueryListener(new QueryOperator.IQueryCallback() {
            @Override
            public void queryCallback(List queryDataList) {
                // Only MOfficial rows are converted and any other object is skipped; an empty
                // query result still reaches listeners as getOfficialSucc with an empty list, not
                // as a failure.
                for (Object o : queryDataList) {
                    if (o instanceof MOfficial) {
                        DOfficial dOfficial = ((MOfficial) o).toDOfficial();
                        resultList.add(dOfficial);
                    }
                }
                callback.broadcast(new CallbackHelper.Caller<OfficialCallback>() {
                    @Override
                    public void call(OfficialCallback cb) {
                        cb.getOfficialSucc(resultList);
                    }
                });
            }
        });
        // The helper is returned as soon as the query is queued; listeners hear from it when
        // DBOperateManager runs the query and the listener above fires.
        DBOperateManager.getInstance().addQueryOperator(query);
        return callback;
    }

    public CallbackHelper<OfficialCallback> requestAllOfficial() {
        final CallbackHelper<OfficialCallback> callback = new CallbackHelper<>();
        final List<DOfficial> resultList = new ArrayList<>();
        // The request is sent with no fields set.
        OfficialProtos.GetOfficialListRequest.Builder requestBuilder = OfficialProtos.GetOfficialListRequest.newBuilder();
        ProtocolManager.getInstance().getOfficialList(requestBuilder.build()).addCallback(new Callback<OfficialProtos.GetOfficialListResponse>() {
            @Override
            public void onSucc(OfficialProtos.GetOfficialListResponse response) {
                List<OfficialProtos.Official> officialList = response.getOfficialList();
                for (OfficialProtos.Official official : officialList) {
                    MOfficial mOfficial = new MOfficial(official);
                    // Each official is saved to the database before it is added to the list that
                    // listeners receive.
                    mOfficial.toDB();
                    resultList.add(mOfficial.toDOfficial());
                    // The official with id 1 also has its name stored under "assistantName" in the
                    // app's shared preferences; commit writes synchronously on the calling thread.
                    if (mOfficial.officialId == 1) {
                        app.getAppInfoSharedPre().edit().putString("assistantName", mOfficial.officialName).commit();
                    }
                }
                callback.broadcast(new CallbackHelper.Caller<OfficialCallback>() {
                    @Override
                    public void call(OfficialCallback cb) {
                        cb.getOfficialSucc(resultList);
                    }
                });
            }

            @Override
            public void onFail(final Throwable throwable) {
                // Failure handling goes to BaseManager.onHandleFail, which receives this call's
                // helper, the throwable and its message.
                onHandleFail(callback, throwable, throwable.getMessage());
            }

            // Cancellation broadcasts nothing, so listeners get neither a success nor a failure.
            @Override
            public void onCancel() {

            }

        });
        return callback;
    }

    /**
     * Copies the varargs into a mutable list because ids are removed from it as they are found
     * locally; an empty argument list leads straight to a success broadcast with whatever the
     * query returned.
     */
    public CallbackHelper<OfficialCallback> fetcherOfficial(Long... officialIdList) {
        final CallbackHelper<OfficialCallback> callback = new CallbackHelper<>();
        final List<Long> requestIdList = new ArrayList<>();
        final List<DOfficial> resultList = new ArrayList<>();
        for (Long id : officialIdList) {
            requestIdList.add(id);
        }
        QueryOfficial query = new QueryOfficial(requestIdList);
        query.setQueryListener(new QueryOfficial.IQueryCallback<DOfficial>() {
            @Override
            public void queryCallback(List<DOfficial> queryDataList) {
                resultList.addAll(queryDataList);
                // Removing through the iterator lets the list shrink during the loop. For example,
                // a request for 3, 5 and 7 with 3 and 7 stored locally leaves only 5 to fetch from
                // the server.
                for (Iterator<Long> iterator = requestIdList.iterator(); iterator.hasNext(); ) {
                    Long requestId = iterator.next();
                    for (DOfficial official : resultList) {
                        if (official.officialId == requestId) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                // When every id was found locally, the result is broadcast without a network call;
                // otherwise the remaining ids are fetched, and the local results are passed along
                // so the server's answers are appended to them.
                if (requestIdList.isEmpty()) {
                    callback.broadcast(new CallbackHelper.Caller<OfficialCallback>() {
                        @Override
                        public void call(OfficialCallback cb) {
                            cb.getOfficialSucc(resultList);
                        }
                    });
                } else {
                    requestOfficial(requestIdList, resultList, callback);
                }
            }
        });
        DBOperateManager.getInstance().addQueryOperator(query);
        return callback;
    }

    /**
     * Appends server results to the caller's resultList, broadcasts on the caller's helper, and
     * returns that same helper without creating a new one.
     */
    private CallbackHelper<OfficialCallback> requestOfficial(final List<Long> officialIdList, final List<DOfficial> resultList, final CallbackHelper<OfficialCallback> callback) {
        OfficialProtos.GetOfficialByIdRequest.Builder requestBuilder = OfficialProtos.GetOfficialByIdRequest.newBuilder();
        requestBuilder.addAllOfficialId(officialIdList);
        ProtocolManager.getInstance().getOfficialById(requestBuilder.build()).addCallback(new Callback<OfficialProtos.GetOfficialByIdResponse>() {
            @Override
            public void onSucc(OfficialProtos.GetOfficialByIdResponse response) {
                //save db
                List<OfficialProtos.Official> officialList = response.getOfficialList();
                for (OfficialProtos.Official official : officialList) {
                    MOfficial mOfficial = new MOfficial(official);
                    mOfficial.toDB();
                    resultList.add(mOfficial.toDOfficial());
                }
                callback.broadcast(new CallbackHelper.Caller<OfficialCallback>() {
                    @Override
                    public void call(OfficialCallback cb) {
                        cb.getOfficialSucc(resultList);
                    }
                });
            }

            @Override
            public void onFail(final Throwable throwable) {
                // If the local lookup found anything, those partial results are reported as a
                // success even though the network call failed; listeners get onFail only when
                // nothing at all was found.
                if (resultList.isEmpty()) {
                    callback.broadcast(new CallbackHelper.Caller<OfficialCallback>() {
                        @Override
                        public void call(OfficialCallback cb) {
                            cb.onFail(throwable.getMessage());
                        }
                    });
                } else {
                    callback.broadcast(new CallbackHelper.Caller<OfficialCallback>() {
                        @Override
                        public void call(OfficialCallback cb) {
                            cb.getOfficialSucc(resultList);
                        }
                    });
                }
                // The inherited handle is told about the throwable in both branches, after
                // listeners have been notified.
                handle.onHandleFail(throwable);
            }

            @Override
            public void onCancel() {

            }

        });
        return callback;
    }

    /**
     * Looks up a single id on the server only; unlike fetcherOfficial, it never checks the
     * database first.
     */
    public CallbackHelper<OfficialCallback> requestOfficial(final long officialId) {
        final CallbackHelper<OfficialCallback> callback = new CallbackHelper<>();
        final List<Long> requestIdList = new ArrayList<>();
        requestIdList.add(officialId);
        OfficialProtos.GetOfficialByIdRequest.Builder requestBuilder = OfficialProtos.GetOfficialByIdRequest.newBuilder();
        requestBuilder.addAllOfficialId(requestIdList);
        ProtocolManager.getInstance().getOfficialById(requestBuilder.build()).addCallback(new Callback<OfficialProtos.GetOfficialByIdResponse>() {
            @Override
            public void onSucc(OfficialProtos.GetOfficialByIdResponse result) {
                final List<OfficialProtos.Official> officialList = result.getOfficialList();
                // Only the first returned official is used; an empty response becomes onFail with
                // a fixed not-found message.
                if (!officialList.isEmpty()) {
                    MOfficial mOfficial = new MOfficial(officialList.get(0));
                    mOfficial.toDB();
                    final DOfficial official = mOfficial.toDOfficial();
                    callback.broadcast(new CallbackHelper.Caller<OfficialCallback>() {
                        @Override
                        public void call(OfficialCallback cb) {
                            cb.getOfficialSucc(official);
                        }
                    });
                } else {
                    callback.broadcast(new CallbackHelper.Caller<OfficialCallback>() {
                        @Override
                        public void call(OfficialCallback cb) {
                            cb.onFail("没有找到该用户！");
                        }
                    });
                }
            }

            @Override
            public void onFail(final Throwable th) {
                callback.broadcast(new CallbackHelper.Caller<OfficialCallback>() {
                    @Override
                    public void call(OfficialCallback cb) {
                        cb.onFail(th.getMessage());
                    }
                });
                handle.onHandleFail(th);
            }


            @Override
            public void onCancel() {

            }

        });
        return callback;
    }

    /**
     * Returns nothing: results go to every listener registered through registerChatCallback rather
     * than to a per-call helper.
     */
    public void getOfficialMessageList(long officialId, final long msgSeq, int indexTime) {
        QueryOfficialMessageList query = new QueryOfficialMessageList(officialId, msgSeq, indexTime);
        query.setQueryListener(new QueryOfficialMessageList.IQueryCallback() {
            @Override
            public void queryCallback(final List<DChatMsg> queryDataList) {
                mCallbacks.broadcast(new CallbackHelper.Caller<OfficialCallback>() {
                    @Override
                    public void call(OfficialCallback cb) {
                        // The last argument is false exactly when the query returned no rows;
                        // msgSeq is passed back unchanged so listeners can match the reply to
                        // their request.
                        if (queryDataList.isEmpty()) {
                            cb.getOfficialMsgSucc(msgSeq, queryDataList, false);
                        } else {
                            cb.getOfficialMsgSucc(msgSeq, queryDataList, true);
                        }
                    }
                });
            }
        });
        DBOperateManager.getInstance().addQueryOperator(query);
    }

    /**
     * A fakeId of 0 is ignored and queues no delete.
     */
    public void deleteFakeMsg(int fakeId) {
        if (fakeId != 0) {
            DeleteFakeMsg delete = new DeleteFakeMsg(OfficialMsgTable.class, fakeId);
            DBOperateManager.getInstance().addOperator(delete);
        }
    }

}
