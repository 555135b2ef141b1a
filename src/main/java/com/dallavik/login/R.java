package com.dallavik.login;

public final class R {
    public static final class layout {
        public static int activity_email_login = 2131558441;
        public static int activity_bind_email = 2131558432;
    }

    public static final class id {
        public static int et_email = 2131362192;
        public static int et_password = 2131362200;
        public static int et_new_password = 2131362198;
        public static int btn_login = 2131361979;
        public static int btn_submit = 2131362019;
        public static int tv_error = 2131363302;
        public static int tv_message = 2131363388;
        public static int ll_login_step = 2131362560;
        public static int ll_reset_step = 2131362601;
        public static int tv_forgot_password = 2131363315;
        public static int iv_toggle_password = 2131362470;
        public static int iv_toggle_new_password = 2131362469;
        public static int btn_reset_get_code = 2131361997;
        public static int btn_reset_submit = 2131361999;
        public static int et_reset_email = 2131362205;
        public static int et_reset_code = 2131362204;
        public static int iv_back = 2131362369;
        public static int tv_title = 2131363517;
    }

    public static final class string {
        public static int title_email_login = 2131953013;
        public static int title_bind_email = 2131953010;
        public static int title_reset_password = 2131953014;
        public static int hint_email = 2131952290;
        public static int hint_password = 2131952292;
        public static int hint_new_password = 2131952291;
        public static int hint_verification_code = 2131952293;
        public static int btn_sign_in = 2131951753;
        public static int btn_confirm = 2131951746;
        public static int btn_get_code = 2131951748;
        public static int btn_resend_code = 2131951750;
        public static int btn_reset_password = 2131951751;
        public static int forgot_password = 2131952251;
        public static int error_invalid_email = 2131952048;
        public static int error_password_too_short = 2131952053;
        public static int error_code_empty = 2131952041;
        public static int network_error = 2131952589;
        public static int bind_email_success = 2131951734;
        public static int bind_email_already_bound = 2131951733;
        public static int reset_password_success = 2131952827;
        public static int code_sent = com.dalvetix.carbon.tracker.reward.R.string.code_sent;
        public static int reset_success = com.dalvetix.carbon.tracker.reward.R.string.reset_success;
    }

    public static final class drawable {
        public static int bg_btn_gradient = 2131230920;
        public static int bg_btn_orange_rounded = 2131230925;
        public static int ic_back = 2131231236;
        public static int ic_eye_off = 2131231306;
        public static int ic_eye_on = 2131231307;
        public static int shape_input_bg_r12 = 2131231750;
    }
}
