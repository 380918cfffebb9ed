/*
 * Holds one piece of a post's body, with text, an image name or both, tagged by a part id. The
 * proto constructor copies text and image only when they are set, so absent ones stay empty
 * strings. The Parcel reader and writer use the same field order.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CommunityProtos;

public class DPostPart  implements Parcelable{
	public int partId = 1;
	public String text = "";
	public String imageName = "";
	
	public DPostPart() {
	}
	
	public DPostPart(CommunityProtos.Post.Part part){
		this.partId = part.getPartId();
		if (part.hasText()) {
			this.text = part.getText();
		}
		
		if (part.hasImageName()) {
			this.imageName = part.getImageName();
		}
	}
	
	public static Parcelable.Creator<DPostPart> CREATOR = new Parcelable.Creator<DPostPart>() {
		
		@Override
		public DPostPart[] newArray(int size) {
			// Returns an array of the requested size.
			return new DPostPart[size];
		}
		
		@Override
		public DPostPart createFromParcel(Parcel source) {
			// Rebuilt through the no-arg constructor and filled in the same order that
			// writeToParcel uses.
			final DPostPart postPart = new DPostPart();
			postPart.partId = source.readInt();
			postPart.text = source.readString();
			postPart.imageName = source.readString();
			return postPart;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(partId);
		dest.writeString(text);
		dest.writeString(imageName);
	}
}
