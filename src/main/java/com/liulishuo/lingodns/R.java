package com.liulishuo.lingodns;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 0x7f040141;
        public static final int fontProviderAuthority = 0x7f040143;
        public static final int fontProviderCerts = 0x7f040144;
        public static final int fontProviderFetchStrategy = 0x7f040145;
        public static final int fontProviderFetchTimeout = 0x7f040146;
        public static final int fontProviderPackage = 0x7f040147;
        public static final int fontProviderQuery = 0x7f040148;
        public static final int fontStyle = 0x7f040149;
        public static final int fontWeight = 0x7f04014b;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f11004b;
        public static final int status_bar_notification_info_overflow = 0x7f11023b;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 0x7f120174;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f120175;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f120177;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f12017a;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f12017c;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f120237;
        public static final int Widget_Compat_NotificationActionText = 0x7f120238;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {
                0x7f040143, 0x7f040144, 0x7f040145,
                0x7f040146, 0x7f040147, 0x7f040148
        };
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f040141, 0x7f040149, 0x7f04014a,
                0x7f04014b, 0x7f0402c9
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class id {
        private id() {}

        public static final int action_container = 0x7f0a006a;
        public static final int action_divider = 0x7f0a006c;
        public static final int action_image = 0x7f0a006d;
        public static final int action_text = 0x7f0a0073;
        public static final int actions = 0x7f0a0074;
        public static final int async = 0x7f0a0091;
        public static final int blocking = 0x7f0a009c;
        public static final int chronometer = 0x7f0a00c0;
        public static final int forever = 0x7f0a0140;
        public static final int icon = 0x7f0a0181;
        public static final int icon_group = 0x7f0a0182;
        public static final int info = 0x7f0a0193;
        public static final int italic = 0x7f0a0196;
        public static final int line1 = 0x7f0a01f3;
        public static final int line3 = 0x7f0a01f5;
        public static final int normal = 0x7f0a0255;
        public static final int notification_background = 0x7f0a0256;
        public static final int notification_main_column = 0x7f0a0257;
        public static final int notification_main_column_container = 0x7f0a0258;
        public static final int right_icon = 0x7f0a0294;
        public static final int right_side = 0x7f0a0295;
        public static final int text = 0x7f0a0364;
        public static final int text2 = 0x7f0a0365;
        public static final int time = 0x7f0a038f;
        public static final int title = 0x7f0a0392;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 0x7f0d00dc;
        public static final int notification_action_tombstone = 0x7f0d00dd;
        public static final int notification_template_custom_big = 0x7f0d00e4;
        public static final int notification_template_icon_group = 0x7f0d00e5;
        public static final int notification_template_part_chronometer = 0x7f0d00e9;
        public static final int notification_template_part_time = 0x7f0d00ea;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 0x7f070051;
        public static final int compat_button_inset_vertical_material = 0x7f070052;
        public static final int compat_button_padding_horizontal_material = 0x7f070053;
        public static final int compat_button_padding_vertical_material = 0x7f070054;
        public static final int compat_control_corner_material = 0x7f070055;
        public static final int notification_action_icon_size = 0x7f0700e4;
        public static final int notification_action_text_size = 0x7f0700e5;
        public static final int notification_big_circle_margin = 0x7f0700e6;
        public static final int notification_content_margin_start = 0x7f0700e7;
        public static final int notification_large_icon_height = 0x7f0700e8;
        public static final int notification_large_icon_width = 0x7f0700e9;
        public static final int notification_main_column_padding_top = 0x7f0700ea;
        public static final int notification_media_narrow_margin = 0x7f0700eb;
        public static final int notification_right_icon_size = 0x7f0700ec;
        public static final int notification_right_side_padding_top = 0x7f0700ed;
        public static final int notification_small_icon_background_padding = 0x7f0700ee;
        public static final int notification_small_icon_size_as_large = 0x7f0700ef;
        public static final int notification_subtext_size = 0x7f0700f0;
        public static final int notification_top_pad = 0x7f0700f1;
        public static final int notification_top_pad_large_text = 0x7f0700f2;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 0x7f08025c;
        public static final int notification_bg = 0x7f08025d;
        public static final int notification_bg_low = 0x7f08025e;
        public static final int notification_bg_low_normal = 0x7f08025f;
        public static final int notification_bg_low_pressed = 0x7f080260;
        public static final int notification_bg_normal = 0x7f080261;
        public static final int notification_bg_normal_pressed = 0x7f080262;
        public static final int notification_icon_background = 0x7f080263;
        public static final int notification_template_icon_bg = 0x7f080264;
        public static final int notification_template_icon_low_bg = 0x7f080265;
        public static final int notification_tile_bg = 0x7f080266;
        public static final int notify_panel_notification_icon_bg = 0x7f080267;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 0x7f0b000e;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 0x7f060093;
        public static final int notification_icon_bg_color = 0x7f060094;
        public static final int ripple_material_light = 0x7f0600a8;
        public static final int secondary_text_default_material_light = 0x7f0600bf;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }
}
