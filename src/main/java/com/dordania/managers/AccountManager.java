package com.dordania.managers;

import android.text.TextUtils;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MAccount;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.DeleteAllTables;
import com.dordania.database.operates.QueryOperator;
import com.dordania.database.tables.AccountTable;
import com.dordania.models.DUser;
import com.dordania.proto.UserProtos;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the logged-in user in memory (mUser), backed by the account table, and lets listeners
 * subscribe to account-change notifications.
 */
public class AccountManager extends BaseManager {
    DordaNiaApplication app;

    private boolean isCfgShow;

    public AccountManager(DordaNiaApplication app) {
        this.app = app;
    }

    /**
     * Starts as an empty DUser, is replaced on save or load, and becomes null after recycle, so
     * readers must allow for null.
     */
    public DUser mUser = new DUser();

    /**
     * 保存账户信息
     * @param user
     */
    public void saveAccount(UserProtos.UserBase user) {
        // The user is written to the database first; the in-memory copy is then built from the
        // same MAccount.
        MAccount mAccount = new MAccount(user);
        mAccount.toDB();
        mUser = mAccount.toDUser();
    }

    /**
     * 获取登录的账号信息
     */
    public void getAccount() {
        QueryOperator operator = new QueryOperator(AccountTable.class, null);
        // The query runs through DBOperateManager, so mUser is updated only later, in this
        // callback, and not on return. An empty result leaves the current mUser unchanged, and
        // only the first row is used.
        operator.setQueryListener(new QueryOperator.IQueryCallback<MAccount>() {
            @Override
            public void queryCallback(List<MAccount> queryDataList) {
                if (queryDataList == null || queryDataList.isEmpty())
                    return;
                MAccount mAccount = queryDataList.get(0);
                mUser = mAccount.toDUser();
            }
        });
        DBOperateManager.getInstance().addQueryOperator(operator);
    }

    /**
     * 用户退出登录时要清空数据库中该用户所有的数据
     */
    public void logoutAccount() {
        final DeleteAllTables deleteAllTables = new DeleteAllTables();
        // app.logoutAccount runs only after every table has been cleared, so nothing from the
        // departing user remains when it proceeds.
        deleteAllTables.setListener(new DeleteAllTables.ExecuteCompleteListener() {
            @Override
            public void onComplete() {
                app.logoutAccount();
            }
        });

        DBOperateManager.getInstance().addOperator(deleteAllTables);
    }

    @Override
    public void recycle() {
        mUser = null;
    }

    public DUser getAccUser() {
        return mUser;
    }

    public boolean isShowWaterMark() {
        // Requires a non-empty user name and at least one mobile number; a null user gives false.
        return  mUser != null &&
                !TextUtils.isEmpty(mUser.userName) &&
                mUser.mobileNoList != null &&
                mUser.mobileNoList.size() > 0;
    }

    public String getWaterMarkTxt() {
        String txtStr = "";
        // With a number, a user named "A" whose first number is "123" yields "A  123 ". Without
        // one, the name is followed by two spaces and the user id. A null user yields "".
        if(mUser != null && mUser.mobileNoList != null && mUser.mobileNoList.size() > 0){
            txtStr += mUser.userName;
            txtStr += ("  " + mUser.mobileNoList.get(0) + " ");
        }else if(mUser != null){
            txtStr = mUser.userName + "  " + mUser.userId;
        }

        return txtStr;
    }

    //监听用户信息的更新通知
    public interface IAccChangeListener {
        public void accChanged();
    }

    /**
     * A HashSet, so registering the same listener twice keeps a single entry and it is notified
     * once.
     */
    private Set<IAccChangeListener> mSet = new HashSet<IAccChangeListener>();

    public void registerAccChangeListener(IAccChangeListener mListener) {
        if (mListener != null) {
            mSet.add(mListener);
        }
    }

    public void unRegisterAccChangeListener(IAccChangeListener mListener) {
        if (mListener != null) {
            mSet.remove(mListener);
        }
    }

    /**
     * Listeners are called synchronously on the calling thread, in the set's unspecified order.
     */
    public void notifyAccChanged() {
        for (IAccChangeListener mListener : mSet) {
            if (mListener != null) {
                mListener.accChanged();
            }
        }
    }
}
