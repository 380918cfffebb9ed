// Stand-in for the feedback service's Res (com.umeng.fb.util), which no registry serves. Keeps the
// package whose resources the feedback screens belong to; the stand-in screens build their views
// in code.
package com.umeng.fb.util;

public class Res {

    private static String sPackageName;

    public static void setPackageName(String packageName) {
        sPackageName = packageName;
    }
}
