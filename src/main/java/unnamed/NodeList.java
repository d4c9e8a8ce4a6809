/*
 * ConstraintWidget that holds an array of widgets, starting with room for four and a count of
 * zero.
 */
package unnamed;

public class NodeList extends ConstraintWidget {
    public ConstraintWidget[] mNodes;
    public int mCount;

    public NodeList() {
        mNodes = new ConstraintWidget[4];
        mCount = 0;
    }
}
