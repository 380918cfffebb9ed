/*
 * Saves a discovery prompt keyed by the pair module_id and category_id. A raw SELECT on both
 * columns decides between updating the existing rows with the prompt's content values and
 * inserting those same values through InsertOperator. Either way the row ends up holding the
 * prompt's full value set. The cursor is released in finally even if the update or insert throws.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MDiscoveryPrompt;
import com.dordania.database.tables.DiscoveryPromptTable;
import com.dordania.utils.WZLog;

public class UpdateDiscoveryPrompt implements IDBOperator {
    private MDiscoveryPrompt prompt;

    public UpdateDiscoveryPrompt(MDiscoveryPrompt item) {
        this.prompt = item;
    }

    @Override
    public void execute() throws DBOperatorException {
        SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper()
                .getReadableDatabase();
        // A prompt with moduleId 3 and categoryId 7 produces SELECT * FROM DiscoveryPromptTable
        // WHERE module_id = 3 AND category_id = 7.
        StringBuilder sqlStatement = new StringBuilder();
        sqlStatement.append("SELECT * FROM ");
        sqlStatement.append("DiscoveryPromptTable WHERE ");
        sqlStatement.append("module_id");
        sqlStatement.append(" = ");
        sqlStatement.append(prompt.moduleId);
        sqlStatement.append(" AND ");
        sqlStatement.append("category_id");
        sqlStatement.append(" = ");
        sqlStatement.append(prompt.categoryId);
        Cursor cursor = null;
        try {
            cursor = sql.rawQuery(sqlStatement.toString(), null);
            // Only whether a first row exists matters; the cursor's columns are never read.
            if (cursor != null && cursor.moveToFirst()) {
                StringBuilder where_Statement = new StringBuilder();
                where_Statement.append("module_id");
                where_Statement.append(" = ");
                where_Statement.append(prompt.moduleId);
                where_Statement.append(" AND ");
                where_Statement.append("category_id");
                where_Statement.append(" = ");
                where_Statement.append(prompt.categoryId);
                int effect = sql.update("DiscoveryPromptTable",
                        prompt.toContentValues(),
                        where_Statement.toString(), null);
                WZLog.d("UpdateDiscoveryPrompt", "affect = " + effect);
            } else {
                InsertOperator insertOperator = new InsertOperator(
                        DiscoveryPromptTable.class, prompt.toContentValues());
                insertOperator.execute();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }

}
