/*
 * Holds an item's descriptive data, feature switches, timestamps and its single content
 * attachment, taken from a DiscoverV2Protos.Item.Base message. The protobuf constructor copies the
 * scalar fields, then uses the content oneof's case number to choose which one of webUrl,
 * document, video, audio or appUri to build, leaving the others null. writeToParcel and the Parcel
 * constructor carry every field, including all five attachment slots whether filled or not, and
 * must keep one shared order. Content is stored in the parcel as its number and mapped back on
 * reading.
 */
package com.dordania.protocols.modes.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.Internal;
import com.dordania.proto.DiscoverV2Protos;

public class ItemBase implements Parcelable {

    private final String TAG = this.getClass().getSimpleName();

    public final long itemId;                       // itemId
    public final String itemName;                   // itemName
    public final String itemDesc;                   //desc
    public final String imageName;                  //icon
    public final boolean enableComment;            //是否可评论
    public final boolean enableScore;               //是否可评分
    public final boolean enableRemind;              // 是否可以提醒
    public final boolean enableLike;               // 是否可以点赞
    public final boolean enableShare;               // 是否可以分享
    public final boolean enableExternalShare;      // 是否可以第三方分享
    public final boolean enableQuiz;              // 是否有测试题
    public final String quizUrl;                    // 内容题目url
    public final int createTime;                    //发布时间
    public final int updateTime;                    //更新时间
    /**
     * Selects which attachment field below holds data; for UNKNOWN none of them do.
     */
    public final Content content;                  // 内容


    /**
     * The numbers mirror the content oneof case numbers of the base message, which is how the
     * protobuf constructor maps a case to a constant; 0 stands for no content.
     */
    public enum Content implements Internal.EnumLite {
        UNKNOWN(0),
        WEB_URL(20),
        DOCUMENT(21),
        VIDEO(22),
        AUDIO(23),
        APP_URI(24);

        private int number;

        Content(int number) {
            this.number = number;
        }

        /**
         * Returns the constant whose number matches, or UNKNOWN for anything else, including 0
         * from an unset oneof, so callers never get null.
         */
        public static Content findContentByNumber(int number) {
            for (Content type : Content.values())
                if (type.number == number) {
                    return type;
                }
            return UNKNOWN;
        }


        @Override
        public int getNumber() {
            return number;
        }
    }

    /**
     * Only the field matching content is set by the protobuf constructor. These fields are public
     * and non-final, so callers can replace them after construction.
     */
    public WebUrl webUrl;                // web url 资讯
    public Document document;            // 文档 资讯
    public Video video;                  //视频 资讯
    public Audio audio;                  // 音频
    public AppUri appUri;                //app
    public final boolean enableWaterMark;
    public final String author;


    protected ItemBase(Parcel in) {
        itemId = in.readLong();
        itemName = in.readString();
        itemDesc = in.readString();
        imageName = in.readString();
        enableComment = in.readByte() != 0;
        enableScore = in.readByte() != 0;
        enableRemind = in.readByte() != 0;
        enableLike = in.readByte() != 0;
        enableShare = in.readByte() != 0;
        enableExternalShare = in.readByte() != 0;
        enableQuiz = in.readByte() != 0;
        quizUrl = in.readString();
        createTime = in.readInt();
        updateTime = in.readInt();
        // The number written by writeToParcel is mapped back here. For example, VIDEO is written
        // as 22 and findContentByNumber(22) returns VIDEO, while an unmatched number falls back to
        // UNKNOWN.
        content = Content.findContentByNumber(in.readInt());
        // All five slots are read in turn, each with its own class loader, because writeToParcel
        // writes all five, null or not.
        webUrl = in.readParcelable(WebUrl.class.getClassLoader());
        document = in.readParcelable(Document.class.getClassLoader());
        video = in.readParcelable(Video.class.getClassLoader());
        audio = in.readParcelable(Audio.class.getClassLoader());
        appUri = in.readParcelable(AppUri.class.getClassLoader());
        // The watermark flag and author come last, after the attachment slots, matching the end of
        // writeToParcel.
        enableWaterMark = in.readByte() == 0 ? false : true;
        author = in.readString();
    }

    private ItemBase(DiscoverV2Protos.Item.Base base) {
        this.itemId = base.getItemId();
        this.itemName = base.getItemName();
        this.itemDesc = base.getItemDesc();
        this.imageName = base.getImageName();
        this.enableComment = base.getEnableComment();
        this.enableScore = base.getEnableScore();
        this.enableRemind = base.getEnableRemind();
        this.enableLike = base.getEnableLike();
        this.enableShare = base.getEnableShare();
        // The has-checks make each optional field default to false, "" or 0 when the message lacks
        // it, instead of relying on the message's own default.
        this.enableExternalShare = base.hasEnableExternalShare() && base.getEnableExternalShare();
        this.enableQuiz = base.hasEnableQuiz() && base.getEnableQuiz();
        this.quizUrl = base.hasQuizUrl() ? base.getQuizUrl() : "";
        this.createTime = base.hasCreateTime() ? base.getCreateTime() : 0;
        this.updateTime = base.hasUpdateTime() ? base.getUpdateTime() : 0;
        this.enableWaterMark = base.getEnableWatermark();
        // The content case number decides the branch in the switch below. For example, a base
        // whose content case number is 23 gives AUDIO, so only audio is built from
        // base.getAudio().
        this.content = Content.findContentByNumber(base.getContentCase().getNumber());
        this.author = base.getAuthor();
        switch (content) {
            case WEB_URL:
                webUrl = WebUrl.generateWebUrl(base.getWebUrl());
                break;
            case DOCUMENT:
                document = Document.generateDocument(base.getDocument());
                break;
            case VIDEO:
                video = Video.generateVideo(base.getVideo());
                break;
            case AUDIO:
                audio = Audio.generateAudio(base.getAudio());
                break;
            case APP_URI:
                appUri = AppUri.generateAppUri(base.getAppUri());
                break;
            // No attachment exists, so all five attachment fields stay null.
            case UNKNOWN:
                break;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(itemId);
        dest.writeString(itemName);
        dest.writeString(itemDesc);
        dest.writeString(imageName);
        dest.writeByte((byte) (enableComment ? 1 : 0));
        dest.writeByte((byte) (enableScore ? 1 : 0));
        dest.writeByte((byte) (enableRemind ? 1 : 0));
        dest.writeByte((byte) (enableLike ? 1 : 0));
        dest.writeByte((byte) (enableShare ? 1 : 0));
        dest.writeByte((byte) (enableExternalShare ? 1 : 0));
        dest.writeByte((byte) (enableQuiz ? 1 : 0));
        dest.writeString(quizUrl);
        dest.writeInt(createTime);
        dest.writeInt(updateTime);
        // Stored as a plain int so the Parcel constructor can turn it back into a constant without
        // enum serialization.
        dest.writeInt(content.getNumber());
        dest.writeParcelable(webUrl, flags);
        dest.writeParcelable(document, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(audio, flags);
        dest.writeParcelable(appUri, flags);
        dest.writeByte((byte) (enableWaterMark ? 1 : 0));
        dest.writeString(author);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static ItemBase generateItemBase(DiscoverV2Protos.Item.Base base) {
        return new ItemBase(base);
    }

    public static final Creator<ItemBase> CREATOR = new Creator<ItemBase>() {
        @Override
        public ItemBase createFromParcel(Parcel in) {
            return new ItemBase(in);
        }

        @Override
        public ItemBase[] newArray(int size) {
            return new ItemBase[size];
        }
    };

    @Override
    public String toString() {
        return "ItemBase{" +
                "itemId=" + itemId +
                ", itemName='" + itemName + '\'' +
                ", itemDesc='" + itemDesc + '\'' +
                ", imageName='" + imageName + '\'' +
                ", enableComment=" + enableComment +
                ", enableScore=" + enableScore +
                ", enableRemind=" + enableRemind +
                ", enableLike=" + enableLike +
                ", enableShare=" + enableShare +
                ", enableExternalShare=" + enableExternalShare +
                ", enableQuiz=" + enableQuiz +
                ", quizUrl='" + quizUrl + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", content=" + content +
                ", webUrl=" + webUrl +
                ", document=" + document +
                ", video=" + video +
                ", audio=" + audio +
                ", appUri=" + appUri +
                ", enableWatermark=" + enableWaterMark +
                ", author=" + author +
                '}';
    }
}
