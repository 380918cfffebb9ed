/*
 * Declares getter and setter pairs for three String fields: value, key and name.
 */
package io.realm;

public interface UserExtendRealmProxyInterface {
    public String realmGet$value();
    public void realmSet$value(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
