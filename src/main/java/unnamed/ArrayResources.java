/*
 * Groups int constants under array-style names. Each is a compile-time constant, so referencing
 * classes inline the value and must be recompiled if a value changes.
 */
package unnamed;

public final class ArrayResources {
    public static final int WheelArrayDefault = 2130903040;
    public static final int WheelArrayWeek = 2130903041;
    public static final int air_array = 2130903043;
    public static final int freshair_names = 2130903045;
    public static final int lvxin_aircleanner = 2130903046;
    public static final int lvxin_freshair = 2130903047;
    public static final int lvxin_freshair_new = 2130903048;
    public static final int names_0 = 2130903050;
    public static final int names_1 = 2130903051;
    public static final int names_2 = 2130903052;
    public static final int names_3 = 2130903053;
    public static final int tvoc_array = 2130903054;
}
