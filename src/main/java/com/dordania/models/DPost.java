/*
 * Converts a community post message into a Parcelable post with its text and image parts,
 * counters, flags and tags. The proto constructor copies every field and wraps each proto part in
 * a DPostPart. The CREATOR and writeToParcel must agree on field order. That includes the order of
 * the four flags inside their boolean array, which differs from the order the flag fields are
 * declared in.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CommunityProtos;

import java.util.ArrayList;
import java.util.List;

public class DPost implements Parcelable {
	public int postId = 1;
	public String postTitle = "";
	public ArrayList<DPostPart> postPartList = new ArrayList<DPostPart>();
	public int boardId = 4;
	public long createUserId = 5;
	public int createTime = 6;
	public int stickyTime = 7;
	public int recommendTime = 8;
	
	public boolean isHot = false;
	public boolean isLike = false;
	public boolean isSticky = false;
	public boolean isRecommend = false;
	
	public final static int STATE_NORMAL         = 0;
	public final static int STATE_DISABLE_COMMENT= 1;   //屏蔽评论
	public final static int STATE_DELETE         = 2;   //删除
	
	
	public enum PostType {
		// 时间倒序
		CREATE_TIME,
		// 热门排序
		TOP_HOT
	}
	/**
	 * Stores the numeric value of the proto state enum rather than the enum itself, so it can be
	 * written to a Parcel as a plain int.
	 */
	public int state = 0;

	public int commentCount = 9;
	public int likeCount = 10;
	
	public List<String> tags = new ArrayList<String>();

	public DPost(){
		
	}

	public DPost(CommunityProtos.Post postProto){
		postId = postProto.getPostId();
		postTitle = postProto.getPostTitle();
		// Each proto part becomes a DPostPart in proto order, so the parts keep their sequence.
		List<CommunityProtos.Post.Part> pparts = postProto.getPostPartList();
		for (CommunityProtos.Post.Part part : pparts) {
			DPostPart dpart = new DPostPart(part);
			postPartList.add(dpart);
		}
	
		boardId = postProto.getBoardId();
		createUserId = postProto.getCreateUserId();
		createTime = postProto.getCreateTime();
		stickyTime = postProto.getStickyTime();
		recommendTime = postProto.getRecommendTime();
		
		isHot = postProto.getIsHot();
		isLike = postProto.getIsLike();
		isSticky = postProto.getIsSticky();
		isRecommend = postProto.getIsRecommend();
		
		state = postProto.getState().getNumber();
		
		commentCount = postProto.getCommentCount();
		likeCount = postProto.getLikeCount();
		
		// Assigns the list returned by the proto in place of the initial ArrayList.
		tags = postProto.getTagList();
	}



	public static Parcelable.Creator<DPost> CREATOR = new Parcelable.Creator<DPost>() {
		
		@Override
		public DPost[] newArray(int size) {
			// Returns an array of the requested size.
			return new DPost[size];
		}
		
		@Override
		public DPost createFromParcel(Parcel source) {
			// Starts from the no-arg constructor, so tags is a fresh empty ArrayList that
			// readStringList fills below.
			DPost dpost = new DPost();
		
			dpost.postId = source.readInt();
			dpost.postTitle = source.readString();
			// Passes DPostPart's class loader so the Parcelable parts written by writeList can be
			// rebuilt.
			dpost.postPartList = source.readArrayList(DPostPart.class.getClassLoader());
			
			dpost.boardId = source.readInt();
			dpost.createUserId = source.readLong();
			dpost.createTime = source.readInt();
			dpost.stickyTime = source.readInt();
			dpost.recommendTime = source.readInt();
			
			// Length 4 matches the array written in writeToParcel; index 2 is isRecommend and
			// index 3 is isSticky, the same order the writer uses.
			boolean[] boolArr = new boolean[4];
			source.readBooleanArray(boolArr);
			dpost.isHot = boolArr[0];
			dpost.isLike = boolArr[1];
			dpost.isRecommend = boolArr[2];
			dpost.isSticky = boolArr[3];
			
			dpost.state = source.readInt();
			
			dpost.commentCount = source.readInt();
			dpost.likeCount = source.readInt();
			
			source.readStringList(dpost.tags);
			
			return dpost;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(postId);
		dest.writeString(postTitle);
		dest.writeList(postPartList);
		dest.writeInt(boardId);
		dest.writeLong(createUserId);
		dest.writeInt(createTime);
		dest.writeInt(stickyTime);
		dest.writeInt(recommendTime);
		dest.writeBooleanArray(new boolean[]{isHot, isLike, isRecommend, isSticky});
		dest.writeInt(state);
		dest.writeInt(commentCount);
		dest.writeInt(likeCount);
		dest.writeStringList(tags);
	}

	@Override
	public String toString() {
		return "DPost{" +
				"postId=" + postId +
				", postTitle='" + postTitle + '\'' +
				", postPartList=" + postPartList +
				", boardId=" + boardId +
				", createUserId=" + createUserId +
				", createTime=" + createTime +
				", stickyTime=" + stickyTime +
				", recommendTime=" + recommendTime +
				", isHot=" + isHot +
				", isLike=" + isLike +
				", isSticky=" + isSticky +
				", isRecommend=" + isRecommend +
				", state=" + state +
				", commentCount=" + commentCount +
				", likeCount=" + likeCount +
				", tags=" + tags +
				'}';
	}
}
