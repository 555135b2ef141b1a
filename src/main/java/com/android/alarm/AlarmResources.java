/*
 * Collects the integer Android resource IDs used by the reminder and alarm screens, split into
 * nested classes by resource kind: color, drawable, view id, layout and string. Each int is only a
 * key for a resource lookup, inflation or findViewById call, never the color, text or view itself.
 * The fields are public static and not final, so any code can overwrite them. Every class has a
 * private constructor, so no outside code can create an instance.
 */
package com.android.alarm;

public final class AlarmResources {

    /**
     * Blocks instantiation from outside; the class only groups the nested ID holders.
     */
    private AlarmResources() {
    }

    /**
     * Color resource IDs for the primary blue and green accents plus tints for three reminder
     * types: heart, meal and medicine. Water and exercise have no reminder color entry here.
     * Resolve an ID through the context before use, since the raw int is not itself a color value.
     */
    public static final class color {
        public static int primary_blue = 2131100537;
        public static int primary_green = 2131100540;
        public static int reminder_heart_color = 2131100550;
        public static int reminder_meal_color = 2131100551;
        public static int reminder_medicine_color = 2131100552;

        /**
         * Same private-constructor rule as the outer class, repeated in each nested holder.
         */
        private color() {
        }
    }

    /**
     * Drawable IDs for four reminder backgrounds (card, day item, icon circle, type item) and an
     * add-bell icon. There is one ic_reminder_ icon for each of the five reminder types: exercise,
     * heart, meal, medicine and water.
     */
    public static final class drawable {
        public static int bg_reminder_card = 2131231016;
        public static int bg_reminder_day_item = 2131231017;
        public static int bg_reminder_icon_circle = 2131231018;
        public static int bg_reminder_type_item = 2131231019;
        public static int ic_reminder_bell_add = 2131231383;
        public static int ic_reminder_exercise = 2131231384;
        public static int ic_reminder_heart = 2131231385;
        public static int ic_reminder_meal = 2131231386;
        public static int ic_reminder_medicine = 2131231387;
        public static int ic_reminder_water = 2131231388;

        private drawable() {
        }
    }

    /**
     * View IDs looked up inside the reminder layouts; the btn_ entries include up and down pairs
     * for hour, minute and amount.
     */
    public static final class id {
        public static int btn_add_reminder = 2131361930;
        public static int btn_alarm_dismiss = 2131361932;
        public static int btn_amount_down = 2131361933;
        public static int btn_amount_up = 2131361934;
        public static int btn_continue = 2131361948;
        public static int btn_hour_down = 2131361964;
        public static int btn_hour_up = 2131361965;
        public static int btn_minute_down = 2131361983;
        public static int btn_minute_up = 2131361984;
        public static int btn_unit_ml = 2131362026;
        public static int btn_unit_tablet = 2131362027;
        /**
         * There are four dose chips, chip_dose_1 to chip_dose_4, the same count as the
         * reminder_medicine_times_1 to reminder_medicine_times_4 strings.
         */
        public static int chip_dose_1 = 2131362088;
        public static int chip_dose_2 = 2131362089;
        public static int chip_dose_3 = 2131362090;
        public static int chip_dose_4 = 2131362091;
        public static int container_extra_times = 2131362117;
        /**
         * The seven day_ IDs are listed and numbered alphabetically, fri to wed, not in week
         * order. For example, day_mon + 1 equals day_sat, not day_tue, so code mapping weekdays to
         * views must name each field rather than step from one value.
         */
        public static int day_fri = 2131362132;
        public static int day_mon = 2131362133;
        public static int day_sat = 2131362134;
        public static int day_sun = 2131362135;
        public static int day_thu = 2131362136;
        public static int day_tue = 2131362137;
        public static int day_wed = 2131362138;
        public static int empty_state = 2131362181;
        /**
         * item_ rows and iv_check_ marks exist once for each of the five reminder types, the same
         * five used by the drawable icons and the alarm_title_ strings.
         */
        public static int item_exercise = 2131362345;
        public static int item_heart = 2131362346;
        public static int item_meal = 2131362347;
        public static int item_medicine = 2131362348;
        public static int item_water = 2131362350;
        public static int iv_alarm_icon = 2131362358;
        public static int iv_check_exercise = 2131362379;
        public static int iv_check_heart = 2131362380;
        public static int iv_check_meal = 2131362381;
        public static int iv_check_medicine = 2131362382;
        public static int iv_check_water = 2131362383;
        public static int iv_close = 2131362388;
        public static int iv_delete = 2131362398;
        public static int iv_edit = 2131362403;
        public static int iv_type_icon = 2131362473;
        public static int layout_dose1_picker = 2131362485;
        public static int rv_reminders = 2131363027;
        public static int scroll_content = 2131363041;
        public static int switch_enabled = 2131363117;
        public static int tv_alarm_message = 2131363193;
        public static int tv_alarm_time = 2131363194;
        public static int tv_alarm_title = 2131363195;
        public static int tv_days = 2131363272;
        public static int tv_dose_1_label = 2131363281;
        public static int tv_dose_amount = 2131363282;
        public static int tv_dose_info = 2131363283;
        public static int tv_dose_label = 2131363284;
        public static int tv_empty_text = 2131363299;
        public static int tv_hour = 2131363334;
        public static int tv_minute = 2131363389;
        public static int tv_time = 2131363512;
        public static int tv_type_name = 2131363537;

        private id() {
        }
    }

    /**
     * Layout IDs for inflation: two activities, three dialogs, one tab fragment and two list-row
     * layouts.
     */
    public static final class layout {
        public static int activity_reminder = 2131558462;
        public static int activity_reminder_alarm = 2131558463;
        public static int dialog_add_medicine_detail = 2131558503;
        public static int dialog_add_reminder_time = 2131558504;
        public static int dialog_add_reminder_type = 2131558505;
        public static int fragment_reminder_tab = 2131558565;
        public static int item_reminder = 2131558605;
        public static int item_reminder_time_row = 2131558606;

        private layout() {
        }
    }

    /**
     * String IDs. alarm_title_ and alarm_message_ have one entry per reminder type, five apiece,
     * and reminder_type_ names the same five. reminder_day_ holds seven weekday labels in the same
     * alphabetical order as the day_ view IDs.
     */
    public static final class string {
        public static int alarm_dismiss = 2131951663;
        public static int alarm_message_exercise = 2131951664;
        public static int alarm_message_heart_rate = 2131951665;
        public static int alarm_message_meal = 2131951666;
        public static int alarm_message_medicine = 2131951667;
        public static int alarm_message_water = 2131951668;
        public static int alarm_title_exercise = 2131951669;
        public static int alarm_title_heart_rate = 2131951670;
        public static int alarm_title_meal = 2131951671;
        public static int alarm_title_medicine = 2131951672;
        public static int alarm_title_water = 2131951673;
        public static int cancel = 2131951771;
        public static int confirm = 2131951866;
        public static int reminder_add = 2131952786;
        public static int reminder_add_title = 2131952787;
        public static int reminder_channel_importance_message = 2131952788;
        public static int reminder_channel_importance_title = 2131952789;
        public static int reminder_continue = 2131952790;
        public static int reminder_day_fri = 2131952791;
        public static int reminder_day_mon = 2131952792;
        public static int reminder_day_sat = 2131952793;
        public static int reminder_day_sun = 2131952794;
        public static int reminder_day_thu = 2131952795;
        public static int reminder_day_tue = 2131952796;
        public static int reminder_day_wed = 2131952797;
        public static int reminder_delete_confirm = 2131952798;
        public static int reminder_dose_n = 2131952799;
        public static int reminder_empty = 2131952800;
        public static int reminder_entry_desc = 2131952801;
        public static int reminder_entry_title = 2131952802;
        public static int reminder_exact_alarm_go_settings = 2131952803;
        public static int reminder_exact_alarm_message = 2131952804;
        public static int reminder_exact_alarm_title = 2131952805;
        public static int reminder_medicine_detail_title = 2131952806;
        public static int reminder_medicine_dose_amount = 2131952807;
        public static int reminder_medicine_dose_summary = 2131952808;
        public static int reminder_medicine_doses_per_day = 2131952809;
        public static int reminder_medicine_times_1 = 2131952810;
        public static int reminder_medicine_times_2 = 2131952811;
        public static int reminder_medicine_times_3 = 2131952812;
        public static int reminder_medicine_times_4 = 2131952813;
        public static int reminder_medicine_unit_label = 2131952814;
        public static int reminder_medicine_unit_ml = 2131952815;
        public static int reminder_medicine_unit_tablet = 2131952816;
        public static int reminder_notif_permission_denied = 2131952817;
        public static int reminder_title = 2131952818;
        public static int reminder_type_exercise = 2131952819;
        public static int reminder_type_heart_rate = 2131952820;
        public static int reminder_type_meal = 2131952821;
        public static int reminder_type_medicine = 2131952822;
        public static int reminder_type_water = 2131952823;

        private string() {
        }
    }
}
