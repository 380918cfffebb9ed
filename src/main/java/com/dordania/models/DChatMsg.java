/*
 * Value object for one chat message that can cross screens as a Parcelable. The Parcel constructor
 * and writeToParcel read and write the same fields in the same order. The nested DUser and
 * DGroupInfoMsg travel as Parcelables and the video as raw proto bytes. compareTo orders messages
 * for display.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.IMProtos;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * One chat message as the chat screens show it, whatever table it came from. msgMode, msgType
 * and msgState take the values of MsgState (mode 0 one-to-one, 1 group, 3 official account, with
 * conversationId the other user, the group or the official account). A message made on this
 * device carries a negative fakeId until the server's copy replaces it. Messages sort oldest
 * first, by time and then by sequence.
 */
public class DChatMsg implements Parcelable, Comparable<DChatMsg> {

	public long conversationId = 0;
	public int fakeId = 0;
	public long fromUserId = 0;
	public int msgMode = 0;
	public long msgSeq = 0;
	public int msgState = 0;
	public int msgType = 0;
	public int msgTime = 0;
	public String content = "";
	public String voicePath = "";
	public int voiceDuration = 0;
	public long msgCardId = 0;
	/**
	 * May be null; writeParcelable and readParcelable carry a null through.
	 */
	public DUser msgCard;
	public String msgImageUrl = "";
	public String msgImageLocalPath = "";
	public long msgDiscoverItemId = 0;
	public long communityPostId = 0;
	public IMProtos.InstantMessage.Video metaVideo;
	public DGroupInfoMsg groupInfoMsg;

	public DChatMsg() {
	}

	protected DChatMsg(Parcel in) {
		conversationId = in.readLong();
		fakeId = in.readInt();
		fromUserId = in.readLong();
		msgMode = in.readInt();
		msgSeq = in.readLong();
		msgState = in.readInt();
		msgType = in.readInt();
		msgTime = in.readInt();
		content = in.readString();
		voicePath = in.readString();
		voiceDuration = in.readInt();
		msgCardId = in.readLong();
		// The class loader is passed so that DUser can be found when the parcel is read.
		msgCard = in.readParcelable(DUser.class.getClassLoader());
		msgImageUrl = in.readString();
		msgImageLocalPath = in.readString();
		msgDiscoverItemId = in.readLong();
		communityPostId = in.readLong();
		// The video travels as its proto bytes; null when there is none.
		byte[] video = in.createByteArray();
		if (video != null) {
			try {
				metaVideo = IMProtos.InstantMessage.Video.parseFrom(video);
			} catch (InvalidProtocolBufferException e) {
				// On bad bytes metaVideo stays null and reading goes on; the array was already
				// consumed, so groupInfoMsg still lines up.
				e.printStackTrace();
			}
		}
		groupInfoMsg = in.readParcelable(DGroupInfoMsg.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as DChatMsg(Parcel).
		dest.writeLong(conversationId);
		dest.writeInt(fakeId);
		dest.writeLong(fromUserId);
		dest.writeInt(msgMode);
		dest.writeLong(msgSeq);
		dest.writeInt(msgState);
		dest.writeInt(msgType);
		dest.writeInt(msgTime);
		dest.writeString(content);
		dest.writeString(voicePath);
		dest.writeInt(voiceDuration);
		dest.writeLong(msgCardId);
		dest.writeParcelable(msgCard, flags);
		dest.writeString(msgImageUrl);
		dest.writeString(msgImageLocalPath);
		dest.writeLong(msgDiscoverItemId);
		dest.writeLong(communityPostId);
		// A null array is written as a length of -1, which createByteArray reads back as null.
		dest.writeByteArray(metaVideo == null ? null : metaVideo.toByteArray());
		dest.writeParcelable(groupInfoMsg, flags);
	}

	public static final Creator<DChatMsg> CREATOR = new Creator<DChatMsg>() {
		@Override
		public DChatMsg createFromParcel(Parcel in) {
			return new DChatMsg(in);
		}

		@Override
		public DChatMsg[] newArray(int size) {
			return new DChatMsg[size];
		}
	};

	@Override
	public int compareTo(DChatMsg another) {
		// Compared with < instead of subtraction, so large or negative values can't overflow into
		// the wrong sign. Example: time 100 seq 9 against time 100 seq 7 gives 1; time 99 against
		// time 100 gives -1 whatever the sequences.
		if (msgTime != another.msgTime) {
			return msgTime < another.msgTime ? -1 : 1;
		}
		if (msgSeq != another.msgSeq) {
			return msgSeq < another.msgSeq ? -1 : 1;
		}
		// Equal time and sequence compare as 0 even when other fields differ.
		return 0;
	}
}
