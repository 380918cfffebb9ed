/*
 * Stores one extra named attribute of a user as a Realm object whose key joins the user id and the
 * attribute name.
 */
package com.dordania.database.realmmodels;

import io.realm.UserExtendRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserExtend extends RealmObject implements UserExtendRealmProxyInterface {

    @PrimaryKey
    private String key;
    public String name;
    public String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(long userId, String name) {
        // For user 42 and name "dept" the key is "42_dept"; a long has no underscore, so each id
        // and name pair gives its own key. The name is set here too, while setName alone leaves
        // the key as it was.
        this.key = userId + "_" + name;
        this.name = name;
    }

    public String getKey(){
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "UserExtend{" +
               "key"+key+'\''+
                ", value='" + value + '\'' +
                '}';
    }

    // Accessors as Realm's bytecode transformer leaves them; callers use this form.
    public String realmGet$value() { return value; }
    public void realmSet$value(String value) { this.value = value; }
    public String realmGet$key() { return key; }
    public void realmSet$key(String value) { this.key = value; }
    public String realmGet$name() { return name; }
    public void realmSet$name(String value) { this.name = value; }
}
