/*
 * Holds a flat table of named int constants, one per resource, with no methods and no state, so
 * nothing here runs and no call order applies. Each value is an identifier, as the class comment
 * says, not a measurement: s_d_10 holds 2131165463, not ten. Every field is a compile-time
 * constant, so the Java compiler copies its value into each class that reads it, and a changed
 * value reaches those callers only after they are recompiled. The ids rise in the character-code
 * order of the field names rather than in declaration order, and the sequence jumps between some
 * groups, so code should look ids up by field name and never derive one id from another.
 */
package unnamed;

/**
 * The identifiers for the resources.
 */
public final class AppDimenIds {
    /**
     * Because each field is a constant variable, any of them can serve as a switch case label. No
     * two fields in the class share a value, so such labels never clash. The Wheel fields come
     * first because ids follow the character codes of the names, where capitals sort before
     * lowercase letters. WheelIndicatorSize through WheelMargins take 2131165185 to 2131165188,
     * and the first abc_ field continues at 2131165189.
     */
    public static final int WheelIndicatorSize = 2131165185;
    public static final int WheelItemSpace = 2131165186;
    public static final int WheelItemTextSize = 2131165187;
    public static final int WheelMargins = 2131165188;
    /**
     * From here each line is exactly one above the line before, running from 2131165189 up to
     * abc_floating_window_z at 2131165236. Within that run, an id can be checked against the
     * sorted order of the names.
     */
    public static final int abc_action_bar_content_inset_material = 2131165189;
    public static final int abc_action_bar_content_inset_with_nav = 2131165190;
    public static final int abc_action_bar_default_height_material = 2131165191;
    public static final int abc_action_bar_default_padding_end_material = 2131165192;
    public static final int abc_action_bar_default_padding_start_material = 2131165193;
    public static final int abc_action_bar_elevation_material = 2131165194;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165195;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165196;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165197;
    public static final int abc_action_bar_stacked_max_height = 2131165198;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165199;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165200;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165201;
    public static final int abc_action_button_min_height_material = 2131165202;
    public static final int abc_action_button_min_width_material = 2131165203;
    public static final int abc_action_button_min_width_overflow_material = 2131165204;
    public static final int abc_alert_dialog_button_bar_height = 2131165205;
    public static final int abc_alert_dialog_button_dimen = 2131165206;
    public static final int abc_button_inset_horizontal_material = 2131165207;
    public static final int abc_button_inset_vertical_material = 2131165208;
    public static final int abc_button_padding_horizontal_material = 2131165209;
    public static final int abc_button_padding_vertical_material = 2131165210;
    public static final int abc_cascading_menus_min_smallest_width = 2131165211;
    public static final int abc_config_prefDialogWidth = 2131165212;
    public static final int abc_control_corner_material = 2131165213;
    public static final int abc_control_inset_material = 2131165214;
    public static final int abc_control_padding_material = 2131165215;
    public static final int abc_dialog_corner_radius_material = 2131165216;
    public static final int abc_dialog_fixed_height_major = 2131165217;
    public static final int abc_dialog_fixed_height_minor = 2131165218;
    public static final int abc_dialog_fixed_width_major = 2131165219;
    public static final int abc_dialog_fixed_width_minor = 2131165220;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165221;
    public static final int abc_dialog_list_padding_top_no_title = 2131165222;
    public static final int abc_dialog_min_width_major = 2131165223;
    public static final int abc_dialog_min_width_minor = 2131165224;
    public static final int abc_dialog_padding_material = 2131165225;
    public static final int abc_dialog_padding_top_material = 2131165226;
    public static final int abc_dialog_title_divider_material = 2131165227;
    public static final int abc_disabled_alpha_material_dark = 2131165228;
    public static final int abc_disabled_alpha_material_light = 2131165229;
    public static final int abc_dropdownitem_icon_width = 2131165230;
    public static final int abc_dropdownitem_text_padding_left = 2131165231;
    public static final int abc_dropdownitem_text_padding_right = 2131165232;
    public static final int abc_edit_text_inset_bottom_material = 2131165233;
    public static final int abc_edit_text_inset_horizontal_material = 2131165234;
    public static final int abc_edit_text_inset_top_material = 2131165235;
    public static final int abc_floating_window_z = 2131165236;
    /**
     * The id jumps from 2131165236 to 2131165240, so 2131165237 to 2131165239 belong to no field
     * in this class. Adding an offset to a known id to reach the next name would land on a value
     * this class does not name.
     */
    public static final int abc_list_item_padding_horizontal_material = 2131165240;
    public static final int abc_panel_menu_list_width = 2131165241;
    public static final int abc_progress_bar_height_material = 2131165242;
    public static final int abc_search_view_preferred_height = 2131165243;
    public static final int abc_search_view_preferred_width = 2131165244;
    public static final int abc_seekbar_track_background_height_material = 2131165245;
    public static final int abc_seekbar_track_progress_height_material = 2131165246;
    public static final int abc_select_dialog_padding_start_material = 2131165247;
    public static final int abc_switch_padding = 2131165248;
    public static final int abc_text_size_body_1_material = 2131165249;
    public static final int abc_text_size_body_2_material = 2131165250;
    public static final int abc_text_size_button_material = 2131165251;
    public static final int abc_text_size_caption_material = 2131165252;
    public static final int abc_text_size_display_1_material = 2131165253;
    public static final int abc_text_size_display_2_material = 2131165254;
    public static final int abc_text_size_display_3_material = 2131165255;
    public static final int abc_text_size_display_4_material = 2131165256;
    public static final int abc_text_size_headline_material = 2131165257;
    public static final int abc_text_size_large_material = 2131165258;
    public static final int abc_text_size_medium_material = 2131165259;
    public static final int abc_text_size_menu_header_material = 2131165260;
    public static final int abc_text_size_menu_material = 2131165261;
    public static final int abc_text_size_small_material = 2131165262;
    public static final int abc_text_size_subhead_material = 2131165263;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165264;
    public static final int abc_text_size_title_material = 2131165265;
    /**
     * abc_text_size_title_material gets 2131165265 and this longer name gets 2131165266. When one
     * name is a prefix of another, the shorter one sorts first and takes the lower id.
     */
    public static final int abc_text_size_title_material_toolbar = 2131165266;
    /**
     * The sequence breaks again here: 2131165266 is followed by 2131165269, and the cardview ids
     * resume at 2131165272.
     */
    public static final int base_dip = 2131165269;
    public static final int cardview_compat_inset_shadow = 2131165272;
    public static final int cardview_default_elevation = 2131165273;
    public static final int cardview_default_radius = 2131165274;
    /**
     * This is the widest jump so far, from cardview_default_radius at 2131165274 to 2131165291.
     * The compat ids then run on by one through 2131165297.
     */
    public static final int compat_button_inset_horizontal_material = 2131165291;
    public static final int compat_button_inset_vertical_material = 2131165292;
    public static final int compat_button_padding_horizontal_material = 2131165293;
    public static final int compat_button_padding_vertical_material = 2131165294;
    public static final int compat_control_corner_material = 2131165295;
    public static final int compat_notification_large_icon_max_height = 2131165296;
    public static final int compat_notification_large_icon_max_width = 2131165297;
    /**
     * The design_ ids follow compat_ with no break, 2131165297 then 2131165298, and run by one up
     * to design_textinput_caption_translate_y at 2131165341.
     */
    public static final int design_appbar_elevation = 2131165298;
    public static final int design_bottom_navigation_active_item_max_width = 2131165299;
    public static final int design_bottom_navigation_active_item_min_width = 2131165300;
    public static final int design_bottom_navigation_active_text_size = 2131165301;
    public static final int design_bottom_navigation_elevation = 2131165302;
    public static final int design_bottom_navigation_height = 2131165303;
    public static final int design_bottom_navigation_icon_size = 2131165304;
    public static final int design_bottom_navigation_item_max_width = 2131165305;
    public static final int design_bottom_navigation_item_min_width = 2131165306;
    public static final int design_bottom_navigation_margin = 2131165307;
    public static final int design_bottom_navigation_shadow_height = 2131165308;
    public static final int design_bottom_navigation_text_size = 2131165309;
    public static final int design_bottom_sheet_modal_elevation = 2131165310;
    public static final int design_bottom_sheet_peek_height_min = 2131165311;
    public static final int design_fab_border_width = 2131165312;
    public static final int design_fab_elevation = 2131165313;
    public static final int design_fab_image_size = 2131165314;
    public static final int design_fab_size_mini = 2131165315;
    public static final int design_fab_size_normal = 2131165316;
    public static final int design_fab_translation_z_hovered_focused = 2131165317;
    public static final int design_fab_translation_z_pressed = 2131165318;
    public static final int design_navigation_elevation = 2131165319;
    public static final int design_navigation_icon_padding = 2131165320;
    public static final int design_navigation_icon_size = 2131165321;
    public static final int design_navigation_item_horizontal_padding = 2131165322;
    public static final int design_navigation_item_icon_padding = 2131165323;
    public static final int design_navigation_max_width = 2131165324;
    public static final int design_navigation_padding_bottom = 2131165325;
    public static final int design_navigation_separator_vertical_padding = 2131165326;
    public static final int design_snackbar_action_inline_max_width = 2131165327;
    public static final int design_snackbar_background_corner_radius = 2131165328;
    public static final int design_snackbar_elevation = 2131165329;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165330;
    public static final int design_snackbar_max_width = 2131165331;
    public static final int design_snackbar_min_width = 2131165332;
    public static final int design_snackbar_padding_horizontal = 2131165333;
    public static final int design_snackbar_padding_vertical = 2131165334;
    /**
     * The same prefix rule applies here: the _2lines name extends
     * design_snackbar_padding_vertical, so it takes the next id, 2131165335, one above the shorter
     * name's 2131165334.
     */
    public static final int design_snackbar_padding_vertical_2lines = 2131165335;
    public static final int design_snackbar_text_size = 2131165336;
    public static final int design_tab_max_width = 2131165337;
    public static final int design_tab_scrollable_min_width = 2131165338;
    public static final int design_tab_text_size = 2131165339;
    public static final int design_tab_text_size_2line = 2131165340;
    public static final int design_textinput_caption_translate_y = 2131165341;
    /**
     * The disabled_alpha ids continue straight on from 2131165341. The lowercase names are
     * therefore numbered in one sorted run across the design_ and disabled_ groups.
     */
    public static final int disabled_alpha_material_dark = 2131165342;
    public static final int disabled_alpha_material_light = 2131165343;
    /**
     * dp_ sorts after disabled_ because 'p' follows 'i'. The value one above this field's id,
     * 2131165345, names no field here, and fastscroll continues at 2131165346.
     */
    public static final int dp_navigation_bar_height = 2131165344;
    public static final int fastscroll_default_thickness = 2131165346;
    public static final int fastscroll_margin = 2131165347;
    public static final int fastscroll_minimum_range = 2131165348;
    /**
     * Between fastscroll_minimum_range at 2131165348 and this field, 2131165349 is skipped, so the
     * highlight and hint ids start one value later than a straight count would give.
     */
    public static final int highlight_alpha_material_colored = 2131165350;
    public static final int highlight_alpha_material_dark = 2131165351;
    public static final int highlight_alpha_material_light = 2131165352;
    public static final int hint_alpha_material_dark = 2131165353;
    public static final int hint_alpha_material_light = 2131165354;
    public static final int hint_pressed_alpha_material_dark = 2131165355;
    public static final int hint_pressed_alpha_material_light = 2131165356;
    /**
     * Here 2131165357 is skipped, so item_touch_helper starts at 2131165358 rather than one above
     * hint_pressed_alpha_material_light.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165358;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165359;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165360;
    /**
     * The id jumps by 27, from 2131165360 to 2131165387. fabOffsetEndMode precedes
     * fab_cradle_margin because capital 'O' has a lower character code than '_'. This shows that
     * the order is by raw character code and not case-insensitive. A case-folding sort would put
     * these two the other way round.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165387;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165388;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165389;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165390;
    public static final int mtrl_bottomappbar_height = 2131165391;
    public static final int mtrl_btn_corner_radius = 2131165392;
    public static final int mtrl_btn_dialog_btn_min_width = 2131165393;
    public static final int mtrl_btn_disabled_elevation = 2131165394;
    public static final int mtrl_btn_disabled_z = 2131165395;
    public static final int mtrl_btn_elevation = 2131165396;
    public static final int mtrl_btn_focused_z = 2131165397;
    public static final int mtrl_btn_hovered_z = 2131165398;
    public static final int mtrl_btn_icon_btn_padding_left = 2131165399;
    public static final int mtrl_btn_icon_padding = 2131165400;
    public static final int mtrl_btn_inset = 2131165401;
    public static final int mtrl_btn_letter_spacing = 2131165402;
    public static final int mtrl_btn_padding_bottom = 2131165403;
    public static final int mtrl_btn_padding_left = 2131165404;
    public static final int mtrl_btn_padding_right = 2131165405;
    public static final int mtrl_btn_padding_top = 2131165406;
    public static final int mtrl_btn_pressed_z = 2131165407;
    public static final int mtrl_btn_stroke_size = 2131165408;
    public static final int mtrl_btn_text_btn_icon_padding = 2131165409;
    public static final int mtrl_btn_text_btn_padding_left = 2131165410;
    public static final int mtrl_btn_text_btn_padding_right = 2131165411;
    public static final int mtrl_btn_text_size = 2131165412;
    public static final int mtrl_btn_z = 2131165413;
    public static final int mtrl_card_elevation = 2131165414;
    public static final int mtrl_card_spacing = 2131165415;
    public static final int mtrl_chip_pressed_translation_z = 2131165416;
    public static final int mtrl_chip_text_size = 2131165417;
    public static final int mtrl_fab_elevation = 2131165418;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131165419;
    public static final int mtrl_fab_translation_z_pressed = 2131165420;
    public static final int mtrl_navigation_elevation = 2131165421;
    public static final int mtrl_navigation_item_horizontal_padding = 2131165422;
    public static final int mtrl_navigation_item_icon_padding = 2131165423;
    public static final int mtrl_snackbar_background_corner_radius = 2131165424;
    public static final int mtrl_snackbar_margin = 2131165425;
    public static final int mtrl_textinput_box_bottom_offset = 2131165426;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131165427;
    public static final int mtrl_textinput_box_corner_radius_small = 2131165428;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131165429;
    public static final int mtrl_textinput_box_padding_end = 2131165430;
    public static final int mtrl_textinput_box_stroke_width_default = 2131165431;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131165432;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131165433;
    public static final int mtrl_toolbar_default_height = 2131165434;
    /**
     * The notification ids follow the mtrl ids directly, 2131165434 then 2131165435, and run by
     * one to 2131165449. The s_d_ group then starts ten values higher.
     */
    public static final int notification_action_icon_size = 2131165435;
    public static final int notification_action_text_size = 2131165436;
    public static final int notification_big_circle_margin = 2131165437;
    public static final int notification_content_margin_start = 2131165438;
    public static final int notification_large_icon_height = 2131165439;
    public static final int notification_large_icon_width = 2131165440;
    public static final int notification_main_column_padding_top = 2131165441;
    public static final int notification_media_narrow_margin = 2131165442;
    public static final int notification_right_icon_size = 2131165443;
    public static final int notification_right_side_padding_top = 2131165444;
    public static final int notification_small_icon_background_padding = 2131165445;
    public static final int notification_small_icon_size_as_large = 2131165446;
    public static final int notification_subtext_size = 2131165447;
    public static final int notification_top_pad = 2131165448;
    public static final int notification_top_pad_large_text = 2131165449;
    /**
     * The s_d_ fields are declared by the number in each name, but their ids follow the text order
     * of the names. s_d_0 is 2131165460, s_d_0_5 is 2131165461 and s_d_1 is 2131165462. Then
     * s_d_10 takes 2131165463 and s_d_100 takes 2131165464, before s_d_105 and s_d_11. The 121
     * fields of this group fill 2131165460 through 2131165580 with no gaps and no repeats.
     */
    public static final int s_d_0 = 2131165460;
    public static final int s_d_0_5 = 2131165461;
    public static final int s_d_1 = 2131165462;
    /**
     * Neighbouring declarations are not neighbouring ids. s_d_1 is 2131165462 but s_d_2 is
     * 2131165488, 26 higher, because every name beginning with s_d_1, such as s_d_10 or s_d_197,
     * sorts between them.
     */
    public static final int s_d_2 = 2131165488;
    /**
     * The same pattern repeats for every leading digit. s_d_3 at 2131165510 sits right after
     * s_d_296 at 2131165509, since "296" sorts before "3".
     */
    public static final int s_d_3 = 2131165510;
    public static final int s_d_4 = 2131165525;
    public static final int s_d_5 = 2131165538;
    public static final int s_d_6 = 2131165549;
    public static final int s_d_7 = 2131165560;
    public static final int s_d_8 = 2131165571;
    public static final int s_d_9 = 2131165576;
    /**
     * s_d_10 takes the id just after s_d_1, 2131165463, since "s_d_1" is a prefix of "s_d_10". The
     * three-digit s_d_100 then follows at 2131165464.
     */
    public static final int s_d_10 = 2131165463;
    public static final int s_d_11 = 2131165466;
    public static final int s_d_12 = 2131165469;
    public static final int s_d_13 = 2131165472;
    public static final int s_d_14 = 2131165474;
    public static final int s_d_15 = 2131165476;
    public static final int s_d_16 = 2131165479;
    public static final int s_d_17 = 2131165482;
    public static final int s_d_18 = 2131165484;
    public static final int s_d_19 = 2131165485;
    public static final int s_d_20 = 2131165489;
    public static final int s_d_21 = 2131165491;
    public static final int s_d_22 = 2131165493;
    public static final int s_d_23 = 2131165496;
    public static final int s_d_24 = 2131165498;
    public static final int s_d_25 = 2131165500;
    public static final int s_d_26 = 2131165502;
    public static final int s_d_27 = 2131165504;
    public static final int s_d_28 = 2131165505;
    public static final int s_d_29 = 2131165507;
    public static final int s_d_30 = 2131165511;
    public static final int s_d_31 = 2131165513;
    public static final int s_d_32 = 2131165514;
    public static final int s_d_33 = 2131165517;
    public static final int s_d_34 = 2131165518;
    public static final int s_d_35 = 2131165519;
    public static final int s_d_36 = 2131165521;
    public static final int s_d_37 = 2131165522;
    public static final int s_d_38 = 2131165523;
    public static final int s_d_39 = 2131165524;
    public static final int s_d_40 = 2131165526;
    public static final int s_d_41 = 2131165528;
    public static final int s_d_42 = 2131165529;
    public static final int s_d_43 = 2131165531;
    public static final int s_d_44 = 2131165532;
    public static final int s_d_45 = 2131165533;
    public static final int s_d_46 = 2131165534;
    public static final int s_d_47 = 2131165535;
    public static final int s_d_48 = 2131165536;
    public static final int s_d_49 = 2131165537;
    public static final int s_d_50 = 2131165539;
    public static final int s_d_51 = 2131165540;
    public static final int s_d_52 = 2131165541;
    public static final int s_d_53 = 2131165542;
    public static final int s_d_54 = 2131165543;
    public static final int s_d_55 = 2131165544;
    public static final int s_d_56 = 2131165545;
    public static final int s_d_57 = 2131165546;
    public static final int s_d_58 = 2131165547;
    public static final int s_d_59 = 2131165548;
    public static final int s_d_60 = 2131165550;
    public static final int s_d_61 = 2131165551;
    public static final int s_d_62 = 2131165552;
    public static final int s_d_63 = 2131165553;
    public static final int s_d_64 = 2131165554;
    public static final int s_d_65 = 2131165555;
    public static final int s_d_66 = 2131165556;
    public static final int s_d_67 = 2131165557;
    public static final int s_d_68 = 2131165558;
    public static final int s_d_69 = 2131165559;
    public static final int s_d_70 = 2131165561;
    public static final int s_d_71 = 2131165562;
    public static final int s_d_72 = 2131165563;
    public static final int s_d_73 = 2131165564;
    public static final int s_d_74 = 2131165565;
    public static final int s_d_75 = 2131165566;
    public static final int s_d_76 = 2131165567;
    public static final int s_d_77 = 2131165568;
    public static final int s_d_78 = 2131165569;
    public static final int s_d_79 = 2131165570;
    public static final int s_d_80 = 2131165572;
    /**
     * The name suffixes skip from 80 to 82, 85 and 88, yet the ids stay consecutive, 2131165572 to
     * 2131165575, because the numbering counts only the names that exist. s_d_9 at 2131165576
     * falls between s_d_88 and s_d_90 in id order.
     */
    public static final int s_d_82 = 2131165573;
    public static final int s_d_85 = 2131165574;
    public static final int s_d_88 = 2131165575;
    public static final int s_d_90 = 2131165577;
    public static final int s_d_93 = 2131165578;
    public static final int s_d_95 = 2131165579;
    /**
     * s_d_98 holds the highest id of the group, 2131165580, because "98" sorts after every other
     * suffix. The last declared field, s_d_423, holds only 2131165530. Code that assumes the last
     * declaration carries the largest value would get the wrong bound.
     */
    public static final int s_d_98 = 2131165580;
    /**
     * s_d_100 is 2131165464, far below s_d_98 at 2131165580. Comparing two of these ids therefore
     * says nothing about the numbers in their names.
     */
    public static final int s_d_100 = 2131165464;
    public static final int s_d_105 = 2131165465;
    public static final int s_d_110 = 2131165467;
    public static final int s_d_115 = 2131165468;
    public static final int s_d_120 = 2131165470;
    public static final int s_d_126 = 2131165471;
    public static final int s_d_130 = 2131165473;
    public static final int s_d_140 = 2131165475;
    public static final int s_d_150 = 2131165477;
    public static final int s_d_152 = 2131165478;
    public static final int s_d_160 = 2131165480;
    public static final int s_d_167 = 2131165481;
    public static final int s_d_175 = 2131165483;
    public static final int s_d_190 = 2131165486;
    public static final int s_d_197 = 2131165487;
    public static final int s_d_200 = 2131165490;
    public static final int s_d_210 = 2131165492;
    public static final int s_d_220 = 2131165494;
    public static final int s_d_227 = 2131165495;
    public static final int s_d_230 = 2131165497;
    public static final int s_d_240 = 2131165499;
    public static final int s_d_250 = 2131165501;
    public static final int s_d_260 = 2131165503;
    public static final int s_d_287 = 2131165506;
    public static final int s_d_295 = 2131165508;
    public static final int s_d_296 = 2131165509;
    public static final int s_d_300 = 2131165512;
    public static final int s_d_320 = 2131165515;
    public static final int s_d_324 = 2131165516;
    public static final int s_d_350 = 2131165520;
    public static final int s_d_400 = 2131165527;
    public static final int s_d_423 = 2131165530;
    /**
     * The s_p_ group starts at 2131165581, one above s_d_98. Unlike s_d_, it is declared in text
     * order, so each line is exactly one above the line before: s_p_10, s_p_100, s_p_105 and
     * s_p_11 take 2131165581 to 2131165584. Its 84 fields fill 2131165581 through 2131165664.
     */
    public static final int s_p_10 = 2131165581;
    public static final int s_p_100 = 2131165582;
    public static final int s_p_105 = 2131165583;
    public static final int s_p_11 = 2131165584;
    public static final int s_p_110 = 2131165585;
    public static final int s_p_12 = 2131165586;
    public static final int s_p_120 = 2131165587;
    public static final int s_p_13 = 2131165588;
    public static final int s_p_130 = 2131165589;
    public static final int s_p_14 = 2131165590;
    public static final int s_p_15 = 2131165591;
    public static final int s_p_150 = 2131165592;
    public static final int s_p_16 = 2131165593;
    public static final int s_p_17 = 2131165594;
    public static final int s_p_18 = 2131165595;
    public static final int s_p_19 = 2131165596;
    public static final int s_p_20 = 2131165597;
    public static final int s_p_200 = 2131165598;
    public static final int s_p_21 = 2131165599;
    public static final int s_p_22 = 2131165600;
    public static final int s_p_227 = 2131165601;
    public static final int s_p_23 = 2131165602;
    public static final int s_p_24 = 2131165603;
    public static final int s_p_240 = 2131165604;
    public static final int s_p_25 = 2131165605;
    public static final int s_p_26 = 2131165606;
    public static final int s_p_260 = 2131165607;
    public static final int s_p_27 = 2131165608;
    public static final int s_p_28 = 2131165609;
    public static final int s_p_29 = 2131165610;
    public static final int s_p_295 = 2131165611;
    public static final int s_p_30 = 2131165612;
    public static final int s_p_300 = 2131165613;
    public static final int s_p_31 = 2131165614;
    public static final int s_p_32 = 2131165615;
    public static final int s_p_33 = 2131165616;
    public static final int s_p_34 = 2131165617;
    public static final int s_p_35 = 2131165618;
    public static final int s_p_36 = 2131165619;
    public static final int s_p_37 = 2131165620;
    public static final int s_p_38 = 2131165621;
    public static final int s_p_39 = 2131165622;
    public static final int s_p_40 = 2131165623;
    public static final int s_p_400 = 2131165624;
    public static final int s_p_41 = 2131165625;
    public static final int s_p_42 = 2131165626;
    public static final int s_p_43 = 2131165627;
    public static final int s_p_44 = 2131165628;
    public static final int s_p_45 = 2131165629;
    public static final int s_p_46 = 2131165630;
    public static final int s_p_47 = 2131165631;
    public static final int s_p_48 = 2131165632;
    public static final int s_p_49 = 2131165633;
    public static final int s_p_50 = 2131165634;
    public static final int s_p_51 = 2131165635;
    public static final int s_p_52 = 2131165636;
    public static final int s_p_53 = 2131165637;
    public static final int s_p_54 = 2131165638;
    public static final int s_p_55 = 2131165639;
    public static final int s_p_56 = 2131165640;
    public static final int s_p_57 = 2131165641;
    public static final int s_p_58 = 2131165642;
    public static final int s_p_59 = 2131165643;
    public static final int s_p_60 = 2131165644;
    public static final int s_p_61 = 2131165645;
    public static final int s_p_62 = 2131165646;
    public static final int s_p_63 = 2131165647;
    public static final int s_p_64 = 2131165648;
    public static final int s_p_65 = 2131165649;
    public static final int s_p_66 = 2131165650;
    public static final int s_p_67 = 2131165651;
    public static final int s_p_68 = 2131165652;
    public static final int s_p_69 = 2131165653;
    public static final int s_p_70 = 2131165654;
    public static final int s_p_71 = 2131165655;
    public static final int s_p_72 = 2131165656;
    public static final int s_p_73 = 2131165657;
    public static final int s_p_74 = 2131165658;
    public static final int s_p_75 = 2131165659;
    public static final int s_p_76 = 2131165660;
    public static final int s_p_77 = 2131165661;
    public static final int s_p_78 = 2131165662;
    public static final int s_p_79 = 2131165663;
    /**
     * s_p_9 comes last, at 2131165664, because "9" sorts after "79". The subtitle_ ids then
     * continue without a break at 2131165665.
     */
    public static final int s_p_9 = 2131165664;
    public static final int subtitle_corner_radius = 2131165665;
    public static final int subtitle_outline_width = 2131165666;
    public static final int subtitle_shadow_offset = 2131165667;
    public static final int subtitle_shadow_radius = 2131165668;
    /**
     * After subtitle_shadow_radius at 2131165668 the sequence jumps by 20 to 2131165688. The
     * tooltip fields then run by one.
     */
    public static final int tooltip_corner_radius = 2131165688;
    public static final int tooltip_horizontal_padding = 2131165689;
    public static final int tooltip_margin = 2131165690;
    public static final int tooltip_precise_anchor_extra_offset = 2131165691;
    public static final int tooltip_precise_anchor_threshold = 2131165692;
    public static final int tooltip_vertical_padding = 2131165693;
    public static final int tooltip_y_offset_non_touch = 2131165694;
    /**
     * This is the highest value in the class, 2131165695, which is 16317952 below
     * Integer.MAX_VALUE. Adding a larger offset to any id here would overflow int and wrap to a
     * negative number.
     */
    public static final int tooltip_y_offset_touch = 2131165695;
}
