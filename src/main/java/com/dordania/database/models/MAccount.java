/*
 * Maps a user account between three forms: the UserProtos.UserBase message from the server, an
 * account table row read through a Cursor, and the DUser model. Optional proto fields are copied
 * only when present, so absent ones keep the field defaults. The two phone lists are flattened
 * into comma-joined strings for storage and split again in toDUser. toDB does not write directly;
 * it queues an insert of toContentValues on the shared DBOperateManager.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.InsertOperator;
import com.dordania.database.tables.AccountTable;
import com.dordania.models.DUser;
import com.dordania.proto.UserProtos;
import com.dordania.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MAccount implements IModel, Serializable {
    
    public long userId = 0;
    
    public String rawId = "";
    
    public String userName = "";
    
    public int gender = 0;
    
    public String avatarUrl = "";
    
    /**
     * Comma-joined with a trailing comma, as built by the proto constructor.
     */
    public String mobileNoList = "";
    
    public String phoneNoList = "";
    
    public String email = "";
    
    public String signature = "";
    
    public String interest = "";
    
    public boolean isExpert = false;
    
    public int levelId = 0;
    
    public MAccount() {}
    
    public MAccount(UserProtos.UserBase user) {
        userId = user.getUserId();
        rawId = user.getRawId();
        userName = user.getUserName();
        
        // Gender is stored as the enum's protobuf number, not its name.
        if(user.hasGender()) {
            gender = user.getGender().getNumber();
        }
        if(user.hasAvatar()) {
            avatarUrl = user.getAvatar();
        }
        // Each number is followed by a comma, so ["111","222"] becomes "111,222,"; with no numbers
        // the field stays empty.
        int counter = user.getMobileNoCount();
        if(counter > 0) {
            List<String> mobileNos = user.getMobileNoList();
            StringBuilder sb = new StringBuilder();
            for(String s :mobileNos) {
                sb.append(s).append(",");
            }
            mobileNoList = sb.toString();
        }
        if(user.getPhoneNoCount() > 0) {
            List<String> phoneNos = user.getPhoneNoList();
            StringBuilder sb = new StringBuilder();
            for(String s :phoneNos) {
                sb.append(s).append(",");
            }
            phoneNoList = sb.toString();
        }
        if(user.hasEmail()) {
            email = user.getEmail();
        }
        if(user.hasSignature()) {
            signature = user.getSignature();
        }
        if(user.hasInterest()) {
            interest = user.getInterest();
        }
        if(user.hasIsExpert()) {
            isExpert = user.getIsExpert();
        }
        if(user.hasLevelId()) {
            levelId = user.getLevelId();
        }
    }
    
    /**
     * The two comma-joined phone strings are turned back into lists through
     * StringUtils.splitString, and most scalar fields are copied across unchanged.
     */
    public DUser toDUser() {
        DUser dUser = new DUser();
        dUser.userId = this.userId;
        dUser.rawId = this.rawId;
        dUser.userName = this.userName;
        dUser.gender = this.gender;
        dUser.avatarUrl = this.avatarUrl;
        dUser.mobileNoList = StringUtils.splitString(this.mobileNoList);
        dUser.phoneNoList = StringUtils.splitString(this.phoneNoList);
        dUser.email = this.email;
        dUser.signature = this.signature;
        dUser.interest = this.interest;
        dUser.isExpert = this.isExpert;
        
        return dUser;
    }
    
    /**
     * Column names here must match those read in parserToModel, since the two form a round trip
     * through the account table.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("raw_id", rawId);
        cv.put("user_name", userName);
        cv.put("gender", gender);
        cv.put("avatar_url", avatarUrl);
        cv.put("mobile_no_list", mobileNoList);
        cv.put("phone_no_list", phoneNoList);
        cv.put("email", email);
        cv.put("signature", signature);
        cv.put("interest", interest);
        cv.put("is_expert", isExpert);
        cv.put("level_id", levelId);
        
        return cv;
    }
    
    @Override
    public void toDB() {
        // Wraps the full column set in an InsertOperator for AccountTable and hands it to the
        // DBOperateManager singleton instead of writing here.
        InsertOperator insertOperate = new InsertOperator(AccountTable.class, this.toContentValues());
        DBOperateManager.getInstance().addOperator(insertOperate);
    }
    
    /**
     * Expects the cursor to be positioned on a row that has every listed column; getColumnIndex
     * returns -1 for a missing column, which makes the getter calls fail.
     */
    public static MAccount parserToModel(Cursor cursor) {
        MAccount mAccount = new MAccount();
        mAccount.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        mAccount.rawId = cursor.getString(cursor.getColumnIndex("raw_id"));
        mAccount.userName = cursor.getString(cursor.getColumnIndex("user_name"));
        mAccount.gender = cursor.getInt(cursor.getColumnIndex("gender"));
        mAccount.avatarUrl = cursor.getString(cursor.getColumnIndex("avatar_url"));
        mAccount.mobileNoList = cursor.getString(cursor.getColumnIndex("mobile_no_list"));
        mAccount.phoneNoList = cursor.getString(cursor.getColumnIndex("phone_no_list"));
        mAccount.email = cursor.getString(cursor.getColumnIndex("email"));
        mAccount.signature = cursor.getString(cursor.getColumnIndex("signature"));
        mAccount.interest = cursor.getString(cursor.getColumnIndex("interest"));
        // Any nonzero value is read as true, so only a stored 0 gives false.
        int isExpert = cursor.getInt(cursor.getColumnIndex("is_expert"));
        if(isExpert == 0) {
            mAccount.isExpert = false;
        }else{
            mAccount.isExpert = true;
        }
        mAccount.levelId = cursor.getInt(cursor.getColumnIndex("level_id"));
        
        return mAccount;
    }
}
