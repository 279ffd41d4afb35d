package com.quadaren.emptylayout;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class color {
        public static final int postit_blue=0x7f0e0059;
        public static final int postit_red=0x7f0e005c;
        public static final int blue_light=0x7f0e000f;
        public static final int medium_gray=0x7f0e004f;
        public static final int purple_dark=0x7f0e0066;
        public static final int dark_gray=0x7f0e002d;
        public static final int purple_light=0x7f0e0067;
        public static final int light_gray=0x7f0e0042;
        public static final int white=0x7f0e0085;
        public static final int blue_dark=0x7f0e000e;
        public static final int postit_orange=0x7f0e005b;
        public static final int postit_green=0x7f0e005a;
        public static final int background_tab_pressed=0x7f0e000b;
        public static final int blue_bright=0x7f0e000c;
        public static final int blue_bright_transparent=0x7f0e000d;
        public static final int blue_water=0x7f0e0010;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0019;
        /** Margin Sizes
         */
        public static final int activity_vertical_margin=0x7f0a0058;
    }
    public static final class drawable {
        public static final int ic_error=0x7f0200a2;
        public static final int ic_empty=0x7f0200a1;
        public static final int ic_loading=0x7f0200a6;
        public static final int ic_launcher=0x7f0200a5;
    }
    public static final class id {
        public static final int imageViewLoading=0x7f0f01a5;
        public static final int buttonError=0x7f0f01a4;
        public static final int textViewMessage=0x7f0f01a2;
        public static final int buttonEmpty=0x7f0f01a3;
        public static final int buttonLoading=0x7f0f01a6;
    }
    public static final class layout {
        public static final int view_empty=0x7f040093;
        public static final int view_loading=0x7f040095;
        public static final int view_error=0x7f040094;
    }
    public static final class string {
        public static final int loading_button=0x7f0900e5;
        public static final int app_name=0x7f090053;
        /** View Empty Strings
         */
        public static final int empty_message=0x7f09007a;
        public static final int action_settings=0x7f090052;
        /** View Loading Strings
         */
        public static final int loading_message=0x7f0900e6;
        public static final int empty_button=0x7f090079;
        public static final int error_message=0x7f09007d;
        public static final int error_button=0x7f09007b;
    }
    public static final class style {
        public static final int AppTheme=0x7f0b00c0;
        /** Base application theme. 
     */
        public static final int AppBaseTheme=0x7f0b000c;
    }
}
