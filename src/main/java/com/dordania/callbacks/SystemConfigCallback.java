/*
 * Callbacks for when system configuration has loaded and for a version check result; Stub leaves
 * both empty.
 */
package com.dordania.callbacks;

import com.dordania.models.NewVersion;

public interface SystemConfigCallback extends ActionCallback{

    void getConfigSucc();

    void checkNewVersion(NewVersion newVersion);

    abstract class Stub implements SystemConfigCallback{
        @Override
        public void checkNewVersion(NewVersion newVersion) {
        }

        @Override
        public void getConfigSucc() {
        }
    }
}
