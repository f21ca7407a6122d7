package com.liulishuo.lingodns.hook;

public final class R {
  private R() {}
  
  public static final class styleable {
    
    public static final int[] FontFamily = { 
      2130968899, 2130968900, 2130968901, 2130968902, 
      2130968903, 2130968904
    };
    
    public static final int FontFamily_fontProviderAuthority = 0;
    
    public static final int FontFamily_fontProviderCerts = 1;
    
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    
    public static final int FontFamily_fontProviderPackage = 4;
    
    public static final int FontFamily_fontProviderQuery = 5;
    
    public static final int[] FontFamilyFont = { 
      16844082, 16844083, 16844095, 16844143, 
      16844144, 2130968897, 2130968905, 2130968906, 
      2130968907, 2130969289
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
    
    private styleable() {}
  }
  
  public static final class style {
    
    public static final int TextAppearance_Compat_Notification = 2131886452;
    
    public static final int TextAppearance_Compat_Notification_Info = 2131886453;
    
    public static final int TextAppearance_Compat_Notification_Line2 = 2131886455;
    
    public static final int TextAppearance_Compat_Notification_Time = 2131886458;
    
    public static final int TextAppearance_Compat_Notification_Title = 2131886460;
    
    public static final int Widget_Compat_NotificationActionContainer = 2131886647;
    
    public static final int Widget_Compat_NotificationActionText = 2131886648;
    
    private style() {}
  }
  
  public static final class string {
    
    public static final int app_name = 2131820619;
    
    public static final int status_bar_notification_info_overflow = 2131821115;
    
    private string() {}
  }
  
  public static final class layout {
    
    public static final int notification_action = 2131558620;
    
    public static final int notification_action_tombstone = 2131558621;
    
    public static final int notification_template_custom_big = 2131558628;
    
    public static final int notification_template_icon_group = 2131558629;
    
    public static final int notification_template_part_chronometer = 2131558633;
    
    public static final int notification_template_part_time = 2131558634;
    
    private layout() {}
  }
  
  public static final class integer {
    
    public static final int status_bar_notification_info_maxnum = 2131427342;
    
    private integer() {}
  }
  
  public static final class id {
    
    public static final int action_container = 2131361898;
    
    public static final int action_divider = 2131361900;
    
    public static final int action_image = 2131361901;
    
    public static final int action_text = 2131361907;
    
    public static final int actions = 2131361908;
    
    public static final int async = 2131361937;
    
    public static final int blocking = 2131361948;
    
    public static final int chronometer = 2131361984;
    
    public static final int forever = 2131362112;
    
    public static final int icon = 2131362177;
    
    public static final int icon_group = 2131362178;
    
    public static final int info = 2131362195;
    
    public static final int italic = 2131362198;
    
    public static final int line1 = 2131362291;
    
    public static final int line3 = 2131362293;
    
    public static final int normal = 2131362389;
    
    public static final int notification_background = 2131362390;
    
    public static final int notification_main_column = 2131362391;
    
    public static final int notification_main_column_container = 2131362392;
    
    public static final int right_icon = 2131362452;
    
    public static final int right_side = 2131362453;
    
    public static final int text = 2131362660;
    
    public static final int text2 = 2131362661;
    
    public static final int time = 2131362703;
    
    public static final int title = 2131362706;
    
    private id() {}
  }
  
  public static final class drawable {
    
    public static final int notification_action_background = 2131231324;
    
    public static final int notification_bg = 2131231325;
    
    public static final int notification_bg_low = 2131231326;
    
    public static final int notification_bg_low_normal = 2131231327;
    
    public static final int notification_bg_low_pressed = 2131231328;
    
    public static final int notification_bg_normal = 2131231329;
    
    public static final int notification_bg_normal_pressed = 2131231330;
    
    public static final int notification_icon_background = 2131231331;
    
    public static final int notification_template_icon_bg = 2131231332;
    
    public static final int notification_template_icon_low_bg = 2131231333;
    
    public static final int notification_tile_bg = 2131231334;
    
    public static final int notify_panel_notification_icon_bg = 2131231335;
    
    private drawable() {}
  }
  
  public static final class dimen {
    
    public static final int compat_button_inset_horizontal_material = 2131165265;
    
    public static final int compat_button_inset_vertical_material = 2131165266;
    
    public static final int compat_button_padding_horizontal_material = 2131165267;
    
    public static final int compat_button_padding_vertical_material = 2131165268;
    
    public static final int compat_control_corner_material = 2131165269;
    
    public static final int notification_action_icon_size = 2131165412;
    
    public static final int notification_action_text_size = 2131165413;
    
    public static final int notification_big_circle_margin = 2131165414;
    
    public static final int notification_content_margin_start = 2131165415;
    
    public static final int notification_large_icon_height = 2131165416;
    
    public static final int notification_large_icon_width = 2131165417;
    
    public static final int notification_main_column_padding_top = 2131165418;
    
    public static final int notification_media_narrow_margin = 2131165419;
    
    public static final int notification_right_icon_size = 2131165420;
    
    public static final int notification_right_side_padding_top = 2131165421;
    
    public static final int notification_small_icon_background_padding = 2131165422;
    
    public static final int notification_small_icon_size_as_large = 2131165423;
    
    public static final int notification_subtext_size = 2131165424;
    
    public static final int notification_top_pad = 2131165425;
    
    public static final int notification_top_pad_large_text = 2131165426;
    
    private dimen() {}
  }
  
  public static final class color {
    
    public static final int notification_action_color_filter = 2131099795;
    
    public static final int notification_icon_bg_color = 2131099796;
    
    public static final int ripple_material_light = 2131099816;
    
    public static final int secondary_text_default_material_light = 2131099839;
    
    private color() {}
  }
  
  public static final class bool {
    
    public static final int abc_action_bar_embed_tabs = 2131034112;
    
    private bool() {}
  }
  
  public static final class attr {
    
    public static final int font = 2130968897;
    
    public static final int fontProviderAuthority = 2130968899;
    
    public static final int fontProviderCerts = 2130968900;
    
    public static final int fontProviderFetchStrategy = 2130968901;
    
    public static final int fontProviderFetchTimeout = 2130968902;
    
    public static final int fontProviderPackage = 2130968903;
    
    public static final int fontProviderQuery = 2130968904;
    
    public static final int fontStyle = 2130968905;
    
    public static final int fontWeight = 2130968907;
    
    private attr() {}
  }
}
