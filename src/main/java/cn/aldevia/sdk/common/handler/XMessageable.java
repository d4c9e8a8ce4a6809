package cn.aldevia.sdk.common.handler;

/**
 * A message for an XHandlerable: id, two int arguments, an object, an optional runnable and
 * XBundle values.
 */
public interface XMessageable {

    int getMsgId();

    int getArg1();

    int getArg2();

    Object getObj();

    <T> T getValue(Class<T> clazz, String key, T defaultValue);

    /**
     * Looks the key up in the message's XBundle values.
     */
    Object getValue(String key);

    Runnable getRunnable();

    void release();
}
