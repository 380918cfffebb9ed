/*
 * Declares getter and setter pairs for an int positionId and a String positionName.
 */
package io.realm;

public interface PositionRealmProxyInterface {
    public int realmGet$positionId();
    public void realmSet$positionId(int value);
    public String realmGet$positionName();
    public void realmSet$positionName(String value);
}
