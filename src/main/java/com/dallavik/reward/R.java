package com.dallavik.reward;

public final class R {
    public static final class layout {
        public static int activity_reward_history = 2131558465;
        public static int item_reward_record = 2131558607;
    }

    public static final class id {
        public static int rv_records = 2131363025;
        public static int tv_empty = 2131363298;
        public static int progress_bar = 2131362962;
        public static int nav_bar = 2131362897;
        public static int iv_back = 2131362369;
        public static int tv_source = 2131363484;
        public static int tv_time = 2131363512;
        public static int tv_amount = 2131363196;
        public static int tv_balance = 2131363214;
        public static int tv_rupee_balance = 2131363470;
    }

    public static final class string {
        public static int rs_reward_history = 2131952836;
        public static int rs_current_balance = 2131952834;
        public static int rs_no_reward_records = 2131952835;
        public static int rs_reward_source_daily_water = 2131952844;
        public static int rs_reward_source_daily_walk = 2131952843;
        public static int rs_reward_source_h5_task = 2131952852;
        public static int rs_reward_source_background_purchase = 2131952838;
        public static int rs_reward_source_coin_timer = 2131952841;
        public static int rs_reward_source_check_in = 2131952840;
        public static int rs_reward_source_invite = 2131952853;
        public static int rs_reward_source_invite_extra = 2131952854;
        public static int rs_reward_source_invite_milestone = 2131952855;
        public static int rs_reward_source_family_create = 2131952847;
        public static int rs_reward_source_family_join = 2131952848;
        public static int rs_reward_source_family_sync = 2131952849;
        public static int rs_reward_source_group_transfer_send = 2131952851;
        public static int rs_reward_source_group_transfer_earn = 2131952850;
        public static int rs_reward_source_redeem_refund = 2131952857;
        public static int rs_reward_source_redeem = 2131952856;
        public static int rs_reward_source_effect_purchase = 2131952845;
        public static int rs_reward_source_compensation = 2131952842;
        public static int rs_reward_source_cashout_share = 2131952839;
        public static int rs_reward_source_auto_move = 2131952837;
        public static int rs_reward_source_email_bind = 2131952846;
        public static int rs_reward_source_unknown = 2131952858;
    }

    public static final class drawable {
        public static int rs_ic_back = 2131231723;
        public static int rs_bg_card_dark = 2131231722;
    }
}
