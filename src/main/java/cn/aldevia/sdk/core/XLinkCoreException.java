/*
 * Exception carrying a normalized SDK error code, the caller's raw code, an optional cause and the
 * matching error description. Every constructor funnels into the three-argument one. That
 * constructor maps unknown codes to a fallback code and looks up the description for the stored
 * code. It extends Throwable directly, so catch (Exception e) does not catch it.
 */
package cn.aldevia.sdk.core;

import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.error.XLinkErrorDesc;

public class XLinkCoreException extends Throwable{

    public final int mErrorCode;
    /**
     * Every constructor overwrites this -1, and setSourceErrorCode can change it later without
     * touching mErrorCode.
     */
    public int mSourceErrorCode = -1;
    /**
     * The cause is kept in this field instead of being passed to super, so getCause() does not
     * report it.
     */
    public final Throwable mSrcThrowable;
    public final XLinkErrorDesc mErrorDesc;

    public XLinkCoreException(int errorCode) {
        this(null, errorCode, null);
    }

    public XLinkCoreException(String message, int errorCode) {
        this(message, errorCode, null);
    }

    public XLinkCoreException(String message, int errorCode, Throwable throwable) {
        super(message);
        mSourceErrorCode = errorCode;
        mSrcThrowable = throwable;
        // 未知错误码统一归为 400101
        mErrorCode = XLinkErrorCodeHelper.containsErrorCode(errorCode) ? errorCode : 400101;
        mErrorDesc = XLinkErrorCodeHelper.getErrorCodeDesc(mErrorCode);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 与服务器交互过程的错误码通用部分
     *
     * @return
     */
    public int getRetCode() {
        // Keeps the last two decimal digits, so 400101 gives 1.
        return mErrorCode % 100;
    }

    public String getErrorName() {
        return mErrorDesc.mErrorName;
    }

    public String getErrorDescStr() {
        return mErrorDesc.mErrorDesc;
    }

    public XLinkErrorDesc getErrorDesc() {
        return mErrorDesc;
    }

    public int getSourceErrorCode(){
        return mSourceErrorCode;
    }

    public void setSourceErrorCode(int errorCode){
        mSourceErrorCode = errorCode;
    }

    public Throwable getSrcThrowable(){
        return mSrcThrowable;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        // When no message was given, the looked-up description is used instead.
        return message == null ? getErrorDescStr(): message;
    }

    @Override
    public String toString() {
        return "{" +
                "\"errorCode\":" + mErrorCode +
                ",\"errorName\":" + mErrorDesc.mErrorName +
                ",\"errorDesc\":" + mErrorDesc.mErrorDesc +
                ",\"msg\":\"" + getMessage() +
                "\"sourceErrorCode\":" + mSourceErrorCode +
                "\",\"srcThrowable:\":\"" + mSrcThrowable +
                "\"}";
    }

    /**
     * 同 getErrorCode()
     * @return
     */
    public int getValue() {
        return getErrorCode();
    }

}
