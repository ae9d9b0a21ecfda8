package com.minozo.isportlibrary;

public final class R {

	private R() {
	}

	public static final class attr {
		private attr() {
		}

		public static final int font = 2130772548;
		public static final int fontProviderAuthority = 2130772541;
		public static final int fontProviderCerts = 2130772544;
		public static final int fontProviderFetchStrategy = 2130772545;
		public static final int fontProviderFetchTimeout = 2130772546;
		public static final int fontProviderPackage = 2130772542;
		public static final int fontProviderQuery = 2130772543;
		public static final int fontStyle = 2130772547;
		public static final int fontWeight = 2130772549;
	}

	public static final class bool {
		private bool() {
		}

		public static final int abc_action_bar_embed_tabs = 2131623936;
	}

	public static final class color {
		private color() {
		}

		public static final int notification_action_color_filter = 2131755008;
		public static final int notification_icon_bg_color = 2131755234;
		public static final int notification_material_background_media_default_color = 2131755235;
		public static final int primary_text_default_material_dark = 2131755281;
		public static final int ripple_material_light = 2131755642;
		public static final int secondary_text_default_material_dark = 2131755644;
		public static final int secondary_text_default_material_light = 2131755645;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int compat_button_inset_horizontal_material = 2131493004;
		public static final int compat_button_inset_vertical_material = 2131493005;
		public static final int compat_button_padding_horizontal_material = 2131493006;
		public static final int compat_button_padding_vertical_material = 2131493007;
		public static final int compat_control_corner_material = 2131493008;
		public static final int notification_action_icon_size = 2131493186;
		public static final int notification_action_text_size = 2131493187;
		public static final int notification_big_circle_margin = 2131493188;
		public static final int notification_content_margin_start = 2131492894;
		public static final int notification_large_icon_height = 2131493189;
		public static final int notification_large_icon_width = 2131493190;
		public static final int notification_main_column_padding_top = 2131492895;
		public static final int notification_media_narrow_margin = 2131492896;
		public static final int notification_right_icon_size = 2131493191;
		public static final int notification_right_side_padding_top = 2131492892;
		public static final int notification_small_icon_background_padding = 2131493192;
		public static final int notification_small_icon_size_as_large = 2131493193;
		public static final int notification_subtext_size = 2131493194;
		public static final int notification_top_pad = 2131493195;
		public static final int notification_top_pad_large_text = 2131493196;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int notification_action_background = 2130837968;
		public static final int notification_bg = 2130837970;
		public static final int notification_bg_low = 2130837971;
		public static final int notification_bg_low_normal = 2130837972;
		public static final int notification_bg_low_pressed = 2130837973;
		public static final int notification_bg_normal = 2130837974;
		public static final int notification_bg_normal_pressed = 2130837975;
		public static final int notification_icon_background = 2130837976;
		public static final int notification_template_icon_bg = 2130838281;
		public static final int notification_template_icon_low_bg = 2130838282;
		public static final int notification_tile_bg = 2130837977;
		public static final int notify_panel_notification_icon_bg = 2130837979;
	}

	public static final class id {
		private id() {
		}

		public static final int action0 = 2131887281;
		public static final int action_container = 2131887274;
		public static final int action_divider = 2131887285;
		public static final int action_image = 2131887275;
		public static final int action_text = 2131887276;
		public static final int actions = 2131887293;
		public static final int async = 2131886225;
		public static final int blocking = 2131886226;
		public static final int cancel_action = 2131887282;
		public static final int chronometer = 2131887289;
		public static final int end_padder = 2131887295;
		public static final int forever = 2131886227;
		public static final int icon = 2131886290;
		public static final int icon_group = 2131887294;
		public static final int info = 2131887290;
		public static final int italic = 2131886228;
		public static final int line1 = 2131886090;
		public static final int line3 = 2131886091;
		public static final int media_actions = 2131887284;
		public static final int normal = 2131886148;
		public static final int notification_background = 2131887291;
		public static final int notification_main_column = 2131887287;
		public static final int notification_main_column_container = 2131887286;
		public static final int right_icon = 2131887292;
		public static final int right_side = 2131887288;
		public static final int status_bar_latest_event_content = 2131887283;
		public static final int tag_transition_group = 2131886103;
		public static final int text = 2131886106;
		public static final int text2 = 2131886107;
		public static final int time = 2131886622;
		public static final int title = 2131886111;
	}

	public static final class integer {
		private integer() {
		}

		public static final int cancel_button_image_alpha = 2131689479;
		public static final int status_bar_notification_info_maxnum = 2131689494;
	}

	public static final class layout {
		private layout() {
		}

		public static final int notification_action = 2131034366;
		public static final int notification_action_tombstone = 2131034367;
		public static final int notification_media_action = 2131034370;
		public static final int notification_media_cancel_action = 2131034371;
		public static final int notification_template_big_media = 2131034373;
		public static final int notification_template_big_media_custom = 2131034374;
		public static final int notification_template_big_media_narrow = 2131034375;
		public static final int notification_template_big_media_narrow_custom = 2131034376;
		public static final int notification_template_custom_big = 2131034377;
		public static final int notification_template_icon_group = 2131034378;
		public static final int notification_template_lines_media = 2131034379;
		public static final int notification_template_media = 2131034380;
		public static final int notification_template_media_custom = 2131034381;
		public static final int notification_template_part_chronometer = 2131034382;
		public static final int notification_template_part_time = 2131034383;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 2131427418;
		public static final int status_bar_notification_info_overflow = 2131427410;
	}

	public static final class style {
		private style() {
		}

		public static final int TextAppearance_Compat_Notification = 2131558523;
		public static final int TextAppearance_Compat_Notification_Info = 2131558524;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131558525;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131558759;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558760;
		public static final int TextAppearance_Compat_Notification_Media = 2131558526;
		public static final int TextAppearance_Compat_Notification_Time = 2131558527;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131558528;
		public static final int TextAppearance_Compat_Notification_Title = 2131558529;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131558530;
		public static final int Widget_Compat_NotificationActionContainer = 2131558537;
		public static final int Widget_Compat_NotificationActionText = 2131558538;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] FontFamily = {2130772541, 2130772542, 2130772543, 2130772544, 2130772545, 2130772546};
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 3;
		public static final int FontFamily_fontProviderFetchStrategy = 4;
		public static final int FontFamily_fontProviderFetchTimeout = 5;
		public static final int FontFamily_fontProviderPackage = 1;
		public static final int FontFamily_fontProviderQuery = 2;
		public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130772547,
				2130772548, 2130772549, 2130772550, 2130772551};
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_ttcIndex = 3;
		public static final int FontFamilyFont_font = 6;
		public static final int FontFamilyFont_fontStyle = 5;
		public static final int FontFamilyFont_fontVariationSettings = 8;
		public static final int FontFamilyFont_fontWeight = 7;
		public static final int FontFamilyFont_ttcIndex = 9;
	}
}
