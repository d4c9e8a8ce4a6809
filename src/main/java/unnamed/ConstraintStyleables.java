/*
 * Holds tables of attribute values and the index constants that point into them, in four groups:
 * ConstraintLayout_Layout with 60 entries, ConstraintLayout_placeholder with 2, ConstraintSet with
 * 80 and LinearConstraintLayout with 1. Each int field named Group_attr is a position in the int[]
 * field named Group, so an entry can be fetched by name rather than by a bare number. The arrays,
 * and all but one of the ConstraintLayout_Layout indices, are filled in the static initializer,
 * which runs once when the class is first initialized. The other indices are compile-time
 * constants, and the class has no methods.
 */
package unnamed;

/**
 * Styleable attribute arrays and their indices for the constraint layout widgets.
 */
public final class ConstraintStyleables
{
  /**
   * Positions in ConstraintLayout_placeholder, which has exactly two entries, so 0 and 1 are the
   * only valid indices: content selects placeholderAttrs[0] and emptyVisibility selects
   * placeholderAttrs[1].
   */
  public static final int ConstraintLayout_placeholder_content = 0;
  public static final int ConstraintLayout_placeholder_emptyVisibility = 1;
  /**
   * The ConstraintSet indices are declared out of numeric order, but together they cover each
   * position 0 to 79 of the 80-entry array exactly once. When an entry in constraintSetAttrs is
   * added or moved, the matching constant here must change with it, or a lookup by name returns a
   * different entry.
   */
  public static final int ConstraintSet_android_alpha = 13;
  public static final int ConstraintSet_android_elevation = 26;
  public static final int ConstraintSet_android_id = 1;
  public static final int ConstraintSet_android_layout_height = 4;
  public static final int ConstraintSet_android_layout_marginBottom = 8;
  public static final int ConstraintSet_android_layout_marginEnd = 24;
  public static final int ConstraintSet_android_layout_marginLeft = 5;
  public static final int ConstraintSet_android_layout_marginRight = 7;
  public static final int ConstraintSet_android_layout_marginStart = 23;
  public static final int ConstraintSet_android_layout_marginTop = 6;
  public static final int ConstraintSet_android_layout_width = 3;
  public static final int ConstraintSet_android_maxHeight = 10;
  public static final int ConstraintSet_android_maxWidth = 9;
  public static final int ConstraintSet_android_minHeight = 12;
  public static final int ConstraintSet_android_minWidth = 11;
  public static final int ConstraintSet_android_orientation = 0;
  public static final int ConstraintSet_android_rotation = 20;
  public static final int ConstraintSet_android_rotationX = 21;
  public static final int ConstraintSet_android_rotationY = 22;
  public static final int ConstraintSet_android_scaleX = 18;
  public static final int ConstraintSet_android_scaleY = 19;
  public static final int ConstraintSet_android_transformPivotX = 14;
  public static final int ConstraintSet_android_transformPivotY = 15;
  public static final int ConstraintSet_android_translationX = 16;
  public static final int ConstraintSet_android_translationY = 17;
  public static final int ConstraintSet_android_translationZ = 25;
  public static final int ConstraintSet_android_visibility = 2;
  /**
   * From 27 on, the ConstraintSet constants run in declaration order, one per position, up to 79.
   */
  public static final int ConstraintSet_barrierAllowsGoneWidgets = 27;
  public static final int ConstraintSet_barrierDirection = 28;
  public static final int ConstraintSet_chainUseRtl = 29;
  public static final int ConstraintSet_constraint_referenced_ids = 30;
  public static final int ConstraintSet_layout_constrainedHeight = 31;
  public static final int ConstraintSet_layout_constrainedWidth = 32;
  public static final int ConstraintSet_layout_constraintBaseline_creator = 33;
  public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 34;
  public static final int ConstraintSet_layout_constraintBottom_creator = 35;
  public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 36;
  public static final int ConstraintSet_layout_constraintBottom_toTopOf = 37;
  public static final int ConstraintSet_layout_constraintCircle = 38;
  public static final int ConstraintSet_layout_constraintCircleAngle = 39;
  public static final int ConstraintSet_layout_constraintCircleRadius = 40;
  public static final int ConstraintSet_layout_constraintDimensionRatio = 41;
  public static final int ConstraintSet_layout_constraintEnd_toEndOf = 42;
  public static final int ConstraintSet_layout_constraintEnd_toStartOf = 43;
  public static final int ConstraintSet_layout_constraintGuide_begin = 44;
  public static final int ConstraintSet_layout_constraintGuide_end = 45;
  public static final int ConstraintSet_layout_constraintGuide_percent = 46;
  public static final int ConstraintSet_layout_constraintHeight_default = 47;
  public static final int ConstraintSet_layout_constraintHeight_max = 48;
  public static final int ConstraintSet_layout_constraintHeight_min = 49;
  public static final int ConstraintSet_layout_constraintHeight_percent = 50;
  public static final int ConstraintSet_layout_constraintHorizontal_bias = 51;
  public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 52;
  public static final int ConstraintSet_layout_constraintHorizontal_weight = 53;
  public static final int ConstraintSet_layout_constraintLeft_creator = 54;
  public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 55;
  public static final int ConstraintSet_layout_constraintLeft_toRightOf = 56;
  public static final int ConstraintSet_layout_constraintRight_creator = 57;
  public static final int ConstraintSet_layout_constraintRight_toLeftOf = 58;
  public static final int ConstraintSet_layout_constraintRight_toRightOf = 59;
  public static final int ConstraintSet_layout_constraintStart_toEndOf = 60;
  public static final int ConstraintSet_layout_constraintStart_toStartOf = 61;
  public static final int ConstraintSet_layout_constraintTop_creator = 62;
  public static final int ConstraintSet_layout_constraintTop_toBottomOf = 63;
  public static final int ConstraintSet_layout_constraintTop_toTopOf = 64;
  public static final int ConstraintSet_layout_constraintVertical_bias = 65;
  public static final int ConstraintSet_layout_constraintVertical_chainStyle = 66;
  public static final int ConstraintSet_layout_constraintVertical_weight = 67;
  public static final int ConstraintSet_layout_constraintWidth_default = 68;
  public static final int ConstraintSet_layout_constraintWidth_max = 69;
  public static final int ConstraintSet_layout_constraintWidth_min = 70;
  public static final int ConstraintSet_layout_constraintWidth_percent = 71;
  public static final int ConstraintSet_layout_editor_absoluteX = 72;
  public static final int ConstraintSet_layout_editor_absoluteY = 73;
  public static final int ConstraintSet_layout_goneMarginBottom = 74;
  public static final int ConstraintSet_layout_goneMarginEnd = 75;
  public static final int ConstraintSet_layout_goneMarginLeft = 76;
  public static final int ConstraintSet_layout_goneMarginRight = 77;
  public static final int ConstraintSet_layout_goneMarginStart = 78;
  public static final int ConstraintSet_layout_goneMarginTop = 79;
  /**
   * These ConstraintLayout_Layout indices are blank finals assigned in the static block, so Java
   * does not treat them as constant expressions. They cannot be used as switch case labels, and
   * other classes read them at run time instead of inlining them. chainUseRtl, set inline to 7, is
   * the only one in this group that is a compile-time constant.
   */
  public static final int ConstraintLayout_Layout_android_orientation;
  public static final int ConstraintLayout_Layout_android_maxWidth;
  public static final int ConstraintLayout_Layout_android_maxHeight;
  public static final int ConstraintLayout_Layout_android_minWidth;
  public static final int ConstraintLayout_Layout_android_minHeight;
  public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets;
  public static final int ConstraintLayout_Layout_barrierDirection;
  /**
   * 7 fills the gap between barrierDirection (6) and constraintSet (8) from the static block. It
   * selects layoutAttrs[7], which holds the same value as constraintSetAttrs[29], the slot
   * ConstraintSet_chainUseRtl names.
   */
  public static final int ConstraintLayout_Layout_chainUseRtl = 7;
  public static final int ConstraintLayout_Layout_constraintSet;
  public static final int ConstraintLayout_Layout_constraint_referenced_ids;
  public static final int ConstraintLayout_Layout_layout_constrainedHeight;
  public static final int ConstraintLayout_Layout_layout_constrainedWidth;
  public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf;
  public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf;
  public static final int ConstraintLayout_Layout_layout_constraintBottom_creator;
  public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf;
  public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator;
  public static final int ConstraintLayout_Layout_layout_constraintCircle;
  public static final int ConstraintLayout_Layout_layout_constraintCircleRadius;
  public static final int ConstraintLayout_Layout_layout_constraintCircleAngle;
  public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio;
  public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf;
  public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf;
  public static final int ConstraintLayout_Layout_layout_constraintGuide_begin;
  public static final int ConstraintLayout_Layout_layout_constraintGuide_end;
  public static final int ConstraintLayout_Layout_layout_constraintGuide_percent;
  public static final int ConstraintLayout_Layout_layout_constraintHeight_default;
  public static final int ConstraintLayout_Layout_layout_constraintHeight_max;
  public static final int ConstraintLayout_Layout_layout_constraintHeight_min;
  public static final int ConstraintLayout_Layout_layout_constraintHeight_percent;
  public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias;
  public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle;
  public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle;
  public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight;
  public static final int ConstraintLayout_Layout_layout_constraintVertical_weight;
  public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf;
  public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf;
  public static final int ConstraintLayout_Layout_layout_constraintLeft_creator;
  public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf;
  public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf;
  public static final int ConstraintLayout_Layout_layout_constraintRight_creator;
  public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf;
  public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf;
  public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf;
  public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf;
  public static final int ConstraintLayout_Layout_layout_constraintTop_creator;
  public static final int ConstraintLayout_Layout_layout_constraintVertical_bias;
  public static final int ConstraintLayout_Layout_layout_constraintWidth_default;
  public static final int ConstraintLayout_Layout_layout_constraintWidth_max;
  public static final int ConstraintLayout_Layout_layout_constraintWidth_min;
  public static final int ConstraintLayout_Layout_layout_constraintWidth_percent;
  public static final int ConstraintLayout_Layout_layout_editor_absoluteX;
  public static final int ConstraintLayout_Layout_layout_editor_absoluteY;
  public static final int ConstraintLayout_Layout_layout_goneMarginBottom;
  public static final int ConstraintLayout_Layout_layout_goneMarginEnd;
  public static final int ConstraintLayout_Layout_layout_goneMarginLeft;
  public static final int ConstraintLayout_Layout_layout_goneMarginRight;
  public static final int ConstraintLayout_Layout_layout_goneMarginStart;
  public static final int ConstraintLayout_Layout_layout_goneMarginTop;
  public static final int ConstraintLayout_Layout_layout_optimizationLevel;
  /**
   * These fields stay unset until the static block has run, and their lengths fix the valid index
   * ranges: 60, 2, 80 and 1.
   */
  public static final int[] ConstraintLayout_Layout;
  public static final int[] ConstraintLayout_placeholder;
  public static final int[] ConstraintSet;
  public static final int[] LinearConstraintLayout;
  /**
   * LinearConstraintLayout's only index; its single entry holds the same value as entry 0 of
   * ConstraintLayout_Layout and of ConstraintSet.
   */
  public static final int LinearConstraintLayout_android_orientation = 0;
  
  /**
   * Assigns the ConstraintLayout_Layout indices first. It then builds each array in a local and
   * stores it in its final field only after every entry is written.
   */
  static
  {
    // With chainUseRtl's 7 counted, the layout indices run from 0 to 59 with no gap and no repeat,
    // matching the 60 slots of layoutAttrs.
    ConstraintLayout_Layout_android_orientation = 0;
    ConstraintLayout_Layout_android_maxWidth = 1;
    ConstraintLayout_Layout_android_maxHeight = 2;
    ConstraintLayout_Layout_android_minWidth = 3;
    ConstraintLayout_Layout_android_minHeight = 4;
    ConstraintLayout_Layout_barrierAllowsGoneWidgets = 5;
    ConstraintLayout_Layout_barrierDirection = 6;
    ConstraintLayout_Layout_constraintSet = 8;
    ConstraintLayout_Layout_constraint_referenced_ids = 9;
    ConstraintLayout_Layout_layout_constrainedHeight = 10;
    ConstraintLayout_Layout_layout_constrainedWidth = 11;
    ConstraintLayout_Layout_layout_constraintBaseline_creator = 12;
    ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 13;
    ConstraintLayout_Layout_layout_constraintBottom_creator = 14;
    ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 15;
    ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 16;
    ConstraintLayout_Layout_layout_constraintCircle = 17;
    ConstraintLayout_Layout_layout_constraintCircleAngle = 18;
    ConstraintLayout_Layout_layout_constraintCircleRadius = 19;
    ConstraintLayout_Layout_layout_constraintDimensionRatio = 20;
    ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 21;
    ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 22;
    ConstraintLayout_Layout_layout_constraintGuide_begin = 23;
    ConstraintLayout_Layout_layout_constraintGuide_end = 24;
    ConstraintLayout_Layout_layout_constraintGuide_percent = 25;
    ConstraintLayout_Layout_layout_constraintHeight_default = 26;
    ConstraintLayout_Layout_layout_constraintHeight_max = 27;
    ConstraintLayout_Layout_layout_constraintHeight_min = 28;
    ConstraintLayout_Layout_layout_constraintHeight_percent = 29;
    ConstraintLayout_Layout_layout_constraintHorizontal_bias = 30;
    ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 31;
    ConstraintLayout_Layout_layout_constraintHorizontal_weight = 32;
    ConstraintLayout_Layout_layout_constraintLeft_creator = 33;
    ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 34;
    ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 35;
    ConstraintLayout_Layout_layout_constraintRight_creator = 36;
    ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 37;
    ConstraintLayout_Layout_layout_constraintRight_toRightOf = 38;
    ConstraintLayout_Layout_layout_constraintStart_toEndOf = 39;
    ConstraintLayout_Layout_layout_constraintStart_toStartOf = 40;
    ConstraintLayout_Layout_layout_constraintTop_creator = 41;
    ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 42;
    ConstraintLayout_Layout_layout_constraintTop_toTopOf = 43;
    ConstraintLayout_Layout_layout_constraintVertical_bias = 44;
    ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 45;
    ConstraintLayout_Layout_layout_constraintVertical_weight = 46;
    ConstraintLayout_Layout_layout_constraintWidth_default = 47;
    ConstraintLayout_Layout_layout_constraintWidth_max = 48;
    ConstraintLayout_Layout_layout_constraintWidth_min = 49;
    ConstraintLayout_Layout_layout_constraintWidth_percent = 50;
    ConstraintLayout_Layout_layout_editor_absoluteX = 51;
    ConstraintLayout_Layout_layout_editor_absoluteY = 52;
    ConstraintLayout_Layout_layout_goneMarginBottom = 53;
    ConstraintLayout_Layout_layout_goneMarginEnd = 54;
    ConstraintLayout_Layout_layout_goneMarginLeft = 55;
    ConstraintLayout_Layout_layout_goneMarginRight = 56;
    ConstraintLayout_Layout_layout_goneMarginStart = 57;
    ConstraintLayout_Layout_layout_goneMarginTop = 58;
    // optimizationLevel takes the last slot, 59, and has no ConstraintSet counterpart:
    // layoutAttrs[59] holds 2130968967, a value absent from constraintSetAttrs.
    ConstraintLayout_Layout_layout_optimizationLevel = 59;
    // In every array the values rise strictly from first to last entry. An insertion must keep
    // that order and shift each later index constant by one.
    int[] layoutAttrs = new int[60];
    // Entries 0 to 4 hold the five smaller values, which ConstraintSet also holds at positions 0,
    // 9, 10, 11 and 12. For example, maxWidth is 1 here and ConstraintSet_android_maxWidth is 9,
    // and both slots hold 16843039.
    layoutAttrs[0] = 16842948;
    layoutAttrs[1] = 16843039;
    layoutAttrs[2] = 16843040;
    layoutAttrs[3] = 16843071;
    layoutAttrs[4] = 16843072;
    // Entries 5 to 7 reappear in constraintSetAttrs at 27 to 29, an offset of 22.
    // barrierAllowsGoneWidgets is 5 here and 27 there, and both slots hold 2130968658.
    layoutAttrs[5] = 2130968658;
    layoutAttrs[6] = 2130968659;
    layoutAttrs[7] = 2130968704;
    // Entry 8, named by the constraintSet index, is the one value from entry 5 onward with no
    // place in constraintSetAttrs, which jumps from 2130968704 straight to 2130968767. That is why
    // the offset between matching indices drops from 22 to 21 after this point.
    layoutAttrs[8] = 2130968766;
    // constraint_referenced_ids is 9 here and 30 in ConstraintSet, and both slots hold 2130968767.
    layoutAttrs[9] = 2130968767;
    // Entries 10 to 50 hold the consecutive values 2130968915 to 2130968955 and match
    // ConstraintSet positions 31 to 71. For example, layout_constraintCircle is 17 here, and 17
    // plus 21 gives 38, where constraintSetAttrs also holds 2130968922.
    layoutAttrs[10] = 2130968915;
    layoutAttrs[11] = 2130968916;
    layoutAttrs[12] = 2130968917;
    layoutAttrs[13] = 2130968918;
    layoutAttrs[14] = 2130968919;
    layoutAttrs[15] = 2130968920;
    layoutAttrs[16] = 2130968921;
    layoutAttrs[17] = 2130968922;
    layoutAttrs[18] = 2130968923;
    layoutAttrs[19] = 2130968924;
    layoutAttrs[20] = 2130968925;
    layoutAttrs[21] = 2130968926;
    layoutAttrs[22] = 2130968927;
    layoutAttrs[23] = 2130968928;
    layoutAttrs[24] = 2130968929;
    layoutAttrs[25] = 2130968930;
    layoutAttrs[26] = 2130968931;
    layoutAttrs[27] = 2130968932;
    layoutAttrs[28] = 2130968933;
    layoutAttrs[29] = 2130968934;
    layoutAttrs[30] = 2130968935;
    layoutAttrs[31] = 2130968936;
    layoutAttrs[32] = 2130968937;
    layoutAttrs[33] = 2130968938;
    layoutAttrs[34] = 2130968939;
    layoutAttrs[35] = 2130968940;
    layoutAttrs[36] = 2130968941;
    layoutAttrs[37] = 2130968942;
    layoutAttrs[38] = 2130968943;
    layoutAttrs[39] = 2130968944;
    layoutAttrs[40] = 2130968945;
    layoutAttrs[41] = 2130968946;
    layoutAttrs[42] = 2130968947;
    layoutAttrs[43] = 2130968948;
    layoutAttrs[44] = 2130968949;
    layoutAttrs[45] = 2130968950;
    layoutAttrs[46] = 2130968951;
    layoutAttrs[47] = 2130968952;
    layoutAttrs[48] = 2130968953;
    layoutAttrs[49] = 2130968954;
    layoutAttrs[50] = 2130968955;
    // The values skip 2130968956 between entries 50 and 51, so they no longer rise by exactly one
    // per slot. Entries 51 to 58 still match ConstraintSet positions 72 to 79 at the same offset
    // of 21.
    layoutAttrs[51] = 2130968957;
    layoutAttrs[52] = 2130968958;
    layoutAttrs[53] = 2130968959;
    layoutAttrs[54] = 2130968960;
    layoutAttrs[55] = 2130968961;
    layoutAttrs[56] = 2130968962;
    layoutAttrs[57] = 2130968963;
    layoutAttrs[58] = 2130968964;
    layoutAttrs[59] = 2130968967;
    // The array is stored only after all 60 slots are set; a slot left unassigned would read as 0.
    ConstraintLayout_Layout = layoutAttrs;
    // Neither placeholder value, 2130968768 or 2130968816, appears in the other arrays, so this
    // group shares no entry with them.
    int[] placeholderAttrs = new int[2];
    placeholderAttrs[0] = 2130968768;
    placeholderAttrs[1] = 2130968816;
    ConstraintLayout_placeholder = placeholderAttrs;
    // ConstraintSet reuses many layout values, but it has 27 leading entries below 2130968658
    // where layoutAttrs has 5. That is why the same attribute name has a different index in each
    // group.
    int[] constraintSetAttrs = new int[80];
    constraintSetAttrs[0] = 16842948;
    // Entries 1 to 8 and 13 to 26 hold values absent from layoutAttrs, so the id, visibility,
    // width, height, margin, alpha, rotation, scale, translation, pivot and elevation indices
    // exist only in this group.
    constraintSetAttrs[1] = 16842960;
    constraintSetAttrs[2] = 16842972;
    constraintSetAttrs[3] = 16842996;
    constraintSetAttrs[4] = 16842997;
    constraintSetAttrs[5] = 16842999;
    constraintSetAttrs[6] = 16843000;
    constraintSetAttrs[7] = 16843001;
    constraintSetAttrs[8] = 16843002;
    constraintSetAttrs[9] = 16843039;
    constraintSetAttrs[10] = 16843040;
    constraintSetAttrs[11] = 16843071;
    constraintSetAttrs[12] = 16843072;
    constraintSetAttrs[13] = 16843551;
    constraintSetAttrs[14] = 16843552;
    constraintSetAttrs[15] = 16843553;
    constraintSetAttrs[16] = 16843554;
    constraintSetAttrs[17] = 16843555;
    constraintSetAttrs[18] = 16843556;
    constraintSetAttrs[19] = 16843557;
    constraintSetAttrs[20] = 16843558;
    constraintSetAttrs[21] = 16843559;
    constraintSetAttrs[22] = 16843560;
    constraintSetAttrs[23] = 16843701;
    constraintSetAttrs[24] = 16843702;
    constraintSetAttrs[25] = 16843770;
    constraintSetAttrs[26] = 16843840;
    constraintSetAttrs[27] = 2130968658;
    constraintSetAttrs[28] = 2130968659;
    constraintSetAttrs[29] = 2130968704;
    // Index 30 follows 2130968704 directly with 2130968767, skipping the value layoutAttrs keeps
    // at entry 8.
    constraintSetAttrs[30] = 2130968767;
    constraintSetAttrs[31] = 2130968915;
    constraintSetAttrs[32] = 2130968916;
    constraintSetAttrs[33] = 2130968917;
    constraintSetAttrs[34] = 2130968918;
    constraintSetAttrs[35] = 2130968919;
    constraintSetAttrs[36] = 2130968920;
    constraintSetAttrs[37] = 2130968921;
    constraintSetAttrs[38] = 2130968922;
    constraintSetAttrs[39] = 2130968923;
    constraintSetAttrs[40] = 2130968924;
    constraintSetAttrs[41] = 2130968925;
    constraintSetAttrs[42] = 2130968926;
    constraintSetAttrs[43] = 2130968927;
    constraintSetAttrs[44] = 2130968928;
    constraintSetAttrs[45] = 2130968929;
    constraintSetAttrs[46] = 2130968930;
    constraintSetAttrs[47] = 2130968931;
    constraintSetAttrs[48] = 2130968932;
    constraintSetAttrs[49] = 2130968933;
    constraintSetAttrs[50] = 2130968934;
    constraintSetAttrs[51] = 2130968935;
    constraintSetAttrs[52] = 2130968936;
    constraintSetAttrs[53] = 2130968937;
    constraintSetAttrs[54] = 2130968938;
    constraintSetAttrs[55] = 2130968939;
    constraintSetAttrs[56] = 2130968940;
    constraintSetAttrs[57] = 2130968941;
    constraintSetAttrs[58] = 2130968942;
    constraintSetAttrs[59] = 2130968943;
    constraintSetAttrs[60] = 2130968944;
    constraintSetAttrs[61] = 2130968945;
    constraintSetAttrs[62] = 2130968946;
    constraintSetAttrs[63] = 2130968947;
    constraintSetAttrs[64] = 2130968948;
    constraintSetAttrs[65] = 2130968949;
    constraintSetAttrs[66] = 2130968950;
    constraintSetAttrs[67] = 2130968951;
    constraintSetAttrs[68] = 2130968952;
    constraintSetAttrs[69] = 2130968953;
    constraintSetAttrs[70] = 2130968954;
    constraintSetAttrs[71] = 2130968955;
    // Entries 72 to 79 pair with layout entries 51 to 58. The array ends at 2130968964, before the
    // value layoutAttrs keeps for optimizationLevel.
    constraintSetAttrs[72] = 2130968957;
    constraintSetAttrs[73] = 2130968958;
    constraintSetAttrs[74] = 2130968959;
    constraintSetAttrs[75] = 2130968960;
    constraintSetAttrs[76] = 2130968961;
    constraintSetAttrs[77] = 2130968962;
    constraintSetAttrs[78] = 2130968963;
    constraintSetAttrs[79] = 2130968964;
    ConstraintSet = constraintSetAttrs;
    // A one-slot array that reuses the value at entry 0 of the other two arrays, read through
    // LinearConstraintLayout_android_orientation.
    int[] linearLayoutAttrs = new int[1];
    linearLayoutAttrs[0] = 16842948;
    LinearConstraintLayout = linearLayoutAttrs;
  }
}
