/*
 * Stand-in for Realm (io.realm.RealmList, Realm Java 2.x): a list field of a model. Copying a
 * model into Realm copies the objects of its lists too.
 */
package io.realm;

import java.util.ArrayList;

/**
 * Extends ArrayList here; Realm's extends AbstractList.
 */
public class RealmList<E extends RealmModel> extends ArrayList<E> {
    public E first() {
        return get(0);
    }
}
