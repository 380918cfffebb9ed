/*
 * Declares getter and setter pairs for an int counter and a String name.
 */
package io.realm;

public interface MsgCounterRealmProxyInterface {
    public int realmGet$counter();
    public void realmSet$counter(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
