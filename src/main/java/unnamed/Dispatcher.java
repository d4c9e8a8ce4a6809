/*
 * Abstract base whose subclasses decide how each dispatched Event is handled.
 */
package unnamed;

public abstract class Dispatcher {
  public abstract void dispatch(Event shader);
}
