/*
 * Interface with no members and one shared empty instance.
 */
package unnamed;

public interface Sentinel {

    Sentinel EMPTY = new Sentinel() {
    };
}
