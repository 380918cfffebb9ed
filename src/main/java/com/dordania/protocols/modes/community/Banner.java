/*
 * Wraps a CommunityV2Protos.Banner message in an immutable view. The constructor copies the id,
 * name and image name, maps the message's content case to the Content enum, and then fills at most
 * one of postId, webUrl or appUri to match. Callers build instances only through generateBanner,
 * because the constructor is private. They should check content before reading a content getter,
 * since the other two fields keep their defaults.
 */
package com.dordania.protocols.modes.community;

import com.google.protobuf.Internal;
import com.dordania.proto.CommunityV2Protos;

public class Banner {
		
	public final int bannerId;
	
	public final String bannerName;
	
	public final String imageName;
	
	public final Content content;
	
	public enum Content implements Internal.EnumLite{
		UN_KNOWN(0), 
		POST_ID(21), 
		WEB_URL(22), 
		APP_URI(23), 
		;

		private int number;
		Content(int number) {
			this.number = number;
		}
		@Override
		public int getNumber() {
			return number;
		}
		/**
		 * Scans the constants one by one; any number without a match falls back to UN_KNOWN
		 * instead of null, so content is never null.
		 */
		public static Content findValueByNumber(int number) {
			for (Content content : Content.values()) {
				if (content.number == number) {
					return content;
				}
			}
			return UN_KNOWN;
		}
	}
	
	private int postId;
	private String webUrl;
    private String appUri;
    
    private Banner(CommunityV2Protos.Banner banner) {
        
    	this.bannerId = banner.getBannerId();
    	this.bannerName = banner.getBannerName();
    	this.imageName = banner.getImageName();
    	this.content = Content.findValueByNumber(banner.getContentCase().getNumber());
    	
        // Example: a content case numbered 22 maps to WEB_URL, so only webUrl is set, while postId
        // stays 0 and appUri stays null.
        switch(this.content) {
	    	case POST_ID:
	    		this.postId = banner.getPostId();
	    		break;
	    	case WEB_URL:
	    		this.webUrl = banner.getWebUrl();
	    		break;
	    	case APP_URI:
	    		this.appUri = banner.getAppUri();
	    		break;
	    	
	    	case UN_KNOWN:
    	}
        
    }

    public static Banner generateBanner(CommunityV2Protos.Banner protoObj){
        return new Banner(protoObj);
    }

    public int getPostId() {
        return postId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getAppUri() {
        return appUri;
    }

    @Override
    public String toString() {
        return "BBSBanner{" +
                "bannerId=" + bannerId +
                ", bannerName='" + bannerName + '\'' +
                ", imageName='" + imageName + '\'' +
                ", content=" + content +
                ", postId=" + postId +
                ", webUrl='" + webUrl + '\'' +
                ", appUri='" + appUri + '\'' +
                '}';
    }
}
