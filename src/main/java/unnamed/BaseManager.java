package unnamed;

/** Base of the app's session managers (UserAuthManager); it holds nothing of its own. */
public abstract class BaseManager {
}
