/*
 * Holds one user's profile as a Realm object keyed by userId, with contact fields, status, level,
 * a personal mark, extra name/value attributes and team memberships. The constructor fills most of
 * the text fields with "" and creates empty lists. What the getters return depends on state:
 * getUserName swaps in a status description for a deleted user, while valid and isUserDeleted each
 * test the state value. The phone fields are comma-separated strings that the list getters split
 * on each call.
 */
package com.dordania.database.realmmodels;

import android.text.TextUtils;

import com.dordania.direwolf.DireWolf;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class User extends RealmObject {

    @PrimaryKey
    private long userId; // 用户Id
    private String userName;// 用户名称
    private String avatar;  // 大头像

    private int gender;    //性别：0保密 1男 2女
    private String mobileNo;  // 手机
    private String phoneNo;   //电话号码
    private String email;     //邮箱地址
    private boolean isExpert;
    private String signature; //个性签名
    private String interest; //兴趣

    private int expire;     //份名片过期时间
    private int dbTime;     //份名片更新时间

    private int state; //状态： 0正常

    /**
     * levelId and level are stored separately, and no method here keeps them in step.
     */
    public int levelId;
    public RealmList<UserExtend> userExtendList;
    public RealmList<UserTeam> userTeamList;
    public UserMark userMark;
    public Level level;
    public String position;
    public int vSort;

    /**
     * Defaults the name, avatar and contact text fields to "" and both lists to empty unmanaged
     * lists, so code reading a freshly built User sees empty values rather than null. position is
     * not set here, and later setter calls may still store null.
     */
    public User() {
        setUserName("");
        setAvatar("");
        setMobileNo("");
        setPhoneNo("");
        setEmail("");
        setSignature("");
        setInterest("");
        userExtendList = new RealmList<UserExtend>();
        userTeamList = new RealmList<UserTeam>();
    }

    public void setUserMark(UserMark userMark) {
        this.userMark = userMark;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public RealmList<UserTeam> getUserTeamList() {
        return userTeamList;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        // State 0, and any state other than the delete value, returns the stored name; only a
        // deleted user gets the description from DireWolf.UserState instead. The stored userName
        // itself is never changed, and toString still prints it.
        if (getState() == 0){              //正常
            return userName;
        }else if (getState() == DireWolf.UserState.DELETE.getStateValue()){     //删除
            return DireWolf.UserState.stateOf(getState()).getStateDes();
        }
        return userName;
    }

    public boolean isUserDeleted(){
        // Tests the same delete value that getUserName switches on, unlike valid, which only tests
        // for state 0.
        return getState() ==DireWolf.UserState.DELETE.getStateValue() ;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public List<String> getMobileNoList() {
        // Builds a new list on each call. A null or "" field gives an empty list, and "111,222"
        // gives two entries; entries are split at commas and are not trimmed.
        List<String> phoneNoList = new ArrayList<>();

        if (!TextUtils.isEmpty(mobileNo)) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
            splitter.setString(mobileNo);
            while (splitter.hasNext()) {
                phoneNoList.add(splitter.next());
            }
        }

        return phoneNoList;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public List<String> getPhoneNoList() {
        // Splits phoneNo the same way getMobileNoList splits mobileNo.
        List<String> phoneNoList = new ArrayList<>();

        if (!TextUtils.isEmpty(phoneNo)) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
            splitter.setString(phoneNo);
            while (splitter.hasNext()) {
                phoneNoList.add(splitter.next());
            }
        }

        return phoneNoList;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isExpert() {
        return isExpert;
    }

    public void setExpert(boolean expert) {
        isExpert = expert;
    }

    public String getSignature() {
        // Turns a stored null into "" so callers can use the result without a null check;
        // getInterest does the same for interest.
        return TextUtils.isEmpty(signature)?"":signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getInterest() {
        return TextUtils.isEmpty(interest)?"":interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public int getDbTime() {
        return dbTime;
    }

    public void setDbTime(int dbTime) {
        this.dbTime = dbTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * True only for state 0, the normal state; any other value, deleted or not, counts as invalid.
     */
    public boolean valid() {
        return state == 0;
    }

    public int getVSort(){
        return vSort;
    }

    public void setVSort(int vSort){
        this.vSort=vSort;
    }

    public void setPosition(String position){
        this.position=position;
    }

    public String getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "User{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", mobileNo='" + mobileNo + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", email='" + email + '\'' +
                ", isExpert=" + isExpert +
                ", signature='" + signature + '\'' +
                ", interest='" + interest + '\'' +
                ", expire=" + expire +
                ", dbTime=" + dbTime +
                ", state=" + state +
                ", levelId="+levelId+
                ", level="+level+
                ", userMark="+userMark+
                ", userExtendList="+userExtendList+
                ", userTeamList="+userTeamList+
                ", position="+position+
                ", vSort="+vSort+
                '}';
    }

    // Accessors as Realm's bytecode transformer leaves them; callers use this form.
    public RealmList<UserExtend> realmGet$userExtendList() { return userExtendList; }
    /**
     * Returns the same list object as getUserTeamList, so either one may be used to add
     * memberships.
     */
    public RealmList<UserTeam> realmGet$userTeamList() { return userTeamList; }
    public UserMark realmGet$userMark() { return userMark; }
    public int realmGet$levelId() { return levelId; }
    public String realmGet$position() { return position; }
    public int realmGet$vSort() { return vSort; }
    public void realmSet$vSort(int value) { this.vSort = value; }
}
