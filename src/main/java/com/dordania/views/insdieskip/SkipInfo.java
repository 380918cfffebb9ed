/*
 * A plain holder whose public fields are filled straight from parsed JSON. valid is the only check
 * applied to it.
 */
package com.dordania.views.insdieskip;

import android.text.TextUtils;

/**
 * One page parameter from a skip link's JSON, e.g. {"name":"userId","type":"long","value":"12"};
 * type is one of int, long, float, double, string and bool.
 */
public class SkipInfo {

    public String name;
    public String type;
    public String value;

    /**
     * A parameter needs a name, a type and a value; an object without them is searched further
     * for nested parameters.
     */
    public boolean valid() {
        // name and type must be non-empty, while value only has to be present: a value of "" still
        // counts as valid.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(type) && value != null;
    }

    @Override
    public String toString() {
        return "SkipInfo{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
