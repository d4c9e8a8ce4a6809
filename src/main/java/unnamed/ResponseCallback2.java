package unnamed;

/**
 * Single method, so it can be written as a lambda.
 */
public interface ResponseCallback2 {
    void onResult(String str);
}
