/*
 * Gives one public static final int to each of a set of drawable names, with no fields beyond
 * these constants and no methods. Each value follows the Android resource identifier layout: a
 * package byte of 0x7f, a type byte of 0x07, and a 16-bit entry number. The entry numbers rise by
 * exactly one per line, from 0x0036 on the first constant to 0x02ea on the last. Nothing is
 * computed at run time, so the only rules to keep are that every value stays distinct and that the
 * listed values stay as they are.
 */
package ie.welsavik.mylottouk;

/**
 * Declared final and given only a private constructor, so the type cannot be extended and its
 * members are reached only as R$drawable.name. Every member is a compile-time constant, and the
 * Java compiler copies such constants into each class that reads them. A changed value here
 * therefore reaches a caller only after that caller is recompiled. Because they are constant
 * expressions, the members can also appear as case labels in a switch, where two equal values
 * would be a compile error.
 */
public final class R$drawable {
  /**
   * Lowest value in the class, and the start of the sequence. 0x7f070036 splits into 0x7f, 0x07
   * and entry 0x0036, which is 54. In decimal the whole int is 2130706432 + 458752 + 54 =
   * 2131165238. That figure matters when an identifier shows up as a plain number in a log. Each
   * later constant adds one, so the constant k places below this one has entry 54 + k.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070036;
  
  public static final int abc_action_bar_item_background_material = 0x7f070037;
  
  public static final int abc_btn_borderless_material = 0x7f070038;
  
  public static final int abc_btn_check_material = 0x7f070039;
  
  public static final int abc_btn_check_material_anim = 0x7f07003a;
  
  /**
   * The 000 and 015 endings are only part of the names and play no part in the values. This
   * constant is 0x7f07003b and the next is 0x7f07003c, one apart like every other neighbour.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07003b;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07003c;
  
  public static final int abc_btn_colored_material = 0x7f07003d;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f07003e;
  
  public static final int abc_btn_radio_material = 0x7f07003f;
  
  public static final int abc_btn_radio_material_anim = 0x7f070040;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070041;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070042;
  
  /**
   * The digit groups 00001 and 00012 at the end of this name and the next likewise leave the
   * values untouched: they are 0x7f070043 and 0x7f070044.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070043;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070044;
  
  public static final int abc_cab_background_internal_bg = 0x7f070045;
  
  public static final int abc_cab_background_top_material = 0x7f070046;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070047;
  
  public static final int abc_control_background_material = 0x7f070048;
  
  public static final int abc_dialog_material_background = 0x7f070049;
  
  public static final int abc_edit_text_material = 0x7f07004a;
  
  public static final int abc_ic_ab_back_material = 0x7f07004b;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07004c;
  
  public static final int abc_ic_clear_material = 0x7f07004d;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07004e;
  
  public static final int abc_ic_go_search_api_material = 0x7f07004f;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070050;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070051;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070052;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070053;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070054;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070055;
  
  public static final int abc_ic_search_api_material = 0x7f070056;
  
  public static final int abc_ic_voice_search_api_material = 0x7f070057;
  
  public static final int abc_item_background_holo_dark = 0x7f070058;
  
  public static final int abc_item_background_holo_light = 0x7f070059;
  
  public static final int abc_list_divider_material = 0x7f07005a;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f07005b;
  
  public static final int abc_list_focused_holo = 0x7f07005c;
  
  public static final int abc_list_longpressed_holo = 0x7f07005d;
  
  public static final int abc_list_pressed_holo_dark = 0x7f07005e;
  
  public static final int abc_list_pressed_holo_light = 0x7f07005f;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070060;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070061;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070062;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f070063;
  
  public static final int abc_list_selector_holo_dark = 0x7f070064;
  
  public static final int abc_list_selector_holo_light = 0x7f070065;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070066;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f070067;
  
  public static final int abc_ratingbar_indicator_material = 0x7f070068;
  
  public static final int abc_ratingbar_material = 0x7f070069;
  
  public static final int abc_ratingbar_small_material = 0x7f07006a;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07006b;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07006c;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07006d;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07006e;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f07006f;
  
  public static final int abc_seekbar_thumb_material = 0x7f070070;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f070071;
  
  public static final int abc_seekbar_track_material = 0x7f070072;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070073;
  
  public static final int abc_spinner_textfield_background_material = 0x7f070074;
  
  public static final int abc_star_black_48dp = 0x7f070075;
  
  public static final int abc_star_half_black_48dp = 0x7f070076;
  
  public static final int abc_switch_thumb_material = 0x7f070077;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f070078;
  
  public static final int abc_tab_indicator_material = 0x7f070079;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07007a;
  
  public static final int abc_text_cursor_material = 0x7f07007b;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f07007c;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f07007d;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f07007e;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f07007f;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070080;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070081;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070082;
  
  public static final int abc_textfield_search_material = 0x7f070083;
  
  /**
   * Entry 0x0084 is 132, which is 78 places after the first constant's 54, matching its position
   * as the seventy-ninth constant in the list.
   */
  public static final int abc_vector_test = 0x7f070084;
  
  /**
   * The abc_ prefix stops here but the numbering carries straight on from 0x84 to 0x85, so a
   * change in prefix marks no gap or new range.
   */
  public static final int actionbar_back = 0x7f070085;
  
  /**
   * A name and its _pressed counterpart sit on adjacent lines and differ by one: actionbar_back is
   * entry 133 and this one is 134. The same adjacency holds for the other _pressed names that
   * follow their base name.
   */
  public static final int actionbar_back_pressed = 0x7f070086;
  
  public static final int actionbar_background_tile = 0x7f070087;
  
  public static final int actionbar_blank = 0x7f070088;
  
  public static final int actionbar_overflow = 0x7f070089;
  
  public static final int actionbar_overflow_pressed = 0x7f07008a;
  
  public static final int actionbar_random = 0x7f07008b;
  
  public static final int actionbar_random_pressed = 0x7f07008c;
  
  public static final int actionbar_refresh = 0x7f07008d;
  
  public static final int actionbar_refresh_pressed = 0x7f07008e;
  
  public static final int actionbar_settings = 0x7f07008f;
  
  public static final int actionbar_settings_pressed = 0x7f070090;
  
  public static final int actionbar_shadow = 0x7f070091;
  
  public static final int actionbar_spinner = 0x7f070092;
  
  public static final int actionbar_spinner_pressed = 0x7f070093;
  
  public static final int ad_image_frame = 0x7f070094;
  
  public static final int ad_mark = 0x7f070095;
  
  public static final int ad_native_banner_background_ripple_blue = 0x7f070096;
  
  public static final int ad_native_banner_background_ripple_green = 0x7f070097;
  
  public static final int ad_native_banner_btn_background = 0x7f070098;
  
  public static final int ad_native_banner_btn_background_blue = 0x7f070099;
  
  public static final int ad_text_background = 0x7f07009a;
  
  public static final int addline_btn_normal = 0x7f07009b;
  
  public static final int addline_btn_pressed = 0x7f07009c;
  
  public static final int admob_close_button_black_circle_white_cross = 0x7f07009d;
  
  public static final int admob_close_button_white_circle_black_cross = 0x7f07009e;
  
  public static final int admob_close_button_white_cross = 0x7f07009f;
  
  /**
   * Start of the applovin_ prefixed run, at entry 0x00a0, which is 160. The run ends at
   * applovin_ic_x_mark with 0x00c5, which is 197, so it holds 197 - 160 + 1 = 38 constants.
   */
  public static final int applovin_ic_check_mark_bordered = 0x7f0700a0;
  
  public static final int applovin_ic_check_mark_borderless = 0x7f0700a1;
  
  public static final int applovin_ic_disclosure_arrow = 0x7f0700a2;
  
  public static final int applovin_ic_mediation_adcolony = 0x7f0700a3;
  
  public static final int applovin_ic_mediation_admob = 0x7f0700a4;
  
  public static final int applovin_ic_mediation_amazon_marketplace = 0x7f0700a5;
  
  public static final int applovin_ic_mediation_amazon_tam = 0x7f0700a6;
  
  public static final int applovin_ic_mediation_applovin = 0x7f0700a7;
  
  public static final int applovin_ic_mediation_bidmachine = 0x7f0700a8;
  
  public static final int applovin_ic_mediation_chartboost = 0x7f0700a9;
  
  public static final int applovin_ic_mediation_criteo = 0x7f0700aa;
  
  public static final int applovin_ic_mediation_facebook = 0x7f0700ab;
  
  public static final int applovin_ic_mediation_fyber = 0x7f0700ac;
  
  public static final int applovin_ic_mediation_google_ad_manager = 0x7f0700ad;
  
  public static final int applovin_ic_mediation_hyprmx = 0x7f0700ae;
  
  public static final int applovin_ic_mediation_inmobi = 0x7f0700af;
  
  public static final int applovin_ic_mediation_ironsource = 0x7f0700b0;
  
  public static final int applovin_ic_mediation_line = 0x7f0700b1;
  
  public static final int applovin_ic_mediation_maio = 0x7f0700b2;
  
  public static final int applovin_ic_mediation_mintegral = 0x7f0700b3;
  
  public static final int applovin_ic_mediation_mopub = 0x7f0700b4;
  
  public static final int applovin_ic_mediation_mytarget = 0x7f0700b5;
  
  public static final int applovin_ic_mediation_nend = 0x7f0700b6;
  
  public static final int applovin_ic_mediation_ogury_presage = 0x7f0700b7;
  
  public static final int applovin_ic_mediation_pangle = 0x7f0700b8;
  
  /**
   * The placeholder name falls in alphabetical order between pangle and smaato, and takes its turn
   * in the numbering like any other name (0x7f0700b9).
   */
  public static final int applovin_ic_mediation_placeholder = 0x7f0700b9;
  
  public static final int applovin_ic_mediation_smaato = 0x7f0700ba;
  
  public static final int applovin_ic_mediation_snap = 0x7f0700bb;
  
  public static final int applovin_ic_mediation_tapjoy = 0x7f0700bc;
  
  public static final int applovin_ic_mediation_tiktok = 0x7f0700bd;
  
  public static final int applovin_ic_mediation_unity = 0x7f0700be;
  
  public static final int applovin_ic_mediation_verizon = 0x7f0700bf;
  
  public static final int applovin_ic_mediation_verve = 0x7f0700c0;
  
  public static final int applovin_ic_mediation_vungle = 0x7f0700c1;
  
  public static final int applovin_ic_mediation_yandex = 0x7f0700c2;
  
  public static final int applovin_ic_share = 0x7f0700c3;
  
  public static final int applovin_ic_white_small = 0x7f0700c4;
  
  public static final int applovin_ic_x_mark = 0x7f0700c5;
  
  public static final int aqua_ball = 0x7f0700c6;
  
  public static final int arrow_left_button = 0x7f0700c7;
  
  public static final int arrow_left_button_pressed = 0x7f0700c8;
  
  public static final int arrow_right_button = 0x7f0700c9;
  
  public static final int arrow_right_button_pressed = 0x7f0700ca;
  
  public static final int avd_hide_password = 0x7f0700cb;
  
  public static final int avd_show_password = 0x7f0700cc;
  
  /**
   * Kept under its own short name, avoid, as one more entry in the ascending run at 0x7f0700cd.
   */
  public static final int avoid = 0x7f0700cd;
  
  public static final int ball_divider = 0x7f0700ce;
  
  public static final int ball_unselected = 0x7f0700cf;
  
  public static final int banner_euro = 0x7f0700d0;
  
  public static final int banner_eurohotpicks = 0x7f0700d1;
  
  /**
   * Values follow the order of the lines, not a strict alphabetical order of the names.
   * banner_health at 0x7f0700d2 comes before banner_garnotro at 0x7f0700d3, so a value cannot be
   * worked out from the name's sort position.
   */
  public static final int banner_health = 0x7f0700d2;
  
  /**
   * After this one the banner_ names resume with banner_lotto at 0x7f0700d4, so the out-of-order
   * name still occupies exactly one step.
   */
  public static final int banner_garnotro = 0x7f0700d3;
  
  public static final int banner_lotto = 0x7f0700d4;
  
  public static final int banner_setforlife = 0x7f0700d5;
  
  public static final int banner_thunder = 0x7f0700d6;
  
  public static final int bar_bg = 0x7f0700d7;
  
  public static final int bar_spinner = 0x7f0700d8;
  
  public static final int blue_ball = 0x7f0700d9;
  
  public static final int blue_btn = 0x7f0700da;
  
  public static final int blue_button_background = 0x7f0700db;
  
  public static final int border_blue_background = 0x7f0700dc;
  
  public static final int bottom_bar = 0x7f0700dd;
  
  public static final int brown_ball = 0x7f0700de;
  
  public static final int btn_addline = 0x7f0700df;
  
  public static final int btn_background_darkblue = 0x7f0700e0;
  
  public static final int btn_calendar = 0x7f0700e1;
  
  public static final int btn_calendar_blue = 0x7f0700e2;
  
  public static final int btn_calendar_left = 0x7f0700e3;
  
  public static final int btn_calendar_right = 0x7f0700e4;
  
  public static final int btn_cancel = 0x7f0700e5;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f0700e6;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700e7;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0700e8;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700e9;
  
  public static final int btn_clear = 0x7f0700ea;
  
  public static final int btn_clear_text = 0x7f0700eb;
  
  public static final int btn_close_ad = 0x7f0700ec;
  
  public static final int btn_delete = 0x7f0700ed;
  
  public static final int btn_delete_all = 0x7f0700ee;
  
  public static final int btn_done = 0x7f0700ef;
  
  public static final int btn_drop_menu = 0x7f0700f0;
  
  public static final int btn_flash_off = 0x7f0700f1;
  
  public static final int btn_flash_on = 0x7f0700f2;
  
  public static final int btn_goresults = 0x7f0700f3;
  
  public static final int btn_home_menu = 0x7f0700f4;
  
  public static final int btn_logo_back = 0x7f0700f5;
  
  public static final int btn_logo_overflow_menu = 0x7f0700f6;
  
  public static final int btn_manage = 0x7f0700f7;
  
  public static final int btn_next_draw = 0x7f0700f8;
  
  public static final int btn_prev_draw = 0x7f0700f9;
  
  public static final int btn_radio_off_mtrl = 0x7f0700fa;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700fb;
  
  public static final int btn_radio_on_mtrl = 0x7f0700fc;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700fd;
  
  public static final int btn_random = 0x7f0700fe;
  
  public static final int btn_recheck = 0x7f0700ff;
  
  public static final int btn_refresh_menu = 0x7f070100;
  
  public static final int btn_regenerate = 0x7f070101;
  
  public static final int btn_ripple_darkblue = 0x7f070102;
  
  public static final int btn_savelines = 0x7f070103;
  
  public static final int btn_search = 0x7f070104;
  
  public static final int btn_settings = 0x7f070105;
  
  public static final int btn_skip_background = 0x7f070106;
  
  public static final int btn_slider_menu = 0x7f070107;
  
  public static final int btn_slider_submenu = 0x7f070108;
  
  public static final int button_ripple = 0x7f070109;
  
  public static final int calendar_enabled = 0x7f07010a;
  
  public static final int calendar_pressed = 0x7f07010b;
  
  public static final int cancel_btn = 0x7f07010c;
  
  public static final int cancel_btn_pressed = 0x7f07010d;
  
  public static final int capture_button_background = 0x7f07010e;
  
  /**
   * Start of the cb_ run, 0x7f07010f through cb_thunderball at 0x7f07011a. 0x11a - 0x10f = 11,
   * giving 12 constants.
   */
  public static final int cb_euro = 0x7f07010f;
  
  public static final int cb_eurohotpicks = 0x7f070110;
  
  /**
   * As with the banner_ names, cb_torsafen (0x7f070111) precedes cb_green (0x7f070112), so lookups
   * here should go by value or line, not by alphabet.
   */
  public static final int cb_torsafen = 0x7f070111;
  
  public static final int cb_green = 0x7f070112;
  
  public static final int cb_garnotro = 0x7f070113;
  
  public static final int cb_lifeball = 0x7f070114;
  
  public static final int cb_lotto = 0x7f070115;
  
  public static final int cb_setforlife = 0x7f070116;
  
  public static final int cb_settings = 0x7f070117;
  
  public static final int cb_star = 0x7f070118;
  
  public static final int cb_thunder = 0x7f070119;
  
  public static final int cb_thunderball = 0x7f07011a;
  
  public static final int check_active = 0x7f07011b;
  
  public static final int check_btn = 0x7f07011c;
  
  public static final int check_inactive = 0x7f07011d;
  
  public static final int clear_btn = 0x7f07011e;
  
  public static final int clear_btn_pressed = 0x7f07011f;
  
  public static final int close_btn = 0x7f070120;
  
  public static final int collapse = 0x7f070121;
  
  public static final int common_full_open_on_phone = 0x7f070122;
  
  /**
   * The common_google_signin_btn_ run spans 0x7f070123 to 0x7f070134. That difference is 0x11, or
   * 17, so it holds 18 constants across the dark, light, focused, normal and disabled name
   * variants.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f070123;
  
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f070124;
  
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f070125;
  
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f070126;
  
  public static final int common_google_signin_btn_icon_disabled = 0x7f070127;
  
  public static final int common_google_signin_btn_icon_light = 0x7f070128;
  
  public static final int common_google_signin_btn_icon_light_focused = 0x7f070129;
  
  public static final int common_google_signin_btn_icon_light_normal = 0x7f07012a;
  
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f07012b;
  
  public static final int common_google_signin_btn_text_dark = 0x7f07012c;
  
  public static final int common_google_signin_btn_text_dark_focused = 0x7f07012d;
  
  public static final int common_google_signin_btn_text_dark_normal = 0x7f07012e;
  
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f07012f;
  
  public static final int common_google_signin_btn_text_disabled = 0x7f070130;
  
  public static final int common_google_signin_btn_text_light = 0x7f070131;
  
  public static final int common_google_signin_btn_text_light_focused = 0x7f070132;
  
  public static final int common_google_signin_btn_text_light_normal = 0x7f070133;
  
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f070134;
  
  public static final int content_box = 0x7f070135;
  
  public static final int correct = 0x7f070136;
  
  public static final int countdown_background = 0x7f070137;
  
  public static final int delete_all_btn = 0x7f070138;
  
  /**
   * Two near-identical names sit side by side: delete_all_btn_pressed is 0x7f070139 and
   * delete_alll_btn_pressed on the next line is 0x7f07013a. Each holds its own distinct value, so
   * the exact spelling decides which identifier a reader gets.
   */
  public static final int delete_all_btn_pressed = 0x7f070139;
  
  public static final int delete_alll_btn_pressed = 0x7f07013a;
  
  public static final int delete_btn = 0x7f07013b;
  
  public static final int delete_btn_pressed = 0x7f07013c;
  
  public static final int design_fab_background = 0x7f07013d;
  
  public static final int design_ic_visibility = 0x7f07013e;
  
  public static final int design_ic_visibility_off = 0x7f07013f;
  
  public static final int design_password_eye = 0x7f070140;
  
  public static final int design_snackbar_background = 0x7f070141;
  
  public static final int dialog_background = 0x7f070142;
  
  public static final int dialog_rounded_bg = 0x7f070143;
  
  public static final int divider = 0x7f070144;
  
  public static final int done_btn = 0x7f070145;
  
  public static final int done_btn_pressed = 0x7f070146;
  
  public static final int dot_selector = 0x7f070147;
  
  public static final int drop_menu_bg = 0x7f070148;
  
  public static final int edit_text_holo_light = 0x7f070149;
  
  public static final int error_center_x = 0x7f07014a;
  
  public static final int error_circle = 0x7f07014b;
  
  /**
   * Start of the exo_ prefixed names at 0x7f07014c (entry 332). They end with
   * exo_styled_controls_vr at 0x7f07019a (entry 410), so the run holds 410 - 332 + 1 = 79
   * constants.
   */
  public static final int exo_controls_fastforward = 0x7f07014c;
  
  public static final int exo_controls_fullscreen_enter = 0x7f07014d;
  
  public static final int exo_controls_fullscreen_exit = 0x7f07014e;
  
  public static final int exo_controls_next = 0x7f07014f;
  
  public static final int exo_controls_pause = 0x7f070150;
  
  public static final int exo_controls_play = 0x7f070151;
  
  public static final int exo_controls_previous = 0x7f070152;
  
  public static final int exo_controls_repeat_all = 0x7f070153;
  
  public static final int exo_controls_repeat_off = 0x7f070154;
  
  public static final int exo_controls_repeat_one = 0x7f070155;
  
  public static final int exo_controls_rewind = 0x7f070156;
  
  public static final int exo_controls_shuffle_off = 0x7f070157;
  
  public static final int exo_controls_shuffle_on = 0x7f070158;
  
  public static final int exo_controls_vr = 0x7f070159;
  
  public static final int exo_edit_mode_logo = 0x7f07015a;
  
  public static final int exo_ic_audiotrack = 0x7f07015b;
  
  public static final int exo_ic_check = 0x7f07015c;
  
  public static final int exo_ic_chevron_left = 0x7f07015d;
  
  public static final int exo_ic_chevron_right = 0x7f07015e;
  
  public static final int exo_ic_default_album_image = 0x7f07015f;
  
  public static final int exo_ic_forward = 0x7f070160;
  
  public static final int exo_ic_fullscreen_enter = 0x7f070161;
  
  public static final int exo_ic_fullscreen_exit = 0x7f070162;
  
  public static final int exo_ic_pause_circle_filled = 0x7f070163;
  
  public static final int exo_ic_play_circle_filled = 0x7f070164;
  
  public static final int exo_ic_rewind = 0x7f070165;
  
  public static final int exo_ic_settings = 0x7f070166;
  
  public static final int exo_ic_skip_next = 0x7f070167;
  
  public static final int exo_ic_skip_previous = 0x7f070168;
  
  public static final int exo_ic_speed = 0x7f070169;
  
  public static final int exo_ic_subtitle_off = 0x7f07016a;
  
  public static final int exo_ic_subtitle_on = 0x7f07016b;
  
  public static final int exo_icon_circular_play = 0x7f07016c;
  
  public static final int exo_icon_fastforward = 0x7f07016d;
  
  public static final int exo_icon_fullscreen_enter = 0x7f07016e;
  
  public static final int exo_icon_fullscreen_exit = 0x7f07016f;
  
  public static final int exo_icon_next = 0x7f070170;
  
  public static final int exo_icon_pause = 0x7f070171;
  
  public static final int exo_icon_play = 0x7f070172;
  
  public static final int exo_icon_previous = 0x7f070173;
  
  public static final int exo_icon_repeat_all = 0x7f070174;
  
  public static final int exo_icon_repeat_off = 0x7f070175;
  
  public static final int exo_icon_repeat_one = 0x7f070176;
  
  public static final int exo_icon_rewind = 0x7f070177;
  
  public static final int exo_icon_shuffle_off = 0x7f070178;
  
  public static final int exo_icon_shuffle_on = 0x7f070179;
  
  public static final int exo_icon_stop = 0x7f07017a;
  
  public static final int exo_icon_vr = 0x7f07017b;
  
  /**
   * The exo_notification_ names continue the same run without a break: 0x7f07017c here follows
   * exo_icon_vr at 0x7f07017b.
   */
  public static final int exo_notification_fastforward = 0x7f07017c;
  
  public static final int exo_notification_next = 0x7f07017d;
  
  public static final int exo_notification_pause = 0x7f07017e;
  
  public static final int exo_notification_play = 0x7f07017f;
  
  public static final int exo_notification_previous = 0x7f070180;
  
  public static final int exo_notification_rewind = 0x7f070181;
  
  public static final int exo_notification_small_icon = 0x7f070182;
  
  public static final int exo_notification_stop = 0x7f070183;
  
  public static final int exo_rounded_rectangle = 0x7f070184;
  
  public static final int exo_styled_controls_audiotrack = 0x7f070185;
  
  public static final int exo_styled_controls_check = 0x7f070186;
  
  public static final int exo_styled_controls_fastforward = 0x7f070187;
  
  public static final int exo_styled_controls_fullscreen_enter = 0x7f070188;
  
  public static final int exo_styled_controls_fullscreen_exit = 0x7f070189;
  
  public static final int exo_styled_controls_next = 0x7f07018a;
  
  public static final int exo_styled_controls_overflow_hide = 0x7f07018b;
  
  public static final int exo_styled_controls_overflow_show = 0x7f07018c;
  
  public static final int exo_styled_controls_pause = 0x7f07018d;
  
  public static final int exo_styled_controls_play = 0x7f07018e;
  
  public static final int exo_styled_controls_previous = 0x7f07018f;
  
  public static final int exo_styled_controls_repeat_all = 0x7f070190;
  
  public static final int exo_styled_controls_repeat_off = 0x7f070191;
  
  public static final int exo_styled_controls_repeat_one = 0x7f070192;
  
  public static final int exo_styled_controls_rewind = 0x7f070193;
  
  public static final int exo_styled_controls_settings = 0x7f070194;
  
  public static final int exo_styled_controls_shuffle_off = 0x7f070195;
  
  public static final int exo_styled_controls_shuffle_on = 0x7f070196;
  
  public static final int exo_styled_controls_speed = 0x7f070197;
  
  public static final int exo_styled_controls_subtitle_off = 0x7f070198;
  
  public static final int exo_styled_controls_subtitle_on = 0x7f070199;
  
  public static final int exo_styled_controls_vr = 0x7f07019a;
  
  public static final int flash = 0x7f07019b;
  
  public static final int flash_btn_off = 0x7f07019c;
  
  public static final int flash_btn_on = 0x7f07019d;
  
  public static final int flash_btn_pressed = 0x7f07019e;
  
  public static final int flat_blue_btn = 0x7f07019f;
  
  public static final int gnt_outline_shape = 0x7f0701a0;
  
  public static final int gnt_rounded_corners_shape = 0x7f0701a1;
  
  public static final int go_pro_banner_bg = 0x7f0701a2;
  
  public static final int go_pro_banner_icon = 0x7f0701a3;
  
  public static final int googleg_disabled_color_18 = 0x7f0701a4;
  
  public static final int googleg_standard_color_18 = 0x7f0701a5;
  
  public static final int goresults_btn_normal = 0x7f0701a6;
  
  public static final int goresults_btn_pressed = 0x7f0701a7;
  
  public static final int gradient_blue_btn_lighter = 0x7f0701a8;
  
  public static final int gradient_subscription = 0x7f0701a9;
  
  public static final int gray_button_background = 0x7f0701aa;
  
  public static final int green_ball = 0x7f0701ab;
  
  public static final int green_button_background = 0x7f0701ac;
  
  public static final int green_checkmark = 0x7f0701ad;
  
  public static final int header_line = 0x7f0701ae;
  
  public static final int heading_bar_white = 0x7f0701af;
  
  public static final int help_icon = 0x7f0701b0;
  
  public static final int hero_hand2 = 0x7f0701b1;
  
  public static final int hero_lightning = 0x7f0701b2;
  
  public static final int hero_money = 0x7f0701b3;
  
  public static final int hero_swirls = 0x7f0701b4;
  
  public static final int hero_trophy = 0x7f0701b5;
  
  public static final int highlighted_txt_bg = 0x7f0701b6;
  
  public static final int highlighted_txt_white_bg = 0x7f0701b7;
  
  public static final int history_item_bg = 0x7f0701b8;
  
  /**
   * The home_bg_ names are ordered as text, not as numbers, so _10 to _13 come right after _1.
   * home_bg_hdpi_1 is 0x7f0701b9 and home_bg_hdpi_10 is 0x7f0701ba, while home_bg_hdpi_2 is
   * 0x7f0701be. The hdpi set has 13 members.
   */
  public static final int home_bg_hdpi_1 = 0x7f0701b9;
  
  public static final int home_bg_hdpi_10 = 0x7f0701ba;
  
  public static final int home_bg_hdpi_11 = 0x7f0701bb;
  
  public static final int home_bg_hdpi_12 = 0x7f0701bc;
  
  public static final int home_bg_hdpi_13 = 0x7f0701bd;
  
  public static final int home_bg_hdpi_2 = 0x7f0701be;
  
  public static final int home_bg_hdpi_3 = 0x7f0701bf;
  
  public static final int home_bg_hdpi_4 = 0x7f0701c0;
  
  public static final int home_bg_hdpi_5 = 0x7f0701c1;
  
  public static final int home_bg_hdpi_6 = 0x7f0701c2;
  
  public static final int home_bg_hdpi_7 = 0x7f0701c3;
  
  public static final int home_bg_hdpi_8 = 0x7f0701c4;
  
  public static final int home_bg_hdpi_9 = 0x7f0701c5;
  
  /**
   * The mdpi set uses two-digit suffixes 01 to 07. It runs from 0x7f0701c6 to 0x7f0701cc, 7
   * constants in numeric order.
   */
  public static final int home_bg_mdpi_01 = 0x7f0701c6;
  
  public static final int home_bg_mdpi_02 = 0x7f0701c7;
  
  public static final int home_bg_mdpi_03 = 0x7f0701c8;
  
  public static final int home_bg_mdpi_04 = 0x7f0701c9;
  
  public static final int home_bg_mdpi_05 = 0x7f0701ca;
  
  public static final int home_bg_mdpi_06 = 0x7f0701cb;
  
  public static final int home_bg_mdpi_07 = 0x7f0701cc;
  
  /**
   * The xhdpi set again sorts as text: _1, then _10 to _16, then _2 to _9. It spans 0x7f0701cd to
   * 0x7f0701dc, a difference of 15, so 16 constants.
   */
  public static final int home_bg_xhdpi_1 = 0x7f0701cd;
  
  public static final int home_bg_xhdpi_10 = 0x7f0701ce;
  
  public static final int home_bg_xhdpi_11 = 0x7f0701cf;
  
  public static final int home_bg_xhdpi_12 = 0x7f0701d0;
  
  public static final int home_bg_xhdpi_13 = 0x7f0701d1;
  
  public static final int home_bg_xhdpi_14 = 0x7f0701d2;
  
  public static final int home_bg_xhdpi_15 = 0x7f0701d3;
  
  public static final int home_bg_xhdpi_16 = 0x7f0701d4;
  
  public static final int home_bg_xhdpi_2 = 0x7f0701d5;
  
  public static final int home_bg_xhdpi_3 = 0x7f0701d6;
  
  public static final int home_bg_xhdpi_4 = 0x7f0701d7;
  
  public static final int home_bg_xhdpi_5 = 0x7f0701d8;
  
  public static final int home_bg_xhdpi_6 = 0x7f0701d9;
  
  public static final int home_bg_xhdpi_7 = 0x7f0701da;
  
  public static final int home_bg_xhdpi_8 = 0x7f0701db;
  
  public static final int home_bg_xhdpi_9 = 0x7f0701dc;
  
  /**
   * Another line out of alphabetical order: garnotro_ball at 0x7f0701dd follows home_bg_xhdpi_9 at
   * 0x7f0701dc rather than sitting among the g names. It still takes exactly the next value.
   */
  public static final int garnotro_ball = 0x7f0701dd;
  
  public static final int ic_appintro_arrow = 0x7f0701de;
  
  public static final int ic_appintro_done = 0x7f0701df;
  
  public static final int ic_appintro_fab_background = 0x7f0701e0;
  
  public static final int ic_appintro_fab_done = 0x7f0701e1;
  
  public static final int ic_appintro_fab_next = 0x7f0701e2;
  
  public static final int ic_appintro_fab_selected = 0x7f0701e3;
  
  public static final int ic_appintro_fab_skip = 0x7f0701e4;
  
  public static final int ic_appintro_indicator = 0x7f0701e5;
  
  public static final int ic_appintro_next = 0x7f0701e6;
  
  public static final int ic_appintro_ripple = 0x7f0701e7;
  
  public static final int ic_appintro_skip = 0x7f0701e8;
  
  public static final int ic_arrow_back_black_24 = 0x7f0701e9;
  
  public static final int ic_arrow_back_white = 0x7f0701ea;
  
  public static final int ic_arrow_forward_white = 0x7f0701eb;
  
  public static final int ic_arrow_forward_white_24px = 0x7f0701ec;
  
  public static final int ic_check_white_24dp = 0x7f0701ed;
  
  public static final int ic_clear_black_24 = 0x7f0701ee;
  
  public static final int ic_clear_white_24dp = 0x7f0701ef;
  
  public static final int ic_clock_black_24dp = 0x7f0701f0;
  
  public static final int ic_done_white = 0x7f0701f1;
  
  public static final int ic_done_white_24px = 0x7f0701f2;
  
  public static final int ic_error_outline_white_24dp = 0x7f0701f3;
  
  public static final int ic_info_outline_white_24dp = 0x7f0701f4;
  
  public static final int ic_keyboard_black_24dp = 0x7f0701f5;
  
  /**
   * The ic_m3_ and ic_mtrl_ names stay inside the wider ic_ run, ascending from 0x7f0701f6 without
   * any gap.
   */
  public static final int ic_m3_chip_check = 0x7f0701f6;
  
  public static final int ic_m3_chip_checked_circle = 0x7f0701f7;
  
  public static final int ic_m3_chip_close = 0x7f0701f8;
  
  public static final int ic_mtrl_checked_circle = 0x7f0701f9;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0701fa;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0701fb;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0701fc;
  
  public static final int ic_music_note = 0x7f0701fd;
  
  public static final int ic_navigate_before_white = 0x7f0701fe;
  
  public static final int ic_navigate_next_white = 0x7f0701ff;
  
  public static final int ic_navigate_next_white_24dp = 0x7f070200;
  
  public static final int ic_pause = 0x7f070201;
  
  public static final int ic_play = 0x7f070202;
  
  public static final int ic_search_black_24 = 0x7f070203;
  
  public static final int ic_skip_to_next = 0x7f070204;
  
  public static final int ic_skip_to_previous = 0x7f070205;
  
  public static final int ic_skip_white = 0x7f070206;
  
  public static final int icon_generator = 0x7f070207;
  
  public static final int icon_results = 0x7f070208;
  
  public static final int icon_saved = 0x7f070209;
  
  public static final int icon_scanner = 0x7f07020a;
  
  public static final int icon_scanner_small = 0x7f07020b;
  
  public static final int icon_settings = 0x7f07020c;
  
  public static final int icon_stats = 0x7f07020d;
  
  public static final int icon_upgrade = 0x7f07020e;
  
  public static final int image_placeholder = 0x7f07020f;
  
  public static final int image_rounded_bg = 0x7f070210;
  
  public static final int indicator_dot_grey = 0x7f070211;
  
  public static final int indicator_dot_white = 0x7f070212;
  
  public static final int info_icon = 0x7f070213;
  
  public static final int intro_continue_btn = 0x7f070214;
  
  public static final int intro_light_bg = 0x7f070215;
  
  public static final int intro_mainbg = 0x7f070216;
  
  public static final int life_ball = 0x7f070217;
  
  public static final int lifeball_selected = 0x7f070218;
  
  public static final int lime_green_ball = 0x7f070219;
  
  public static final int list_selector = 0x7f07021a;
  
  public static final int listbg = 0x7f07021b;
  
  public static final int listbgwhite = 0x7f07021c;
  
  public static final int loading_bg = 0x7f07021d;
  
  public static final int loading_progress_bar = 0x7f07021e;
  
  public static final int logo = 0x7f07021f;
  
  public static final int lotto_ball = 0x7f070220;
  
  public static final int lotto_ball_bonus = 0x7f070221;
  
  /**
   * Start of the m3_ names at 0x7f070222. They are followed directly by the material_ names at
   * 0x7f07022d.
   */
  public static final int m3_avd_hide_password = 0x7f070222;
  
  public static final int m3_avd_show_password = 0x7f070223;
  
  public static final int m3_bottom_sheet_drag_handle = 0x7f070224;
  
  public static final int m3_password_eye = 0x7f070225;
  
  public static final int m3_popupmenu_background_overlay = 0x7f070226;
  
  public static final int m3_radiobutton_ripple = 0x7f070227;
  
  public static final int m3_selection_control_ripple = 0x7f070228;
  
  public static final int m3_tabs_background = 0x7f070229;
  
  public static final int m3_tabs_line_indicator = 0x7f07022a;
  
  public static final int m3_tabs_rounded_line_indicator = 0x7f07022b;
  
  public static final int m3_tabs_transparent_background = 0x7f07022c;
  
  public static final int material_cursor_drawable = 0x7f07022d;
  
  public static final int material_ic_calendar_black_24dp = 0x7f07022e;
  
  public static final int material_ic_clear_black_24dp = 0x7f07022f;
  
  public static final int material_ic_edit_black_24dp = 0x7f070230;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f070231;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f070232;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f070233;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070234;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070235;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070236;
  
  /**
   * The mtrl_ run spans 0x7f070237 to mtrl_tabs_default_indicator at 0x7f07025b. 0x25b - 0x237 =
   * 0x24, or 36, so it holds 37 constants.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f070237;
  
  public static final int mtrl_checkbox_button = 0x7f070238;
  
  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f070239;
  
  public static final int mtrl_checkbox_button_icon = 0x7f07023a;
  
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f07023b;
  
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f07023c;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f07023d;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f07023e;
  
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f07023f;
  
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f070240;
  
  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f070241;
  
  public static final int mtrl_dialog_background = 0x7f070242;
  
  public static final int mtrl_dropdown_arrow = 0x7f070243;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f070244;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f070245;
  
  public static final int mtrl_ic_cancel = 0x7f070246;
  
  public static final int mtrl_ic_check_mark = 0x7f070247;
  
  public static final int mtrl_ic_checkbox_checked = 0x7f070248;
  
  public static final int mtrl_ic_checkbox_unchecked = 0x7f070249;
  
  public static final int mtrl_ic_error = 0x7f07024a;
  
  public static final int mtrl_ic_indeterminate = 0x7f07024b;
  
  public static final int mtrl_navigation_bar_item_background = 0x7f07024c;
  
  public static final int mtrl_popupmenu_background = 0x7f07024d;
  
  public static final int mtrl_popupmenu_background_overlay = 0x7f07024e;
  
  public static final int mtrl_switch_thumb = 0x7f07024f;
  
  /**
   * Switch thumb names with paired state words, such as checked_pressed here and pressed_checked
   * at 0x7f070254, are separate entries with distinct values. Swapping the word order names a
   * different identifier.
   */
  public static final int mtrl_switch_thumb_checked = 0x7f070250;
  
  public static final int mtrl_switch_thumb_checked_pressed = 0x7f070251;
  
  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f070252;
  
  public static final int mtrl_switch_thumb_pressed = 0x7f070253;
  
  public static final int mtrl_switch_thumb_pressed_checked = 0x7f070254;
  
  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f070255;
  
  public static final int mtrl_switch_thumb_unchecked = 0x7f070256;
  
  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f070257;
  
  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f070258;
  
  public static final int mtrl_switch_track = 0x7f070259;
  
  public static final int mtrl_switch_track_decoration = 0x7f07025a;
  
  public static final int mtrl_tabs_default_indicator = 0x7f07025b;
  
  public static final int mute_to_unmute = 0x7f07025c;
  
  public static final int navigation_empty_icon = 0x7f07025d;
  
  public static final int next_draw_disabled = 0x7f07025e;
  
  public static final int next_draw_enabled = 0x7f07025f;
  
  public static final int next_draw_pressed = 0x7f070260;
  
  public static final int no_lines_bg = 0x7f070261;
  
  public static final int no_prizes = 0x7f070262;
  
  public static final int notification_action_background = 0x7f070263;
  
  public static final int notification_bg = 0x7f070264;
  
  public static final int notification_bg_low = 0x7f070265;
  
  public static final int notification_bg_low_normal = 0x7f070266;
  
  public static final int notification_bg_low_pressed = 0x7f070267;
  
  public static final int notification_bg_normal = 0x7f070268;
  
  public static final int notification_bg_normal_pressed = 0x7f070269;
  
  public static final int notification_icon = 0x7f07026a;
  
  public static final int notification_icon_background = 0x7f07026b;
  
  public static final int notification_template_icon_bg = 0x7f07026c;
  
  public static final int notification_template_icon_low_bg = 0x7f07026d;
  
  public static final int notification_tile_bg = 0x7f07026e;
  
  public static final int notify_panel_notification_icon_bg = 0x7f07026f;
  
  /**
   * number_match and number_match_bonus are adjacent, at 0x7f070270 and 0x7f070271.
   */
  public static final int number_match = 0x7f070270;
  
  public static final int number_match_bonus = 0x7f070271;
  
  /**
   * The number_selected_ run has eight names, 0x7f070272 to 0x7f070279. number_selected_torsafen
   * again comes before number_selected_green. number_unselected follows at 0x7f07027a.
   */
  public static final int number_selected_euro = 0x7f070272;
  
  public static final int number_selected_eurohotpicks = 0x7f070273;
  
  public static final int number_selected_torsafen = 0x7f070274;
  
  public static final int number_selected_green = 0x7f070275;
  
  public static final int number_selected_garnotro = 0x7f070276;
  
  public static final int number_selected_lotto = 0x7f070277;
  
  public static final int number_selected_setforlife = 0x7f070278;
  
  public static final int number_selected_thunder = 0x7f070279;
  
  public static final int number_unselected = 0x7f07027a;
  
  public static final int offline_dialog_background = 0x7f07027b;
  
  public static final int offline_dialog_default_icon_42dp = 0x7f07027c;
  
  public static final int on_off = 0x7f07027d;
  
  public static final int on_off_intro = 0x7f07027e;
  
  public static final int orange_ball = 0x7f07027f;
  
  public static final int plus5_ball = 0x7f070280;
  
  public static final int prev_draw_disabled = 0x7f070281;
  
  public static final int prev_draw_enabled = 0x7f070282;
  
  public static final int prev_draw_pressed = 0x7f070283;
  
  public static final int privacy_icon = 0x7f070284;
  
  public static final int privacy_icon_layered_list = 0x7f070285;
  
  public static final int pro = 0x7f070286;
  
  public static final int purple_ball = 0x7f070287;
  
  public static final int qr_code = 0x7f070288;
  
  public static final int raffle_match_txt_bg = 0x7f070289;
  
  public static final int raffle_txt_bg = 0x7f07028a;
  
  public static final int recheck_btn_disabled = 0x7f07028b;
  
  public static final int recheck_btn_normal = 0x7f07028c;
  
  public static final int recheck_btn_pressed = 0x7f07028d;
  
  public static final int red_button_background = 0x7f07028e;
  
  public static final int red_circle_x = 0x7f07028f;
  
  public static final int regenerate_btn = 0x7f070290;
  
  public static final int regenerate_btn_pressed = 0x7f070291;
  
  public static final int result_box_2_bottom = 0x7f070292;
  
  public static final int result_box_3_bottom = 0x7f070293;
  
  public static final int result_box_bottom = 0x7f070294;
  
  public static final int result_box_prize_bottom = 0x7f070295;
  
  public static final int result_box_top = 0x7f070296;
  
  public static final int result_box_top_v2 = 0x7f070297;
  
  public static final int results_bg = 0x7f070298;
  
  public static final int ripple_effect = 0x7f070299;
  
  public static final int round_close = 0x7f07029a;
  
  public static final int round_close_24 = 0x7f07029b;
  
  public static final int round_close_pressed = 0x7f07029c;
  
  public static final int rounded_button = 0x7f07029d;
  
  public static final int rounded_card = 0x7f07029e;
  
  public static final int rounded_corner_background = 0x7f07029f;
  
  public static final int rounded_image_bg = 0x7f0702a0;
  
  public static final int rounded_layout = 0x7f0702a1;
  
  public static final int rounded_text_view_border = 0x7f0702a2;
  
  public static final int rounded_white_btn = 0x7f0702a3;
  
  public static final int save_lines_btn = 0x7f0702a4;
  
  public static final int save_lines_btn_pressed = 0x7f0702a5;
  
  public static final int saved_nums_bottom = 0x7f0702a6;
  
  public static final int scan_again = 0x7f0702a7;
  
  public static final int scan_again_btn = 0x7f0702a8;
  
  public static final int scan_again_icon = 0x7f0702a9;
  
  public static final int scan_help_back = 0x7f0702aa;
  
  public static final int scan_help_back_pressed = 0x7f0702ab;
  
  /**
   * scan_slide1 to scan_slide7 fill 0x7f0702ac to 0x7f0702b2. scanner_slide0 to scanner_slide3
   * start two steps later, at 0x7f0702b4, with scanner_feedback in between. Both runs are separate
   * from slide0 at 0x7f0702bd.
   */
  public static final int scan_slide1 = 0x7f0702ac;
  
  public static final int scan_slide2 = 0x7f0702ad;
  
  public static final int scan_slide3 = 0x7f0702ae;
  
  public static final int scan_slide4 = 0x7f0702af;
  
  public static final int scan_slide5 = 0x7f0702b0;
  
  public static final int scan_slide6 = 0x7f0702b1;
  
  public static final int scan_slide7 = 0x7f0702b2;
  
  public static final int scanner_feedback = 0x7f0702b3;
  
  public static final int scanner_slide0 = 0x7f0702b4;
  
  public static final int scanner_slide1 = 0x7f0702b5;
  
  public static final int scanner_slide2 = 0x7f0702b6;
  
  public static final int scanner_slide3 = 0x7f0702b7;
  
  public static final int search_icon = 0x7f0702b8;
  
  public static final int select_background = 0x7f0702b9;
  
  public static final int settings_item = 0x7f0702ba;
  
  public static final int settings_item_warning = 0x7f0702bb;
  
  public static final int shadow = 0x7f0702bc;
  
  public static final int slide0 = 0x7f0702bd;
  
  public static final int slide_bg = 0x7f0702be;
  
  public static final int soon = 0x7f0702bf;
  
  public static final int star = 0x7f0702c0;
  
  public static final int star_grey = 0x7f0702c1;
  
  public static final int star_selected = 0x7f0702c2;
  
  public static final int star_unselected = 0x7f0702c3;
  
  public static final int subscribe_button_bg = 0x7f0702c4;
  
  public static final int success_bow = 0x7f0702c5;
  
  public static final int success_circle = 0x7f0702c6;
  
  public static final int swipe_left = 0x7f0702c7;
  
  public static final int switch_intro_off = 0x7f0702c8;
  
  public static final int switch_intro_on = 0x7f0702c9;
  
  public static final int switch_off = 0x7f0702ca;
  
  public static final int switch_on = 0x7f0702cb;
  
  public static final int table_footer = 0x7f0702cc;
  
  public static final int table_heading = 0x7f0702cd;
  
  public static final int test_level_drawable = 0x7f0702ce;
  
  public static final int textfield_activated_holo_light = 0x7f0702cf;
  
  public static final int textfield_default_holo_light = 0x7f0702d0;
  
  public static final int textfield_disabled_focused_holo_light = 0x7f0702d1;
  
  public static final int textfield_disabled_holo_light = 0x7f0702d2;
  
  public static final int textfield_focused_holo_light = 0x7f0702d3;
  
  public static final int thunder_ball = 0x7f0702d4;
  
  public static final int thunderball_selected = 0x7f0702d5;
  
  public static final int tick = 0x7f0702d6;
  
  public static final int toast_frame = 0x7f0702d7;
  
  public static final int tooltip_frame_dark = 0x7f0702d8;
  
  public static final int tooltip_frame_light = 0x7f0702d9;
  
  /**
   * The trophy_ names interleave size and state words, from trophy_half_big at 0x7f0702da to
   * trophy_on_big at 0x7f0702df, one value each.
   */
  public static final int trophy_half_big = 0x7f0702da;
  
  public static final int trophy_half_on = 0x7f0702db;
  
  public static final int trophy_off = 0x7f0702dc;
  
  public static final int trophy_off_big = 0x7f0702dd;
  
  public static final int trophy_on = 0x7f0702de;
  
  public static final int trophy_on_big = 0x7f0702df;
  
  public static final int unmute_to_mute = 0x7f0702e0;
  
  public static final int upgrade_ad = 0x7f0702e1;
  
  public static final int upgrade_banner = 0x7f0702e2;
  
  public static final int upgrade_bg = 0x7f0702e3;
  
  public static final int upgrade_bg_v2 = 0x7f0702e4;
  
  public static final int warning_circle = 0x7f0702e5;
  
  public static final int warning_sigh = 0x7f0702e6;
  
  public static final int white_ball = 0x7f0702e7;
  
  public static final int white_button_bg = 0x7f0702e8;
  
  public static final int widget_bg = 0x7f0702e9;
  
  /**
   * Highest value in the class. Entry 0x02ea is 746, so the list runs from entry 54 to 746 and
   * holds 746 - 54 + 1 = 693 constants. In decimal this value is 2131165184 + 746 = 2131165930.
   * Every value has its top bit clear, so all of them are positive as Java ints.
   */
  public static final int yellow_ball = 0x7f0702ea;
  
  /**
   * Declaring this empty private constructor stops Java from supplying a public default one. As a
   * result, new R$drawable() compiles only inside this class, and nothing here creates an
   * instance.
   */
  private R$drawable() {}
}
