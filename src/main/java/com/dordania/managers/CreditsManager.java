/*
 * Wraps the credits requests of ProtocolManager. Each public method builds a request, sends it and
 * returns a fresh CallbackHelper, through which the response or failure is broadcast to
 * CreditsCallback or CreditsRankCallBack listeners. The methods that use CreditsCallback record
 * what they receive on one shared DCredits object and hand listeners the values read back from it,
 * so a later call can see fields an earlier call filled. Every request ignores cancellation:
 * nothing is broadcast on cancel.
 */
package com.dordania.managers;

import com.google.protobuf.ByteString;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.CreditsCallback;
import com.dordania.callbacks.CreditsRankCallBack;
import com.dordania.models.DCredits;
import com.dordania.models.DCreditsOrder;
import com.dordania.network.Callback;
import com.dordania.proto.CreditsProtos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.utils.StringUtils;

import java.util.List;

public class CreditsManager extends BaseManager {

    private DordaNiaApplication app;
    /**
     * Shared by the credits, order, rule and shop-URL calls. getCredits replaces it with a new
     * object, after which order lists, rules or URLs stored on the old one are no longer reached
     * through this field.
     */
    private DCredits dCredits = new DCredits();

    public CreditsManager(DordaNiaApplication application) {
        this.app = application;
    }

    /**
     * 获得用户积分
     *
     * @return
     */
    public CallbackHelper<CreditsCallback> getCredits() {
        // A new helper per call, so listeners attached to it hear only this request's outcome.
        final CallbackHelper<CreditsCallback> callback = new CallbackHelper<>();
        ProtocolManager.getInstance().getCredits().addCallback(new Callback<CreditsProtos.GetCreditsResponse>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSucc(final CreditsProtos.GetCreditsResponse result) {
                // Replaces the whole shared object instead of updating a single field of it.
                dCredits = new DCredits(result.getCredits());
                callback.broadcast(new CallbackHelper.Caller<CreditsCallback>() {
                    @Override
                    public void call(CreditsCallback cb) {
                        cb.getCredits(dCredits);
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                // The failure is handed to the inherited onHandleFail together with this request's
                // helper and the throwable's message.
                onHandleFail(callback, throwable, throwable.getMessage());
            }
        });
        return callback;
    }

    /**
     * 获取用户订单
     *
     * @param is_expense
     * @return
     */
    public CallbackHelper<CreditsCallback> getCreditsOrder(boolean is_expense, ByteString offset_index) {
        final CallbackHelper<CreditsCallback> callback = new CallbackHelper<>();
        CreditsProtos.GetCreditsOrderRequest.Builder builder = CreditsProtos.GetCreditsOrderRequest.newBuilder();
        builder.setIsExpense(is_expense);
        // Fixed page size of 20 orders per request.
        builder.setSize(20);//20个
        // Pass null on the first call; for the next page, pass the offset index delivered to
        // listeners with the previous page.
        if (offset_index != null) {
            builder.setOffsetIndex(offset_index);
        }
        ProtocolManager.getInstance().getCreditsOrder(builder.build()).addCallback(new Callback<CreditsProtos.GetCreditsOrderResponse>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSucc(CreditsProtos.GetCreditsOrderResponse result) {
                if (result != null) {
                    List<CreditsProtos.CreditsOrder> creditsOrderList = result.getCreditsOrderList();
                    // The list is cleared before filling, so listeners get only this page. For
                    // example, after two calls returning 20 and then 7 orders, the list holds just
                    // the 7, and callers must collect pages themselves.
                    dCredits.orderList.clear();
                    for (CreditsProtos.CreditsOrder order : creditsOrderList) {
                        DCreditsOrder creditsOrder = new DCreditsOrder(order);
                        dCredits.orderList.add(creditsOrder);
                    }
                }
                callback.broadcast(new CallbackHelper.Caller<CreditsCallback>() {
                    @Override
                    public void call(CreditsCallback cb) {
                        // hasMore and the response's offset index go to listeners so they can
                        // decide on and request the next page.
                        cb.getCreditsOrder(dCredits.orderList, result.getHasMore(), result.getOffsetIndex());
                    }
                });
            }
            @Override
            public void onFail(Throwable throwable) {
                onHandleFail(callback, throwable, throwable.getMessage());
            }
        });
        return callback;
    }

    /**
     * 获取积分规则
     *
     * @return
     */
    public CallbackHelper<CreditsCallback> getCreditsRule() {
        final CallbackHelper<CreditsCallback> callback = new CallbackHelper<>();
        ProtocolManager.getInstance().getCreditsRule().addCallback(new Callback<CreditsProtos.GetCreditsRuleResponse>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSucc(CreditsProtos.GetCreditsRuleResponse result) {
                // A null response or a blank rule leaves whatever rule the shared object already
                // held, and listeners receive that value.
                if (result != null && StringUtils.isNotBlank(result.getCreditsRule())) {
                    dCredits.creditsRule = result.getCreditsRule();
                }
                callback.broadcast(new CallbackHelper.Caller<CreditsCallback>() {
                    @Override
                    public void call(CreditsCallback cb) {
                        cb.getCreditsRule(dCredits.creditsRule);
                    }
                });
            }

            @Override
            public void onFail(final Throwable throwable) {
                callback.broadcast(new CallbackHelper.Caller<CreditsCallback>() {
                    @Override
                    public void call(CreditsCallback cb) {
                        cb.onFail(throwable.getMessage());
                    }
                });
                handle.onHandleFail(throwable);
            }
        });
        return callback;
    }

    /**
     * 获取兑吧积分商城链接
     *
     * @param redirect
     * @return
     */
    public CallbackHelper<CreditsCallback> getDuibaShopUrl(String redirect) {
        final CallbackHelper<CreditsCallback> callback = new CallbackHelper<>();
        CreditsProtos.DuibaShopUrlRequest.Builder builder = CreditsProtos.DuibaShopUrlRequest.newBuilder();
        builder.setRedirect(redirect);
        ProtocolManager.getInstance().getDuibaShopUrl(builder.build()).addCallback(new Callback<CreditsProtos.DuibaShopUrlResponse>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSucc(CreditsProtos.DuibaShopUrlResponse result) {
                // A blank URL keeps the redirect already stored on the shared object, and
                // listeners receive that instead.
                if (StringUtils.isNotBlank(result.getUrl())) {
                    dCredits.redirect = result.getUrl();
                }
                callback.broadcast(new CallbackHelper.Caller<CreditsCallback>() {
                    @Override
                    public void call(CreditsCallback cb) {
                        cb.duibaShopUrl(dCredits.redirect);
                    }
                });
            }

            @Override
            public void onFail(final Throwable throwable) {
                callback.broadcast(new CallbackHelper.Caller<CreditsCallback>() {
                    @Override
                    public void call(CreditsCallback cb) {
                        cb.onFail(throwable.getMessage());
                    }
                });
                handle.onHandleFail(throwable);
            }
        });
        return callback;
    }

    /**
     * Requests 30 ranking entries, sending lastUserId in the request. Listeners receive the raw
     * protobuf list and the ranking value, and nothing is stored on the shared credits object.
     */
    public CallbackHelper<CreditsRankCallBack> getCreditsRankList(long lastUserId) {

        final CallbackHelper<CreditsRankCallBack> callBack = new CallbackHelper<>();
        CreditsProtos.GetCreditsRankRequest.Builder builder = CreditsProtos.GetCreditsRankRequest.newBuilder();
        builder.setSize(30);
        builder.setLastUserId(lastUserId);
        ProtocolManager.getInstance().GetCreditsRankList(builder.build()).addCallback(new Callback<CreditsProtos.GetCreditsRankResponse>() {
            @Override
            public void onSucc(final CreditsProtos.GetCreditsRankResponse result) {
                List<CreditsProtos.Credits> rList = result.getCreditsList();
                for (CreditsProtos.Credits c : rList) {
                    c.getUserId();
                    c.getCredits();
                }

                if(callBack!=null){
                    callBack.broadcast(new CallbackHelper.Caller<CreditsRankCallBack>() {
                        @Override
                        public void call(CreditsRankCallBack cb) {

                            // The success flag is true and no message is given; the list passed is
                            // read from the response again.
                            cb.onRspCreditRankList(result.getCreditsList(),result.getRanking(),true,null);
                        }
                    });
                }

            }
            @Override
            public void onFail(final Throwable throwable) {
                if(callBack!=null){
                    callBack.broadcast(new CallbackHelper.Caller<CreditsRankCallBack>() {
                        @Override
                        public void call(CreditsRankCallBack cb) {

                            // On failure, listeners get a null list, ranking -1, success false and
                            // the throwable's message.
                            cb.onRspCreditRankList(null,-1,false,throwable.getMessage());
                        }
                    });
                }
            }
            @Override
            public void onCancel() {

            }
        });

        return callBack;
    }
}
