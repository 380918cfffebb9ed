/*
 * Holds shared configuration constants; currently a single version number.
 */
package com.dordania.common;

public class WZConfiger {
    // 通道组件版本号
    public static final int TAB_VER_1 = 1;
}
