/*
 * Wraps an Android Message as an XMessageable, exposing its id, args, object and callback. Extra
 * key/value data travels as an XBundle serialized to one string, stored in the Message's Bundle
 * under a fixed key. That string is decoded on first read and cached on the wrapper.
 */
package cn.aldevia.wrapper.handler;

import android.os.Bundle;
import android.os.Message;

import cn.aldevia.sdk.common.handler.XBundle;
import cn.aldevia.sdk.common.handler.XMessageable;

public class XLinkMessage implements XMessageable {
    public static final String KEY_XLINK_XBUNDLE = "key_xlink_xbundle";

    public Message mMsg;
    public XBundle mBundle;

    public XLinkMessage() {
        mMsg = Message.obtain();
    }

    /**
     * The wrapper shares the given Message rather than copying it.
     */
    public XLinkMessage(Message msg) {
        this.mMsg = msg;
    }

    public Message getMessage() {
        return mMsg;
    }

    @Override
    public int getMsgId() {
        return mMsg.what;
    }

    @Override
    public int getArg1() {
        return mMsg.arg1;
    }

    @Override
    public int getArg2() {
        return mMsg.arg2;
    }

    @Override
    public Object getObj() {
        return mMsg.obj;
    }

    /**
     * Matches the exact runtime class only: an Integer stored under key comes back for
     * Integer.class but yields defaultValue for Number.class.
     */
    @Override
    public <T> T getValue(Class<T> clazz, String key, T defaultValue) {
        Object oct = getValue(key);
        return (null != oct && oct.getClass() == clazz) ? (T) oct : defaultValue;
    }

    /**
     * The XBundle is decoded once per wrapper and reused for every later key.
     */
    @Override
    public Object getValue(String key) {
        if (null != key && null != mMsg.getData()) {
            if (null == mBundle) {
                mBundle = convertBundle2XBundle(mMsg.getData());
            }
            return null != mBundle ? mBundle.get(key) : null;
        }
        return null;
    }

    @Override
    public Runnable getRunnable() {
        return mMsg.getCallback();
    }

    /**
     * Returns the Message to Android's pool and takes a fresh one so the wrapper stays usable. The
     * old Message must not be used afterwards.
     */
    @Override
    public void release() {
        mMsg.recycle();
        mMsg = Message.obtain();
    }


    /**
     * Round-trips through XBundle.toString and XBundle.fromString, so only what those two methods
     * preserve survives. A null XBundle gives a null Bundle.
     */
    public static Bundle convertXBundle2Bundle(XBundle xbundle) {
        if (null != xbundle) {
            String data = xbundle.toString();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_XLINK_XBUNDLE, data);
            return bundle;
        }
        return null;
    }

    public static XBundle convertBundle2XBundle(Bundle bundle) {
        if (null != bundle) {
            return XBundle.fromString(bundle.getString(KEY_XLINK_XBUNDLE));
        }
        return null;
    }

}
