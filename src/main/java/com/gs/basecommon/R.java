package com.gs.basecommon;

public final class R {

	public static final class string {

		public static final int gs_confirm= com.calvalio.pub.R.string.gs_confirm;
		public static final int gs_confirm_2= com.calvalio.pub.R.string.gs_confirm_2;
		public static final int gs_cancel =com.calvalio.pub.R.string.gs_cancel;
		public static final int gs_go_to_setting = com.calvalio.pub.R.string.gs_go_to_setting;

        public static final int gs_download = com.calvalio.pub.R.string.gs_download;
        public static final int gs_upload = com.calvalio.pub.R.string.gs_upload;
        public static final int gs_retry = com.calvalio.pub.R.string.gs_retry;
	}

	public static final class color {

        public static final int cs_blue =com.calvalio.pub.R.color.cs_blue;
        public static final int cs_blue_0914 =com.calvalio.pub.R.color.cs_blue_0914;
        public static final int cs_blue_9626 =com.calvalio.pub.R.color.cs_blue_9626;

        public static final int cs_light_blue =com.calvalio.pub.R.color.cs_light_blue;
        public static final int cs_light_blue_0914 =com.calvalio.pub.R.color.cs_light_blue_0914;
        public static final int cs_light_blue_9626 =com.calvalio.pub.R.color.cs_light_blue_9626;

        public static final int cs_green_8877 =com.calvalio.pub.R.color.cs_green_8877;
        public static final int cs_light_green_8877 =com.calvalio.pub.R.color.cs_light_green_8877;

        public static final int cs_gray =com.calvalio.pub.R.color.cs_gray;
        public static final int cs_light_gray =com.calvalio.pub.R.color.cs_light_gray;
        public static final int cs_text_primary =com.calvalio.pub.R.color.cs_text_primary;
        public static final int cs_text_secondary =com.calvalio.pub.R.color.cs_text_secondary;
        public static final int cs_translucent_gray =com.calvalio.pub.R.color.cs_translucent_gray;

	}

	public static final class drawable {

		public static final int cs_anim_loading =com.calvalio.pub.R.drawable.cs_anim_loading;
        public static final int cs_bg_btn =com.calvalio.pub.R.drawable.cs_bg_btn;

        public static final int cs_bg_btn_round_corners_blue =com.calvalio.pub.R.drawable.cs_bg_btn_round_corners_blue;
        public static final int cs_bg_btn_circle_light_blue =com.calvalio.pub.R.drawable.cs_bg_btn_circle_light_blue;
        public static final int cs_bg_btn_round_corners_blue_0914 =com.calvalio.pub.R.drawable.cs_bg_btn_round_corners_blue_0914;
        public static final int cs_bg_btn_circle_light_blue_0914 =com.calvalio.pub.R.drawable.cs_bg_btn_circle_light_blue_0914;
        public static final int cs_bg_btn_round_corners_blue_9626 =com.calvalio.pub.R.drawable.cs_bg_btn_round_corners_blue_9626;
        public static final int cs_bg_btn_circle_light_blue_9626 =com.calvalio.pub.R.drawable.cs_bg_btn_circle_light_blue_9626;

        public static final int cs_bg_btn_round_corners_green_8877 =com.calvalio.pub.R.drawable.cs_bg_btn_round_corners_green_8877;
        public static final int cs_bg_btn_circle_light_green_8877 =com.calvalio.pub.R.drawable.cs_bg_btn_circle_light_green_8877;
        public static final int cs_bg_btn_round_corners_white =com.calvalio.pub.R.drawable.cs_bg_btn_round_corners_white;

        public static final int cs_bg_round_corners_stroke_light_gray =com.calvalio.pub.R.drawable.cs_bg_round_corners_stroke_light_gray;
		public static final int cs_bg_round_top_corners_light_gray =com.calvalio.pub.R.drawable.cs_bg_round_top_corners_light_gray;
        public static final int cs_bg_round_bottom_corners_stroke_light_gray =com.calvalio.pub.R.drawable.cs_bg_round_bottom_corners_stroke_light_gray;
		public static final int cs_bg_round_corners_white =com.calvalio.pub.R.drawable.cs_bg_round_corners_white;

        public static final int cs_ic_loading =com.calvalio.pub.R.drawable.cs_ic_loading;

        public static final int gs_ic_close = com.calvalio.pub.R.drawable.gs_ic_close;
        public static final int gs_bg_close =  com.calvalio.pub.R.drawable.gs_bg_close;
        public static final int gs_bg_round_corners_white =  com.calvalio.pub.R.drawable.gs_bg_round_corners_white;
        public static final int gs_bg_round_corners_gray =  com.calvalio.pub.R.drawable.gs_bg_round_corners_gray;
	}

	public static final class id {

		public static final int tv_title = com.calvalio.pub.R.id.tv_title;
		public static final int tv_msg = com.calvalio.pub.R.id.tv_msg;
        public static final int tv_msg1 = com.calvalio.pub.R.id.tv_msg1;
        public static final int tv_msg2 = com.calvalio.pub.R.id.tv_msg2;
        public static final int tv_positive = com.calvalio.pub.R.id.tv_positive;
        public static final int tv_negative = com.calvalio.pub.R.id.tv_negative;
        public static final int tv_btn = com.calvalio.pub.R.id.tv_btn;
	}

	public static final class layout {

		public static final int cs_layout_loading_dialog =com.calvalio.pub.R.layout.cs_layout_loading_dialog;
		public static final int cs_layout_notify_dialog =com.calvalio.pub.R.layout.cs_layout_notify_dialog;
		public static final int cs_layout_prompt_dialog =com.calvalio.pub.R.layout.cs_layout_prompt_dialog;
	}

	public static final class style {

        public static final int gs_Dialog = com.calvalio.pub.R.style.gs_Dialog;
		public static final int gs_style_screen_210 =com.calvalio.pub.R.style.gs_style_screen_210;
		public static final int gs_style_screen_320 =com.calvalio.pub.R.style.gs_style_screen_320;
		public static final int gs_style_screen_360 =com.calvalio.pub.R.style.gs_style_screen_360;

		public static final int gs_dialog_common =com.calvalio.pub.R.style.gs_dialog_common;

        public static final int cs_btn_round_corners_blue =com.calvalio.pub.R.style.cs_btn_round_corners_blue;
        public static final int cs_btn_round_corners_blue_0914 =com.calvalio.pub.R.style.cs_btn_round_corners_blue_0914;
        public static final int cs_btn_round_corners_blue_9626 =com.calvalio.pub.R.style.cs_btn_round_corners_blue_9626;
        public static final int cs_btn_round_corners_green_8877 =com.calvalio.pub.R.style.cs_btn_round_corners_green_8877;
        public static final int cs_btn_round_corners_white =com.calvalio.pub.R.style.cs_btn_round_corners_white;
	}
}
