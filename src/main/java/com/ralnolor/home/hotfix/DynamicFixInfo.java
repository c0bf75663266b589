/*
 * Hotfix task description: the artifact is always dynamic.jar under the "fix" directory.
 * checkUpdate skips the download when the copy saved by ValidationState already has the same
 * version.
 */
package com.ralnolor.home.hotfix;

import com.ralnolor.home.base.util.NullSafeStrings;

import java.io.Serializable;

public class DynamicFixInfo extends DownloadInfo implements Serializable {
    private static final long serialVersionUID = 404981997782768454L;

    /**
     * "版本号@设备id"：补丁只在该版本(AppConfig.versionCodeText)上加载
     */
    private String releaseInfo;

    public String getReleaseInfo() {
        return releaseInfo;
    }

    public void setReleaseInfo(String releaseInfo) {
        this.releaseInfo = releaseInfo;
    }

    @Override
    void setup() {
        this.setFileName("dynamic.jar");
    }

    @Override
    public DownloadInfo checkUpdate() {
        setDirName("fix");
        // Reads files/fix/<app version>/script_info. A missing or unreadable file gives null and
        // forces a download, while a matching version returns null, which makes advance drop the
        // task.
        DynamicFixInfo fixInfo = (DynamicFixInfo) ScriptFiles.readObject(ScriptFiles.buildDefaultPath("fix"));
        if (fixInfo == null
                || !NullSafeStrings.equals(fixInfo.getVersion(), getVersion())) {
            return this;
        }

        return null;
    }
}
