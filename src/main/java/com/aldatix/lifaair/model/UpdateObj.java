package com.aldatix.lifaair.model;

/** The update server's answer: the newest version's code, name and APK address. */
public class UpdateObj {
    /**
     * Code of the newest version, as a string; version holds its name.
     */
    public String versionId;
    public String version;
    public String url;

    public String getVersionId() {
        return versionId;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
