/*
 * Looks up official accounts by one or more ids and returns them to a callback as DOfficial
 * objects. Both constructors leave an id list, which execute joins into an IN clause on
 * OfficialTable. Each matching row becomes an MOfficial and then a DOfficial. Exceptions are not
 * caught here, so a failure skips the callback and reaches the caller of execute.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MOfficial;
import com.dordania.database.tables.OfficialTable;
import com.dordania.models.DOfficial;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号Query
 */
public class QueryOfficial implements IQueryOperator {

    public IQueryCallback mCallback;
    /**
     * Never cleared, so a repeated execute appends the same accounts again.
     */
    private List<DOfficial> mResultList = new ArrayList<>();
    private List<Long> officialIdList;

    public QueryOfficial(long officialId) {
        // A single id is wrapped in a fresh list so that execute handles both constructors the
        // same way.
        this.officialIdList = new ArrayList<Long>();
        this.officialIdList.add(officialId);
    }

    public QueryOfficial(List<Long> officialIdList) {
        // The caller's list is kept by reference, so any change to it before execute alters the
        // query.
        this.officialIdList = officialIdList;
    }

    @Override
    public void execute() throws DBOperatorException {

        SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
        StringBuilder sqlStatement = new StringBuilder("SELECT * FROM ");
        // Example: ids [3, 8] produce 'SELECT * FROM OfficialTable WHERE official_id IN (3,8);',
        // with the numbers written straight into the SQL.
        sqlStatement
                .append(OfficialTable.class.getSimpleName())
                .append(" WHERE ")
                .append("official_id")
                .append(" IN (")
                .append(TextUtils.join(",", officialIdList))
                .append(")")
                .append(";");
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(sqlStatement.toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MOfficial mOfficial = new MOfficial(cursor);
                    mResultList.add(mOfficial.toDOfficial());
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only reached when the read did not throw, so the callback never sees a half-built list
        // from a failed query.
        if (mCallback != null) {
            mCallback.queryCallback(mResultList);
        }

    }

    public interface IQueryCallback<T> {
        void queryCallback(List<T> datas);
    }

    public void setQueryListener(IQueryCallback<DOfficial> callback) {
        this.mCallback = callback;
    }

}
