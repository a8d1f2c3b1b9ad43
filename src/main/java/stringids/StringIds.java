/*
 * Holds thirty-two named int IDs as public static fields; the private constructor stops instances,
 * and the fields are not final, so values are read at run time and may be reassigned.
 */
package stringids;

public final class StringIds {
    private StringIds() {}


    /**
     * The twenty-seven abc_ fields run in name order with values rising by one, from 2132082688 to
     * 2132082714.
     */
    public static int abc_action_bar_home_description = 2132082688;

    public static int abc_action_bar_up_description = 2132082689;

    public static int abc_action_menu_overflow_description = 2132082690;

    public static int abc_action_mode_done = 2132082691;

    public static int abc_activity_chooser_view_see_all = 2132082692;

    public static int abc_activitychooserview_choose_application = 2132082693;

    public static int abc_capital_off = 2132082694;

    public static int abc_capital_on = 2132082695;

    public static int abc_menu_alt_shortcut_label = 2132082696;

    public static int abc_menu_ctrl_shortcut_label = 2132082697;

    public static int abc_menu_delete_shortcut_label = 2132082698;

    public static int abc_menu_enter_shortcut_label = 2132082699;

    public static int abc_menu_function_shortcut_label = 2132082700;

    public static int abc_menu_meta_shortcut_label = 2132082701;

    public static int abc_menu_shift_shortcut_label = 2132082702;

    public static int abc_menu_space_shortcut_label = 2132082703;

    public static int abc_menu_sym_shortcut_label = 2132082704;

    public static int abc_prepend_shortcut_label = 2132082705;

    public static int abc_search_hint = 2132082706;

    public static int abc_searchview_description_clear = 2132082707;

    public static int abc_searchview_description_query = 2132082708;

    public static int abc_searchview_description_search = 2132082709;

    public static int abc_searchview_description_submit = 2132082710;

    public static int abc_searchview_description_voice = 2132082711;

    public static int abc_shareactionprovider_share_with = 2132082712;

    public static int abc_shareactionprovider_share_with_application = 2132082713;

    public static int abc_toolbar_collapse_description = 2132082714;

    /**
     * The three permission_ fields are consecutive, 2132083704 to 2132083706, apart from the abc_
     * run.
     */
    public static int permission_not_available_message = 2132083704;

    public static int permission_not_available_open_settings_option = 2132083705;

    public static int permission_not_available_title = 2132083706;

    /**
     * These two stand alone; values keep rising with name order across the class but are not
     * contiguous, so do not derive one ID from another.
     */
    public static int search_menu_title = 2132083744;

    public static int status_bar_notification_info_overflow = 2132083776;
}
