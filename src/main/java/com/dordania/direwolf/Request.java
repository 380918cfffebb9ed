/*
 * Wraps a user id as a cancellable job and turns it into a protobuf GetUserByIdRequest that holds
 * only that id.
 */
package com.dordania.direwolf;

import com.dordania.proto.UserProtos;

public class Request implements Comparable<Request>{

	private Long mKey;
	private boolean mCanceled = false;
	private UserProtos.GetUserByIdRequest mNetWorkRequest;

	public Request(Long key){
		this.mKey = key;
	}

	/**
	 * diliver task to network request
	 * @return
	 */
	public UserProtos.GetUserByIdRequest getNetWorkRequest(){
        UserProtos.GetUserByIdRequest.Builder userBuilder = UserProtos.GetUserByIdRequest.newBuilder();
        userBuilder.addUserId(this.mKey);
        this.mNetWorkRequest = userBuilder.build();
        return this.mNetWorkRequest;
	}

	public Long getKey(){

		return this.mKey;
	}

	public void cancel() {
		mCanceled = true;
	}

	public boolean isCanceled(){

		return this.mCanceled;
	}

	@Override
	public int compareTo(Request another) {
		return 0;
	}
}
