/*
 * Holds one conversation-list entry and carries it between Android components as a Parcel, with
 * writeToParcel and CREATOR handling the same fields in the same order. Two entries are equal, and
 * hash alike, when they share conversationId and msgMode. msgCountKey joins that same pair into a
 * string. compareTo puts entries with a higher top value first and, among equal top values,
 * entries with a later msgTime first.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class DConversation implements Parcelable, Comparable<DConversation> {

    public long conversationId = 0;
    public long fromUserId = 0;
    public DGroupChat groupChat = new DGroupChat();
    public DOfficial official;
    public long msgSeq = 0;
    public int msgTime = 0;
    public int msgState = 0;
    public int msgType = 0;
    public int msgMode = 0;
    public int top = 0;
    public String msgContent = "";

    public static final Creator<DConversation> CREATOR = new Creator<DConversation>() {
        @Override
        public DConversation createFromParcel(Parcel source) {
            DConversation item = new DConversation();
            item.conversationId = source.readLong();
            item.fromUserId = source.readLong();
            // If writeToParcel wrote a null groupChat, this reads back null, which replaces the
            // field's default empty DGroupChat.
            item.groupChat = source.readParcelable(DConversation.class.getClassLoader());
            item.official = source.readParcelable(DOfficial.class.getClassLoader());
            item.msgSeq = source.readLong();
            item.msgTime = source.readInt();
            item.msgState = source.readInt();
            item.msgType = source.readInt();
            item.msgMode = source.readInt();
            item.top = source.readInt();
            item.msgContent = source.readString();
            return item;
        }

        @Override
        public DConversation[] newArray(int size) {
            return new DConversation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(conversationId);
        parcel.writeLong(fromUserId);
        parcel.writeParcelable(groupChat, i);
        parcel.writeParcelable(official, i);
        parcel.writeLong(msgSeq);
        parcel.writeInt(msgTime);
        parcel.writeInt(msgState);
        parcel.writeInt(msgType);
        parcel.writeInt(msgMode);
        parcel.writeInt(top);
        parcel.writeString(msgContent);
    }

    /**
     * Joins conversationId and msgMode with an underscore, so 42 and 1 give "42_1". hashCode
     * hashes the same string, so this key lines up with equals.
     */
    public String msgCountKey() {
        return conversationId + "_" + msgMode;
    }

    @Override
    public int compareTo(@NonNull DConversation dConversation) {

        // Only the sign of the difference is used. A top of 1 against 0 gives flag 1 and returns
        // -1, so the entry with the higher top sorts first.
        int flag = top - dConversation.top;
        if (flag > 0) {
            return -1;
        } else if (flag < 0) {
            return 1;
        }

        // Ties on top fall back to msgTime, newest first: 200 against 100 gives flag 100 and
        // returns -1. A result of 0 here does not mean equals is true, since equals compares other
        // fields.
        flag = msgTime - dConversation.msgTime;
        if (flag > 0) {
            return -1;
        } else if (flag < 0) {
            return 1;
        }

        return 0;
    }

    @Override
    public int hashCode() {

        int hashCode = 0;

        // Built from the same two fields that equals compares, so equal entries always get equal
        // hash codes.
        String keyCode = conversationId + "_" + msgMode;
        hashCode = keyCode.hashCode();

        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {

        boolean result = false;

        // Anything that is not a DConversation, including null, goes to Object.equals, which
        // compares identity and returns false for null.
        if (obj != null && obj instanceof DConversation) {
            DConversation item = (DConversation) obj;
            result = item.conversationId == conversationId && item.msgMode == msgMode;
        } else {
            result = super.equals(obj);
        }

        return result;
    }
}
