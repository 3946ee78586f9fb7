/*
 * Maps four fraction names to the int identifiers 0x7f080000 through 0x7f080003, whose upper bits
 * 0x7f08 keep them apart from the drawable values.
 */
package androidx.wear;

public final class R$fraction {
    /**
     * These two are blank finals assigned in the static block, so other classes read them at run
     * time rather than inlining them.
     */
    public static final int confirmation_overlay_margin_above_text;
    public static final int confirmation_overlay_margin_side;
    public static final int ws_action_drawer_item_first_item_top_padding = 0x7f080002;
    public static final int ws_action_drawer_item_last_item_bottom_padding = 0x7f080003;
    public static final int ws_action_drawer_item_left_padding = 0x7f080004;
    public static final int ws_action_drawer_item_right_padding = 0x7f080005;

    static {
        confirmation_overlay_margin_above_text = 0x7f080000;
        confirmation_overlay_margin_side = 0x7f080001;
    }
}
