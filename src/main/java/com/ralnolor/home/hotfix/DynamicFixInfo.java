package com.ralnolor.home.hotfix;

import com.ralnolor.home.base.util.NullSafeStrings;

import java.io.Serializable;

public class DynamicFixInfo extends DownloadInfo implements Serializable {
    private static final long serialVersionUID = 404981997782768454L;

    @Override
    void setup() {
        this.setFileName("dynamic.jar");
    }

    @Override
    public DownloadInfo checkUpdate() {
        setDirName("fix");
        DynamicFixInfo fixInfo = (DynamicFixInfo) ScriptFiles.readObject(ScriptFiles.buildDefaultPath("fix"));
        if (fixInfo == null
                || !NullSafeStrings.equals(fixInfo.getVersion(), getVersion())) {
            return this;
        }

        return null;
    }
}
