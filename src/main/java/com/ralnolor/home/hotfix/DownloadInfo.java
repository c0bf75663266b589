/*
 * Describes one downloadable artifact: its URL, expected MD5, version, file name and directory.
 * After validation it is serialized to disk so that a later run can compare versions. Subclasses
 * fill in defaults in setup and decide in checkUpdate whether a download is still needed.
 */
package com.ralnolor.home.hotfix;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class DownloadInfo implements Serializable {
    /**
     * Held fixed so that a copy saved with writeObject can still be read back after a rebuild.
     */
    private static final long serialVersionUID = 5590080315414990619L;


    protected String url;
    protected String md5;
    protected String version;
    protected String fileName;
    protected String dirName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public DownloadInfo() {
        setup();
    }

    /**
     * Called from the base constructor, before any subclass field initializers have run, so an
     * override should only set the fields declared here.
     */
    abstract void setup();

    /**
     * By default a download is always needed; null means nothing to fetch.
     */
    public DownloadInfo checkUpdate() {
        return this;
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    public void deleteDir(String path) {
        ScriptFiles.clearDirectory(path);
    }
}
