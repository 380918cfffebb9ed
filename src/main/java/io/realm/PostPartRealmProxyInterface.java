/*
 * Declares accessor pairs for a post part: String imageName and text, an int partId, the int
 * postId of its post, and a String key.
 */
package io.realm;

public interface PostPartRealmProxyInterface {
    public String realmGet$imageName();
    public void realmSet$imageName(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public int realmGet$partId();
    public void realmSet$partId(int value);
    public int realmGet$postId();
    public void realmSet$postId(int value);
    public String realmGet$key();
    public void realmSet$key(String value);
}
