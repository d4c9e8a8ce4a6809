/*
 * Forwards release() to the fragment manager held by the wrapped host context.
 */
package unnamed;

public class HostDelegate {

  public final FragmentHostContext<?> host;

  public HostDelegate(FragmentHostContext<?> host) {
    this.host = host;
  }

  public void release() {
    host.fragmentManager.release();
  }

}
