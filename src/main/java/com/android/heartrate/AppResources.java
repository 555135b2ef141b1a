/*
 * Holds integer identifiers for drawables, ids, layouts, strings and styles in nested classes
 * shaped like an Android R class. Callers name a resource by field instead of repeating the
 * number. Within every nested class the values rise as the field names go in alphabetical order,
 * and the hr_ and spo2_ names sit together in that order.
 */
package com.android.heartrate;

public final class AppResources {
    /**
     * Private constructors here and in each nested class stop the holders from being instantiated,
     * so only the static fields are used.
     */
    private AppResources() {
    }

    public static final class drawable {
        private drawable() {
        }

        /**
         * These fields are static but not final, so Java does not treat them as compile-time
         * constants. Every use reads the current value instead of copying the number into the
         * caller, and any code can reassign it.
         */
        public static int bg_circle_gray = 2131230937;
        public static int bg_circle_selector_on = 2131230939;
        public static int bg_spo2_measure_card = 2131231031;
        public static int ic_check_circle_empty = 2131231247;
        public static int ic_check_circle_orange = 2131231249;
        public static int ic_flash_off = 2131231313;
        public static int ic_flash_on = 2131231314;
        public static int ic_reminder_heart = 2131231385;
        public static int shape_card_bg_r16 = 2131231742;
        public static int shape_circle_status = 2131231743;
    }

    public static final class id {
        private id() {
        }

        public static int btn_back = 2131361936;
        public static int btn_cancel = 2131361938;
        public static int btn_remeasure = 2131361995;
        public static int btn_save = 2131362002;
        public static int btn_settings = 2131362006;
        public static int btn_torch = 2131362024;
        public static int btn_view_all = 2131362030;
        public static int camera_preview = 2131362038;
        public static int card_last_result = 2131362054;
        public static int card_manual = 2131362055;
        public static int card_measure = 2131362056;
        /**
         * The check_dur_ and row_dur_ families each have one entry for 25, 30, 35 and 40, and
         * check_vibration and row_vibration complete both families with the same suffix.
         */
        public static int check_dur_25 = 2131362081;
        public static int check_dur_30 = 2131362082;
        public static int check_dur_35 = 2131362083;
        public static int check_dur_40 = 2131362084;
        public static int check_vibration = 2131362085;
        /**
         * The circle_ and sel_ ids cover the same four activity choices (default, exercise, rest,
         * stretch) and the same four mood choices (bad, excellent, good, neutral). These match the
         * spo2_activity_ and spo2_mood_ strings below.
         */
        public static int circle_activity_default = 2131362093;
        public static int circle_activity_exercise = 2131362094;
        public static int circle_activity_rest = 2131362095;
        public static int circle_activity_stretch = 2131362096;
        public static int circle_mood_bad = 2131362098;
        public static int circle_mood_excellent = 2131362099;
        public static int circle_mood_good = 2131362100;
        public static int circle_mood_neutral = 2131362101;
        public static int heart_preview_container = 2131362316;
        public static int last_status_dot = 2131362481;
        public static int progress_ring = 2131362968;
        public static int range_bar = 2131362980;
        public static int row_dur_25 = 2131363008;
        public static int row_dur_30 = 2131363009;
        public static int row_dur_35 = 2131363010;
        public static int row_dur_40 = 2131363011;
        public static int row_vibration = 2131363013;
        public static int rv_history = 2131363017;
        public static int sel_activity_default = 2131363057;
        public static int sel_activity_exercise = 2131363058;
        public static int sel_activity_rest = 2131363059;
        public static int sel_activity_stretch = 2131363060;
        public static int sel_mood_bad = 2131363061;
        public static int sel_mood_excellent = 2131363062;
        public static int sel_mood_good = 2131363063;
        public static int sel_mood_neutral = 2131363064;
        public static int status_dot = 2131363103;
        /**
         * The suffixes accuracy, hr, mood, spo2, status and time each appear with and without the
         * tv_last_ prefix. tv_last_bpm has no unprefixed counterpart.
         */
        public static int tv_accuracy = 2131363182;
        public static int tv_current_spo2 = 2131363259;
        public static int tv_finger_status = 2131363312;
        public static int tv_header_title = 2131363326;
        public static int tv_hr = 2131363335;
        public static int tv_last_accuracy = 2131363356;
        public static int tv_last_bpm = 2131363357;
        public static int tv_last_hr = 2131363358;
        public static int tv_last_mood = 2131363359;
        public static int tv_last_spo2 = 2131363360;
        public static int tv_last_status = 2131363361;
        public static int tv_last_time = 2131363362;
        public static int tv_manual_label = 2131363376;
        public static int tv_manual_plus = 2131363377;
        public static int tv_mood = 2131363391;
        public static int tv_no_record = 2131363411;
        public static int tv_progress_pct = 2131363452;
        public static int tv_result_spo2 = 2131363464;
        public static int tv_result_status = 2131363465;
        public static int tv_spo2 = 2131363486;
        public static int tv_status = 2131363488;
        public static int tv_time = 2131363512;
        public static int vg_measuring = 2131363589;
        public static int vg_result = 2131363590;
        public static int view_empty = 2131363597;
        public static int waveform_view = 2131363640;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_blood_oxygen_history = 2131558433;
        public static int activity_blood_oxygen_measure = 2131558434;
        public static int bottom_sheet_hr_settings = 2131558481;
        public static int fragment_blood_oxygen = 2131558560;
        public static int item_spo2_record = 2131558612;
    }

    public static final class string {
        private string() {
        }

        /**
         * blood_oxygen_coming_soon and the five hr_ strings sit apart from the spo2_ run. That run
         * is numbered without gaps, one apart in name order, from spo2_accuracy_label to
         * spo2_view_all.
         */
        public static int blood_oxygen_coming_soon = 2131951735;
        public static int hr_history_empty = 2131952297;
        public static int hr_normal_range = 2131952298;
        public static int hr_settings_duration_title = 2131952299;
        public static int hr_settings_title = 2131952300;
        public static int hr_settings_vibration = 2131952301;
        public static int spo2_accuracy_label = 2131952893;
        public static int spo2_accuracy_value = 2131952894;
        public static int spo2_activity_default = 2131952895;
        public static int spo2_activity_exercise = 2131952896;
        public static int spo2_activity_format = 2131952897;
        public static int spo2_activity_rest = 2131952898;
        public static int spo2_activity_stretch = 2131952899;
        public static int spo2_activity_title = 2131952900;
        public static int spo2_bpm_unit = 2131952901;
        public static int spo2_camera_required = 2131952902;
        public static int spo2_discard = 2131952903;
        public static int spo2_edit_value = 2131952904;
        public static int spo2_enter_hr = 2131952905;
        public static int spo2_heart_rate_label = 2131952906;
        public static int spo2_heart_rate_result = 2131952907;
        public static int spo2_history_title = 2131952908;
        public static int spo2_last_measurement = 2131952909;
        public static int spo2_manual_add = 2131952910;
        public static int spo2_measuring = 2131952911;
        public static int spo2_mood_bad = 2131952912;
        public static int spo2_mood_excellent = 2131952913;
        public static int spo2_mood_format = 2131952914;
        public static int spo2_mood_good = 2131952915;
        public static int spo2_mood_neutral = 2131952916;
        public static int spo2_mood_title = 2131952917;
        public static int spo2_no_record = 2131952918;
        public static int spo2_normal_range = 2131952919;
        public static int spo2_place_finger = 2131952920;
        /**
         * The same three levels, normal, below_normal and low, appear under both the spo2_range_
         * and the spo2_status_ prefix.
         */
        public static int spo2_range_below_normal = 2131952921;
        public static int spo2_range_low = 2131952922;
        public static int spo2_range_normal = 2131952923;
        public static int spo2_remeasure = 2131952924;
        public static int spo2_result_title = 2131952925;
        public static int spo2_save = 2131952926;
        public static int spo2_save_prompt_message = 2131952927;
        public static int spo2_save_prompt_title = 2131952928;
        public static int spo2_spvalue_format = 2131952929;
        public static int spo2_status_below_normal = 2131952930;
        public static int spo2_status_low = 2131952931;
        public static int spo2_status_normal = 2131952932;
        public static int spo2_tap_to_measure = 2131952933;
        public static int spo2_title = 2131952934;
        public static int spo2_view_all = 2131952935;
    }

    public static final class style {
        private style() {
        }

        public static int TransparentBottomSheet = 2132017985;
        public static int TransparentBottomSheetDialog = 2132017986;
    }
}
