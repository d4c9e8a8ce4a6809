/*
 * Carries the signed-in user's access and refresh tokens, authorization string, user id and
 * expiry, and moves them to and from JSON under fixed keys through the AbsTransmitModel hooks.
 * generateInstance reads a JSONObject into a new user, and putJson writes the same five keys back.
 * Equality and hashing rest on the user id alone.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.JsonBuilder;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.json.JSONObject;
import cn.aldevia.sdk.core.model.AbsTransmitModel;

public class XLinkUser extends AbsTransmitModel<XLinkUser> {

    public static final String JSON_FIELD_ACCESS_TOKEN = "access_token";
    public static final String JSON_FIELD_REFRESH_TOKEN = "refresh_token";
    public static final String JSON_FIELD_AUTHORIZE = "authorize";
    public static final String JSON_FIELD_EXPIRE_IN = "expire_in";
    public static final String JSON_FIELD_USER_ID = "user_id";


    public String mAccessToken;
    public String mRefreshToken;
    public String mAuthString;
    public int mUid;

    public int mExpiredTime;

    public XLinkUser() {
    }

    /**
     * update user information from json string
     * @param jsonString json string
     */
    @Deprecated
    public XLinkUser(String jsonString) {
        // Fills this instance from the string through the base class's updateModel.
        updateModel(jsonString);
    }

    @Override
    public void copy(XLinkUser des, XLinkUser src, boolean isUpdateAll) {
        // Copies the tokens, the authorization string and the uid from src to des; isUpdateAll is
        // not consulted.
        des.mAccessToken = src.mAccessToken;
        des.mRefreshToken = src.mRefreshToken;
        des.mAuthString = src.mAuthString;
        des.mUid = src.mUid;
    }

    @Override
    public XLinkUser generateInstance(JSONObject jsonObject) {
        XLinkUser user = new XLinkUser();
        // A null object yields a user with uid 0 and null strings, which XLinkUserManager treats
        // as an invalid user id.
        if (jsonObject != null) {
            user.mUid = jsonObject.getInt(JSON_FIELD_USER_ID);
            user.mAccessToken = jsonObject.optString(JSON_FIELD_ACCESS_TOKEN);
            user.mRefreshToken = jsonObject.optString(JSON_FIELD_REFRESH_TOKEN);
            user.mAuthString = jsonObject.optString(JSON_FIELD_AUTHORIZE);
            user.mExpiredTime = jsonObject.optInt(JSON_FIELD_EXPIRE_IN);
        }
        return user;
    }

    @Override
    public int generateHashCode(int superHashCode) {
        // The uid is the whole identity: two users with the same uid hash and compare equal even
        // when their tokens differ.
        return this.mUid;
    }

    @Override
    public boolean isFieldEquals(XLinkUser other) {
        return other.mUid == this.mUid;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public int getAppId() {
        // Returns the uid, the same value as getUid.
        return mUid;
    }

    public String getAuthString() {
        return mAuthString;
    }

    public int getExpiredTime() {
        return mExpiredTime;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public int getUid() {
        return mUid;
    }

    @Override
    public void putJson(JsonBuilder builder) {
        // Every value passes through wrapEmptyString, including the int expiry and uid, so the
        // written keys match those generateInstance reads.
        builder.put(JSON_FIELD_ACCESS_TOKEN, StringUtil.wrapEmptyString(mAccessToken))
                .put(JSON_FIELD_REFRESH_TOKEN, StringUtil.wrapEmptyString(mRefreshToken))
                .put(JSON_FIELD_AUTHORIZE, StringUtil.wrapEmptyString(mAuthString))
                .put(JSON_FIELD_EXPIRE_IN, StringUtil.wrapEmptyString(mExpiredTime))
                .put(JSON_FIELD_USER_ID, StringUtil.wrapEmptyString(mUid));
    }

    public void setAccessToken(String accessToken) {
        // Stored after StringUtil.wrapEmptyString rather than raw.
        this.mAccessToken = StringUtil.wrapEmptyString(accessToken);
    }

    public void setAuthString(String authString) {
        this.mAuthString = StringUtil.wrapEmptyString(authString);
    }

    public void setExpiredTime(int expiredTime) {
        this.mExpiredTime = expiredTime;
    }

    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }

    public void setUid(int uid) {
        this.mUid = uid;
    }
}
