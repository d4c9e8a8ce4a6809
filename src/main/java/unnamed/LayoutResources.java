/*
 * Table of named int constants, one per layout name, all sharing the upper half 0x7f0c; names run
 * in ASCII order and values rise with them, so a later field always has a larger value than an
 * earlier one.
 */
package unnamed;

/**
 * The class is final and has only static fields, so it is used purely through its constants; each
 * is a compile-time constant, so javac copies the value into every class that reads it, and
 * changing a value here does not reach such classes until they are recompiled.
 */
public final class LayoutResources {
    /**
     * The first value, 0x7f0c0000, is 2131492864 in decimal and fits in a positive int, as does
     * the largest, 0x7f0c00ca (2131493066); '_' sorts before any lowercase letter, which is why
     * these names come first.
     */
    public static final int _xpopup_adapter_text = 0x7f0c0000;
    public static final int _xpopup_attach_impl_list = 0x7f0c0001;
    public static final int _xpopup_attach_popup_view = 0x7f0c0002;
    public static final int _xpopup_bottom_popup_view = 0x7f0c0003;
    public static final int _xpopup_center_impl_confirm = 0x7f0c0004;
    public static final int _xpopup_center_impl_list = 0x7f0c0005;
    public static final int _xpopup_center_impl_loading = 0x7f0c0006;
    public static final int _xpopup_center_popup_view = 0x7f0c0007;
    public static final int _xpopup_divider = 0x7f0c0008;
    public static final int _xpopup_drawer_popup_view = 0x7f0c0009;
    public static final int _xpopup_image_viewer_popup_view = 0x7f0c000a;
    public static final int _xpopup_part_shadow_popup_view = 0x7f0c000b;
    /**
     * Values are contiguous from the first field through activity_about: those 41 fields take
     * 0x7f0c0000 to 0x7f0c0028, so up to that point a value minus 0x7f0c0000 equals the field's
     * zero-based position, for example 0x0c for this one.
     */
    public static final int abc_action_bar_title_item = 0x7f0c000c;
    public static final int abc_action_bar_up_container = 0x7f0c000d;
    public static final int abc_action_menu_item_layout = 0x7f0c000e;
    public static final int abc_action_menu_layout = 0x7f0c000f;
    public static final int abc_action_mode_bar = 0x7f0c0010;
    public static final int abc_action_mode_close_item_material = 0x7f0c0011;
    public static final int abc_activity_chooser_view = 0x7f0c0012;
    public static final int abc_activity_chooser_view_list_item = 0x7f0c0013;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0c0014;
    public static final int abc_alert_dialog_material = 0x7f0c0015;
    public static final int abc_alert_dialog_title_material = 0x7f0c0016;
    public static final int abc_cascading_menu_item_layout = 0x7f0c0017;
    public static final int abc_dialog_title_material = 0x7f0c0018;
    public static final int abc_expanded_menu_layout = 0x7f0c0019;
    public static final int abc_list_menu_item_checkbox = 0x7f0c001a;
    public static final int abc_list_menu_item_icon = 0x7f0c001b;
    public static final int abc_list_menu_item_layout = 0x7f0c001c;
    public static final int abc_list_menu_item_radio = 0x7f0c001d;
    public static final int abc_popup_menu_header_item_layout = 0x7f0c001e;
    public static final int abc_popup_menu_item_layout = 0x7f0c001f;
    public static final int abc_screen_content_include = 0x7f0c0020;
    public static final int abc_screen_simple = 0x7f0c0021;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0022;
    public static final int abc_screen_toolbar = 0x7f0c0023;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0024;
    public static final int abc_search_view = 0x7f0c0025;
    public static final int abc_select_dialog_material = 0x7f0c0026;
    public static final int abc_tooltip = 0x7f0c0027;
    public static final int activity_about = 0x7f0c0028;
    /**
     * Contiguity ends here: activity_about is 0x7f0c0028 but this field is 0x7f0c002e, a step of
     * 6, so an index or a neighbouring layout cannot be found by adding 1 to a value.
     */
    public static final int activity_base_qrscan = 0x7f0c002e;
    public static final int activity_configure_wifi = 0x7f0c002f;
    public static final int activity_device_control = 0x7f0c0030;
    public static final int activity_endisable_service = 0x7f0c0035;
    public static final int activity_historyshow = 0x7f0c0039;
    public static final int activity_lvxin = 0x7f0c003f;
    public static final int activity_main = 0x7f0c0040;
    public static final int activity_photoviewer = 0x7f0c0045;
    public static final int activity_qrscan = 0x7f0c0046;
    public static final int activity_startpage = 0x7f0c004f;
    public static final int base_qrscan_container = 0x7f0c0053;
    public static final int base_qrscan_scanview = 0x7f0c0054;
    public static final int base_qrscan_title = 0x7f0c0055;
    public static final int bga_banner_item_image = 0x7f0c0056;
    /**
     * Fields that share a prefix, such as the design_ group, sit together because of the name
     * order, but their values still skip: bga_banner_item_image is 0x7f0c0056 and this field is
     * 0x7f0c005f.
     */
    public static final int design_bottom_navigation_item = 0x7f0c005f;
    public static final int design_bottom_sheet_dialog = 0x7f0c0060;
    public static final int design_layout_snackbar = 0x7f0c0061;
    public static final int design_layout_snackbar_include = 0x7f0c0062;
    public static final int design_layout_tab_icon = 0x7f0c0063;
    public static final int design_layout_tab_text = 0x7f0c0064;
    public static final int design_menu_item_action_area = 0x7f0c0065;
    public static final int design_navigation_item = 0x7f0c0066;
    public static final int design_navigation_item_header = 0x7f0c0067;
    public static final int design_navigation_item_separator = 0x7f0c0068;
    public static final int design_navigation_item_subheader = 0x7f0c0069;
    public static final int design_navigation_menu = 0x7f0c006a;
    public static final int design_navigation_menu_item = 0x7f0c006b;
    public static final int design_text_input_password_icon = 0x7f0c006c;
    public static final int dialog_loding = 0x7f0c0070;
    public static final int dialog_operate_device = 0x7f0c0072;
    public static final int double_prompt_layout = 0x7f0c0075;
    public static final int fragment_about = 0x7f0c0078;
    public static final int fragment_device_list = 0x7f0c0079;
    public static final int gdpr_layout = 0x7f0c007b;
    public static final int hwpush_trans_activity = 0x7f0c007d;
    /**
     * Names are compared character by character, so item_device_layout (0x7f0c007f) precedes
     * item_humidifier_device (0x7f0c0081) because 'd' sorts before 'h'.
     */
    public static final int item_device_layout = 0x7f0c007f;
    public static final int item_humidifier_device = 0x7f0c0081;
    public static final int item_listview_control = 0x7f0c0082;
    public static final int item_listview_popmenu = 0x7f0c0083;
    public static final int item_log = 0x7f0c0084;
    public static final int item_picture = 0x7f0c0085;
    public static final int item_speed_setting = 0x7f0c0088;
    public static final int mtrl_layout_snackbar = 0x7f0c008a;
    public static final int mtrl_layout_snackbar_include = 0x7f0c008b;
    public static final int nav_header_main = 0x7f0c008c;
    /**
     * Where one name is a prefix of another, the shorter comes first, as with notification_action
     * (0x7f0c008e) and notification_action_tombstone (0x7f0c008f).
     */
    public static final int notification_action = 0x7f0c008e;
    public static final int notification_action_tombstone = 0x7f0c008f;
    public static final int notification_contentview = 0x7f0c0090;
    public static final int notification_media_action = 0x7f0c0091;
    public static final int notification_media_cancel_action = 0x7f0c0092;
    public static final int notification_template_big_media = 0x7f0c0093;
    public static final int notification_template_big_media_custom = 0x7f0c0094;
    public static final int notification_template_big_media_narrow = 0x7f0c0095;
    public static final int notification_template_big_media_narrow_custom = 0x7f0c0096;
    public static final int notification_template_custom_big = 0x7f0c0097;
    public static final int notification_template_icon_group = 0x7f0c0098;
    public static final int notification_template_lines_media = 0x7f0c0099;
    public static final int notification_template_media = 0x7f0c009a;
    public static final int notification_template_media_custom = 0x7f0c009b;
    public static final int notification_template_part_chronometer = 0x7f0c009c;
    public static final int notification_template_part_time = 0x7f0c009d;
    public static final int pop_waiting = 0x7f0c00a1;
    /**
     * pop_waiting (0x7f0c00a1) comes before popmenu (0x7f0c00a2) because '_' is 0x5F and 'm' is
     * 0x6D in ASCII.
     */
    public static final int popmenu = 0x7f0c00a2;
    public static final int prompt_layout = 0x7f0c00ae;
    public static final int qr_layout = 0x7f0c00b0;
    public static final int refresh_head = 0x7f0c00b4;
    public static final int select_dialog_item_material = 0x7f0c00b5;
    public static final int select_dialog_multichoice_material = 0x7f0c00b6;
    public static final int select_dialog_singlechoice_material = 0x7f0c00b7;
    public static final int share_layout = 0x7f0c00b9;
    public static final int single_prompt_layout = 0x7f0c00ba;
    public static final int super_set_layout = 0x7f0c00bb;
    /**
     * Order follows characters, not words: super_set_layout (0x7f0c00bb) precedes this field
     * (0x7f0c00bc) because "supe" sorts before "supp".
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f0c00bc;
    public static final int time_chioce_layout = 0x7f0c00bd;
    public static final int toolbar_head = 0x7f0c00be;
    public static final int toolbar_head_white = 0x7f0c00bf;
    /**
     * update_dialog (0x7f0c00c1) precedes update_location_dialog (0x7f0c00c2) because 'd' sorts
     * before 'l'.
     */
    public static final int update_dialog = 0x7f0c00c1;
    public static final int update_location_dialog = 0x7f0c00c2;
    public static final int view_actionsheet = 0x7f0c00c3;
    public static final int view_device_head = 0x7f0c00c4;
    /**
     * The 122 fields are spread over the 203 values from 0x7f0c0000 up to this last and largest
     * one, 0x7f0c00ca.
     */
    public static final int webview_layout = 0x7f0c00ca;
}
