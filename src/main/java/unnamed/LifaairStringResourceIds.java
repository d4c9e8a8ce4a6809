/*
 * Gives each name a fixed int, as a flat table of static final literals with no methods and no
 * state to set up. Because each field is a compile-time constant, Java copies its value into any
 * class that reads it when that class is compiled, so editing a value here reaches callers only
 * after they are recompiled too. Values rise strictly down the list while names follow
 * character-code order, capitals before lower case, and each literal fits in an int, the largest
 * being 2131755626 against a limit of 2147483647.
 */
package unnamed;

/**
 * Declared final, so no subclass can add names or hide these; the class has only the implicit
 * constructor and no code of its own beyond the field initialisers.
 */
public final class LifaairStringResourceIds {
    /**
     * GDPR_ and GDRP_ are different prefixes, so code written with one spelling names a field that
     * exists only under the other and will not compile; these four take 2131755008 to 2131755011
     * in a row.
     */
    public static final int GDPR_NO = 2131755008;
    public static final int GDPR_OK = 2131755009;
    public static final int GDRP_content = 2131755010;
    public static final int GDRP_title = 2131755011;
    /**
     * The abc_ entries form one unbroken run of 27 names on 27 consecutive values, 2131755017
     * through 2131755043, but the step from GDRP_title at 2131755011 to here is 6, so no constant
     * may be computed from a neighbour by offset.
     */
    public static final int abc_action_bar_home_description = 2131755017;
    public static final int abc_action_bar_up_description = 2131755018;
    public static final int abc_action_menu_overflow_description = 2131755019;
    public static final int abc_action_mode_done = 2131755020;
    public static final int abc_activity_chooser_view_see_all = 2131755021;
    public static final int abc_activitychooserview_choose_application = 2131755022;
    public static final int abc_capital_off = 2131755023;
    public static final int abc_capital_on = 2131755024;
    public static final int abc_menu_alt_shortcut_label = 2131755025;
    public static final int abc_menu_ctrl_shortcut_label = 2131755026;
    public static final int abc_menu_delete_shortcut_label = 2131755027;
    public static final int abc_menu_enter_shortcut_label = 2131755028;
    public static final int abc_menu_function_shortcut_label = 2131755029;
    public static final int abc_menu_meta_shortcut_label = 2131755030;
    public static final int abc_menu_shift_shortcut_label = 2131755031;
    public static final int abc_menu_space_shortcut_label = 2131755032;
    public static final int abc_menu_sym_shortcut_label = 2131755033;
    public static final int abc_prepend_shortcut_label = 2131755034;
    public static final int abc_search_hint = 2131755035;
    public static final int abc_searchview_description_clear = 2131755036;
    public static final int abc_searchview_description_query = 2131755037;
    public static final int abc_searchview_description_search = 2131755038;
    public static final int abc_searchview_description_submit = 2131755039;
    public static final int abc_searchview_description_voice = 2131755040;
    public static final int abc_shareactionprovider_share_with = 2131755041;
    public static final int abc_shareactionprovider_share_with_application = 2131755042;
    public static final int abc_toolbar_collapse_description = 2131755043;
    /**
     * about_version at 2131755045 skips 2131755044 after abc_toolbar_collapse_description, another
     * case where sorted neighbours are not one apart.
     */
    public static final int about_version = 2131755045;
    public static final int about_xml_intenet = 2131755046;
    public static final int about_xml_version = 2131755047;
    public static final int access_device_hint = 2131755048;
    public static final int access_device_title = 2131755049;
    /**
     * From accs_permission_description to adapter_wendu_outdoor the 13 names sit on 13 consecutive
     * values, 2131755053 to 2131755065; the adapter_ names share a prefix but carry no index, so
     * each must be referenced by name.
     */
    public static final int accs_permission_description = 2131755053;
    public static final int accs_permission_label = 2131755054;
    public static final int adapter_co2 = 2131755055;
    public static final int adapter_hcho = 2131755056;
    public static final int adapter_pm10 = 2131755057;
    public static final int adapter_pm25 = 2131755058;
    public static final int adapter_shidu = 2131755059;
    public static final int adapter_smell = 2131755060;
    public static final int adapter_tvoc = 2131755061;
    public static final int adapter_wendu = 2131755062;
    /**
     * adapter_wendu comes before adapter_wendu_indoor because a name that is a prefix of another
     * sorts first; the same holds for str_air_close and str_air_close_f below.
     */
    public static final int adapter_wendu_indoor = 2131755063;
    public static final int adapter_wendu_mix = 2131755064;
    public static final int adapter_wendu_outdoor = 2131755065;
    public static final int advanced = 2131755071;
    public static final int agoo_permission_description = 2131755072;
    public static final int agoo_permission_label = 2131755073;
    public static final int air_cleaner = 2131755076;
    public static final int air_standard = 2131755078;
    /**
     * aircleaner_name_commercial follows air_standard because '_' (95) has a lower character code
     * than 'c' (99), which puts every air_ name ahead of it.
     */
    public static final int aircleaner_name_commercial = 2131755079;
    public static final int aliyun_accs_channel_process = 2131755082;
    public static final int aliyun_accs_target_process = 2131755083;
    public static final int apns_message_close = 2131755089;
    public static final int apns_message_open = 2131755090;
    public static final int apns_title_close = 2131755091;
    public static final int apns_title_open = 2131755092;
    /**
     * Since every value in this table differs from all the others, any of them can stand together
     * as case labels in one switch without a duplicate-label error.
     */
    public static final int app_name = 2131755093;
    public static final int appbar_scrolling_view_behavior = 2131755094;
    public static final int ask_permission = 2131755096;
    public static final int auto_light = 2131755104;
    public static final int bottom_sheet_behavior = 2131755107;
    public static final int btn_goto_settings = 2131755108;
    /**
     * cancel, close, open, ok, no, yes, save and sure are unprefixed keys distinct from
     * str_cancle, str_sure and similar names below; the two spellings compile to different values,
     * e.g. sure is 2131755554 while str_sure is 2131755526.
     */
    public static final int cancel = 2131755109;
    public static final int character_counter_content_description = 2131755110;
    public static final int character_counter_pattern = 2131755111;
    public static final int click_calibration = 2131755116;
    public static final int click_reset = 2131755117;
    public static final int close = 2131755118;
    public static final int co2_calibration = 2131755121;
    /**
     * The jump from co2_calibration at 2131755121 to current_location at 2131755156 is 35, the
     * widest step between neighbours anywhere in the table.
     */
    public static final int current_location = 2131755156;
    public static final int day_lvxin = 2131755157;
    public static final int difference_co2 = 2131755168;
    public static final int disinfect = 2131755170;
    public static final int downtime = 2131755175;
    public static final int dw_power = 2131755177;
    public static final int fab_transformation_scrim_behavior = 2131755199;
    public static final int fab_transformation_sheet_behavior = 2131755200;
    public static final int factory_reset = 2131755203;
    public static final int fresh_air_mode = 2131755230;
    public static final int freshair_name = 2131755231;
    public static final int freshair_name_commercial = 2131755232;
    public static final int freshair_name_commercial_cabinet = 2131755233;
    public static final int freshair_name_dropped_ceiling = 2131755234;
    /**
     * header_xml_pull through hold_co2 is a run of 15 names on 2131755238 to 2131755252 with no
     * gap, after which humidifier skips to 2131755254.
     */
    public static final int header_xml_pull = 2131755238;
    public static final int hello_world = 2131755239;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755240;
    public static final int high_speed = 2131755241;
    public static final int hint_exit = 2131755242;
    /**
     * The nine hms_ names occupy 2131755243 to 2131755251; hms_is_spoof and hms_spoof_hints are
     * separate keys despite sharing a word.
     */
    public static final int hms_apk_not_installed_hints = 2131755243;
    public static final int hms_bindfaildlg_message = 2131755244;
    public static final int hms_bindfaildlg_title = 2131755245;
    public static final int hms_confirm = 2131755246;
    public static final int hms_is_spoof = 2131755247;
    public static final int hms_push_channel = 2131755248;
    public static final int hms_push_google = 2131755249;
    public static final int hms_push_vmall = 2131755250;
    public static final int hms_spoof_hints = 2131755251;
    public static final int hold_co2 = 2131755252;
    public static final int humidifier = 2131755254;
    public static final int input_new_name = 2131755261;
    public static final int last_step = 2131755265;
    public static final int load_fail = 2131755269;
    public static final int load_succeed = 2131755270;
    public static final int loading = 2131755271;
    public static final int loadmore = 2131755272;
    public static final int locate_no_permission_content = 2131755273;
    public static final int locate_no_permission_title = 2131755274;
    /**
     * loop_in, loop_mode and loop_out sit on 2131755292 to 2131755294, and lows_peed follows at
     * 2131755297 because 'w' sorts after 'o'.
     */
    public static final int loop_in = 2131755292;
    public static final int loop_mode = 2131755293;
    public static final int loop_out = 2131755294;
    public static final int lows_peed = 2131755297;
    public static final int medium_speed = 2131755301;
    /**
     * The six menu_ names run 2131755302 to 2131755307 without a gap; message_open_gps then skips
     * to 2131755309.
     */
    public static final int menu_about = 2131755302;
    public static final int menu_aftersales = 2131755303;
    public static final int menu_device = 2131755304;
    public static final int menu_moreproduct = 2131755305;
    public static final int menu_news = 2131755306;
    public static final int menu_weather = 2131755307;
    public static final int message_open_gps = 2131755309;
    public static final int mixed_wind_mode = 2131755310;
    public static final int more_hot = 2131755311;
    public static final int mtrl_chip_close_icon_content_description = 2131755312;
    public static final int my_device = 2131755314;
    public static final int no = 2131755319;
    public static final int ok = 2131755323;
    public static final int open = 2131755326;
    public static final int password_toggle_content_description = 2131755335;
    public static final int path_password_eye = 2131755336;
    public static final int path_password_eye_mask_strike_through = 2131755337;
    public static final int path_password_eye_mask_visible = 2131755338;
    public static final int path_password_strike_through = 2131755339;
    public static final int pir = 2131755342;
    public static final int ptc_off = 2131755347;
    public static final int ptc_on = 2131755348;
    /**
     * pull_to_refresh_, pullup_, reflash_, refresh_, refreshing, release_to_, srl_ and xlistview_
     * are separate families of keys with values of their own, so a label taken from one family is
     * never the same int as a similarly worded one from another, e.g. refresh_fail 2131755371
     * versus srl_header_failed 2131755426.
     */
    public static final int pull_to_refresh = 2131755349;
    public static final int pull_to_refresh_footer_pull_label = 2131755350;
    public static final int pull_to_refresh_footer_refreshing_label = 2131755351;
    public static final int pull_to_refresh_footer_release_label = 2131755352;
    public static final int pull_to_refresh_pull_label = 2131755353;
    public static final int pull_to_refresh_refreshing_label = 2131755354;
    public static final int pull_to_refresh_release_label = 2131755355;
    /**
     * pullup_to_load sorts after every pull_to_refresh name since '_' (95) is below 'u' (117).
     */
    public static final int pullup_to_load = 2131755356;
    public static final int push_cat_body = 2131755357;
    public static final int push_cat_head = 2131755358;
    public static final int reflash_fomate = 2131755367;
    public static final int reflash_loosen = 2131755368;
    public static final int reflash_pull_to_reflesh = 2131755369;
    public static final int reflash_refleshing = 2131755370;
    public static final int refresh_fail = 2131755371;
    public static final int refresh_succeed = 2131755372;
    public static final int refreshing = 2131755373;
    public static final int release_to_load = 2131755375;
    public static final int release_to_refresh = 2131755376;
    public static final int save = 2131755378;
    public static final int search_menu_title = 2131755386;
    public static final int sj_ing = 2131755411;
    public static final int sj_ready = 2131755412;
    public static final int sj_time = 2131755413;
    public static final int sleep_time = 2131755415;
    /**
     * All 17 srl_ names fill 2131755417 to 2131755433 with no gap; footer entries come before
     * header ones only through alphabetical order.
     */
    public static final int srl_component_falsify = 2131755417;
    public static final int srl_content_empty = 2131755418;
    public static final int srl_footer_failed = 2131755419;
    public static final int srl_footer_finish = 2131755420;
    public static final int srl_footer_loading = 2131755421;
    public static final int srl_footer_nothing = 2131755422;
    public static final int srl_footer_pulling = 2131755423;
    public static final int srl_footer_refreshing = 2131755424;
    public static final int srl_footer_release = 2131755425;
    public static final int srl_header_failed = 2131755426;
    public static final int srl_header_finish = 2131755427;
    public static final int srl_header_loading = 2131755428;
    public static final int srl_header_pulling = 2131755429;
    public static final int srl_header_refreshing = 2131755430;
    public static final int srl_header_release = 2131755431;
    public static final int srl_header_secondary = 2131755432;
    public static final int srl_header_update = 2131755433;
    public static final int status_bar_notification_info_overflow = 2131755436;
    /**
     * The str_ block starts with short runs: str_abc to str_air_quality on 2131755439 to
     * 2131755446, then a skip past 2131755447 to str_cancle at 2131755448.
     */
    public static final int str_abc = 2131755439;
    public static final int str_about = 2131755440;
    public static final int str_add_device = 2131755441;
    public static final int str_air_close = 2131755442;
    public static final int str_air_close_f = 2131755443;
    public static final int str_air_open = 2131755444;
    public static final int str_air_open_f = 2131755445;
    public static final int str_air_quality = 2131755446;
    /**
     * str_cancle through str_co2 are seven names on 2131755448 to 2131755454; str_connet then
     * skips 2131755455.
     */
    public static final int str_cancle = 2131755448;
    public static final int str_cancle_con = 2131755449;
    public static final int str_cancle_con_fail = 2131755450;
    public static final int str_cancle_con_success = 2131755451;
    public static final int str_cancle_connet = 2131755452;
    /**
     * str_cancleing follows str_cancle_connet because '_' (95) sorts before 'i' (105).
     */
    public static final int str_cancleing = 2131755453;
    public static final int str_co2 = 2131755454;
    /**
     * From str_connet at 2131755456 to str_you at 2131755547, 92 names take 92 consecutive values
     * with no gap.
     */
    public static final int str_connet = 2131755456;
    public static final int str_connet_fail = 2131755457;
    public static final int str_connet_failure = 2131755458;
    public static final int str_connet_success = 2131755459;
    public static final int str_conneting = 2131755460;
    public static final int str_data_first_fail = 2131755461;
    public static final int str_data_request_fail = 2131755462;
    public static final int str_day = 2131755463;
    public static final int str_delete = 2131755464;
    public static final int str_delete_device = 2131755465;
    public static final int str_delete_fail = 2131755466;
    public static final int str_delete_success = 2131755467;
    /**
     * The ten str_device_mode_ names run 2131755468 to 2131755477; their order comes only from
     * sorting the suffix words, not from any mode number.
     */
    public static final int str_device_mode_auto = 2131755468;
    /**
     * Each name ending in _f in this table is one above the same name without it, e.g.
     * str_device_mode_dump 2131755469 and str_device_mode_dump_f 2131755470; nothing in the class
     * links the pair, so refer to each by name.
     */
    public static final int str_device_mode_dump = 2131755469;
    public static final int str_device_mode_dump_f = 2131755470;
    public static final int str_device_mode_kangjun = 2131755471;
    public static final int str_device_mode_moon = 2131755472;
    public static final int str_device_mode_off = 2131755473;
    public static final int str_device_mode_off_f = 2131755474;
    public static final int str_device_mode_strong = 2131755475;
    public static final int str_device_mode_user = 2131755476;
    public static final int str_device_mode_xiaodu = 2131755477;
    public static final int str_device_noconnet = 2131755478;
    public static final int str_dialog_hint = 2131755479;
    public static final int str_dian = 2131755480;
    public static final int str_give_up = 2131755481;
    public static final int str_guobiao = 2131755482;
    public static final int str_history_bt = 2131755483;
    public static final int str_intro_company = 2131755484;
    public static final int str_jiechu = 2131755485;
    public static final int str_know = 2131755486;
    public static final int str_knowing = 2131755487;
    public static final int str_local_close = 2131755488;
    public static final int str_look_lvxin = 2131755489;
    /**
     * str_lvxin and its ten suffixed forms fill 2131755490 to 2131755500; str_look_lvxin just
     * above is a separate key that only shares the word.
     */
    public static final int str_lvxin = 2131755490;
    public static final int str_lvxin_baifenbi = 2131755491;
    public static final int str_lvxin_buy = 2131755492;
    public static final int str_lvxin_control = 2131755493;
    public static final int str_lvxin_first = 2131755494;
    public static final int str_lvxin_fuwei = 2131755495;
    public static final int str_lvxin_hepa = 2131755496;
    public static final int str_lvxin_huoxintan = 2131755497;
    public static final int str_lvxin_name = 2131755498;
    public static final int str_lvxin_normal = 2131755499;
    public static final int str_lvxin_rest = 2131755500;
    public static final int str_my_device = 2131755501;
    public static final int str_name_control = 2131755502;
    public static final int str_name_device = 2131755503;
    public static final int str_next = 2131755504;
    public static final int str_next_step = 2131755505;
    public static final int str_oubiao = 2131755506;
    public static final int str_outside = 2131755507;
    public static final int str_ptc = 2131755508;
    public static final int str_qr = 2131755509;
    public static final int str_qx = 2131755510;
    public static final int str_rename = 2131755511;
    public static final int str_retry = 2131755512;
    public static final int str_ruyun = 2131755513;
    public static final int str_share_friend = 2131755514;
    public static final int str_share_friendline = 2131755515;
    public static final int str_sidu = 2131755516;
    public static final int str_smart_mode = 2131755517;
    public static final int str_sorry = 2131755518;
    public static final int str_sorry_co2 = 2131755519;
    /**
     * The digits in str_state0_item, str_state1_item, str_state2_item and str_state7_item are part
     * of the names only: str_state7_item is 2131755524, two above str_state2_item, not five.
     */
    public static final int str_state0_item = 2131755520;
    public static final int str_state1_item = 2131755521;
    public static final int str_state2_item = 2131755522;
    public static final int str_state2_item_f = 2131755523;
    public static final int str_state7_item = 2131755524;
    public static final int str_state7_item_f = 2131755525;
    public static final int str_sure = 2131755526;
    public static final int str_text_bottom = 2131755527;
    /**
     * str_tishi2_connet sorts ahead of str_tishi_add because '2' (50) has a lower character code
     * than '_' (95).
     */
    public static final int str_tishi2_connet = 2131755528;
    public static final int str_tishi_add = 2131755529;
    public static final int str_tishi_co22 = 2131755530;
    public static final int str_tishi_connet = 2131755531;
    /**
     * Here the trailing digit happens to equal the step from str_tishi_connet (2131755531 for
     * connet, 2131755534 for connet3), but that follows only from these literals.
     */
    public static final int str_tishi_connet1 = 2131755532;
    public static final int str_tishi_connet2 = 2131755533;
    public static final int str_tishi_connet3 = 2131755534;
    public static final int str_tishi_mac = 2131755535;
    public static final int str_tishi_offline2 = 2131755536;
    public static final int str_tishi_offline2_f = 2131755537;
    public static final int str_tishi_offline3 = 2131755538;
    public static final int str_tishi_pw = 2131755539;
    public static final int str_up_to_reflesh = 2131755540;
    public static final int str_update_fail = 2131755541;
    public static final int str_update_success = 2131755542;
    public static final int str_update_time = 2131755543;
    public static final int str_wendu = 2131755544;
    public static final int str_work_mode = 2131755545;
    public static final int str_yi_an_connet = 2131755546;
    public static final int str_you = 2131755547;
    /**
     * super_setting and sure follow str_you after a skip from 2131755547 to 2131755553.
     */
    public static final int super_setting = 2131755553;
    public static final int sure = 2131755554;
    public static final int target_co2 = 2131755557;
    public static final int tem_indoor = 2131755558;
    public static final int tem_mixedwinds = 2131755559;
    public static final int tem_outdoor = 2131755560;
    public static final int time_title = 2131755569;
    public static final int title_history = 2131755570;
    public static final int title_tip = 2131755571;
    /**
     * title_view and title_view1 to title_view6 are seven names on 2131755572 to 2131755578, the
     * unnumbered one first.
     */
    public static final int title_view = 2131755572;
    public static final int title_view1 = 2131755573;
    public static final int title_view2 = 2131755574;
    public static final int title_view3 = 2131755575;
    public static final int title_view4 = 2131755576;
    public static final int title_view5 = 2131755577;
    public static final int title_view6 = 2131755578;
    /**
     * update_dia_cancle through use_mb form a run of 14 names on 2131755581 to 2131755594;
     * update_title comes after the update_loction_ names because 't' sorts after 'l'.
     */
    public static final int update_dia_cancle = 2131755581;
    public static final int update_dia_downlaod = 2131755582;
    public static final int update_dia_info = 2131755583;
    public static final int update_dia_ok = 2131755584;
    public static final int update_dia_title = 2131755585;
    public static final int update_loction_cancel = 2131755586;
    public static final int update_loction_failed = 2131755587;
    public static final int update_loction_info = 2131755588;
    public static final int update_loction_ok = 2131755589;
    public static final int update_loction_success = 2131755590;
    public static final int update_loction_title = 2131755591;
    public static final int update_title = 2131755592;
    public static final int use_gb = 2131755593;
    public static final int use_mb = 2131755594;
    /**
     * wifi_xml_name steps 20 up from use_mb, 2131755594 to 2131755614.
     */
    public static final int wifi_xml_name = 2131755614;
    public static final int wifi_xml_problem = 2131755615;
    public static final int wifi_xml_pw = 2131755616;
    public static final int work_mode1 = 2131755617;
    public static final int work_mode2 = 2131755618;
    /**
     * Of the six xlistview_ names, the two footer ones come first at 2131755620 and 2131755621,
     * then 2131755622 to 2131755625 for header ones, with 2131755619 skipped before them.
     */
    public static final int xlistview_footer_hint_normal = 2131755620;
    public static final int xlistview_footer_hint_ready = 2131755621;
    public static final int xlistview_header_hint_loading = 2131755622;
    public static final int xlistview_header_hint_normal = 2131755623;
    public static final int xlistview_header_hint_ready = 2131755624;
    public static final int xlistview_header_last_time = 2131755625;
    /**
     * yes is the last and largest value; from GDPR_NO at 2131755008 to here the 331 constants use
     * 331 of the 619 values between the two ends.
     */
    public static final int yes = 2131755626;
}
