/*
 * Holds a duration and its unit label, by default zero in the localized "second" string.
 */
package com.dordania.utils;

import com.dordania.R;

/**
 * 时间类
 */

public class TimeInfo {
    public long timeValue;
    public String unit;
    public TimeInfo(){
        timeValue = 0;
        unit = StringUtils.getString(R.string.second);
    }

    @Override
    public String toString(){
        // Value and unit are joined with no separator.
        return timeValue + unit;
    }
}
