/*
 * Holds one mutable label, plus a static field for a shared instance.
 */
package unnamed;

public final class SessionStore {

    public static SessionStore sharedInstance;
    public String label;
}
