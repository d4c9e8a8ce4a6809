/*
 * Callback interface whose single method receives one string result.
 */
package unnamed;

public interface EasyConfigCallback {
    void onResult(String str);
}
