/*
 * An empty generic interface with type parameter T that declares no members.
 */
package unnamed;

public interface TypedListener<T>
{
    
}
