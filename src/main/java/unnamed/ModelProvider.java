package unnamed;

/**
 * Factory for Component instances keyed by their class.
 */
public interface ModelProvider {
  /**
   * Creates a new instance of the given class.
   */
  <T extends Component> T create(Class<T> type);
}
