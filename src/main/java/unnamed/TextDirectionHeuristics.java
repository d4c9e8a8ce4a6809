package unnamed;

public final class TextDirectionHeuristics
{

    // Results of classifying a directionality: RTL, LTR or not a strong direction.
    private static final int STATE_TRUE = 0;
    private static final int STATE_FALSE = 1;
    private static final int STATE_UNKNOWN = 2;

    // Decide by the first strong directional character, falling back to the given default.
    public static final TextDirectionHeuristic FIRSTSTRONG_LTR =
            new FixedHeuristic(FirstStrongClassifier.INSTANCE, false);

    public static final TextDirectionHeuristic FIRSTSTRONG_RTL =
            new FixedHeuristic(FirstStrongClassifier.INSTANCE, true);
    /**
     * A null classifier skips the text entirely, so isRtl returns only the fixed default.
     */
    public static final TextDirectionHeuristic LTR = new FixedHeuristic(null, false);
    public static final TextDirectionHeuristic RTL = new FixedHeuristic(null, true);

    public static class FixedHeuristic extends Heuristic {
        public final boolean mDefaultIsRtl;

        public FixedHeuristic(DirectionClassifier classifier, boolean defaultIsRtl) {
            super(classifier);
            mDefaultIsRtl = defaultIsRtl;
        }

        @Override
        public boolean defaultIsRtl() {
            return mDefaultIsRtl;
        }
    }

    /**
     * Interface for a direction classifier for a range of text.
     */
    public interface DirectionClassifier {
        /**
         * Classifies a range of text.
         *
         * @param charSequence the text to classify
         * @param start the start of the range to classify
         * @param count the size of the range to classify
         * @return STATE_TRUE for RTL, STATE_FALSE for LTR, STATE_UNKNOWN otherwise
         */
        int classify(CharSequence charSequence, int start, int count);
    }

    /**
     * Classifies by the first strong direction character, and returns STATE_UNKNOWN
     * if none was found.
     */
    public static class FirstStrongClassifier implements DirectionClassifier {
        public static final FirstStrongClassifier INSTANCE = new FirstStrongClassifier();

        @Override
        public int classify(CharSequence charSequence, int start, int count) {
            int result = STATE_UNKNOWN;
            // The loop stops at the first strong character. An empty range (count 0), or one with
            // only weak or neutral characters, stays STATE_UNKNOWN and so falls back to
            // defaultIsRtl().
            for (int i = start, e = start + count; i < e && result == STATE_UNKNOWN; ++i) {
                result = directionalityOf(Character.getDirectionality(
                        charSequence.charAt(i)));
            }
            return result;
        }
    }

    public abstract static class Heuristic implements TextDirectionHeuristic {
        public final DirectionClassifier mClassifier;

        public Heuristic(DirectionClassifier classifier) {
            mClassifier = classifier;
        }

        public boolean isRtl(CharSequence cs, int start, int count) {
            // The check is written as a subtraction so that a large start plus count cannot
            // overflow int. For example, with length 5, start 3 and count 3, 5 - 3 = 2 < 3, so it
            // throws.
            if (start < 0 || count < 0 || cs.length() - count < start) {
                throw new IllegalArgumentException();
            }

            // The range is still validated above even when the text is never read.
            if (mClassifier == null) {
                return defaultIsRtl();
            }
            int dir = mClassifier.classify(cs, start, count);
            switch (dir) {
                case STATE_TRUE:
                    return true;
                case STATE_FALSE:
                    return false;
                default:
                    return defaultIsRtl();
            }
        }

        public abstract boolean defaultIsRtl();
    }

    /**
     * Only strong types count. Digits, whitespace, punctuation and other weak or neutral types
     * return STATE_UNKNOWN so that the scan goes on.
     */
    public static int directionalityOf(int directionality) {
        switch (directionality) {
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                return STATE_FALSE;
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                return STATE_TRUE;
            default:
                return STATE_UNKNOWN;
        }
    }
}
