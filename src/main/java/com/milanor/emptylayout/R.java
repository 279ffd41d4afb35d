package com.milanor.emptylayout;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361817;
        public static final int activity_vertical_margin = 2131361880;
    }
    public static final class drawable {
        public static final int ic_empty = 2130837665;
        public static final int ic_error = 2130837666;
        public static final int ic_launcher = 2130837669;
        public static final int ic_loading = 2130837670;
    }
    public static final class id {
        public static final int buttonEmpty = 2131689891;
        public static final int buttonError = 2131689892;
        public static final int buttonLoading = 2131689894;
        public static final int imageViewLoading = 2131689893;
        public static final int textViewMessage = 2131689890;
    }
    public static final class layout {
        public static final int view_empty = 2130968723;
        public static final int view_error = 2130968724;
        public static final int view_loading = 2130968725;
    }
    public static final class string {
        public static final int action_settings = 2131296338;
        public static final int app_name = 2131296339;
        public static final int empty_button = 2131296377;
        public static final int empty_message = 2131296378;
        public static final int error_button = 2131296379;
        public static final int error_message = 2131296381;
        public static final int loading_button = 2131296485;
        public static final int loading_message = 2131296486;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131427340;
        public static final int AppTheme = 2131427520;
    }
}
