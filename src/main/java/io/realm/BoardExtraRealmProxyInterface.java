/*
 * Declares getter and setter pairs for a byte-array promptIndex and an int boardId.
 */
package io.realm;

public interface BoardExtraRealmProxyInterface {
    public byte[] realmGet$promptIndex();
    public void realmSet$promptIndex(byte[] value);
    public int realmGet$boardId();
    public void realmSet$boardId(int value);
}
