package cn.aldevia.sdk.core.model;

import cn.aldevia.sdk.common.json.JSONObject;

/**
 * A model that can be written to and read back from JSON, copied and updated from another of its
 * kind.
 */
public interface XLinkTransmittable<T> {
    JSONObject toJsonObj();

    String toJson();

    boolean updateFromJson(String json);

    /**
     * Copies the fields of other into this one; with ignoreNull, null fields of other are skipped.
     */
    boolean update(T other, boolean ignoreNull);

    /**
     * Public and typed T, unlike the protected Object.clone, so callers need no cast.
     */
    T clone();
}
