/*
 * Stores a marked user as a database row, adding level, position and organisation description to
 * the MUser fields. It converts between a DUser, a protobuf User, a Cursor row and ContentValues.
 * Column names in toContentValues match those the Cursor constructor reads, so a written row reads
 * back into the same fields. Boolean flags are kept as ints in which 0 means true, and phone lists
 * are kept as one comma-joined string; toDUser undoes both. Writes and deletes are wrapped in
 * operator objects keyed on user_id and handed to the shared DBOperateManager.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.DeleteOperator;
import com.dordania.database.operates.UpdateModelData;
import com.dordania.database.tables.MarkUserTable;
import com.dordania.models.DUser;
import com.dordania.proto.UserProtos;
import com.dordania.utils.StringUtils;

import java.io.Serializable;

public class MMarkUser extends MUser implements IModel, Serializable {

    /**
     * Field initialisers run after super(user) returns, so a model built from a protobuf User
     * always has these three set to empty strings rather than null.
     */
    public String level = "", position = "", orgDes = "";

    public MMarkUser(UserProtos.User user) {
        super(user);
    }

    public MMarkUser(DUser user) {
        userId = user.userId;
        rawId = user.rawId;
        userName = user.userName;
        gender = user.gender;
        avatarUrl = user.avatarUrl;
        // Each list becomes one comma-separated string, e.g. ["111", "222"] becomes "111,222";
        // toDUser turns it back into a list with StringUtils.splitString.
        mobileNoList = TextUtils.join(",", user.mobileNoList);
        phoneNoList = TextUtils.join(",", user.phoneNoList);
        email = user.email;
        signature = user.signature;
        interest = user.interest;
        // stored flags use 0 for true
        isExpert = user.isExpert ? 0 : 1;
        // Written with a negation, but it gives the same mapping as the line above: true becomes 0
        // and false becomes 1.
        isStar = !user.isStar ? 1 : 0;
        markName = user.markName;
        levelId = user.levelId;
        level = user.level;
        positionId = user.positionId;
        position = user.position;
        // orgPath and parentTeamId are not taken from the DUser, so they keep whatever MUser's
        // no-argument construction leaves in them.
        orgDes = user.orgDes;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must move it onto a row first;
     * getColumnIndex gives -1 for a missing column, and the getter then fails instead of returning
     * a default.
     */
    public MMarkUser(Cursor cursor) {
        userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        rawId = cursor.getString(cursor.getColumnIndex("raw_id"));
        userName = cursor.getString(cursor.getColumnIndex("user_name"));
        gender = cursor.getInt(cursor.getColumnIndex("gender"));
        avatarUrl = cursor.getString(cursor.getColumnIndex("avatar_url"));
        mobileNoList = cursor.getString(cursor.getColumnIndex("mobile_no_list"));
        phoneNoList = cursor.getString(cursor.getColumnIndex("phone_no_list"));
        email = cursor.getString(cursor.getColumnIndex("email"));
        signature = cursor.getString(cursor.getColumnIndex("signature"));
        interest = cursor.getString(cursor.getColumnIndex("interest"));
        isExpert = cursor.getInt(cursor.getColumnIndex("is_expert"));
        levelId = cursor.getInt(cursor.getColumnIndex("level_id"));
        level = cursor.getString(cursor.getColumnIndex("level"));
        positionId = cursor.getInt(cursor.getColumnIndex("position_id"));
        position = cursor.getString(cursor.getColumnIndex("position"));
        orgPath = cursor.getString(cursor.getColumnIndex("org_path"));
        orgDes = cursor.getString(cursor.getColumnIndex("org_des"));
        parentTeamId = cursor.getInt(cursor.getColumnIndex("parent_team_id"));
        isStar = cursor.getInt(cursor.getColumnIndex("is_star"));
        markName = cursor.getString(cursor.getColumnIndex("mark_name"));
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues user = new ContentValues();
        user.put("user_id", userId);
        user.put("raw_id", rawId);
        user.put("user_name", userName);
        user.put("gender", gender);
        user.put("avatar_url", avatarUrl);
        user.put("mobile_no_list", mobileNoList);
        user.put("phone_no_list", phoneNoList);
        user.put("email", email);
        user.put("signature", signature);
        user.put("interest", interest);
        user.put("is_expert", isExpert);
        user.put("level_id", levelId);
        user.put("level", level);
        user.put("position_id", positionId);
        user.put("position", position);
        user.put("org_path", orgPath);
        user.put("org_des", orgDes);
        user.put("parent_team_id", parentTeamId);
        user.put("is_star", isStar);
        user.put("mark_name", markName);
        return user;
    }

    @Override
    public void toDB() {
        // The id is turned into a string and passed as the key value for the user_id column, along
        // with the full set of columns from toContentValues.
        UpdateModelData update = new UpdateModelData(MarkUserTable.class, "user_id", userId + "", toContentValues());
        DBOperateManager.getInstance().addOperator(update);
    }

    public void toDelete() {
        // The where clause uses a ? placeholder with userId as its argument, so the id is bound
        // rather than pasted into the SQL text.
        DeleteOperator delete = new DeleteOperator(MarkUserTable.class, "user_id = ?", userId + "");
        DBOperateManager.getInstance().addOperator(delete);
    }

    @Override
    public DUser toDUser() {
        DUser user = new DUser();
        user.userId = userId;
        user.rawId = rawId;
        user.userName = userName;
        user.gender = gender;
        user.avatarUrl = avatarUrl;
        user.mobileNoList = StringUtils.splitString(mobileNoList);
        user.phoneNoList = StringUtils.splitString(phoneNoList);
        user.email = email;
        user.signature = signature;
        user.interest = interest;
        // Reverses the stored flags: only 0 reads as true, so any other stored value gives false,
        // not just 1.
        user.isExpert = isExpert == 0;
        user.isStar = isStar == 0;
        user.markName = markName;
        user.levelId = levelId;
        user.level = level;
        user.positionId = positionId;
        user.position = position;
        user.orgDes = orgDes;
        return user;
    }
}
