/*
 * Declares getter and setter pairs for an int levelId and a String levelName.
 */
package io.realm;

public interface LevelRealmProxyInterface {
    public int realmGet$levelId();
    public void realmSet$levelId(int value);
    public String realmGet$levelName();
    public void realmSet$levelName(String value);
}
