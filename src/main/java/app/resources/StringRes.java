/*
 * Gives each string resource name a fixed int identifier, in the same style as the drawable table.
 * Most constants are set where they are declared, so the compiler inlines them into any class that
 * reads them. Eighteen names are blank finals assigned in the static block at the end. Those are
 * read from this class at run time and cannot appear in constant expressions such as case labels.
 * All values are distinct and climb in declaration order, with the static-block values filling the
 * gaps left between the declared ones.
 */
package app.resources;

/**
 * Contains only static int constants and one initializer, so reading a field has no effect beyond
 * initializing this class.
 */
public final class StringRes {
  /**
   * The abc_ entries run unbroken from 2131689474 to 2131689500, one value per name.
   */
  public static final int abc_action_bar_home_description=2131689474;
  public static final int abc_action_bar_up_description=2131689475;
  public static final int abc_action_menu_overflow_description=2131689476;
  public static final int abc_action_mode_done=2131689477;
  public static final int abc_activity_chooser_view_see_all=2131689478;
  public static final int abc_activitychooserview_choose_application=2131689479;
  public static final int abc_capital_off=2131689480;
  public static final int abc_capital_on=2131689481;
  public static final int abc_menu_alt_shortcut_label=2131689482;
  public static final int abc_menu_ctrl_shortcut_label=2131689483;
  public static final int abc_menu_delete_shortcut_label=2131689484;
  public static final int abc_menu_enter_shortcut_label=2131689485;
  public static final int abc_menu_function_shortcut_label=2131689486;
  public static final int abc_menu_meta_shortcut_label=2131689487;
  public static final int abc_menu_shift_shortcut_label=2131689488;
  public static final int abc_menu_space_shortcut_label=2131689489;
  public static final int abc_menu_sym_shortcut_label=2131689490;
  public static final int abc_prepend_shortcut_label=2131689491;
  public static final int abc_search_hint=2131689492;
  public static final int abc_searchview_description_clear=2131689493;
  public static final int abc_searchview_description_query=2131689494;
  public static final int abc_searchview_description_search=2131689495;
  public static final int abc_searchview_description_submit=2131689496;
  public static final int abc_searchview_description_voice=2131689497;
  public static final int abc_shareactionprovider_share_with=2131689498;
  public static final int abc_shareactionprovider_share_with_application=2131689499;
  public static final int abc_toolbar_collapse_description=2131689500;
  /**
   * After a jump from 2131689500, the behavior entries use 2131689506 and 2131689508; 2131689507
   * has no name here.
   */
  public static final int appbar_scrolling_view_behavior=2131689506;
  public static final int bottom_sheet_behavior=2131689508;
  /**
   * Three blank finals in a row; the static block assigns them 2131689509, 2131689510 and
   * 2131689511, placing them between bottom_sheet_behavior and chip_text.
   */
  public static final int character_counter_content_description;
  public static final int character_counter_overflowed_content_description;
  public static final int character_counter_pattern;
  public static final int chip_text=2131689512;
  /**
   * More blank finals. This one gets 2131689513, right after chip_text, while the next two get
   * 2131689532 and 2131689533, just below the fab_ entries that start at 2131689534.
   */
  public static final int clear_text_end_icon_content_description;
  public static final int error_icon_content_description;
  public static final int exposed_dropdown_menu_content_description;
  public static final int fab_transformation_scrim_behavior=2131689534;
  public static final int fab_transformation_sheet_behavior=2131689535;
  public static final int hide_bottom_view_on_scroll_behavior=2131689551;
  public static final int icon_content_description=2131689555;
  /**
   * The blank finals from here through mtrl_exceed_max_badge_number_suffix take 2131689558,
   * 2131689568, 2131689569 and then 2131689584 through 2131689587 in the static block. The picker
   * entries that follow therefore start at 2131689588 with no overlap.
   */
  public static final int item_view_role_description;
  public static final int material_slider_range_end;
  public static final int material_slider_range_start;
  public static final int mtrl_badge_numberless_content_description;
  public static final int mtrl_chip_close_icon_content_description;
  public static final int mtrl_exceed_max_badge_number_content_description;
  public static final int mtrl_exceed_max_badge_number_suffix;
  public static final int mtrl_picker_a11y_next_month=2131689588;
  public static final int mtrl_picker_a11y_prev_month=2131689589;
  public static final int mtrl_picker_announce_current_selection=2131689590;
  public static final int mtrl_picker_cancel=2131689591;
  public static final int mtrl_picker_confirm=2131689592;
  public static final int mtrl_picker_date_header_selected=2131689593;
  public static final int mtrl_picker_date_header_title=2131689594;
  public static final int mtrl_picker_date_header_unselected=2131689595;
  /**
   * Blank final set to 2131689596, the single value missing between
   * mtrl_picker_date_header_unselected and mtrl_picker_invalid_format.
   */
  public static final int mtrl_picker_day_of_week_column_header;
  public static final int mtrl_picker_invalid_format=2131689597;
  public static final int mtrl_picker_invalid_format_example=2131689598;
  public static final int mtrl_picker_invalid_format_use=2131689599;
  public static final int mtrl_picker_invalid_range=2131689600;
  /**
   * Blank final holding 2131689601, between invalid_range at 2131689600 and out_of_range at
   * 2131689602.
   */
  public static final int mtrl_picker_navigate_to_year_description;
  public static final int mtrl_picker_out_of_range=2131689602;
  public static final int mtrl_picker_range_header_only_end_selected=2131689603;
  public static final int mtrl_picker_range_header_only_start_selected=2131689604;
  public static final int mtrl_picker_range_header_selected=2131689605;
  public static final int mtrl_picker_range_header_title=2131689606;
  public static final int mtrl_picker_range_header_unselected=2131689607;
  public static final int mtrl_picker_save=2131689608;
  public static final int mtrl_picker_text_input_date_hint=2131689609;
  public static final int mtrl_picker_text_input_date_range_end_hint=2131689610;
  public static final int mtrl_picker_text_input_date_range_start_hint=2131689611;
  public static final int mtrl_picker_text_input_day_abbr=2131689612;
  public static final int mtrl_picker_text_input_month_abbr=2131689613;
  public static final int mtrl_picker_text_input_year_abbr=2131689614;
  public static final int mtrl_picker_toggle_to_calendar_input_mode=2131689615;
  /**
   * This field and mtrl_picker_toggle_to_year_selection are blank finals given 2131689616 and
   * 2131689618. They interleave with the declared 2131689617, so the three toggle entries stay
   * consecutive.
   */
  public static final int mtrl_picker_toggle_to_day_selection;
  public static final int mtrl_picker_toggle_to_text_input_mode=2131689617;
  public static final int mtrl_picker_toggle_to_year_selection;
  /**
   * Blank final set to 2131689621; the path_ entries after it continue at 2131689622.
   */
  public static final int password_toggle_content_description;
  public static final int path_password_eye=2131689622;
  public static final int path_password_eye_mask_strike_through=2131689623;
  public static final int path_password_eye_mask_visible=2131689624;
  public static final int path_password_strike_through=2131689625;
  /**
   * A jump from 2131689625 to 2131689693 leaves 67 values unnamed before this entry.
   */
  public static final int search_menu_title=2131689693;
  /**
   * The highest identifier in this class.
   */
  public static final int status_bar_notification_info_overflow=2131689699;

  static {
    // Runs once, when StringRes is initialized, and is the only place the eighteen blank finals
    // get their values. The compiler rejects the class if any of them is left unassigned or
    // assigned twice.
    character_counter_content_description=2131689509;
    character_counter_overflowed_content_description=2131689510;
    character_counter_pattern=2131689511;
    clear_text_end_icon_content_description=2131689513;
    error_icon_content_description=2131689532;
    exposed_dropdown_menu_content_description=2131689533;
    item_view_role_description=2131689558;
    material_slider_range_end=2131689568;
    material_slider_range_start=2131689569;
    mtrl_badge_numberless_content_description=2131689584;
    mtrl_chip_close_icon_content_description=2131689585;
    mtrl_exceed_max_badge_number_content_description=2131689586;
    mtrl_exceed_max_badge_number_suffix=2131689587;
    mtrl_picker_day_of_week_column_header=2131689596;
    mtrl_picker_navigate_to_year_description=2131689601;
    mtrl_picker_toggle_to_day_selection=2131689616;
    mtrl_picker_toggle_to_year_selection=2131689618;
    password_toggle_content_description=2131689621;
  }
}
