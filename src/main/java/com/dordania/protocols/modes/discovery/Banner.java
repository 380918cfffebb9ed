/*
 * Turns a DiscoverV2Protos.Banner message into a plain banner object whose target is one of an
 * item id, a web URL or an app URI. The constructor reads the message's content oneof and maps its
 * case number to Content. It then fills only the matching target field, leaving the others at
 * their Java defaults.
 */
package com.dordania.protocols.modes.discovery;

import com.google.protobuf.Internal;
import com.dordania.proto.DiscoverV2Protos;

public class Banner {

    public enum Content implements Internal.EnumLite {

        UN_KNOWN(0),
        ITEM_ID(5),
        WEB_URL(6),
        APP_URI(7);

        private int number;

        Content(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /**
         * Linear search over the constants. Any number without a match, including 0 for a oneof
         * with nothing set, gives UN_KNOWN rather than null, so the switch in the constructor
         * always has a case to take.
         */
        public static Content findValueByNumber(int number) {
            for (Content content : values()) {
                if (content.number == number) {
                    return content;
                }
            }
            return UN_KNOWN;
        }
    }

    public Item refItem;
    public final int bannerId;              // bannerID
    public final String bannerName;           // bannerName
    public final String imageName;              // imageName
    public final Content content;                     // content
    public long itemId;                      // itemID
    public WebUrl webUrl;                // web url
    public AppUri appUri;                // appUri 其他
    public final int createTime;

    private Banner(DiscoverV2Protos.Banner banner) {
        bannerId = banner.getBannerId();
        bannerName = banner.getBannerName();
        imageName = banner.getImageName();
        // For example, a message whose content case number is 6 maps to WEB_URL, so only webUrl is
        // built and itemId stays 0.
        content = Content.findValueByNumber(banner.getContentCase().getNumber());
        switch (content) {
            case ITEM_ID:
                itemId = banner.getItemId();
                break;
            case WEB_URL:
                webUrl = WebUrl.generateWebUrl(banner.getWebUrl());
                break;
            case APP_URI:
                appUri = AppUri.generateAppUri(banner.getAppUri());
                break;
            case UN_KNOWN:
                break;
        }
        createTime = banner.getCreateTime();
    }

    public static Banner generateBanner(DiscoverV2Protos.Banner banner) {
        return new Banner(banner);
    }

}
