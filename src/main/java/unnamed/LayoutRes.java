/*
 * Re-exposes layout resource ids from R.layout as constants under one class, listed in
 * alphabetical order of name.
 */
package unnamed;

public final class LayoutRes {
    /**
     * Names starting with an underscore come first because '_' sorts before lowercase letters.
     */
    public static final int _xpopup_adapter_text = R.layout._xpopup_adapter_text;

    public static final int _xpopup_attach_impl_list = R.layout._xpopup_attach_impl_list;

    public static final int _xpopup_attach_popup_view = R.layout._xpopup_attach_popup_view;

    public static final int _xpopup_bottom_popup_view = R.layout._xpopup_bottom_popup_view;

    public static final int _xpopup_center_impl_confirm = R.layout._xpopup_center_impl_confirm;

    public static final int _xpopup_center_impl_list = R.layout._xpopup_center_impl_list;

    public static final int _xpopup_center_impl_loading = R.layout._xpopup_center_impl_loading;

    public static final int _xpopup_center_popup_view = R.layout._xpopup_center_popup_view;

    public static final int _xpopup_divider = R.layout._xpopup_divider;

    public static final int _xpopup_drawer_popup_view = R.layout._xpopup_drawer_popup_view;

    public static final int _xpopup_image_viewer_popup_view = R.layout._xpopup_image_viewer_popup_view;

    public static final int _xpopup_part_shadow_popup_view = R.layout._xpopup_part_shadow_popup_view;

    /**
     * The abc_ group continues through abc_tooltip. As with every entry, the right-hand name must
     * match a layout file name exactly.
     */
    public static final int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;

    public static final int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;

    public static final int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;

    public static final int abc_action_menu_layout = R.layout.abc_action_menu_layout;

    public static final int abc_action_mode_bar = R.layout.abc_action_mode_bar;

    public static final int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;

    public static final int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;

    public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;

    public static final int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;

    public static final int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;

    public static final int abc_alert_dialog_title_material = R.layout.abc_alert_dialog_title_material;

    public static final int abc_cascading_menu_item_layout = R.layout.abc_cascading_menu_item_layout;

    public static final int abc_dialog_title_material = R.layout.abc_dialog_title_material;

    public static final int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;

    public static final int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;

    public static final int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;

    public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;

    public static final int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;

    public static final int abc_popup_menu_header_item_layout = R.layout.abc_popup_menu_header_item_layout;

    public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;

    public static final int abc_screen_content_include = R.layout.abc_screen_content_include;

    public static final int abc_screen_simple = R.layout.abc_screen_simple;

    public static final int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;

    public static final int abc_screen_toolbar = R.layout.abc_screen_toolbar;

    public static final int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;

    public static final int abc_search_view = R.layout.abc_search_view;

    public static final int abc_select_dialog_material = R.layout.abc_select_dialog_material;

    public static final int abc_tooltip = R.layout.abc_tooltip;

    /**
     * The activity_ entries run through activity_test_delay_time. The entry after them keeps its
     * spelling because it must match its R.layout name.
     */
    public static final int activity_add_device = R.layout.activity_add_device;

    public static final int activity_auto_night_setting = R.layout.activity_auto_night_setting;

    public static final int activity_base_qrscan = R.layout.activity_base_qrscan;

    public static final int activity_device_detail = R.layout.activity_device_detail;

    public static final int activity_disinfect_detail = R.layout.activity_disinfect_detail;

    public static final int activity_disinfect_detail_new = R.layout.activity_disinfect_detail_new;

    public static final int activity_disinfect_setting = R.layout.activity_disinfect_setting;

    public static final int activity_endisable_service = R.layout.activity_endisable_service;

    public static final int activity_main_test = R.layout.activity_main_test;

    public static final int activity_night_setting = R.layout.activity_night_setting;

    public static final int activity_night_setting_dis = R.layout.activity_night_setting_dis;

    public static final int activity_night_setting_hum = R.layout.activity_night_setting_hum;

    public static final int activity_photoviewer = R.layout.activity_photoviewer;

    public static final int activity_qrscan = R.layout.activity_qrscan;

    public static final int activity_setting = R.layout.activity_setting;

    public static final int activity_setting_dis = R.layout.activity_setting_dis;

    public static final int activity_setting_dis_new = R.layout.activity_setting_dis_new;

    public static final int activity_setting_hum = R.layout.activity_setting_hum;

    public static final int activity_test_delay_time = R.layout.activity_test_delay_time;

    public static final int activtiy_start_set_net = R.layout.activtiy_start_set_net;

    public static final int base_qrscan_container = R.layout.base_qrscan_container;

    public static final int base_qrscan_scanview = R.layout.base_qrscan_scanview;

    public static final int base_qrscan_title = R.layout.base_qrscan_title;

    public static final int bga_banner_item_image = R.layout.bga_banner_item_image;

    /**
     * The design_ group is followed later by the mtrl_ snackbar pair and the notification_ group.
     */
    public static final int design_bottom_navigation_item = R.layout.design_bottom_navigation_item;

    public static final int design_bottom_sheet_dialog = R.layout.design_bottom_sheet_dialog;

    public static final int design_layout_snackbar = R.layout.design_layout_snackbar;

    public static final int design_layout_snackbar_include = R.layout.design_layout_snackbar_include;

    public static final int design_layout_tab_icon = R.layout.design_layout_tab_icon;

    public static final int design_layout_tab_text = R.layout.design_layout_tab_text;

    public static final int design_menu_item_action_area = R.layout.design_menu_item_action_area;

    public static final int design_navigation_item = R.layout.design_navigation_item;

    public static final int design_navigation_item_header = R.layout.design_navigation_item_header;

    public static final int design_navigation_item_separator = R.layout.design_navigation_item_separator;

    public static final int design_navigation_item_subheader = R.layout.design_navigation_item_subheader;

    public static final int design_navigation_menu = R.layout.design_navigation_menu;

    public static final int design_navigation_menu_item = R.layout.design_navigation_menu_item;

    public static final int design_text_input_password_icon = R.layout.design_text_input_password_icon;

    /**
     * Spellings here, as elsewhere, follow the R.layout names and can only change together with
     * the layout file.
     */
    public static final int dialog_edit_device_name = R.layout.dialog_edit_device_name;

    public static final int dialog_ionization_frame = R.layout.dialog_ionization_frame;

    public static final int dialog_loding = R.layout.dialog_loding;

    public static final int dialog_night_time_setting = R.layout.dialog_night_time_setting;

    public static final int dialog_set_net_guide = R.layout.dialog_set_net_guide;

    public static final int double_prompt_layout = R.layout.double_prompt_layout;

    public static final int fragment_device_list = R.layout.fragment_device_list;

    public static final int gear_layout = R.layout.gear_layout;

    public static final int hwpush_trans_activity = R.layout.hwpush_trans_activity;

    public static final int item_disinfect_param = R.layout.item_disinfect_param;

    public static final int item_humidifier_device = R.layout.item_humidifier_device;

    public static final int item_log = R.layout.item_log;

    public static final int item_picture = R.layout.item_picture;

    public static final int item_setting = R.layout.item_setting;

    public static final int item_vertical_wheel = R.layout.item_vertical_wheel;

    public static final int mtrl_layout_snackbar = R.layout.mtrl_layout_snackbar;

    public static final int mtrl_layout_snackbar_include = R.layout.mtrl_layout_snackbar_include;

    /**
     * The notification_ group runs through notification_template_part_time.
     */
    public static final int notification_action = R.layout.notification_action;

    public static final int notification_action_tombstone = R.layout.notification_action_tombstone;

    public static final int notification_media_action = R.layout.notification_media_action;

    public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;

    public static final int notification_template_big_media = R.layout.notification_template_big_media;

    public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;

    public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;

    public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;

    public static final int notification_template_custom_big = R.layout.notification_template_custom_big;

    public static final int notification_template_icon_group = R.layout.notification_template_icon_group;

    public static final int notification_template_lines_media = R.layout.notification_template_lines_media;

    public static final int notification_template_media = R.layout.notification_template_media;

    public static final int notification_template_media_custom = R.layout.notification_template_media_custom;

    public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;

    public static final int notification_template_part_time = R.layout.notification_template_part_time;

    /**
     * The remaining entries continue in alphabetical order through view_pic_preview.
     */
    public static final int param_layout = R.layout.param_layout;

    public static final int pop_waiting = R.layout.pop_waiting;

    public static final int popupview_operate_device = R.layout.popupview_operate_device;

    public static final int popupview_upgrade_device = R.layout.popupview_upgrade_device;

    public static final int popview_drying = R.layout.popview_drying;

    public static final int popview_water_clean = R.layout.popview_water_clean;

    public static final int popview_water_level = R.layout.popview_water_level;

    public static final int popwindow_clean_remaind = R.layout.popwindow_clean_remaind;

    public static final int popwindow_operate_device = R.layout.popwindow_operate_device;

    public static final int popwindow_scan_qrcode_tip = R.layout.popwindow_scan_qrcode_tip;

    public static final int prompt_edit_name_neo = R.layout.prompt_edit_name_neo;

    public static final int prompt_layout = R.layout.prompt_layout;

    public static final int qr_image_layout = R.layout.qr_image_layout;

    public static final int qrscan_container = R.layout.qrscan_container;

    public static final int qrscan_scanview = R.layout.qrscan_scanview;

    public static final int qrscan_title = R.layout.qrscan_title;

    public static final int refresh_head = R.layout.refresh_head;

    public static final int select_dialog_item_material = R.layout.select_dialog_item_material;

    public static final int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;

    public static final int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;

    public static final int set_ap_info_layout = R.layout.set_ap_info_layout;

    public static final int single_prompt_layout = R.layout.single_prompt_layout;

    public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;

    public static final int toolbar_head = R.layout.toolbar_head;

    public static final int toolbar_head_white = R.layout.toolbar_head_white;

    public static final int toolbar_scan_head = R.layout.toolbar_scan_head;

    public static final int view_actionsheet = R.layout.view_actionsheet;

    public static final int view_device_head = R.layout.view_device_head;

    public static final int view_head_set_net = R.layout.view_head_set_net;

    public static final int view_operate_guide = R.layout.view_operate_guide;

    public static final int view_pic_preview = R.layout.view_pic_preview;
}
