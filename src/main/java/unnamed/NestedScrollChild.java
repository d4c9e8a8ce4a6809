package unnamed;

public interface NestedScrollChild extends ScrollParent {

    /**
     * Stops a nested scroll in progress.
     */
    void stopNestedScroll(int range);
}
