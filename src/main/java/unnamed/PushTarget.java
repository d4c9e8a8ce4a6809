/*
 * Mutable holder of a target package name, class name, content, flags and a Bundle; flags defaults
 * to -1, and toString lists every field.
 */
package unnamed;

import android.os.Bundle;

public final class PushTarget {

    public String targetPkgName;
    public String targetClassName;
    public String content;
    public int flags = -1;
    public Bundle bundle;

    @Override
    public final String toString() {
        return "targetPkgName:" + targetPkgName + ", targetClassName:" + targetClassName + ", content:" + content + ", flags:"
                + flags + ", bundle:" + bundle;
    }
}
