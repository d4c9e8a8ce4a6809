/*
 * Defines a fixed table of named int constants and nothing else: there are no methods, no instance
 * state and no logic, so other code can only read a field. Each field is a public static final int
 * set from a literal. That makes it a compile-time constant, which the Java compiler copies into
 * every class that reads it, so a changed value reaches those readers only after they are
 * recompiled. The 529 values rise strictly from the first field to the last, so no two names share
 * a number. Sorting the names by their char codes gives the same order as their values.
 */
package unnamed;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one; an instance would carry no data, because every field is static. Reading
 * one of these constant fields from another class does not trigger this class's initialization,
 * because the language treats it as a constant.
 */
public final class ColorRes {
    /**
     * This is the lowest value in the table, 2131099648, and each of the next two fields adds 1
     * (2131099649, then 2131099650). Names starting with an underscore sort ahead of the abc_
     * group because '_' has char code 95 and 'a' has 97, which is why they lead in both name and
     * value order.
     */
    public static final int _xpopup_content_color = 2131099648;
    public static final int _xpopup_list_divider = 2131099649;
    public static final int _xpopup_title_color = 2131099650;
    /**
     * Because "dark" sorts before "light", a _dark field sits exactly one below its _light twin
     * wherever no other name falls between them. Here that gives 2131099651 and 2131099652, and
     * the same +1 step repeats for the hint, primary text and secondary text pairs that follow.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099651;
    public static final int abc_background_cache_hint_selector_material_light = 2131099652;
    public static final int abc_btn_colored_borderless_text_material = 2131099653;
    public static final int abc_btn_colored_text_material = 2131099654;
    public static final int abc_color_highlight_material = 2131099655;
    public static final int abc_hint_foreground_material_dark = 2131099656;
    public static final int abc_hint_foreground_material_light = 2131099657;
    public static final int abc_input_method_navigation_guard = 2131099658;
    public static final int abc_primary_text_disable_only_material_dark = 2131099659;
    public static final int abc_primary_text_disable_only_material_light = 2131099660;
    public static final int abc_primary_text_material_dark = 2131099661;
    public static final int abc_primary_text_material_light = 2131099662;
    /**
     * The abc_search_url_text names step through 2131099663 to 2131099666 in order. The bare
     * abc_search_url_text comes first because a name that is a prefix of another always sorts
     * ahead of it.
     */
    public static final int abc_search_url_text = 2131099663;
    public static final int abc_search_url_text_normal = 2131099664;
    public static final int abc_search_url_text_pressed = 2131099665;
    public static final int abc_search_url_text_selected = 2131099666;
    public static final int abc_secondary_text_material_dark = 2131099667;
    public static final int abc_secondary_text_material_light = 2131099668;
    public static final int abc_tint_btn_checkable = 2131099669;
    public static final int abc_tint_default = 2131099670;
    public static final int abc_tint_edittext = 2131099671;
    public static final int abc_tint_seek_thumb = 2131099672;
    public static final int abc_tint_spinner = 2131099673;
    public static final int abc_tint_switch_track = 2131099674;
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    public static final int accept = 2131099677;
    /**
     * The value jumps from 2131099677 to 2131099681, so 2131099678 through 2131099680 have no
     * field here. Gaps like this recur throughout the table, so the distance between two
     * neighbours is not the count of names between them.
     */
    public static final int activity_bg = 2131099681;
    /**
     * The six air_grade fields hold 2131099682 through 2131099687, one apart. Within this run,
     * air_grade_n equals 2131099682 plus n minus 1; for example, air_grade_4 is 2131099682 + 3 =
     * 2131099685. The relation holds only because no other name sorts among them.
     */
    public static final int air_grade_1 = 2131099682;
    public static final int air_grade_2 = 2131099683;
    public static final int air_grade_3 = 2131099684;
    public static final int air_grade_4 = 2131099685;
    public static final int air_grade_5 = 2131099686;
    public static final int air_grade_6 = 2131099687;
    public static final int aliceblue = 2131099688;
    /**
     * The fields alpha_1, alpha_3, alpha_6, alpha_9 and alpha_complete take 2131099689 through
     * 2131099693 with a step of 1, even though the digits in their names jump by 2 or 3. The step
     * follows sorted position, not the number written in the name.
     */
    public static final int alpha_1 = 2131099689;
    public static final int alpha_3 = 2131099690;
    public static final int alpha_6 = 2131099691;
    public static final int alpha_9 = 2131099692;
    public static final int alpha_complete = 2131099693;
    /**
     * After alpha_complete at 2131099693, this field takes 2131099696, leaving two numbers with no
     * field in this class.
     */
    public static final int antiquewhite = 2131099696;
    public static final int aqua = 2131099697;
    public static final int aquamarine = 2131099698;
    public static final int azure = 2131099699;
    public static final int b_transparent = 2131099700;
    public static final int background_blue = 2131099701;
    public static final int background_color = 2131099702;
    public static final int background_floating_material_dark = 2131099703;
    public static final int background_floating_material_light = 2131099704;
    public static final int background_material_dark = 2131099705;
    public static final int background_material_light = 2131099706;
    public static final int background_regist = 2131099707;
    public static final int balck_88 = 2131099708;
    public static final int beige = 2131099709;
    public static final int bg_btn = 2131099714;
    public static final int bg_content = 2131099715;
    public static final int bg_green = 2131099717;
    public static final int bisque = 2131099719;
    /**
     * The black group runs 2131099720, 2131099721 and 2131099722, then skips 2131099723 before
     * black_slight at 2131099724. Within one prefix group, the values need not be contiguous
     * either.
     */
    public static final int black = 2131099720;
    public static final int black_3b = 2131099721;
    public static final int black_press = 2131099722;
    public static final int black_slight = 2131099724;
    public static final int black_test = 2131099725;
    public static final int blanchedalmond = 2131099726;
    public static final int blue = 2131099727;
    /**
     * The mixed digit and letter suffixes in these blue_ names are part of the name only and play
     * no part in the value. blue is 2131099727, and this field is 2131099729, so 2131099728 has no
     * field here.
     */
    public static final int blue_0088FF = 2131099729;
    public static final int blue_1877 = 2131099730;
    public static final int blue_1F78 = 2131099731;
    public static final int blue_22 = 2131099732;
    public static final int blue_2C71 = 2131099733;
    public static final int blue_4482 = 2131099734;
    public static final int blue_48B2 = 2131099735;
    public static final int blue_4D85 = 2131099736;
    public static final int blue_5290 = 2131099737;
    public static final int blue_btn = 2131099738;
    public static final int blue_c3 = 2131099739;
    /**
     * This value follows blue_c3 at 2131099739, a jump of 8 that leaves seven numbers with no
     * field in this class.
     */
    public static final int blue_sky = 2131099747;
    public static final int blue_text_normal = 2131099748;
    public static final int blue_text_press = 2131099749;
    public static final int blueviolet = 2131099750;
    public static final int bottom_black = 2131099751;
    public static final int bright_foreground_disabled_material_dark = 2131099752;
    public static final int bright_foreground_disabled_material_light = 2131099753;
    public static final int bright_foreground_inverse_material_dark = 2131099754;
    public static final int bright_foreground_inverse_material_light = 2131099755;
    public static final int bright_foreground_material_dark = 2131099756;
    public static final int bright_foreground_material_light = 2131099757;
    public static final int brown = 2131099758;
    public static final int btn_blue_normal = 2131099763;
    public static final int btn_blue_pressed = 2131099764;
    public static final int btn_gray_normal = 2131099765;
    public static final int btn_gray_pressed = 2131099766;
    public static final int btn_gray_pressed_status = 2131099767;
    public static final int btn_red_normal = 2131099768;
    public static final int burlywood = 2131099769;
    public static final int button_material_dark = 2131099770;
    public static final int button_material_light = 2131099771;
    public static final int button_selected = 2131099772;
    public static final int button_unselected = 2131099773;
    public static final int cadetblue = 2131099774;
    public static final int cardview_dark_background = 2131099775;
    public static final int cardview_light_background = 2131099776;
    public static final int cardview_shadow_end_color = 2131099777;
    public static final int cardview_shadow_start_color = 2131099778;
    public static final int chart_fill_color = 2131099779;
    public static final int chart_line_color = 2131099780;
    public static final int chart_text_color = 2131099781;
    public static final int chartreuse = 2131099782;
    public static final int chocolate = 2131099783;
    public static final int circle_comment_bg = 2131099784;
    public static final int colo_home_menu_text = 2131099785;
    public static final int colo_home_text = 2131099786;
    public static final int colo_line = 2131099787;
    public static final int colorAccent = 2131099788;
    public static final int colorPrimary = 2131099789;
    /**
     * The sort compares char codes, so uppercase 'D' (68) ranks before '_' (95). That places
     * colorPrimaryDark_blue at 2131099791, ahead of colorPrimary_blue at 2131099792. The number
     * 2131099790, after colorPrimary, has no field here.
     */
    public static final int colorPrimaryDark_blue = 2131099791;
    public static final int colorPrimary_blue = 2131099792;
    public static final int color_007aff = 2131099793;
    public static final int color_444 = 2131099794;
    public static final int color_bababa = 2131099795;
    public static final int color_chat_item_select = 2131099796;
    public static final int color_ff = 2131099797;
    public static final int color_image_select = 2131099798;
    public static final int color_item_select = 2131099799;
    public static final int color_line = 2131099800;
    public static final int color_navigation_bar = 2131099801;
    public static final int color_selected = 2131099802;
    public static final int color_text_blue = 2131099803;
    /**
     * This value follows color_text_blue at 2131099803, a jump of 14 that leaves 13 numbers
     * without a field. That is the widest gap in the table.
     */
    public static final int commom_btn_bg = 2131099817;
    public static final int commom_thin_btn_bg = 2131099818;
    public static final int common_text_color = 2131099819;
    public static final int controller_bg_dark = 2131099820;
    public static final int controller_bg_light = 2131099821;
    public static final int coral = 2131099822;
    public static final int cornflowerblue = 2131099823;
    public static final int cornsilk = 2131099824;
    public static final int crimson = 2131099825;
    public static final int cyan = 2131099826;
    public static final int darkblue = 2131099828;
    public static final int darkcyan = 2131099829;
    public static final int darkgoldenrod = 2131099830;
    public static final int darkgray = 2131099831;
    /**
     * darkgreen sorts between darkgray (2131099831) and darkgrey (2131099833) because "gree" comes
     * before "grey", so those two spellings differ by 2. By contrast, dimgray/dimgrey,
     * darkslategray/darkslategrey, slategray/slategrey and lightslategray/lightslategrey each
     * differ by exactly 1.
     */
    public static final int darkgreen = 2131099832;
    public static final int darkgrey = 2131099833;
    public static final int darkkhaki = 2131099834;
    public static final int darkmagenta = 2131099835;
    public static final int darkolivegreen = 2131099836;
    public static final int darkorange = 2131099837;
    public static final int darkorchid = 2131099838;
    public static final int darkred = 2131099839;
    public static final int darksalmon = 2131099840;
    public static final int darkseagreen = 2131099841;
    public static final int darkslateblue = 2131099842;
    public static final int darkslategray = 2131099843;
    public static final int darkslategrey = 2131099844;
    public static final int darkturquoise = 2131099845;
    public static final int darkviolet = 2131099846;
    public static final int deeppink = 2131099847;
    public static final int deepskyblue = 2131099848;
    public static final int design_bottom_navigation_shadow_color = 2131099849;
    public static final int design_default_color_primary = 2131099850;
    public static final int design_default_color_primary_dark = 2131099851;
    public static final int design_error = 2131099852;
    public static final int design_fab_shadow_end_color = 2131099853;
    public static final int design_fab_shadow_mid_color = 2131099854;
    public static final int design_fab_shadow_start_color = 2131099855;
    public static final int design_fab_stroke_end_inner_color = 2131099856;
    public static final int design_fab_stroke_end_outer_color = 2131099857;
    public static final int design_fab_stroke_top_inner_color = 2131099858;
    public static final int design_fab_stroke_top_outer_color = 2131099859;
    public static final int design_snackbar_background_color = 2131099860;
    public static final int design_tint_password_toggle = 2131099861;
    /**
     * This field jumps to 2131099868 from design_tint_password_toggle at 2131099861, a gap of 7.
     * "design" ranks before "dim" because 'e' comes before 'i' at the second character.
     */
    public static final int dim_foreground_disabled_material_dark = 2131099868;
    public static final int dim_foreground_disabled_material_light = 2131099869;
    public static final int dim_foreground_material_dark = 2131099870;
    public static final int dim_foreground_material_light = 2131099871;
    public static final int dimgray = 2131099872;
    public static final int dimgrey = 2131099873;
    public static final int divider = 2131099874;
    public static final int divider_line = 2131099875;
    public static final int dodgerblue = 2131099876;
    /**
     * The sort compares text, not numbers, so the suffix "10" ranks before "7" because '1' is
     * below '7'. That gives emui_color_gray_1, _10 and _7 the values 2131099878, 2131099879 and
     * 2131099880, so a larger digit suffix does not mean a larger value.
     */
    public static final int emui_color_gray_1 = 2131099878;
    public static final int emui_color_gray_10 = 2131099879;
    public static final int emui_color_gray_7 = 2131099880;
    public static final int error_color_material_dark = 2131099881;
    public static final int error_color_material_light = 2131099882;
    public static final int firebrick = 2131099883;
    public static final int floralwhite = 2131099884;
    public static final int foreground_material_dark = 2131099885;
    public static final int foreground_material_light = 2131099886;
    public static final int forestgreen = 2131099887;
    public static final int fuchsia = 2131099888;
    public static final int fun_color = 2131099889;
    public static final int fun_color_dis = 2131099890;
    public static final int gainsboro = 2131099891;
    public static final int gainsboro2 = 2131099892;
    public static final int gary_4343 = 2131099893;
    public static final int ghostwhite = 2131099894;
    public static final int gold = 2131099895;
    public static final int goldenrod = 2131099896;
    public static final int gray = 2131099897;
    public static final int gray_0 = 2131099898;
    /**
     * Because a prefix sorts first, gray_0 (2131099898) precedes gray_0000 (2131099899). gray_2
     * lands at 2131099904, after gray_1a1b, because the two names first differ at a character
     * where '1' ranks below '2'.
     */
    public static final int gray_0000 = 2131099899;
    public static final int gray_1 = 2131099900;
    public static final int gray_1010 = 2131099901;
    public static final int gray_1a1a = 2131099902;
    public static final int gray_1a1b = 2131099903;
    public static final int gray_2 = 2131099904;
    public static final int gray_2e2e = 2131099905;
    public static final int gray_3 = 2131099906;
    public static final int gray_3333 = 2131099907;
    public static final int gray_4 = 2131099908;
    public static final int gray_4a4a = 2131099909;
    public static final int gray_5 = 2131099910;
    public static final int gray_5a65 = 2131099911;
    public static final int gray_6969 = 2131099912;
    public static final int gray_7f = 2131099913;
    public static final int gray_83 = 2131099914;
    public static final int gray_9999 = 2131099915;
    public static final int gray_9ca3 = 2131099916;
    /**
     * Digits (48 to 57) rank below uppercase letters (65 to 90), which rank below lowercase ones
     * (97 to 122). So gray_E5E5 takes 2131099917, between gray_9ca3 at 2131099916 and gray_b0b6 at
     * 2131099918.
     */
    public static final int gray_E5E5 = 2131099917;
    public static final int gray_b0b6 = 2131099918;
    public static final int gray_bebe = 2131099919;
    public static final int gray_bf3333 = 2131099920;
    public static final int gray_bold = 2131099921;
    public static final int gray_c = 2131099922;
    public static final int gray_cccc = 2131099923;
    public static final int gray_cccd = 2131099924;
    public static final int gray_d5d8 = 2131099925;
    public static final int gray_de6f = 2131099926;
    public static final int gray_deep = 2131099927;
    public static final int gray_eaeb = 2131099928;
    public static final int gray_ee = 2131099929;
    public static final int gray_eeee = 2131099930;
    public static final int gray_f3f4 = 2131099931;
    public static final int gray_f4f5 = 2131099932;
    public static final int gray_f9 = 2131099933;
    public static final int gray_f9fa = 2131099934;
    public static final int gray_ff3 = 2131099935;
    public static final int gray_ff69 = 2131099936;
    public static final int gray_interest = 2131099937;
    public static final int gray_press = 2131099940;
    public static final int gray_slight = 2131099941;
    public static final int gray_unslected = 2131099943;
    public static final int grayf3 = 2131099944;
    public static final int gree6f = 2131099945;
    public static final int gree_ef = 2131099946;
    public static final int greef0 = 2131099947;
    public static final int greef5 = 2131099948;
    public static final int greef8 = 2131099949;
    public static final int green = 2131099950;
    /**
     * The trailing underscore makes this a separate name, one above green at 2131099950. Each is
     * its own constant, and the two values are not interchangeable in comparisons.
     */
    public static final int green_ = 2131099951;
    public static final int green_3ab6 = 2131099952;
    public static final int green_44AD = 2131099953;
    public static final int green_4ac96f = 2131099954;
    public static final int green_50 = 2131099955;
    public static final int green_C1DD = 2131099956;
    public static final int green_E0EE = 2131099957;
    public static final int green_bg = 2131099958;
    public static final int green_btn = 2131099959;
    public static final int green_deep = 2131099960;
    public static final int green_toast = 2131099961;
    public static final int greenyellow = 2131099962;
    public static final int grey = 2131099963;
    public static final int highlighted_text_material_dark = 2131099964;
    public static final int highlighted_text_material_light = 2131099965;
    public static final int hintblue = 2131099966;
    public static final int honeydew = 2131099970;
    public static final int hot_selected = 2131099971;
    public static final int hotpink = 2131099972;
    public static final int indianred = 2131099973;
    public static final int indicator_enter = 2131099974;
    public static final int indigo = 2131099975;
    public static final int inputPwdBase_gray = 2131099976;
    public static final int input_gray = 2131099977;
    public static final int intput_bg = 2131099978;
    public static final int intput_code_bg = 2131099979;
    public static final int item_click = 2131099981;
    public static final int ivory = 2131099982;
    public static final int khaki = 2131099983;
    public static final int lavender = 2131099984;
    public static final int lavenderblush = 2131099985;
    public static final int lawngreen = 2131099986;
    public static final int lemonchiffon = 2131099987;
    public static final int lightblue = 2131099988;
    public static final int lightcoral = 2131099989;
    public static final int lightcyan = 2131099990;
    public static final int lightgoldenrodyellow = 2131099991;
    public static final int lightgray = 2131099992;
    public static final int lightgreen = 2131099993;
    public static final int lightpink = 2131099994;
    public static final int lightsalmon = 2131099995;
    public static final int lightseagreen = 2131099996;
    public static final int lightskyblue = 2131099997;
    public static final int lightslategray = 2131099998;
    public static final int lightslategrey = 2131099999;
    public static final int lightsteelblue = 2131100000;
    public static final int lightyellow = 2131100001;
    public static final int lime = 2131100002;
    public static final int limegreen = 2131100003;
    public static final int line = 2131100004;
    public static final int line_b6 = 2131100006;
    public static final int line_bf = 2131100007;
    public static final int line_color = 2131100009;
    public static final int line_f1 = 2131100010;
    public static final int line_message = 2131100011;
    public static final int line_msg = 2131100012;
    public static final int linen = 2131100014;
    public static final int login_blue = 2131100015;
    public static final int login_btn_normal = 2131100016;
    public static final int login_btn_press = 2131100017;
    public static final int login_title = 2131100018;
    public static final int magenta = 2131100019;
    public static final int mainGray = 2131100020;
    public static final int maroon = 2131100021;
    public static final int marvel_blue_color = 2131100022;
    public static final int marvel_text_color = 2131100023;
    public static final int marvel_text_color_gray = 2131100024;
    public static final int material_blue_grey_800 = 2131100025;
    public static final int material_blue_grey_900 = 2131100026;
    public static final int material_blue_grey_950 = 2131100027;
    public static final int material_deep_teal_200 = 2131100028;
    public static final int material_deep_teal_500 = 2131100029;
    /**
     * In the string order, "50" ranks after "300" because '5' is above '3'. That gives
     * material_grey_100, _300 and _50 the values 2131100030, 2131100031 and 2131100032, in that
     * order.
     */
    public static final int material_grey_100 = 2131100030;
    public static final int material_grey_300 = 2131100031;
    public static final int material_grey_50 = 2131100032;
    public static final int material_grey_600 = 2131100033;
    public static final int material_grey_800 = 2131100034;
    public static final int material_grey_850 = 2131100035;
    public static final int material_grey_900 = 2131100036;
    public static final int mediumaquamarine = 2131100037;
    public static final int mediumblue = 2131100038;
    public static final int mediumorchid = 2131100039;
    public static final int mediumpurple = 2131100040;
    public static final int mediumseagreen = 2131100041;
    public static final int mediumslateblue = 2131100042;
    public static final int mediumspringgreen = 2131100043;
    public static final int mediumturquoise = 2131100044;
    public static final int mediumvioletred = 2131100045;
    public static final int midblack = 2131100047;
    public static final int midnightblue = 2131100048;
    public static final int mine_line = 2131100049;
    public static final int minecounttext_color = 2131100050;
    public static final int minetitletext_color = 2131100051;
    public static final int mintcream = 2131100052;
    public static final int mistyrose = 2131100053;
    public static final int moccasin = 2131100054;
    /**
     * The mtrl_ run covers 2131100055 through 2131100080 with no gap, 26 fields in all. Within it,
     * a field's value minus 2131100055 is its index counting from 0; for example,
     * mtrl_chip_background_color at 2131100065 is index 10.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100055;
    public static final int mtrl_bottom_nav_item_tint = 2131100056;
    public static final int mtrl_btn_bg_color_disabled = 2131100057;
    public static final int mtrl_btn_bg_color_selector = 2131100058;
    public static final int mtrl_btn_ripple_color = 2131100059;
    public static final int mtrl_btn_stroke_color_selector = 2131100060;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100061;
    public static final int mtrl_btn_text_color_disabled = 2131100062;
    public static final int mtrl_btn_text_color_selector = 2131100063;
    public static final int mtrl_btn_transparent_bg_color = 2131100064;
    public static final int mtrl_chip_background_color = 2131100065;
    public static final int mtrl_chip_close_icon_tint = 2131100066;
    public static final int mtrl_chip_ripple_color = 2131100067;
    public static final int mtrl_chip_text_color = 2131100068;
    public static final int mtrl_fab_ripple_color = 2131100069;
    public static final int mtrl_scrim_color = 2131100070;
    public static final int mtrl_tabs_colored_ripple_color = 2131100071;
    public static final int mtrl_tabs_icon_color_selector = 2131100072;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100073;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100074;
    public static final int mtrl_tabs_ripple_color = 2131100075;
    public static final int mtrl_text_btn_text_color_selector = 2131100076;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100077;
    public static final int mtrl_textinput_disabled_color = 2131100078;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100079;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100080;
    public static final int myInputPwdBase_blue = 2131100081;
    public static final int myInputPwdBase_gray = 2131100082;
    public static final int navajowhite = 2131100083;
    public static final int navy = 2131100084;
    /**
     * This value follows navy at 2131100084, a jump of 9 that leaves eight numbers without a field
     * here.
     */
    public static final int night_mode_dis = 2131100093;
    public static final int noread = 2131100094;
    public static final int notification_action_color_filter = 2131100095;
    public static final int notification_icon_bg_color = 2131100096;
    public static final int notification_material_background_media_default_color = 2131100097;
    public static final int oldlace = 2131100098;
    public static final int olive = 2131100099;
    public static final int olivedrab = 2131100100;
    public static final int orange = 2131100101;
    public static final int orange_btn = 2131100102;
    public static final int orangered = 2131100103;
    public static final int orchid = 2131100104;
    public static final int order_red = 2131100105;
    public static final int overlay = 2131100106;
    public static final int palegoldenrod = 2131100107;
    public static final int palegreen = 2131100108;
    public static final int paleturquoise = 2131100109;
    public static final int palevioletred = 2131100110;
    public static final int panel_voice_shadow = 2131100111;
    public static final int papayawhip = 2131100112;
    public static final int pay_gray = 2131100113;
    public static final int peachpuff = 2131100114;
    public static final int peru = 2131100115;
    public static final int pink = 2131100116;
    public static final int plum = 2131100117;
    public static final int popupwind_background = 2131100118;
    public static final int popupwind_blue_text = 2131100119;
    public static final int powderblue = 2131100120;
    public static final int primary_dark_material_dark = 2131100121;
    public static final int primary_dark_material_light = 2131100122;
    public static final int primary_material_dark = 2131100123;
    public static final int primary_material_light = 2131100124;
    public static final int primary_text_default_material_dark = 2131100125;
    public static final int primary_text_default_material_light = 2131100126;
    public static final int primary_text_disabled_material_dark = 2131100127;
    public static final int primary_text_disabled_material_light = 2131100128;
    public static final int purple = 2131100129;
    public static final int readed = 2131100130;
    public static final int red = 2131100131;
    public static final int red_CE00 = 2131100133;
    public static final int red_CF0F = 2131100134;
    public static final int red_FF4D = 2131100135;
    public static final int red_FF53 = 2131100136;
    public static final int red_d400 = 2131100137;
    public static final int red_e000 = 2131100138;
    public static final int red_ef5 = 2131100139;
    public static final int red_fa4c = 2131100140;
    /**
     * red_ff (2131100141) leads because it is a prefix of the next three names. red_ff01 and
     * red_ff52 follow because digits rank below letters, and red_ffe closes the group at
     * 2131100144.
     */
    public static final int red_ff = 2131100141;
    public static final int red_ff01 = 2131100142;
    public static final int red_ff52 = 2131100143;
    public static final int red_ffe = 2131100144;
    public static final int red_interest = 2131100145;
    public static final int red_line = 2131100146;
    /**
     * This value follows red_line at 2131100146, a gap of 6, so numbers 2131100147 through
     * 2131100151 have no field in this class.
     */
    public static final int red_text = 2131100152;
    public static final int redf4 = 2131100153;
    public static final int redfc = 2131100154;
    public static final int redforshopcar = 2131100155;
    public static final int regblue = 2131100156;
    public static final int ripple_material_dark = 2131100157;
    public static final int ripple_material_light = 2131100158;
    public static final int rosybrown = 2131100159;
    public static final int royalblue = 2131100160;
    public static final int saddlebrown = 2131100161;
    public static final int salmon = 2131100162;
    public static final int sandybrown = 2131100163;
    /**
     * 'S' (83) ranks below 'g' (103), so seaShell at 2131100164 comes before seagreen at
     * 2131100165. The order is case-sensitive, unlike dictionary order.
     */
    public static final int seaShell = 2131100164;
    public static final int seagreen = 2131100165;
    public static final int secondary_text_default_material_dark = 2131100166;
    public static final int secondary_text_default_material_light = 2131100167;
    public static final int secondary_text_disabled_material_dark = 2131100168;
    public static final int secondary_text_disabled_material_light = 2131100169;
    public static final int semi_transparent = 2131100171;
    public static final int shopcatblue = 2131100173;
    public static final int sienna = 2131100174;
    public static final int silver = 2131100175;
    public static final int skyblue = 2131100176;
    public static final int slateblue = 2131100177;
    public static final int slategray = 2131100178;
    public static final int slategrey = 2131100179;
    public static final int snow = 2131100180;
    public static final int springgreen = 2131100181;
    public static final int steelblue = 2131100182;
    public static final int switch_thumb_disabled_material_dark = 2131100183;
    public static final int switch_thumb_disabled_material_light = 2131100184;
    public static final int switch_thumb_material_dark = 2131100185;
    public static final int switch_thumb_material_light = 2131100186;
    public static final int switch_thumb_normal_material_dark = 2131100187;
    public static final int switch_thumb_normal_material_light = 2131100188;
    public static final int tan = 2131100189;
    public static final int te = 2131100190;
    public static final int teal = 2131100191;
    public static final int test = 2131100192;
    public static final int text_black = 2131100193;
    public static final int text_color = 2131100194;
    public static final int text_color_91 = 2131100195;
    public static final int text_color_gray = 2131100197;
    public static final int text_color_light_gray = 2131100198;
    public static final int text_content = 2131100201;
    public static final int text_hint = 2131100203;
    public static final int text_red = 2131100209;
    public static final int text_sub = 2131100210;
    public static final int text_title = 2131100211;
    public static final int thistle = 2131100213;
    public static final int title_bg = 2131100214;
    public static final int title_mai_color = 2131100215;
    public static final int title_txt_color_black = 2131100216;
    public static final int titleblue = 2131100217;
    public static final int tomato = 2131100218;
    public static final int toolbar = 2131100219;
    public static final int tooltip_background_dark = 2131100220;
    public static final int tooltip_background_light = 2131100221;
    public static final int topbar_bg = 2131100222;
    public static final int topbar_bg_black = 2131100223;
    public static final int topbar_bg_white = 2131100224;
    public static final int translate = 2131100225;
    /**
     * transparent (2131100226) ranks before transparent01 and transparent40 (2131100227 and
     * 2131100228) because it is their prefix. transparent_black follows at 2131100229 because '_'
     * (95) ranks above the digits.
     */
    public static final int transparent = 2131100226;
    public static final int transparent01 = 2131100227;
    public static final int transparent40 = 2131100228;
    public static final int transparent_black = 2131100229;
    public static final int turquoise = 2131100232;
    public static final int tv_search_defult = 2131100233;
    public static final int violet = 2131100235;
    public static final int voice_background = 2131100236;
    public static final int voice_icons = 2131100237;
    public static final int voice_lock = 2131100238;
    public static final int voice_pressed = 2131100239;
    public static final int voice_progress = 2131100240;
    public static final int waitpay_black = 2131100241;
    public static final int wheat = 2131100242;
    /**
     * The white group starts at 2131100243 and rises by 1 to white_50 at 2131100245, then jumps to
     * white_80ff at 2131100248, skipping two numbers.
     */
    public static final int white = 2131100243;
    public static final int white_33ffff = 2131100244;
    public static final int white_50 = 2131100245;
    public static final int white_80ff = 2131100248;
    public static final int white_alpha = 2131100249;
    public static final int white_alpha_6 = 2131100250;
    public static final int white_alpha_8 = 2131100251;
    public static final int white_ef = 2131100252;
    public static final int white_fa = 2131100253;
    public static final int white_press = 2131100254;
    public static final int white_selected = 2131100255;
    public static final int white_slight = 2131100256;
    public static final int whitesmoke = 2131100257;
    public static final int window_bg = 2131100258;
    public static final int yellow = 2131100260;
    public static final int yellow_F094 = 2131100261;
    public static final int yellow_FF97 = 2131100262;
    public static final int yellow_back = 2131100263;
    public static final int yellow_ff77 = 2131100264;
    /**
     * This is the last and highest value. The table spans 2131099648 to 2131100265, which is 618
     * numbers, of which 529 are fields and 89 have none here; all of them fit within int's maximum
     * of 2147483647. Because every value is distinct and constant, any of these fields can be case
     * labels in one switch without a duplicate-label error, and == on a value picks out a single
     * name.
     */
    public static final int yellow_press = 2131100265;
}
