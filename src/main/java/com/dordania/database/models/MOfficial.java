/*
 * Maps an official account between a protobuf message, a Cursor row, ContentValues for the
 * official table and the DOfficial object used elsewhere. Rows are saved by wrapping the values in
 * an update operator keyed on official_id and handing it to DBOperateManager.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateModelData;
import com.dordania.database.tables.OfficialTable;
import com.dordania.models.DOfficial;
import com.dordania.proto.OfficialProtos;

public class MOfficial implements IModel {

    public long officialId = 0;

    public String officialName = "";

    public String avatar = "";

    public String officialDesc = "";

    public String functionDesc = "";

    /**
     * These column names must stay equal to those put in toContentValues for a saved official to
     * read back unchanged.
     */
    public MOfficial(Cursor cursor) {
        officialId = cursor.getLong(cursor.getColumnIndex("official_id"));
        officialName = cursor.getString(cursor.getColumnIndex("official_name"));
        avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        officialDesc = cursor.getString(cursor.getColumnIndex("official_desc"));
        functionDesc = cursor.getString(cursor.getColumnIndex("function_desc"));
    }

    public MOfficial(OfficialProtos.Official official) {
        officialId = official.getOfficialId();
        officialName = official.getOfficialName();
        avatar = official.getAvatar();
        // Both descriptions are optional in the message; when absent, the fields keep the empty
        // strings they were initialised with.
        if (official.hasOfficialDesc()) {
            officialDesc = official.getOfficialDesc();
        }
        if (official.hasFunctionDesc()) {
            functionDesc = official.getFunctionDesc();
        }
    }

    @Override
    public void toDB() {
        // The id is turned into a string to serve as the key value for the official_id column.
        UpdateModelData update = new UpdateModelData(OfficialTable.class, "official_id", officialId + "", toContentValues());
        DBOperateManager.getInstance().addOperator(update);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues official = new ContentValues();
        official.put("official_id", officialId);
        official.put("official_name", officialName);
        official.put("avatar", avatar);
        official.put("official_desc", officialDesc);
        official.put("function_desc", functionDesc);
        return official;
    }

    public DOfficial toDOfficial() {
        DOfficial official = new DOfficial();
        official.officialId = officialId;
        official.officialName = officialName;
        official.avatar = avatar;
        official.officialDesc = officialDesc;
        official.functionDesc = functionDesc;
        return official;
    }
}
