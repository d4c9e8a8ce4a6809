package unnamed;

/**
 * Marks an emitter whose subscriber has gone: nothing is delivered to it any more.
 */
public enum DisposableHelper {
    /**
     * There is a single constant, so testing for it with == is enough.
     */
    DISPOSED
}
