/*
 * Maps each drawable name to a fixed int identifier, so other code can refer to a field instead of
 * a literal number. Every value shares the upper 16 bits 0x7f07. The fields are listed
 * alphabetically by name, and their values rise in the same order, from 0x7f070072 at the top to
 * 0x7f070220 at the bottom. Most fields are constants set inline. Three are blank finals filled in
 * by the static initializer at the end, which changes how code in other classes sees them.
 */
package androidx.wear;

/**
 * Holds only static final int fields and one static initializer, with no instance state, so
 * callers read every value through the class name; being final, the class cannot be subclassed to
 * hide any of these fields.
 */
public final class R$drawable {
    /**
     * Starts a run of 82 abc_ fields whose values have no gaps from 0x7f070072 to 0x7f0700c3: 0xc3
     * minus 0x72 is 0x51, or 81 steps, which gives 82 values for 82 fields. Callers should still
     * name each field rather than add an offset to this first value, because the numbering breaks
     * right after the run ends.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070072;
    public static final int abc_action_bar_item_background_material = 0x7f070073;
    public static final int abc_btn_check_material = 0x7f070074;
    public static final int abc_btn_check_material_anim = 0x7f070075;
    /**
     * The _000 and _015 entries of each pair get consecutive values, 0x7f070076 and 0x7f070077 for
     * the check pair, simply because that is their order by name; the suffix digits take no part
     * in the arithmetic.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070076;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070077;
    public static final int abc_btn_radio_material = 0x7f070078;
    public static final int abc_btn_radio_material_anim = 0x7f070079;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07007a;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07007b;
    /**
     * Sorting by the full name puts 00001 before 00012, which matches their values 0x7f07007c and
     * 0x7f07007d, and places both after the four radio entries above.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07007c;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07007d;
    public static final int abc_cab_background_internal_bg = 0x7f07007e;
    public static final int abc_cab_background_top_material = 0x7f07007f;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070080;
    public static final int abc_control_background_material = 0x7f070081;
    public static final int abc_dialog_material_background = 0x7f070082;
    public static final int abc_edit_text_material = 0x7f070083;
    public static final int abc_ic_ab_back_material = 0x7f070084;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070085;
    public static final int abc_ic_clear_material = 0x7f070086;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070087;
    public static final int abc_ic_go_search_api_material = 0x7f070088;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070089;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07008a;
    public static final int abc_ic_menu_overflow_material = 0x7f07008b;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07008c;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07008d;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07008e;
    public static final int abc_ic_search_api_material = 0x7f07008f;
    /**
     * The three star sizes and the three half-star sizes are six separate identifiers, 0x7f070090
     * through 0x7f070095; nothing ties a size suffix to a value, so each size has to be looked up
     * through its own field.
     */
    public static final int abc_ic_star_black_16dp = 0x7f070090;
    public static final int abc_ic_star_black_36dp = 0x7f070091;
    public static final int abc_ic_star_black_48dp = 0x7f070092;
    public static final int abc_ic_star_half_black_16dp = 0x7f070093;
    public static final int abc_ic_star_half_black_36dp = 0x7f070094;
    public static final int abc_ic_star_half_black_48dp = 0x7f070095;
    public static final int abc_ic_voice_search_api_material = 0x7f070096;
    /**
     * Dark and light variants sit next to each other here and in the list entries below, one value
     * apart, but the dark entry comes first only because it sorts first by name.
     */
    public static final int abc_item_background_holo_dark = 0x7f070097;
    public static final int abc_item_background_holo_light = 0x7f070098;
    public static final int abc_list_divider_material = 0x7f070099;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07009a;
    public static final int abc_list_focused_holo = 0x7f07009b;
    public static final int abc_list_longpressed_holo = 0x7f07009c;
    public static final int abc_list_pressed_holo_dark = 0x7f07009d;
    public static final int abc_list_pressed_holo_light = 0x7f07009e;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f07009f;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f0700a0;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f0700a1;
    public static final int abc_list_selector_disabled_holo_light = 0x7f0700a2;
    public static final int abc_list_selector_holo_dark = 0x7f0700a3;
    public static final int abc_list_selector_holo_light = 0x7f0700a4;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0700a5;
    public static final int abc_popup_background_mtrl_mult = 0x7f0700a6;
    public static final int abc_ratingbar_indicator_material = 0x7f0700a7;
    public static final int abc_ratingbar_material = 0x7f0700a8;
    public static final int abc_ratingbar_small_material = 0x7f0700a9;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0700aa;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0700ab;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0700ac;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0700ad;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f0700ae;
    public static final int abc_seekbar_thumb_material = 0x7f0700af;
    public static final int abc_seekbar_tick_mark_material = 0x7f0700b0;
    public static final int abc_seekbar_track_material = 0x7f0700b1;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f0700b2;
    public static final int abc_spinner_textfield_background_material = 0x7f0700b3;
    public static final int abc_switch_thumb_material = 0x7f0700b4;
    public static final int abc_switch_track_mtrl_alpha = 0x7f0700b5;
    public static final int abc_tab_indicator_material = 0x7f0700b6;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0700b7;
    public static final int abc_text_cursor_material = 0x7f0700b8;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f0700b9;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f0700ba;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f0700bb;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f0700bc;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f0700bd;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f0700be;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0700bf;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0700c0;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0700c1;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0700c2;
    public static final int abc_textfield_search_material = 0x7f0700c3;
    /**
     * The abc_ run stops at 0x7f0700c3 and this btn_ run starts at 0x7f0700c6, so no field in this
     * class holds 0x7f0700c4 or 0x7f0700c5; from here the eight btn_ fields run without gaps to
     * 0x7f0700cd.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0700c6;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700c7;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0700c8;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700c9;
    public static final int btn_radio_off_mtrl = 0x7f0700ca;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700cb;
    public static final int btn_radio_on_mtrl = 0x7f0700cc;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700cd;
    /**
     * Values jump from 0x7f0700cd to 0x7f0700ee, and no field here holds any value in between, so
     * the last value of one block says nothing about where the next block begins.
     */
    public static final int focus_bg = 0x7f0700ee;
    public static final int generic_confirmation = 0x7f0700ef;
    public static final int generic_confirmation_animation = 0x7f0700f0;
    /**
     * Twelve notification fields run from 0x7f07017e to 0x7f070189 (0x189 minus 0x17e is 11, plus
     * one), and the two fields after them continue the run to 0x7f07018a.
     */
    public static final int notification_action_background = 0x7f07017e;
    public static final int notification_bg = 0x7f07017f;
    public static final int notification_bg_low = 0x7f070180;
    public static final int notification_bg_low_normal = 0x7f070181;
    public static final int notification_bg_low_pressed = 0x7f070182;
    public static final int notification_bg_normal = 0x7f070183;
    public static final int notification_bg_normal_pressed = 0x7f070184;
    public static final int notification_icon_background = 0x7f070185;
    public static final int notification_template_icon_bg = 0x7f070186;
    public static final int notification_template_icon_low_bg = 0x7f070187;
    public static final int notification_tile_bg = 0x7f070188;
    public static final int notify_panel_notification_icon_bg = 0x7f070189;
    public static final int open_on_phone = 0x7f07018a;
    /**
     * Starts the longest unbroken run in the class: 88 seslw_ fields from 0x7f07018f to
     * 0x7f0701e6, since 0x1e6 minus 0x18f is 0x57, or 87, plus one. The count includes the three
     * toast fields assigned in the static initializer, whose values 0x7f0701e2 to 0x7f0701e4 fill
     * the slots between seslw_switch_track_selector and seslw_top_left_round.
     */
    public static final int seslw_alert_dialog_button_bar_background = 0x7f07018f;
    public static final int seslw_bottom_left_round = 0x7f070190;
    public static final int seslw_bottom_right_round = 0x7f070191;
    public static final int seslw_btn_bottom = 0x7f070192;
    public static final int seslw_btn_bottom_background = 0x7f070193;
    public static final int seslw_btn_buttonbar_shape = 0x7f070194;
    public static final int seslw_btn_check = 0x7f070195;
    public static final int seslw_btn_check_off = 0x7f070196;
    public static final int seslw_btn_check_off_disable = 0x7f070197;
    public static final int seslw_btn_check_off_on = 0x7f070198;
    public static final int seslw_btn_check_on = 0x7f070199;
    public static final int seslw_btn_check_on_disable = 0x7f07019a;
    public static final int seslw_btn_check_on_off = 0x7f07019b;
    public static final int seslw_btn_check_small = 0x7f07019c;
    public static final int seslw_btn_colored = 0x7f07019d;
    public static final int seslw_btn_colored_background = 0x7f07019e;
    public static final int seslw_btn_default = 0x7f07019f;
    public static final int seslw_btn_default_background = 0x7f0701a0;
    public static final int seslw_btn_default_mask = 0x7f0701a1;
    /**
     * The image and list select-mode groups mirror each other with six state names each, so
     * entries with the same suffix in the two groups lie exactly seven values apart, for example
     * 0x7f0701a3 and 0x7f0701aa for the _off entries.
     */
    public static final int seslw_btn_image_selectmode_check = 0x7f0701a2;
    public static final int seslw_btn_image_selectmode_check_off = 0x7f0701a3;
    public static final int seslw_btn_image_selectmode_check_off_on = 0x7f0701a4;
    public static final int seslw_btn_image_selectmode_check_on = 0x7f0701a5;
    public static final int seslw_btn_image_selectmode_check_on_disable = 0x7f0701a6;
    public static final int seslw_btn_image_selectmode_check_on_off = 0x7f0701a7;
    public static final int seslw_btn_indepth_icon = 0x7f0701a8;
    public static final int seslw_btn_list_selectmode_check = 0x7f0701a9;
    public static final int seslw_btn_list_selectmode_check_off = 0x7f0701aa;
    public static final int seslw_btn_list_selectmode_check_off_on = 0x7f0701ab;
    public static final int seslw_btn_list_selectmode_check_on = 0x7f0701ac;
    public static final int seslw_btn_list_selectmode_check_on_disable = 0x7f0701ad;
    public static final int seslw_btn_list_selectmode_check_on_off = 0x7f0701ae;
    public static final int seslw_btn_radio = 0x7f0701af;
    public static final int seslw_btn_radio_off = 0x7f0701b0;
    public static final int seslw_btn_radio_off_disable = 0x7f0701b1;
    public static final int seslw_btn_radio_off_on = 0x7f0701b2;
    public static final int seslw_btn_radio_on = 0x7f0701b3;
    public static final int seslw_btn_radio_on_disable = 0x7f0701b4;
    public static final int seslw_btn_radio_on_off = 0x7f0701b5;
    public static final int seslw_btn_small_check = 0x7f0701b6;
    public static final int seslw_btn_small_check_off = 0x7f0701b7;
    public static final int seslw_btn_small_check_off_disable = 0x7f0701b8;
    public static final int seslw_btn_small_check_off_on = 0x7f0701b9;
    public static final int seslw_btn_small_check_on = 0x7f0701ba;
    public static final int seslw_btn_small_check_on_disable = 0x7f0701bb;
    public static final int seslw_btn_small_check_on_off = 0x7f0701bc;
    public static final int seslw_circular_on_top = 0x7f0701bd;
    public static final int seslw_control_background = 0x7f0701be;
    public static final int seslw_control_small_background = 0x7f0701bf;
    public static final int seslw_fastscroll_thumb = 0x7f0701c0;
    public static final int seslw_fastscroll_thumb_alpha = 0x7f0701c1;
    public static final int seslw_fastscroll_track = 0x7f0701c2;
    public static final int seslw_fastscroll_track_alpha = 0x7f0701c3;
    /**
     * The plain and list go-to-top pairs, 0x7f0701c4 and 0x7f0701c5, then 0x7f0701ca and
     * 0x7f0701cb, are four distinct identifiers even though their names differ only by a prefix.
     */
    public static final int seslw_go_to_top_dark = 0x7f0701c4;
    public static final int seslw_go_to_top_light = 0x7f0701c5;
    public static final int seslw_indicator_fast_scroll_arrow = 0x7f0701c6;
    public static final int seslw_indicator_fast_scroll_bg = 0x7f0701c7;
    public static final int seslw_list_divider_dark = 0x7f0701c8;
    public static final int seslw_list_divider_light = 0x7f0701c9;
    public static final int seslw_list_go_to_top_dark = 0x7f0701ca;
    public static final int seslw_list_go_to_top_light = 0x7f0701cb;
    public static final int seslw_list_selector_dark = 0x7f0701cc;
    public static final int seslw_list_selector_light = 0x7f0701cd;
    public static final int seslw_negative_btn_buttonbar_shape = 0x7f0701ce;
    public static final int seslw_neutral_btn_shape = 0x7f0701cf;
    public static final int seslw_positive_btn_buttonbar_shape = 0x7f0701d0;
    public static final int seslw_primary_assist_btn_arrow = 0x7f0701d1;
    public static final int seslw_primary_assist_btn_bar = 0x7f0701d2;
    public static final int seslw_progress = 0x7f0701d3;
    public static final int seslw_progress_circle = 0x7f0701d4;
    public static final int seslw_progress_circle_small = 0x7f0701d5;
    public static final int seslw_progress_small = 0x7f0701d6;
    public static final int seslw_switch_background = 0x7f0701d7;
    public static final int seslw_switch_thumb_off_default = 0x7f0701d8;
    public static final int seslw_switch_thumb_off_disabled_dark = 0x7f0701d9;
    public static final int seslw_switch_thumb_on_default = 0x7f0701da;
    public static final int seslw_switch_thumb_on_disabled_dark = 0x7f0701db;
    public static final int seslw_switch_thumb_selector_dark = 0x7f0701dc;
    public static final int seslw_switch_track_off_default = 0x7f0701dd;
    public static final int seslw_switch_track_off_disabled = 0x7f0701de;
    public static final int seslw_switch_track_on_default = 0x7f0701df;
    public static final int seslw_switch_track_on_disabled = 0x7f0701e0;
    public static final int seslw_switch_track_selector = 0x7f0701e1;
    /**
     * Unlike its neighbours, this field has no initializer, so it is a blank final rather than a
     * constant. Code in other classes reads it at run time instead of having 0x7f0701e2 copied in,
     * and the field cannot be used as a switch case label or an annotation value. The first such
     * read starts initialization of this class, which runs the static block that assigns it.
     */
    public static final int seslw_toast_popup_fail;
    public static final int seslw_toast_popup_show_on_device;
    public static final int seslw_toast_popup_success;
    /**
     * Continues at 0x7f0701e5, right after the three values set in the static initializer, so in
     * declaration order those three fill the gap exactly.
     */
    public static final int seslw_top_left_round = 0x7f0701e5;
    public static final int seslw_top_right_round = 0x7f0701e6;
    /**
     * Skips 0x7f0701e7 before the two tooltip values, and tw_toast_popup_success then skips
     * 0x7f0701ea.
     */
    public static final int tooltip_frame_dark = 0x7f0701e8;
    public static final int tooltip_frame_light = 0x7f0701e9;
    public static final int tw_toast_popup_success = 0x7f0701eb;
    /**
     * The largest jump in the class, from 0x7f0701eb to 0x7f070212; from here the 15 ws_ fields
     * have no gaps up to 0x7f070220, the highest value this class holds.
     */
    public static final int ws_action_item_background = 0x7f070212;
    public static final int ws_action_item_icon_background = 0x7f070213;
    public static final int ws_full_sad = 0x7f070214;
    public static final int ws_ic_expand_less_white_22 = 0x7f070215;
    public static final int ws_ic_expand_more_white_22 = 0x7f070216;
    public static final int ws_ic_more_horiz_24dp_wht = 0x7f070217;
    public static final int ws_ic_more_vert_24dp_wht = 0x7f070218;
    public static final int ws_open_on_phone_animation = 0x7f070219;
    public static final int ws_switch_thumb_material_anim = 0x7f07021a;
    /**
     * The five width variants, 14w to 18w, take consecutive values 0x7f07021b to 0x7f07021f in
     * width order, because their names sort the same way their numbers do.
     */
    public static final int ws_switch_thumb_mtrl_14w = 0x7f07021b;
    public static final int ws_switch_thumb_mtrl_15w = 0x7f07021c;
    public static final int ws_switch_thumb_mtrl_16w = 0x7f07021d;
    public static final int ws_switch_thumb_mtrl_17w = 0x7f07021e;
    public static final int ws_switch_thumb_mtrl_18w = 0x7f07021f;
    public static final int ws_switch_track_mtrl = 0x7f070220;

    static {
        // Java requires each blank static final to be assigned exactly once during class
        // initialization, so removing or repeating any of these three assignments fails to
        // compile; they run once, in textual order, when the class is first initialized.
        seslw_toast_popup_fail = 0x7f0701e2;
        seslw_toast_popup_show_on_device = 0x7f0701e3;
        seslw_toast_popup_success = 0x7f0701e4;
    }
}
