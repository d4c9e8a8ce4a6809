package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;

/**
 * moduleStatus and moduleData stay null until they are filled in.
 */
public class BLModuleControlResult extends BLBaseResult {

    public String moduleStatus;

    public String moduleData;

    /** Endpoint id and the family's new version, as the family requests read them. */
    public String d;

    public String e;
}
