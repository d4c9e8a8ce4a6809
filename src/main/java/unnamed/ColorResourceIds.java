/*
 * Holds named int constants for the color entries and nothing else: there are no methods and no
 * state beyond these values. Callers read a field by name and pass the number on, and nothing in
 * this class resolves or checks it. The values lie from 0x7f060000 to 0x7f060273, rise in
 * declaration order and are all distinct, so each name maps to one number and each number to at
 * most one name. Each field is a static final int set from a literal, so javac copies the number
 * into every class that reads it. Changing a value or removing a field therefore means rebuilding
 * those readers as well.
 */
package unnamed;

/**
 * @description 颜色常量
 */

public final class ColorResourceIds {

    /**
     * The lowest value here, 0x7f060000, is 2131099648 in decimal, which is what a log printing
     * this int in base ten shows. Any other field converts by adding its last four hex digits:
     * 0x7f060010 below is 2131099648 plus 16, or 2131099664. This name comes first because its
     * leading underscore, 0x5F, sorts before the letter a, 0x61.
     */
    public static final int _xpopup_content_color = 0x7f060000;

    public static final int _xpopup_list_divider = 0x7f060001;

    public static final int _xpopup_title_color = 0x7f060002;

    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060003;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f060004;

    public static final int abc_btn_colored_borderless_text_material = 0x7f060005;

    public static final int abc_btn_colored_text_material = 0x7f060006;

    public static final int abc_color_highlight_material = 0x7f060007;

    public static final int abc_hint_foreground_material_dark = 0x7f060008;

    public static final int abc_hint_foreground_material_light = 0x7f060009;

    public static final int abc_input_method_navigation_guard = 0x7f06000a;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000b;

    public static final int abc_primary_text_disable_only_material_light = 0x7f06000c;

    public static final int abc_primary_text_material_dark = 0x7f06000d;

    public static final int abc_primary_text_material_light = 0x7f06000e;

    public static final int abc_search_url_text = 0x7f06000f;

    public static final int abc_search_url_text_normal = 0x7f060010;

    public static final int abc_search_url_text_pressed = 0x7f060011;

    public static final int abc_search_url_text_selected = 0x7f060012;

    public static final int abc_secondary_text_material_dark = 0x7f060013;

    public static final int abc_secondary_text_material_light = 0x7f060014;

    public static final int abc_tint_btn_checkable = 0x7f060015;

    public static final int abc_tint_default = 0x7f060016;

    public static final int abc_tint_edittext = 0x7f060017;

    public static final int abc_tint_seek_thumb = 0x7f060018;

    public static final int abc_tint_spinner = 0x7f060019;

    /**
     * This field, 0x7f06001a (2131099674), ends the run of names starting abc_, which fills
     * 0x7f060003 through 0x7f06001a without a gap; accent_material_dark takes the next value
     * because abc sorts before acc.
     */
    public static final int abc_tint_switch_track = 0x7f06001a;

    public static final int accent_material_dark = 0x7f06001b;

    public static final int accent_material_light = 0x7f06001c;

    public static final int accept = 0x7f06001d;

    public static final int actionsheet_blue = 0x7f06001e;

    public static final int actionsheet_gray = 0x7f06001f;

    public static final int actionsheet_red = 0x7f060020;

    public static final int activity_bg = 0x7f060021;

    /**
     * The six air_grade_ fields hold 0x7f060022 through 0x7f060027 in the order of their digit
     * suffix, one apart. Code that reaches one of them by adding an offset to air_grade_1, such as
     * 0x7f060022 plus 3 giving air_grade_4 at 0x7f060025, relies on this run staying contiguous
     * and in this order.
     */
    public static final int air_grade_1 = 0x7f060022;

    public static final int air_grade_2 = 0x7f060023;

    public static final int air_grade_3 = 0x7f060024;

    public static final int air_grade_4 = 0x7f060025;

    public static final int air_grade_5 = 0x7f060026;

    public static final int air_grade_6 = 0x7f060027;

    public static final int aliceblue = 0x7f060028;

    public static final int alpha_1 = 0x7f060029;

    /**
     * alpha_3 is 0x7f06002a, one above alpha_1 and not two. The digits in these names skip, but
     * alpha_1, alpha_3, alpha_6 and alpha_9 take the consecutive values 0x7f060029 to 0x7f06002c,
     * so a suffix cannot be used to compute a value.
     */
    public static final int alpha_3 = 0x7f06002a;

    public static final int alpha_6 = 0x7f06002b;

    public static final int alpha_9 = 0x7f06002c;

    /**
     * alpha_complete holds 0x7f06002d (2131099693) and the next field is 0x7f060030, so 0x7f06002e
     * and 0x7f06002f belong to no field here; mapping either number back to a name through this
     * class finds nothing.
     */
    public static final int alpha_complete = 0x7f06002d;

    public static final int antiquewhite = 0x7f060030;

    public static final int aqua = 0x7f060031;

    public static final int aquamarine = 0x7f060032;

    public static final int azure = 0x7f060033;

    /**
     * b_transparent sorts ahead of background_blue because the underscore, 0x5F, comes before a,
     * 0x61, at the second character. Its value, 0x7f060034, follows azure's 0x7f060033 with no
     * gap.
     */
    public static final int b_transparent = 0x7f060034;

    public static final int background_blue = 0x7f060035;

    public static final int background_color = 0x7f060036;

    public static final int background_floating_material_dark = 0x7f060037;

    public static final int background_floating_material_light = 0x7f060038;

    public static final int background_material_dark = 0x7f060039;

    public static final int background_material_light = 0x7f06003a;

    public static final int background_regist = 0x7f06003b;

    public static final int balck_88 = 0x7f06003c;

    public static final int beige = 0x7f06003d;

    /**
     * bg1_control, bg1_lvxin, bg2_control and bg3_control take 0x7f06003e to 0x7f060041 before
     * bg_btn at 0x7f060042, because at the third character the digits 1, 2 and 3 sort below the
     * underscore.
     */
    public static final int bg1_control = 0x7f06003e;

    public static final int bg1_lvxin = 0x7f06003f;

    public static final int bg2_control = 0x7f060040;

    public static final int bg3_control = 0x7f060041;

    public static final int bg_btn = 0x7f060042;

    public static final int bg_content = 0x7f060043;

    public static final int bg_device_control = 0x7f060044;

    public static final int bg_green = 0x7f060045;

    public static final int bg_shuru = 0x7f060046;

    public static final int bisque = 0x7f060047;

    /**
     * Every field is a compile-time constant and no two are equal. So any of them can serve as a
     * case label in a switch on an int, or as an annotation element value. Putting black,
     * 0x7f060048, and black_3b, 0x7f060049, in one switch compiles without a duplicate-label
     * error.
     */
    public static final int black = 0x7f060048;

    public static final int black_3b = 0x7f060049;

    public static final int black_press = 0x7f06004a;

    public static final int black_seekbar = 0x7f06004b;

    public static final int black_slight = 0x7f06004c;

    public static final int black_test = 0x7f06004d;

    public static final int blanchedalmond = 0x7f06004e;

    /**
     * blue holds 0x7f06004f and blue_0088FF below holds 0x7f060051, so 0x7f060050 has no name
     * here. blue sorts first because it is the start of the longer name.
     */
    public static final int blue = 0x7f06004f;

    /**
     * The hex-looking suffix is part of the name only. The field's value is 0x7f060051
     * (2131099729), fixed by its place in the list, and the suffix takes no part in any arithmetic
     * on it. The same holds for the other suffixed names such as blue_1877 and gray_E5E5.
     */
    public static final int blue_0088FF = 0x7f060051;

    public static final int blue_1877 = 0x7f060052;

    public static final int blue_1F78 = 0x7f060053;

    public static final int blue_22 = 0x7f060054;

    public static final int blue_2C71 = 0x7f060055;

    public static final int blue_4482 = 0x7f060056;

    public static final int blue_48B2 = 0x7f060057;

    public static final int blue_4D85 = 0x7f060058;

    public static final int blue_5290 = 0x7f060059;

    public static final int blue_btn = 0x7f06005a;

    public static final int blue_c3 = 0x7f06005b;

    public static final int blue_lvxin_1 = 0x7f06005c;

    public static final int blue_lvxin_1_progress = 0x7f06005d;

    public static final int blue_lvxin_2 = 0x7f06005e;

    public static final int blue_lvxin_2_progress = 0x7f06005f;

    public static final int blue_main = 0x7f060060;

    public static final int blue_progress = 0x7f060061;

    public static final int blue_seekbar = 0x7f060062;

    public static final int blue_sky = 0x7f060063;

    public static final int blue_text_normal = 0x7f060064;

    public static final int blue_text_press = 0x7f060065;

    public static final int blueviolet = 0x7f060066;

    public static final int bottom_black = 0x7f060067;

    public static final int bright_foreground_disabled_material_dark = 0x7f060068;

    public static final int bright_foreground_disabled_material_light = 0x7f060069;

    public static final int bright_foreground_inverse_material_dark = 0x7f06006a;

    public static final int bright_foreground_inverse_material_light = 0x7f06006b;

    public static final int bright_foreground_material_dark = 0x7f06006c;

    public static final int bright_foreground_material_light = 0x7f06006d;

    /**
     * brown, 0x7f06006e (2131099758), is followed by btn_blue_normal at 0x7f060073. The four
     * values 0x7f06006f through 0x7f060072 between them have no field in this class.
     */
    public static final int brown = 0x7f06006e;

    public static final int btn_blue_normal = 0x7f060073;

    public static final int btn_blue_pressed = 0x7f060074;

    public static final int btn_gray_normal = 0x7f060075;

    public static final int btn_gray_pressed = 0x7f060076;

    /**
     * btn_gray_pressed_status, 0x7f060077, directly follows btn_gray_pressed, 0x7f060076, since a
     * name sorts just before those it starts. The two are separate ids, and code that picks one by
     * name gets only that value.
     */
    public static final int btn_gray_pressed_status = 0x7f060077;

    public static final int btn_red_normal = 0x7f060078;

    public static final int burlywood = 0x7f060079;

    public static final int button_material_dark = 0x7f06007a;

    public static final int button_material_light = 0x7f06007b;

    public static final int button_selected = 0x7f06007c;

    public static final int button_unselected = 0x7f06007d;

    public static final int cadetblue = 0x7f06007e;

    public static final int cardview_dark_background = 0x7f06007f;

    public static final int cardview_light_background = 0x7f060080;

    public static final int cardview_shadow_end_color = 0x7f060081;

    public static final int cardview_shadow_start_color = 0x7f060082;

    public static final int chart_fill_color = 0x7f060083;

    public static final int chart_line_color = 0x7f060084;

    public static final int chart_text_color = 0x7f060085;

    public static final int chartreuse = 0x7f060086;

    public static final int chocolate = 0x7f060087;

    public static final int circle_comment_bg = 0x7f060088;

    public static final int colo_home_menu_text = 0x7f060089;

    public static final int colo_home_text = 0x7f06008a;

    public static final int colo_line = 0x7f06008b;

    /**
     * These camel-case names sort as colorAccent, colorPrimary, colorPrimaryDark,
     * colorPrimaryDark_blue and colorPrimary_blue. That is because A (0x41) comes before P (0x50),
     * a name comes before the longer names it starts, and D (0x44) comes before the underscore
     * (0x5F). Their values run 0x7f06008c to 0x7f060090 with no gap, and color_007aff follows at
     * 0x7f060091.
     */
    public static final int colorAccent = 0x7f06008c;

    public static final int colorPrimary = 0x7f06008d;

    public static final int colorPrimaryDark = 0x7f06008e;

    public static final int colorPrimaryDark_blue = 0x7f06008f;

    public static final int colorPrimary_blue = 0x7f060090;

    public static final int color_007aff = 0x7f060091;

    public static final int color_444 = 0x7f060092;

    public static final int color_bababa = 0x7f060093;

    public static final int color_chat_item_select = 0x7f060094;

    public static final int color_ff = 0x7f060095;

    public static final int color_image_select = 0x7f060096;

    public static final int color_item_select = 0x7f060097;

    public static final int color_line = 0x7f060098;

    public static final int color_navigation_bar = 0x7f060099;

    public static final int color_selected = 0x7f06009a;

    /**
     * color_text_blue, 0x7f06009b (2131099803), sits before the widest gap in the table. The next
     * field, commom_btn_bg, is 0x7f0600a9, so the thirteen values 0x7f06009c through 0x7f0600a8
     * have no name here.
     */
    public static final int color_text_blue = 0x7f06009b;

    /**
     * commom_btn_bg, 0x7f0600a9 (2131099817), starts the longest unbroken run, which climbs by one
     * per field up to 0x7f060209. It sorts before common_text_color because at the sixth letter m,
     * 0x6D, is less than n, 0x6E.
     */
    public static final int commom_btn_bg = 0x7f0600a9;

    public static final int commom_thin_btn_bg = 0x7f0600aa;

    public static final int common_text_color = 0x7f0600ab;

    public static final int controller_bg_dark = 0x7f0600ac;

    public static final int controller_bg_light = 0x7f0600ad;

    public static final int coral = 0x7f0600ae;

    public static final int cornflowerblue = 0x7f0600af;

    public static final int cornsilk = 0x7f0600b0;

    public static final int crimson = 0x7f0600b1;

    public static final int cyan = 0x7f0600b2;

    /**
     * dark_blue, 0x7f0600b3, and darkblue, 0x7f0600b4, are two fields with two values despite the
     * near-identical names; dark_blue comes first because the underscore sorts below b. The same
     * holds for darkgray and darkgrey (0x7f0600b7 and 0x7f0600b9) and for dimgray and dimgrey
     * further down. Code has to use the exact name whose number it needs.
     */
    public static final int dark_blue = 0x7f0600b3;

    public static final int darkblue = 0x7f0600b4;

    public static final int darkcyan = 0x7f0600b5;

    public static final int darkgoldenrod = 0x7f0600b6;

    public static final int darkgray = 0x7f0600b7;

    public static final int darkgreen = 0x7f0600b8;

    public static final int darkgrey = 0x7f0600b9;

    public static final int darkkhaki = 0x7f0600ba;

    public static final int darkmagenta = 0x7f0600bb;

    public static final int darkolivegreen = 0x7f0600bc;

    public static final int darkorange = 0x7f0600bd;

    public static final int darkorchid = 0x7f0600be;

    public static final int darkred = 0x7f0600bf;

    public static final int darksalmon = 0x7f0600c0;

    public static final int darkseagreen = 0x7f0600c1;

    public static final int darkslateblue = 0x7f0600c2;

    public static final int darkslategray = 0x7f0600c3;

    public static final int darkslategrey = 0x7f0600c4;

    public static final int darkturquoise = 0x7f0600c5;

    public static final int darkviolet = 0x7f0600c6;

    public static final int deeppink = 0x7f0600c7;

    public static final int deepskyblue = 0x7f0600c8;

    /**
     * The design_ names fill 0x7f0600c9 to 0x7f0600d5 without a gap. The three design_fab_shadow_
     * fields appear as end, mid, start, which is plain letter order, e before m before s.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f0600c9;

    public static final int design_default_color_primary = 0x7f0600ca;

    public static final int design_default_color_primary_dark = 0x7f0600cb;

    public static final int design_error = 0x7f0600cc;

    public static final int design_fab_shadow_end_color = 0x7f0600cd;

    public static final int design_fab_shadow_mid_color = 0x7f0600ce;

    public static final int design_fab_shadow_start_color = 0x7f0600cf;

    public static final int design_fab_stroke_end_inner_color = 0x7f0600d0;

    public static final int design_fab_stroke_end_outer_color = 0x7f0600d1;

    public static final int design_fab_stroke_top_inner_color = 0x7f0600d2;

    public static final int design_fab_stroke_top_outer_color = 0x7f0600d3;

    public static final int design_snackbar_background_color = 0x7f0600d4;

    public static final int design_tint_password_toggle = 0x7f0600d5;

    public static final int dialog_device = 0x7f0600d6;

    public static final int dialog_item1 = 0x7f0600d7;

    public static final int dialog_item2 = 0x7f0600d8;

    public static final int dialog_item3 = 0x7f0600d9;

    public static final int dialog_pw = 0x7f0600da;

    public static final int dialog_qx = 0x7f0600db;

    public static final int dim_foreground_disabled_material_dark = 0x7f0600dc;

    public static final int dim_foreground_disabled_material_light = 0x7f0600dd;

    public static final int dim_foreground_material_dark = 0x7f0600de;

    public static final int dim_foreground_material_light = 0x7f0600df;

    public static final int dimgray = 0x7f0600e0;

    public static final int dimgrey = 0x7f0600e1;

    public static final int divider = 0x7f0600e2;

    public static final int divider_line = 0x7f0600e3;

    public static final int dodgerblue = 0x7f0600e4;

    public static final int drack_white = 0x7f0600e5;

    public static final int emui_color_gray_1 = 0x7f0600e6;

    public static final int emui_color_gray_10 = 0x7f0600e7;

    public static final int emui_color_gray_7 = 0x7f0600e8;

    public static final int error_color_material_dark = 0x7f0600e9;

    public static final int error_color_material_light = 0x7f0600ea;

    public static final int firebrick = 0x7f0600eb;

    public static final int floralwhite = 0x7f0600ec;

    public static final int foreground_material_dark = 0x7f0600ed;

    public static final int foreground_material_light = 0x7f0600ee;

    public static final int forestgreen = 0x7f0600ef;

    public static final int fuchsia = 0x7f0600f0;

    public static final int fun_color = 0x7f0600f1;

    public static final int fun_color_dis = 0x7f0600f2;

    public static final int gainsboro = 0x7f0600f3;

    public static final int gainsboro2 = 0x7f0600f4;

    public static final int gary_4343 = 0x7f0600f5;

    public static final int ghostwhite = 0x7f0600f6;

    public static final int gold = 0x7f0600f7;

    public static final int goldenrod = 0x7f0600f8;

    public static final int gray = 0x7f0600f9;

    public static final int gray_0 = 0x7f0600fa;

    public static final int gray_0000 = 0x7f0600fb;

    public static final int gray_1 = 0x7f0600fc;

    public static final int gray_1010 = 0x7f0600fd;

    public static final int gray_1a1a = 0x7f0600fe;

    public static final int gray_1a1b = 0x7f0600ff;

    /**
     * gray_2 holds 0x7f060100 (2131099904), the point where the low part passes 0xff. Masking ids
     * with 0xFF maps this field and _xpopup_content_color both to 0x00, so telling them apart
     * takes the full int.
     */
    public static final int gray_2 = 0x7f060100;

    public static final int gray_2e2e = 0x7f060101;

    public static final int gray_3 = 0x7f060102;

    public static final int gray_3333 = 0x7f060103;

    public static final int gray_4 = 0x7f060104;

    public static final int gray_4a4a = 0x7f060105;

    public static final int gray_5 = 0x7f060106;

    public static final int gray_5a65 = 0x7f060107;

    public static final int gray_6969 = 0x7f060108;

    public static final int gray_7f = 0x7f060109;

    public static final int gray_83 = 0x7f06010a;

    public static final int gray_9999 = 0x7f06010b;

    public static final int gray_9ca3 = 0x7f06010c;

    /**
     * gray_E5E5 follows gray_9ca3 and comes before gray_b0b6 because, in ASCII, digits sort before
     * uppercase letters and uppercase letters before lowercase ones. The values 0x7f06010c,
     * 0x7f06010d and 0x7f06010e follow that same order.
     */
    public static final int gray_E5E5 = 0x7f06010d;

    public static final int gray_b0b6 = 0x7f06010e;

    public static final int gray_bebe = 0x7f06010f;

    public static final int gray_bf3333 = 0x7f060110;

    public static final int gray_bold = 0x7f060111;

    public static final int gray_c = 0x7f060112;

    public static final int gray_cccc = 0x7f060113;

    public static final int gray_cccd = 0x7f060114;

    public static final int gray_d5d8 = 0x7f060115;

    public static final int gray_de6f = 0x7f060116;

    public static final int gray_deep = 0x7f060117;

    public static final int gray_eaeb = 0x7f060118;

    public static final int gray_ee = 0x7f060119;

    public static final int gray_eeee = 0x7f06011a;

    public static final int gray_f3f4 = 0x7f06011b;

    public static final int gray_f4f5 = 0x7f06011c;

    public static final int gray_f9 = 0x7f06011d;

    public static final int gray_f9fa = 0x7f06011e;

    public static final int gray_ff3 = 0x7f06011f;

    public static final int gray_ff69 = 0x7f060120;

    public static final int gray_interest = 0x7f060121;

    public static final int gray_line = 0x7f060122;

    public static final int gray_main = 0x7f060123;

    public static final int gray_press = 0x7f060124;

    public static final int gray_slight = 0x7f060125;

    public static final int gray_text = 0x7f060126;

    public static final int gray_unslected = 0x7f060127;

    public static final int grayf3 = 0x7f060128;

    /**
     * gree6f, gree_ef, greef0, greef5 and greef8 come before green because at the fifth character
     * the 6, the underscore and the f all sort below n. Their values run 0x7f060129 to 0x7f06012d.
     */
    public static final int gree6f = 0x7f060129;

    public static final int gree_ef = 0x7f06012a;

    public static final int greef0 = 0x7f06012b;

    public static final int greef5 = 0x7f06012c;

    public static final int greef8 = 0x7f06012d;

    public static final int green = 0x7f06012e;

    /**
     * green_ differs from green only by a trailing underscore, yet holds its own value,
     * 0x7f06012f, one above green's 0x7f06012e. It sorts right after green because green starts
     * it.
     */
    public static final int green_ = 0x7f06012f;

    public static final int green_3ab6 = 0x7f060130;

    public static final int green_44AD = 0x7f060131;

    public static final int green_4ac96f = 0x7f060132;

    public static final int green_50 = 0x7f060133;

    public static final int green_C1DD = 0x7f060134;

    public static final int green_E0EE = 0x7f060135;

    public static final int green_bg = 0x7f060136;

    public static final int green_btn = 0x7f060137;

    public static final int green_deep = 0x7f060138;

    public static final int green_toast = 0x7f060139;

    public static final int greenyellow = 0x7f06013a;

    public static final int grey = 0x7f06013b;

    public static final int highlighted_text_material_dark = 0x7f06013c;

    public static final int highlighted_text_material_light = 0x7f06013d;

    public static final int hintblue = 0x7f06013e;

    public static final int history_chart_bg = 0x7f06013f;

    public static final int history_line_color = 0x7f060140;

    public static final int historybg = 0x7f060141;

    public static final int honeydew = 0x7f060142;

    public static final int hot_selected = 0x7f060143;

    public static final int hotpink = 0x7f060144;

    public static final int indianred = 0x7f060145;

    public static final int indicator_enter = 0x7f060146;

    public static final int indigo = 0x7f060147;

    /**
     * inputPwdBase_gray, 0x7f060148, comes before input_gray, 0x7f060149, because at the sixth
     * character P (0x50) is below the underscore (0x5F).
     */
    public static final int inputPwdBase_gray = 0x7f060148;

    public static final int input_gray = 0x7f060149;

    public static final int intput_bg = 0x7f06014a;

    public static final int intput_code_bg = 0x7f06014b;

    public static final int item_bg_unclick = 0x7f06014c;

    public static final int item_click = 0x7f06014d;

    public static final int ivory = 0x7f06014e;

    public static final int khaki = 0x7f06014f;

    public static final int lavender = 0x7f060150;

    public static final int lavenderblush = 0x7f060151;

    public static final int lawngreen = 0x7f060152;

    public static final int lemonchiffon = 0x7f060153;

    public static final int lightblue = 0x7f060154;

    public static final int lightcoral = 0x7f060155;

    public static final int lightcyan = 0x7f060156;

    public static final int lightgoldenrodyellow = 0x7f060157;

    public static final int lightgray = 0x7f060158;

    public static final int lightgreen = 0x7f060159;

    public static final int lightpink = 0x7f06015a;

    public static final int lightsalmon = 0x7f06015b;

    public static final int lightseagreen = 0x7f06015c;

    public static final int lightskyblue = 0x7f06015d;

    public static final int lightslategray = 0x7f06015e;

    public static final int lightslategrey = 0x7f06015f;

    public static final int lightsteelblue = 0x7f060160;

    public static final int lightyellow = 0x7f060161;

    public static final int lime = 0x7f060162;

    public static final int limegreen = 0x7f060163;

    /**
     * line, line2 and then line_b6 through line_white hold 0x7f060164 to 0x7f06016d without a gap.
     * line2 precedes line_b6 because the digit 2, 0x32, sorts below the underscore.
     */
    public static final int line = 0x7f060164;

    public static final int line2 = 0x7f060165;

    public static final int line_b6 = 0x7f060166;

    public static final int line_bf = 0x7f060167;

    public static final int line_blue = 0x7f060168;

    public static final int line_color = 0x7f060169;

    public static final int line_f1 = 0x7f06016a;

    public static final int line_message = 0x7f06016b;

    public static final int line_msg = 0x7f06016c;

    public static final int line_white = 0x7f06016d;

    public static final int linen = 0x7f06016e;

    public static final int login_blue = 0x7f06016f;

    public static final int login_btn_normal = 0x7f060170;

    public static final int login_btn_press = 0x7f060171;

    public static final int login_title = 0x7f060172;

    public static final int magenta = 0x7f060173;

    public static final int mainGray = 0x7f060174;

    public static final int maroon = 0x7f060175;

    public static final int marvel_blue_color = 0x7f060176;

    public static final int marvel_text_color = 0x7f060177;

    public static final int marvel_text_color_gray = 0x7f060178;

    public static final int material_blue_grey_800 = 0x7f060179;

    public static final int material_blue_grey_900 = 0x7f06017a;

    public static final int material_blue_grey_950 = 0x7f06017b;

    public static final int material_deep_teal_200 = 0x7f06017c;

    public static final int material_deep_teal_500 = 0x7f06017d;

    public static final int material_grey_100 = 0x7f06017e;

    public static final int material_grey_300 = 0x7f06017f;

    public static final int material_grey_50 = 0x7f060180;

    public static final int material_grey_600 = 0x7f060181;

    public static final int material_grey_800 = 0x7f060182;

    public static final int material_grey_850 = 0x7f060183;

    public static final int material_grey_900 = 0x7f060184;

    public static final int mediumaquamarine = 0x7f060185;

    public static final int mediumblue = 0x7f060186;

    public static final int mediumorchid = 0x7f060187;

    public static final int mediumpurple = 0x7f060188;

    public static final int mediumseagreen = 0x7f060189;

    public static final int mediumslateblue = 0x7f06018a;

    public static final int mediumspringgreen = 0x7f06018b;

    public static final int mediumturquoise = 0x7f06018c;

    public static final int mediumvioletred = 0x7f06018d;

    public static final int menu_item_color = 0x7f06018e;

    public static final int midblack = 0x7f06018f;

    public static final int midnightblue = 0x7f060190;

    public static final int mine_line = 0x7f060191;

    public static final int minecounttext_color = 0x7f060192;

    public static final int minetitletext_color = 0x7f060193;

    public static final int mintcream = 0x7f060194;

    public static final int mistyrose = 0x7f060195;

    public static final int moccasin = 0x7f060196;

    /**
     * The mtrl_ names fill 0x7f060197 through 0x7f0601b0 without a gap. myInputPwdBase_blue
     * follows at 0x7f0601b1 because after the shared m, t sorts below y.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f060197;

    public static final int mtrl_bottom_nav_item_tint = 0x7f060198;

    public static final int mtrl_btn_bg_color_disabled = 0x7f060199;

    public static final int mtrl_btn_bg_color_selector = 0x7f06019a;

    public static final int mtrl_btn_ripple_color = 0x7f06019b;

    public static final int mtrl_btn_stroke_color_selector = 0x7f06019c;

    public static final int mtrl_btn_text_btn_ripple_color = 0x7f06019d;

    public static final int mtrl_btn_text_color_disabled = 0x7f06019e;

    public static final int mtrl_btn_text_color_selector = 0x7f06019f;

    public static final int mtrl_btn_transparent_bg_color = 0x7f0601a0;

    public static final int mtrl_chip_background_color = 0x7f0601a1;

    public static final int mtrl_chip_close_icon_tint = 0x7f0601a2;

    public static final int mtrl_chip_ripple_color = 0x7f0601a3;

    public static final int mtrl_chip_text_color = 0x7f0601a4;

    public static final int mtrl_fab_ripple_color = 0x7f0601a5;

    public static final int mtrl_scrim_color = 0x7f0601a6;

    public static final int mtrl_tabs_colored_ripple_color = 0x7f0601a7;

    public static final int mtrl_tabs_icon_color_selector = 0x7f0601a8;

    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0601a9;

    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0601aa;

    public static final int mtrl_tabs_ripple_color = 0x7f0601ab;

    public static final int mtrl_text_btn_text_color_selector = 0x7f0601ac;

    public static final int mtrl_textinput_default_box_stroke_color = 0x7f0601ad;

    public static final int mtrl_textinput_disabled_color = 0x7f0601ae;

    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0601af;

    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0601b0;

    public static final int myInputPwdBase_blue = 0x7f0601b1;

    public static final int myInputPwdBase_gray = 0x7f0601b2;

    public static final int navajowhite = 0x7f0601b3;

    public static final int navy = 0x7f0601b4;

    public static final int new_blue_main = 0x7f0601b5;

    public static final int new_cha_main = 0x7f0601b6;

    public static final int new_green_main = 0x7f0601b7;

    public static final int new_lie_main = 0x7f0601b8;

    public static final int new_orange_50 = 0x7f0601b9;

    public static final int new_orange_main = 0x7f0601ba;

    public static final int new_wei_main = 0x7f0601bb;

    public static final int new_zhongshe_main = 0x7f0601bc;

    public static final int night_mode_dis = 0x7f0601bd;

    public static final int noread = 0x7f0601be;

    public static final int notification_action_color_filter = 0x7f0601bf;

    public static final int notification_icon_bg_color = 0x7f0601c0;

    public static final int notification_material_background_media_default_color = 0x7f0601c1;

    public static final int oldlace = 0x7f0601c2;

    public static final int olive = 0x7f0601c3;

    public static final int olivedrab = 0x7f0601c4;

    public static final int orange = 0x7f0601c5;

    public static final int orange_btn = 0x7f0601c6;

    public static final int orangered = 0x7f0601c7;

    public static final int orchid = 0x7f0601c8;

    public static final int order_red = 0x7f0601c9;

    public static final int overlay = 0x7f0601ca;

    public static final int palegoldenrod = 0x7f0601cb;

    public static final int palegreen = 0x7f0601cc;

    public static final int paleturquoise = 0x7f0601cd;

    public static final int palevioletred = 0x7f0601ce;

    public static final int panel_voice_shadow = 0x7f0601cf;

    public static final int papayawhip = 0x7f0601d0;

    public static final int pay_gray = 0x7f0601d1;

    public static final int peachpuff = 0x7f0601d2;

    public static final int peru = 0x7f0601d3;

    public static final int pink = 0x7f0601d4;

    public static final int plum = 0x7f0601d5;

    public static final int popupwind_background = 0x7f0601d6;

    public static final int popupwind_blue_text = 0x7f0601d7;

    public static final int powderblue = 0x7f0601d8;

    public static final int primary_dark_material_dark = 0x7f0601d9;

    public static final int primary_dark_material_light = 0x7f0601da;

    public static final int primary_material_dark = 0x7f0601db;

    public static final int primary_material_light = 0x7f0601dc;

    public static final int primary_text_default_material_dark = 0x7f0601dd;

    public static final int primary_text_default_material_light = 0x7f0601de;

    public static final int primary_text_disabled_material_dark = 0x7f0601df;

    public static final int primary_text_disabled_material_light = 0x7f0601e0;

    public static final int purple = 0x7f0601e1;

    public static final int readed = 0x7f0601e2;

    public static final int red = 0x7f0601e3;

    public static final int red_50 = 0x7f0601e4;

    /**
     * red_CE00, red_CF0F, red_FF4D and red_FF53 come before red_d400 because uppercase letters
     * sort below lowercase ones in ASCII. Their values go 0x7f0601e5 to 0x7f0601e9 in that order.
     */
    public static final int red_CE00 = 0x7f0601e5;

    public static final int red_CF0F = 0x7f0601e6;

    public static final int red_FF4D = 0x7f0601e7;

    public static final int red_FF53 = 0x7f0601e8;

    public static final int red_d400 = 0x7f0601e9;

    public static final int red_e000 = 0x7f0601ea;

    public static final int red_ef5 = 0x7f0601eb;

    public static final int red_fa4c = 0x7f0601ec;

    public static final int red_ff = 0x7f0601ed;

    public static final int red_ff01 = 0x7f0601ee;

    public static final int red_ff52 = 0x7f0601ef;

    public static final int red_ffe = 0x7f0601f0;

    public static final int red_interest = 0x7f0601f1;

    public static final int red_line = 0x7f0601f2;

    public static final int red_lvxin_1 = 0x7f0601f3;

    public static final int red_lvxin_1_progress = 0x7f0601f4;

    public static final int red_lvxin_2 = 0x7f0601f5;

    public static final int red_lvxin_2_progress = 0x7f0601f6;

    public static final int red_main = 0x7f0601f7;

    public static final int red_text = 0x7f0601f8;

    public static final int redf4 = 0x7f0601f9;

    public static final int redfc = 0x7f0601fa;

    public static final int redforshopcar = 0x7f0601fb;

    public static final int regblue = 0x7f0601fc;

    public static final int ripple_material_dark = 0x7f0601fd;

    public static final int ripple_material_light = 0x7f0601fe;

    public static final int rosybrown = 0x7f0601ff;

    /**
     * royalblue is 0x7f060200 (2131100160), exactly 512 above the first field. Twenty numbers
     * below it carry no field, so it is the 493rd field in the list, not the 513th.
     */
    public static final int royalblue = 0x7f060200;

    public static final int saddlebrown = 0x7f060201;

    public static final int salmon = 0x7f060202;

    public static final int sandybrown = 0x7f060203;

    /**
     * seaShell, 0x7f060204, sorts before seagreen, 0x7f060205, because at the fourth character S
     * (0x53) is below g (0x67).
     */
    public static final int seaShell = 0x7f060204;

    public static final int seagreen = 0x7f060205;

    public static final int secondary_text_default_material_dark = 0x7f060206;

    public static final int secondary_text_default_material_light = 0x7f060207;

    public static final int secondary_text_disabled_material_dark = 0x7f060208;

    /**
     * This field, 0x7f060209 (2131100169), ends the long run begun at commom_btn_bg.
     * semi_transparent below holds 0x7f06020b, so 0x7f06020a has no name in this class.
     */
    public static final int secondary_text_disabled_material_light = 0x7f060209;

    public static final int semi_transparent = 0x7f06020b;

    public static final int setting_item_color = 0x7f06020c;

    public static final int shopcatblue = 0x7f06020d;

    public static final int sienna = 0x7f06020e;

    public static final int silver = 0x7f06020f;

    public static final int skyblue = 0x7f060210;

    public static final int slateblue = 0x7f060211;

    public static final int slategray = 0x7f060212;

    public static final int slategrey = 0x7f060213;

    public static final int snow = 0x7f060214;

    public static final int springgreen = 0x7f060215;

    public static final int steelblue = 0x7f060216;

    /**
     * The six switch_thumb_ fields hold 0x7f060217 to 0x7f06021c. They come in pairs, _dark before
     * _light, because d sorts below l.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f060217;

    public static final int switch_thumb_disabled_material_light = 0x7f060218;

    public static final int switch_thumb_material_dark = 0x7f060219;

    public static final int switch_thumb_material_light = 0x7f06021a;

    public static final int switch_thumb_normal_material_dark = 0x7f06021b;

    public static final int switch_thumb_normal_material_light = 0x7f06021c;

    public static final int tan = 0x7f06021d;

    public static final int te = 0x7f06021e;

    public static final int teal = 0x7f06021f;

    public static final int test = 0x7f060220;

    public static final int text_black = 0x7f060221;

    public static final int text_color = 0x7f060222;

    public static final int text_color_91 = 0x7f060223;

    public static final int text_color_bottom = 0x7f060224;

    public static final int text_color_gray = 0x7f060225;

    public static final int text_color_light_gray = 0x7f060226;

    public static final int text_color_lvxin_fuwei = 0x7f060227;

    public static final int text_color_pw = 0x7f060228;

    public static final int text_content = 0x7f060229;

    public static final int text_device_uncontrol = 0x7f06022a;

    public static final int text_hint = 0x7f06022b;

    public static final int text_item = 0x7f06022c;

    public static final int text_item2 = 0x7f06022d;

    public static final int text_item_middle = 0x7f06022e;

    public static final int text_item_right = 0x7f06022f;

    public static final int text_name_item_control = 0x7f060230;

    public static final int text_red = 0x7f060231;

    public static final int text_sub = 0x7f060232;

    public static final int text_title = 0x7f060233;

    public static final int text_value_item_control = 0x7f060234;

    public static final int thistle = 0x7f060235;

    public static final int title_bg = 0x7f060236;

    public static final int title_mai_color = 0x7f060237;

    public static final int title_txt_color_black = 0x7f060238;

    public static final int titleblue = 0x7f060239;

    public static final int tomato = 0x7f06023a;

    public static final int toolbar = 0x7f06023b;

    public static final int tooltip_background_dark = 0x7f06023c;

    public static final int tooltip_background_light = 0x7f06023d;

    public static final int topbar_bg = 0x7f06023e;

    public static final int topbar_bg_black = 0x7f06023f;

    public static final int topbar_bg_white = 0x7f060240;

    public static final int translate = 0x7f060241;

    /**
     * transparent, transparent01 and transparent40 hold the consecutive values 0x7f060242 to
     * 0x7f060244. As with the other suffixes, the digits after the name do not show up in the
     * value.
     */
    public static final int transparent = 0x7f060242;

    public static final int transparent01 = 0x7f060243;

    public static final int transparent40 = 0x7f060244;

    public static final int transparent_black = 0x7f060245;

    public static final int transwhite = 0x7f060246;

    public static final int tuoyuan_lw_tiao = 0x7f060247;

    public static final int turquoise = 0x7f060248;

    public static final int tv_search_defult = 0x7f060249;

    public static final int userinfo = 0x7f06024a;

    public static final int violet = 0x7f06024b;

    public static final int voice_background = 0x7f06024c;

    public static final int voice_icons = 0x7f06024d;

    public static final int voice_lock = 0x7f06024e;

    public static final int voice_pressed = 0x7f06024f;

    public static final int voice_progress = 0x7f060250;

    public static final int waitpay_black = 0x7f060251;

    public static final int wheat = 0x7f060252;

    /**
     * white is 0x7f060253 (2131100243), one above wheat. The number marks its place in this
     * sequence, and nothing in this class gives the color that goes with it.
     */
    public static final int white = 0x7f060253;

    /**
     * white_33ffff, 0x7f060254, sorts ahead of white_50, white_60 and white_70 because 3 is below
     * 5. Those three follow at 0x7f060255 to 0x7f060257, one apart.
     */
    public static final int white_33ffff = 0x7f060254;

    public static final int white_50 = 0x7f060255;

    public static final int white_60 = 0x7f060256;

    public static final int white_70 = 0x7f060257;

    public static final int white_80ff = 0x7f060258;

    public static final int white_alpha = 0x7f060259;

    public static final int white_alpha_6 = 0x7f06025a;

    public static final int white_alpha_8 = 0x7f06025b;

    public static final int white_ef = 0x7f06025c;

    public static final int white_fa = 0x7f06025d;

    public static final int white_press = 0x7f06025e;

    public static final int white_selected = 0x7f06025f;

    public static final int white_slight = 0x7f060260;

    public static final int whitesmoke = 0x7f060261;

    public static final int window_bg = 0x7f060262;

    public static final int xiaoshutiao = 0x7f060263;

    public static final int yellow = 0x7f060264;

    public static final int yellow_F094 = 0x7f060265;

    public static final int yellow_FF97 = 0x7f060266;

    public static final int yellow_back = 0x7f060267;

    public static final int yellow_ff77 = 0x7f060268;

    public static final int yellow_press = 0x7f060269;

    public static final int yuan_bg = 0x7f06026a;

    /**
     * The yuan_lw_ names run from 0x7f06026b to 0x7f06026f in the spelling order of their
     * suffixes. The next field, yuanhuan_progress_color, sorts after them because h is below l at
     * the fifth character.
     */
    public static final int yuan_lw_first = 0x7f06026b;

    public static final int yuan_lw_four = 0x7f06026c;

    public static final int yuan_lw_hepa = 0x7f06026d;

    public static final int yuan_lw_huoxintan = 0x7f06026e;

    public static final int yuan_lw_progress = 0x7f06026f;

    /**
     * Each yuanhuan_ base name sorts just before its _red form, so the four values 0x7f060270 to
     * 0x7f060273 alternate plain, red, plain, red.
     */
    public static final int yuanhuan_progress_color = 0x7f060270;

    public static final int yuanhuan_progress_color_red = 0x7f060271;

    public static final int yuanhuan_roundcolor = 0x7f060272;

    /**
     * This is the last and highest value, 0x7f060273 (2131100275). From 0x7f060000 to here the
     * range holds 628 numbers. Of those, 21 fall in the gaps marked above and the other 607 each
     * name one field.
     */
    public static final int yuanhuan_roundcolor_red = 0x7f060273;
}
