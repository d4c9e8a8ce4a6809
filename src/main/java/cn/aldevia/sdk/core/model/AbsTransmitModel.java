/*
 * Base for transmittable models that builds equality, hashing, JSON output, JSON updates and
 * cloning from five abstract hooks supplied by the subclass. JSON is produced by letting putJson
 * fill a JsonBuilder. Updates parse JSON into a fresh instance through generateInstance and copy
 * it over this one. clone makes an instance from null JSON and copies this one into it.
 */
package cn.aldevia.sdk.core.model;

import cn.aldevia.sdk.common.JsonBuilder;
import cn.aldevia.sdk.common.json.JSONException;
import cn.aldevia.sdk.common.json.JSONObject;

import java.io.Serializable;

/**
 * Equality is delegated to isFieldEquals for any object of this exact runtime class or a subclass
 * of it.
 * Serializable, so that devices and data points survive an Intent's parcelling.
 */
@SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
public abstract class AbsTransmitModel<T extends XLinkTransmittable> implements XLinkTransmittable<T>, Serializable {

    @Override
    public boolean equals(Object obj) {
        if (getClass().isInstance(obj)) {
            @SuppressWarnings("unchecked")
            T tm = (T) obj;
            return isFieldEquals(tm);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Object's identity hash is passed to generateHashCode, which builds the final value.
        return generateHashCode(super.hashCode());
    }

    @Override
    public String toJson() {
        return toJsonObj().toString();
    }

    @Override
    public JSONObject toJsonObj() {
        JsonBuilder builder = new JsonBuilder();
        putJson(builder);
        return builder.toJsonObj();
    }

    @Override
    public String toString() {
        // toString is the JSON text, so logging a model prints its fields as JSON.
        return toJson();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean updateFromJson(String json) {
        try {
            // Parsing into a separate instance first means JSON that makes generateInstance throw
            // leaves this object untouched.
            T instance = generateInstance(new JSONObject(json));
            // The false here is passed as copy's force flag.
            copy((T) this, instance, false);
            return true;
        } catch (IllegalArgumentException | JSONException | ClassCastException e) {
            // Only these three exception types become false; any other exception propagates.
            return false;
        }
    }

    public void updateModel(String json) {
        // Throwing form of updateFromJson, for callers that treat bad JSON as an error.
        if (!updateFromJson(json)) {
            throw new IllegalArgumentException("error occurs when parsing json to be a " + getClass().getSimpleName());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T clone() {
        // Null JSON asks generateInstance for an empty instance, which copy then fills with force
        // set to true.
        T tm = generateInstance(null);
        copy(tm, (T) this, true);
        return tm;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean update(T xLinkTransmittable, boolean ignoreNull) {
        // Like equals, this accepts the same class or a subclass; the caller's ignoreNull goes to
        // copy as its force flag.
        if (getClass().isInstance(xLinkTransmittable)) {
            copy((T) this, xLinkTransmittable, ignoreNull);
            return true;
        }
        return false;
    }

    public abstract T generateInstance(JSONObject jsonObj);

    public abstract void copy(T dst, T src, boolean force);

    public abstract boolean isFieldEquals(T tm);

    public abstract int generateHashCode(int superHashCode);

    public abstract void putJson(JsonBuilder builder);

}
