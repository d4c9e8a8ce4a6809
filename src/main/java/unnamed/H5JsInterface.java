package unnamed;

/**
 * The object the web pages reach under "rcgg"; the pages call nothing on it here.
 */
public class H5JsInterface {
    /**
     * The fragment is ignored and no method here is exposed to scripts.
     */
    public H5JsInterface(H5Fragment fragment) {
    }
}
