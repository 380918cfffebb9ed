/*
 * Maps one user between a database row, the UserBase and User protobufs, ContentValues and a
 * DUser. Phone lists are flattened into comma-joined strings for storage and split again in
 * toDUser. Boolean flags are stored as ints where 0 means true and 1 means false, and every
 * conversion keeps that encoding. Team, position, mark and extension data come only from the full
 * User protobuf, which first applies the UserBase constructor.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateModelData;
import com.dordania.database.tables.UserTable;
import com.dordania.models.DUser;
import com.dordania.proto.UserProtos;
import com.dordania.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so the object can be passed whole, including userExtendsList.
 */
public class MUser implements IModel, Serializable {

	public long userId = 0;
	public String rawId = "";
	public String userName = "";
	public int gender = 0;
	public String avatarUrl = "";
	public String mobileNoList = "";
	public String phoneNoList = "";
	public String email = "";
	public String signature = "";
	public String interest = "";
	/**
	 * 0 means expert and 1 means not, so the default 1 is "not an expert"; toDUser turns 0 into
	 * true.
	 */
	public int isExpert = 1;
	public int levelId = 0;
	public int positionId = 0;
	public String positionName = "";
	public String orgPath = "";
	/**
	 * -1 until a row or a team from the User protobuf supplies a value.
	 */
	public int parentTeamId = -1;

	/**
	 * Same encoding as isExpert: 0 is starred and the default 1 is not.
	 */
	public int isStar = 1;
	public String markName = "";
	/**
	 * Only set by the User protobuf constructor; it is not read from or written to the database,
	 * so users loaded from a row have it null.
	 */
	public List<UserProtos.UserExtends> userExtendsList;

	public MUser(Cursor c) {
		userId = c.getLong(c.getColumnIndex("user_id"));
		rawId = c.getString(c.getColumnIndex("raw_id"));
		userName = c.getString(c.getColumnIndex("user_name"));
		gender = c.getInt(c.getColumnIndex("gender"));
		avatarUrl = c.getString(c.getColumnIndex("avatar_url"));
		mobileNoList = c.getString(c.getColumnIndex("mobile_no_list"));
		phoneNoList = c.getString(c.getColumnIndex("phone_no_list"));
		email = c.getString(c.getColumnIndex("email"));
		signature = c.getString(c.getColumnIndex("signature"));
		interest = c.getString(c.getColumnIndex("interest"));
		isExpert = c.getInt(c.getColumnIndex("is_expert"));
		levelId = c.getInt(c.getColumnIndex("level_id"));
		positionId = c.getInt(c.getColumnIndex("position_id"));
		orgPath = c.getString(c.getColumnIndex("org_path"));
		parentTeamId = c.getInt(c.getColumnIndex("parent_team_id"));
		
		isStar = c.getInt(c.getColumnIndex("is_star"));
		markName = c.getString(c.getColumnIndex("mark_name"));
	}

	/**
	 * Optional fields are copied only when present, so absent ones keep their defaults, such as ""
	 * for email and 1 for isExpert.
	 */
	public MUser(UserProtos.UserBase user) {
		userId = user.getUserId();
		rawId = user.getRawId();
		userName = user.getUserName();
		if (user.hasGender()) {
			gender = user.getGender().getNumber();
		}
		if (user.hasAvatar()) {
			avatarUrl = user.getAvatar();
		}

		int counter = user.getMobileNoCount();
		if (counter > 0) {
			List<String> mobileNos = user.getMobileNoList();
			StringBuilder mobileNoListBuilder = new StringBuilder();
			// Each number is followed by a comma, so ["a", "b"] becomes "a,b," with a trailing
			// comma.
			for (String str : mobileNos) {
				mobileNoListBuilder.append(str).append(",");
			}
			mobileNoList = mobileNoListBuilder.toString();
		}

		if (user.getPhoneNoCount() > 0) {
			List<String> phoneNos = user.getPhoneNoList();
			StringBuilder phoneNoListBuilder = new StringBuilder();
			for (String str : phoneNos) {
				phoneNoListBuilder.append(str).append(",");
			}
			phoneNoList = phoneNoListBuilder.toString();
		}

		if (user.hasEmail()) {
			email = user.getEmail();
		}
		if (user.hasSignature()) {
			signature = user.getSignature();
		}
		if (user.hasInterest()) {
			interest = user.getInterest();
		}
		if (user.hasIsExpert()) {
			// A true protobuf flag is stored as 0, matching the 0-means-true encoding that toDUser
			// reads back.
			isExpert = user.getIsExpert() ? 0 : 1;
		}
		if (user.hasLevelId()) {
			levelId = user.getLevelId();
		}
	}

	public MUser(UserProtos.User user) {
		// Runs the UserBase constructor first, so all base fields are set before the mark and team
		// data.
		this(user.getBase());
		if (user.hasMark()) {
			UserProtos.UserMark userMark = user.getMark();
			isStar = userMark.getIsStar() ? 0 : 1;
			if (userMark.hasMarkName()) {
				markName = userMark.getMarkName();
			}
		}
		
		List<UserProtos.UserTeam> userTeamList = user.getTeamList();
		// With several teams each pass overwrites the last, so the final team in the list sets
		// parentTeamId, and its position id applies only if it has one.
		for (UserProtos.UserTeam userTeam : userTeamList) {
			parentTeamId = userTeam.getTeamId();
			if(userTeam.hasPositionId()){
				positionId = userTeam.getPositionId();
			}
		}
		userExtendsList = user.getExtList();
	}

	public MUser() {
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
		user.put("position_id", positionId);
		user.put("org_path", orgPath);
		user.put("parent_team_id", parentTeamId);
		
		user.put("is_star", isStar);
		user.put("mark_name", markName);
		return user;
	}

	@Override
	public void toDB() {
		// The row is matched on user_id as text, so user 42 is matched as "42".
		UpdateModelData updateUser = new UpdateModelData(UserTable.class, "user_id", "" + userId, toContentValues());
		DBOperateManager.getInstance().addOperator(updateUser);
	}

	public DUser toDUser() {
		DUser muser = new DUser();
		muser.userId = this.userId;
		muser.rawId = this.rawId;
		muser.userName = this.userName;
		muser.gender = this.gender;
		muser.avatarUrl = this.avatarUrl;
		
		// Splits the comma-joined strings built in the protobuf constructor back into separate
		// numbers.
		muser.mobileNoList =StringUtils.splitString( this.mobileNoList);
		muser.phoneNoList = StringUtils.splitString(this.phoneNoList);
		muser.email = this.email;
		muser.signature = this.signature;
		muser.interest = this.interest;
		muser.isExpert = (this.isExpert == 0);
		muser.isStar = (this.isStar == 0);
		muser.markName = this.markName;
		
		muser.levelId = this.levelId;
		muser.positionId = this.positionId;
		muser.position = this.positionName;
		
		// Skipped for users loaded from a row or built empty, because only the User protobuf
		// constructor fills this list; a repeated name keeps the later value in the map.
		if(userExtendsList != null){
			for (UserProtos.UserExtends ext : userExtendsList) {
				muser.extendInfoMap.put(ext.getName(), ext.getValue());
			}			
		}
		return muser;
	}

}
