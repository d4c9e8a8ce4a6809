/*
 * Records a ConstraintWidget's position, size and per-anchor connection data into plain fields at
 * construction time. The int values are read once, so later changes to the widget's coordinates or
 * margins do not show up here, while item and parent still refer to the anchor objects themselves.
 * One ItemSnapshot is made per anchor, in the order of the widget's anchor list.
 */
package unnamed;

import java.util.ArrayList;

public class LayoutSnapshot {
    public int columnCount;
    public int originX;
    public int originY;
    public int rowCount;
    public ArrayList<ItemSnapshot> snapshots = new ArrayList<>();

    public static class ItemSnapshot {
        public ConstraintAnchor item;
        public int depth;
        public int flags;
        public ConstraintAnchor parent;
        public ConstraintAnchor.Strength style;

        public ItemSnapshot(ConstraintAnchor constraintAnchor) {
            this.item = constraintAnchor;
            this.parent = constraintAnchor.target;
            // depth holds the anchor's margin as returned by getMargin, not a nesting level.
            this.depth = constraintAnchor.getMargin();
            this.style = constraintAnchor.strength;
            this.flags = constraintAnchor.connectionType;
        }
    }

    public LayoutSnapshot(ConstraintWidget constraintWidget) {
        this.originX = constraintWidget.x;
        this.originY = constraintWidget.y;
        // columnCount and rowCount hold the widget's width and height.
        this.columnCount = constraintWidget.getWidth();
        this.rowCount = constraintWidget.getHeight();
        ArrayList<ConstraintAnchor> arrayList = constraintWidget.anchors;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            this.snapshots.add(new ItemSnapshot(arrayList.get(i)));
        }
    }
}
