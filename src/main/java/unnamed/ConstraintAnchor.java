/*
 * Models one attachment point of a layout widget, identified by its side type, which can link to
 * another widget's anchor. A link carries a margin, a margin for when the target is gone, a
 * strength and a connection type. connect checks that the two anchor types can pair before storing
 * a link, unless forced. getMargin reads the stored margins against both owners' visibility. reset
 * clears the link and the resolution node, and ensureSolverVariable supplies a fresh or reset
 * solver variable.
 */
package unnamed;

public class ConstraintAnchor {
    public final Type type;
    public final ConstraintWidget owner;
    public ConstraintAnchor target;
    public SolverVariable solverVariable;
    public ResolutionAnchor resolutionNode = new ResolutionAnchor(this);
    public int margin = 0;
    public int goneMargin = -1;

    public Strength strength = Strength.NONE;
    public int connectionType = 0;

    public ConstraintAnchor(ConstraintWidget constraintWidget, Type type) {
        this.owner = constraintWidget;
        this.type = type;
    }

    public boolean connect(ConstraintAnchor anchor, int margin, int goneMargin, Strength strength, int connectionType, boolean forceConnect) {
        // A null anchor disconnects: the link fields return to unlinked values and the call still
        // reports success.
        if (anchor == null) {
            this.target = null;
            this.margin = 0;
            this.goneMargin = -1;
            this.strength = Strength.NONE;
            this.connectionType = 2;
            return true;
        }
        // With forceConnect set, every type check is skipped and any pairing is stored.
        if (!forceConnect) {
            Type targetType = anchor.type;
            boolean valid;
            if (targetType == this.type) {
                // baseline to baseline only works when both widgets have a baseline
                valid = this.type != Type.BASELINE
                        || (anchor.owner.baselineDistance > 0 && this.owner.baselineDistance > 0);
            } else {
                // For different types, sides pair only along their own axis. A single-axis center
                // is accepted only when the target belongs to a Guideline. For example, LEFT to
                // TOP returns false, and RIGHT to a Guideline's CENTER_X is accepted.
                switch (this.type) {
                    case NONE:
                    case BASELINE:
                    case CENTER_X:
                    case CENTER_Y:
                        valid = false;
                        break;
                    case LEFT:
                    case RIGHT:
                        valid = targetType == Type.LEFT || targetType == Type.RIGHT;
                        if (anchor.owner instanceof Guideline) {
                            valid = valid || targetType == Type.CENTER_X;
                        }
                        break;
                    case TOP:
                    case BOTTOM:
                        valid = targetType == Type.TOP || targetType == Type.BOTTOM;
                        if (anchor.owner instanceof Guideline) {
                            valid = valid || targetType == Type.CENTER_Y;
                        }
                        break;
                    case CENTER:
                        // CENTER accepts any other type except BASELINE and the two single-axis
                        // centers.
                        valid = targetType != Type.BASELINE && targetType != Type.CENTER_X && targetType != Type.CENTER_Y;
                        break;
                    default:
                        throw new AssertionError(this.type.name());
                }
            }
            if (!valid) {
                return false;
            }
        }
        this.target = anchor;
        // Margins of zero or below are stored as 0, so -5 becomes 0. goneMargin is kept exactly as
        // passed, including -1.
        if (margin > 0) {
            this.margin = margin;
        } else {
            this.margin = 0;
        }
        this.goneMargin = goneMargin;
        this.strength = strength;
        this.connectionType = connectionType;
        return true;
    }

    public boolean isConnected() {
        return this.target != null;
    }

    public int getMargin() {
        // visibility 8 is GONE: a gone owner has no margin, a gone target uses the gone margin if set
        if (this.owner.visibility == 8) {
            return 0;
        }
        // A goneMargin of -1 or below means unset, so the normal margin applies. Example: with
        // margin 8, goneMargin 0, a visible owner and a gone target, the result is 0.
        if (this.goneMargin <= -1 || this.target == null || this.target.owner.visibility != 8) {
            return this.margin;
        }
        return this.goneMargin;
    }

    public void reset() {
        this.target = null;
        this.margin = 0;
        this.goneMargin = -1;
        this.strength = Strength.STRONG;
        this.connectionType = 0;
        this.resolutionNode.reset();
    }

    /**
     * An existing variable is reset in place rather than replaced, so repeated calls allocate only
     * once.
     */
    public void ensureSolverVariable() {
        if (this.solverVariable == null) {
            this.solverVariable = new SolverVariable(SolverVariable.Restriction.UNRESTRICTED);
        } else {
            this.solverVariable.reset();
        }
    }

    @Override
    public String toString() {
        return this.owner.debugName + ":" + this.type.toString();
    }

    public enum Strength {
        NONE,
        STRONG,
        WEAK
    }

    public enum Type {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BASELINE,
        CENTER,
        CENTER_X,
        CENTER_Y
    }
}
