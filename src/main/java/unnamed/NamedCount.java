/*
 * Mutable pair of a name and an integer count, with no behavior.
 */
package unnamed;

public class NamedCount {

    public String name;

    public int count;
}
