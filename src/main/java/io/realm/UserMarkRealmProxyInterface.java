/*
 * Declares accessor pairs for a mark on a user: a String markName, a boolean isStar with an int
 * starTime, and the long userId it applies to.
 */
package io.realm;

public interface UserMarkRealmProxyInterface {
    public String realmGet$markName();
    public void realmSet$markName(String value);
    public boolean realmGet$isStar();
    public void realmSet$isStar(boolean value);
    public int realmGet$starTime();
    public void realmSet$starTime(int value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
}
