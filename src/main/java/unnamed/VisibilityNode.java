/*
 * Tracks the shown state for a tree of nodes. show marks only this node and calls the overridable
 * onShown on its direct children, while hide clears the state down the whole subtree.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

public class VisibilityNode {
    public HashSet<VisibilityNode> children = new HashSet<>(2);
    public int state = 0;

    public void onShown() {
    }

    public void show() {
        this.state = 1;
        Iterator<VisibilityNode> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().onShown();
        }
    }

    public void hide() {
        this.state = 0;
        Iterator<VisibilityNode> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().hide();
        }
    }

    public boolean isShown() {
        return this.state == 1;
    }
}
