/*
 * Holds one ordered piece of a post's body, with its text and an image name, as a Realm object
 * whose string key combines the owning post id and the part id.
 */
package com.dordania.database.realmmodels;

import io.realm.PostPartRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PostPart extends RealmObject implements PostPartRealmProxyInterface {
    /**
     * setKey is the only method here that fills the key from the ids; setPostId and setPartId
     * alone leave it unchanged.
     */
    @PrimaryKey
    public String key;
    public int postId;
    public int partId;
    public String text;
    public String imageName;

    public void setKey(int postId, int partId){
        // Joins the ids with an underscore, so post 12 and part 3 give "12_3"; an int contains no
        // underscore, so every pair yields a distinct key. The field setters run next so that the
        // key and the ids agree.
        this.key = postId+"_"+partId;
        setPostId(postId);
        setPartId(partId);
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }


    @Override
    public String toString() {
        return "PostPart{" +
                "key='" + key +'\''+
                ", partId=" + partId +
                ", text='" + text + '\''+
                ", image='" + imageName + '\'' +
                '}';
    }

    // Accessors as Realm's bytecode transformer leaves them; callers use this form.
    public String realmGet$imageName() { return imageName; }
    public void realmSet$imageName(String value) { this.imageName = value; }
    public String realmGet$text() { return text; }
    public void realmSet$text(String value) { this.text = value; }
    public int realmGet$partId() { return partId; }
    public void realmSet$partId(int value) { this.partId = value; }
    public int realmGet$postId() { return postId; }
    public void realmSet$postId(int value) { this.postId = value; }
    public String realmGet$key() { return key; }
    public void realmSet$key(String value) { this.key = value; }
}
