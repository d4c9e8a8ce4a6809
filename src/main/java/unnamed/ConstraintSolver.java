/*
 * Gathers connected widgets and places widgets directly from their anchors. collectDependents
 * walks depth-first from a widget. It records the widget, recurses into the children of a
 * NodeList, and follows each anchor target's owner except the parent. It relies on each widget's
 * visited flag, which this class never resets. resolveWidget sets x from the right or left anchor,
 * then sets y from the baseline or from the bottom or top anchor. An unresolved target is resolved
 * first, and the widget is then marked resolved. addToLayoutSet only files a widget into the
 * horizontal or vertical set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ConstraintSolver {
    public int index = -1;
    public int pass = -1;
    public boolean dirty = false;
    public final int[] positions = {-1, -1};
    public List<ConstraintWidget> horizontalWidgets = new ArrayList<>();
    public List<ConstraintWidget> verticalWidgets = new ArrayList<>();
    public HashSet<ConstraintWidget> horizontalSet = new HashSet<>();
    public HashSet<ConstraintWidget> verticalSet = new HashSet<>();
    public List<ConstraintWidget> horizontalChains = new ArrayList<>();
    public List<ConstraintWidget> verticalChains = new ArrayList<>();
    public List<ConstraintWidget> widgets;


    public ConstraintSolver(List<ConstraintWidget> widgets) {
        this.widgets = widgets;
    }

    public ConstraintSolver(List<ConstraintWidget> widgets, boolean dirty) {
        this.widgets = widgets;
        this.dirty = dirty;
    }


    /**
     * typeL 0 selects the horizontal set and 1 the vertical set; any other value adds nothing.
     */
    public void addToLayoutSet(ConstraintWidget widget, int typeL) {
        if (typeL == 0) {
            this.horizontalSet.add(widget);
        } else if (typeL == 1) {
            this.verticalSet.add(widget);
        }
    }

    public final void collectDependents(ArrayList<ConstraintWidget> arrayList, ConstraintWidget constraintWidget) {
        // The visited flag stops repeated entries and endless recursion when anchors form a cycle.
        if (constraintWidget.visited) {
            return;
        }
        arrayList.add(constraintWidget);
        constraintWidget.visited = true;
        // A skipped widget is still recorded and marked visited, but its children and anchors are
        // not followed.
        if (constraintWidget.shouldSkip()) {
            return;

        }
        boolean isContainer = constraintWidget instanceof NodeList;
            if (isContainer) {
                NodeList guideline = (NodeList) constraintWidget;
                int widgetGroupsCount = guideline.childCount;
                for (int i = 0; i < widgetGroupsCount; ++i) {
                    this.collectDependents(arrayList, guideline.children[i]);
                }
            }
        int dependsCount = constraintWidget.anchors.length;
            for (int j = 0; j < dependsCount; ++j) {
                ConstraintAnchor anchor = constraintWidget.anchors[j].target;
                if (anchor == null) continue;
                ConstraintWidget anchorOwner = anchor.owner;
                // Connections to the parent are not followed, so the walk does not climb into the
                // container.
                if (anchorOwner == constraintWidget.parent) continue;
                this.collectDependents(arrayList, anchor.owner);
            }
    }

    public final void resolveWidget(ConstraintWidget widget) {
        if (!widget.resolvable) {
            return;
        }
        if (widget.shouldSkip()) {
            return;
        }
    int targetX = 0;
        ConstraintAnchor horizontalAnchor;
    // A right-side connection takes precedence over the left one, and finalX is then the widget's
    // right edge.
    boolean hasLeft = widget.right.target != null;
    if (hasLeft) {
       horizontalAnchor = widget.right.target;
    } else {
       horizontalAnchor = widget.left.target;
    }
        if (horizontalAnchor != null) {
        ConstraintWidget horizontalTarget = horizontalAnchor.owner;
        if (!horizontalTarget.resolved) {
        this.resolveWidget(horizontalTarget);
    }
        ConstraintAnchor.Type horizontalType = horizontalAnchor.type;
        // A target edge of any type other than RIGHT or LEFT leaves targetX at 0.
        if (horizontalType == ConstraintAnchor.Type.RIGHT) {
            targetX = horizontalTarget.x + horizontalTarget.getWidth();

    } else if (horizontalType == ConstraintAnchor.Type.LEFT) {
            targetX = horizontalTarget.x;
    }
    }
    // Example: right anchor on a target's RIGHT edge at x=100 with width 50 and margin 8 gives
    // targetX=150 and finalX=142. Left anchor on a target's LEFT edge at x=20 with margin 4 and
    // width 30 gives finalX=54, spanning 24..54.
    int finalX = hasLeft ?
            (targetX - widget.right.getMargin())
             :
            (targetX + widget.left.getMargin() + widget.getWidth());
            widget.setHorizontalDimension(finalX - widget.getWidth(), finalX);
        // A baseline connection overrides top and bottom. The target at y=10 with baselineDistance
        // 12 and a widget baselineDistance of 8 puts the widget at y=14, so the two baselines line
        // up.
        ConstraintAnchor baselineAnchor = widget.baseline.target;
        if (baselineAnchor != null) {
            ConstraintWidget baselineTarget = baselineAnchor.owner;
            if (!baselineTarget.resolved) {
                this.resolveWidget(baselineTarget);
            }
            int baselineY = baselineTarget.y + baselineTarget.baselineDistance - widget.baselineDistance;
            widget.setVerticalDimension(baselineY, widget.height + baselineY);
            widget.resolved = true;
            return;
        }
            // without a usable vertical anchor targetY stays at 0
            int targetY = 0;
    boolean hasTop = widget.bottom.target != null;

    ConstraintAnchor verticalAnchor;
            if (hasTop) {
        verticalAnchor = widget.bottom.target;
            } else {
        verticalAnchor = widget.top.target;
            }

            if (verticalAnchor != null) {
                ConstraintWidget verticalTarget = verticalAnchor.owner;
        if (!verticalTarget.resolved) {
        this.resolveWidget(verticalTarget);
        }

        ConstraintAnchor.Type verticalType = verticalAnchor.type;
        if (verticalType == ConstraintAnchor.Type.BOTTOM) {
            targetY = verticalTarget.y + verticalTarget.getHeight();
        } else if (verticalType == ConstraintAnchor.Type.TOP) {
            targetY= verticalTarget.y;
        }
    }
    int finalY;
        // As for x, the bottom anchor wins over the top, and finalY is the bottom edge.
        if (hasTop) {
        finalY = targetY - widget.bottom.getMargin();
    } else {
        finalY = targetY + widget.top.getMargin() + widget.getHeight();
    }

        widget.setVerticalDimension(finalY - widget.getHeight(), finalY);
            widget.resolved = true;
    }
}
