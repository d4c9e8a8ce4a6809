package com.aldatix.smart_purifier.model;

/** The update host's answer: the newest version's code (versionId), name (version) and APK url. */
public class UpdateObj {
    /**
     * The version code, as a string; compare with version, which is the name shown.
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
