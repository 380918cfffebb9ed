/*
 * Stage hooks that PageSkipEngine calls during URI dispatch; every hook defaults to doing nothing,
 * and being package-private, overrides must live in this package.
 */
package com.dordania.views.insdieskip;

import android.app.Activity;

import java.util.List;

public abstract class SkipCallback {

    void onDordaniaScheme() {
    }

    void onScheme(String uri) {
    }

    void onAction(Activity mAc,String action, String uri) {
    }

    void onParams(List<SkipInfo> skipInfoList) {
    }

    void onOption() {
    }

    void onFail(String failMsg) {
    }


}
