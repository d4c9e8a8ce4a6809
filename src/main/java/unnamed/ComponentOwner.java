package unnamed;

/**
 * Implementers must provide a StateRegistry on top of what BaseComponentOwner requires.
 */
public interface ComponentOwner extends BaseComponentOwner {

	StateRegistry getSavedStateRegistry();
}
