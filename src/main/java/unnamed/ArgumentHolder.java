/*
 * Plain pair of a Bundle of arguments and a string tag.
 */
package unnamed;

import android.os.Bundle;

public class ArgumentHolder {
    public Bundle arguments;
    public String tag;
}
