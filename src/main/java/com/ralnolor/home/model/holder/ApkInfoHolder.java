/*
 * Holds a single mutable ApkInfoEntity reference, null until set, which is read and replaced
 * through its getter and setter.
 */
package com.ralnolor.home.model.holder;

import com.ralnolor.home.ui.view.entity.ApkInfoEntity;

public class ApkInfoHolder {

    private ApkInfoEntity apkInfo;

    /**
     * apk info
     */
    public ApkInfoEntity getApkInfo() {
        return apkInfo;
    }

    public void setApkInfo(ApkInfoEntity apkInfo) {
        this.apkInfo = apkInfo;
    }
}
