/*
 * A database operator that resolves one queued user request after a cache miss. execute first
 * queries the local database through QueryUser, and any users found are cached and delivered. Only
 * when none are found does it ask the server with the request's network form. It then caches and
 * delivers the parsed users, or delivers an uncached placeholder when the reply is empty or the
 * call fails.
 */
package com.dordania.direwolf;

import android.util.LruCache;

import com.dordania.R;
import com.dordania.database.operates.DBOperatorException;
import com.dordania.database.operates.IQueryOperator;
import com.dordania.database.operates.QueryUser;
import com.dordania.models.DUser;
import com.dordania.network.Callback;
import com.dordania.proto.UserProtos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.utils.MessageParser;
import com.dordania.utils.StringUtils;

import java.util.List;

public class QueryUserById implements IQueryOperator{

    private Request mRequest;

    private ResponseDelivery mDelivery;

    private LruCache<Long, DUser> mCache;

    public QueryUserById(Request request,LruCache<Long, DUser> cache,ResponseDelivery delivery) {
        mRequest = request;
        mDelivery = delivery;
        mCache = cache;
    }

    @Override
    public void execute() throws DBOperatorException {
        QueryUser queryUser = new QueryUser();

        queryUser.addUserId(mRequest.getKey());

        List<DUser> resultUserList = queryUser.queryCore();

        // Each user returned is cached under its own id and delivered against this one request, so
        // several results mean several deliveries.
        if (!resultUserList.isEmpty()){
            for (DUser user : resultUserList) {
                mCache.put(user.userId, user);
                mDelivery.postResponse(mRequest, user);
            }
        }else {
            ProtocolManager.getInstance().getUserById(mRequest.getNetWorkRequest()).addCallback(new Callback<UserProtos.GetUserResponse>() {
                @Override
                public void onSucc(UserProtos.GetUserResponse response) {
                    List<DUser> userList = MessageParser.parserUser(response);
                    if (!userList.isEmpty()){
                        for (DUser user :userList){
                            mCache.put(user.userId, user);
                            mDelivery.postResponse(mRequest, user);
                        }
                    }else {
                        // On an empty server reply, a LEAVED user named with the has_left string
                        // is delivered but not cached, so a later miss asks again.
                        DUser fakeUser = new DUser();
                        fakeUser.userId = mRequest.getKey();
                        fakeUser.userName = StringUtils.getString(R.string.has_left);
                        fakeUser.userState = DUser.UserState.LEAVED;
                        mDelivery.postResponse(mRequest,fakeUser);
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    // A failed call delivers an UNKNOWN placeholder named "name", which is not
                    // cached either.
                    DUser fakeUser = new DUser();
                    fakeUser.userId = mRequest.getKey();
                    fakeUser.userName = "name";
                    fakeUser.userState = DUser.UserState.UNKNOWN;
                    mDelivery.postResponse(mRequest,fakeUser);

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }
}
