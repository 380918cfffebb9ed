/*
 * Wraps a Parcelable together with a type tag (user, group or official) and a sort weight, so that
 * a mixed list can be ordered by weight.
 */
package com.dordania.models;

import android.os.Parcelable;

public class DExpandableData implements Comparable<DExpandableData> {

    public static final int TYPE_USER = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_OFFICIAL = 2;

    public int resultType = TYPE_USER;
    public Parcelable resultData;
    public int sort = 0;
    public DExpandableData(int resultType, Parcelable resultData, int sort) {
        this.resultType = resultType;
        this.resultData = resultData;
        this.sort = sort;
    }

    @Override
    public int compareTo(DExpandableData another) {
        // The reversed subtraction puts higher sort values first: sort 5 against 3 gives -2, so 5
        // comes earlier.
        return another.sort - this.sort;
    }
}
