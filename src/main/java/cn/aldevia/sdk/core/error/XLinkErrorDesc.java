/*
 * Immutable pair of an error's name and human-readable description, as returned by
 * XLinkErrorCodeHelper lookups; toString renders both under errorName and errorDesc keys.
 */
package cn.aldevia.sdk.core.error;

import unnamed.StringUtils;

public final class XLinkErrorDesc {
    public final String mErrorName;
    public final String mErrorDesc;

    public XLinkErrorDesc(String errorName, String errorDesc) {
        mErrorName = errorName;
        mErrorDesc = errorDesc;
    }

    @Override
    public String toString() {
        return StringUtils.buildString(StringUtils.builder("{\"errorName\":")
                .append(mErrorName)
                .append(",\"errorDesc\":\"")
                , mErrorDesc, "\"}");
    }
}
