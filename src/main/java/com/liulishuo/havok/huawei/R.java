package com.liulishuo.havok.huawei;

public final class R {
  private R() {
  }

  public static final class style {
    public static final int upsdkDlDialog = 2131886719;
    
    private style() {
    }
  }

  public static final class drawable {
    public static final int upsdk_btn_emphasis_normal_layer = 2131231417;
    public static final int upsdk_cancel_normal = 2131231418;
    public static final int upsdk_cancel_pressed = 2131231419;
    public static final int upsdk_third_download_bg = 2131231420;
    public static final int upsdk_update_all_button = 2131231421;
    
    private drawable() {
    }
  }

  public static final class id {
    public static final int action = 2131361889;
    public static final int appsize_textview = 2131361935;
    public static final int big_pic = 2131361947;
    public static final int cancel_imageview = 2131361971;
    public static final int content_layout = 2131361999;
    public static final int content_textview = 2131362001;
    public static final int divider = 2131362035;
    public static final int download_info_progress = 2131362036;
    public static final int hms_message_text = 2131362171;
    public static final int hms_progress_bar = 2131362172;
    public static final int hms_progress_text = 2131362173;
    public static final int icon = 2131362177;
    public static final int line1 = 2131362291;
    public static final int line3 = 2131362293;
    public static final int linear_buttons = 2131362294;
    public static final int linear_icons = 2131362297;
    public static final int name = 2131362379;
    public static final int name_layout = 2131362381;
    public static final int name_textview = 2131362382;
    public static final int right_btn = 2131362451;
    public static final int size = 2131362604;
    public static final int size_layout = 2131362605;
    public static final int small_btn = 2131362608;
    public static final int smallicon = 2131362609;
    public static final int status_bar_latest_event_content = 2131362629;
    public static final int text = 2131362660;
    public static final int third_app_dl_progress_text = 2131362700;
    public static final int third_app_dl_progressbar = 2131362701;
    public static final int third_app_warn_text = 2131362702;
    public static final int title = 2131362706;
    public static final int version = 2131362952;
    public static final int version_layout = 2131362953;
    public static final int version_textview = 2131362954;
    
    private id() {
    }
  }

  public static final class dimen {
    public static final int upsdk_dialog_content_size = 2131165504;
    public static final int upsdk_dialog_subtitle_size = 2131165505;
    
    private dimen() {
    }
  }

  public static final class string {
    public static final int app_name = 2131820619;
    
    public static final int connect_server_fail_prompt_toast = 2131820737;
    
    public static final int getting_message_fail_prompt_toast = 2131820805;
    
    public static final int hms_abort = 2131820842;
    
    public static final int hms_abort_message = 2131820843;
    
    public static final int hms_bindfaildlg_message = 2131820844;
    
    public static final int hms_bindfaildlg_title = 2131820845;
    
    public static final int hms_cancel = 2131820846;
    
    public static final int hms_check_failure = 2131820847;
    
    public static final int hms_check_no_update = 2131820848;
    
    public static final int hms_checking = 2131820849;
    
    public static final int hms_confirm = 2131820850;
    
    public static final int hms_download_failure = 2131820851;
    
    public static final int hms_download_no_space = 2131820852;
    
    public static final int hms_download_retry = 2131820853;
    
    public static final int hms_downloading = 2131820854;
    
    public static final int hms_downloading_loading = 2131820855;
    
    public static final int hms_downloading_new = 2131820856;
    
    public static final int hms_gamebox_name = 2131820857;
    
    public static final int hms_install = 2131820858;
    
    public static final int hms_install_message = 2131820859;
    
    public static final int hms_push_channel = 2131820860;
    
    public static final int hms_retry = 2131820861;
    
    public static final int hms_update = 2131820862;
    
    public static final int hms_update_message = 2131820863;
    
    public static final int hms_update_message_new = 2131820864;
    
    public static final int hms_update_title = 2131820865;
    
    public static final int no_available_network_prompt_toast = 2131820919;
    
    public static final int third_app_dl_cancel_download_prompt_ex = 2131821145;
    
    public static final int third_app_dl_install_failed = 2131821146;
    
    public static final int third_app_dl_sure_cancel_download = 2131821147;
    
    public static final int upsdk_app_dl_installing = 2131821173;
    
    public static final int upsdk_app_download_info_new = 2131821174;
    
    public static final int upsdk_app_size = 2131821175;
    
    public static final int upsdk_app_version = 2131821176;
    
    public static final int upsdk_cancel = 2131821177;
    
    public static final int upsdk_checking_update_prompt = 2131821178;
    
    public static final int upsdk_choice_update = 2131821179;
    
    public static final int upsdk_detail = 2131821180;
    
    public static final int upsdk_install = 2131821181;
    
    public static final int upsdk_ota_app_name = 2131821182;
    
    public static final int upsdk_ota_cancel = 2131821183;
    
    public static final int upsdk_ota_force_cancel_new = 2131821184;
    
    public static final int upsdk_ota_notify_updatebtn = 2131821185;
    
    public static final int upsdk_ota_title = 2131821186;
    
    public static final int upsdk_update_check_no_new_version = 2131821187;
    
    public static final int upsdk_updating = 2131821188;
    
    private string() {
    }
  }

  public static final class layout {
    public static final int hms_download_progress = 2131558577;
    public static final int hwpush_buttons_layout = 2131558586;
    public static final int hwpush_icons_layout = 2131558587;
    public static final int hwpush_layout2 = 2131558588;
    public static final int hwpush_layout4 = 2131558589;
    public static final int hwpush_layout7 = 2131558590;
    public static final int hwpush_layout8 = 2131558591;
    public static final int upsdk_app_dl_progress_dialog = 2131558663;
    public static final int upsdk_ota_update_view = 2131558664;
    
    private layout() {
    }
  }

  public static final class color {
    public static final int upsdk_black = 2131099871;
    public static final int upsdk_blue_text_007dff = 2131099872;
    public static final int upsdk_category_button_select_pressed = 2131099873;
    public static final int upsdk_category_button_select_stroke = 2131099874;
    public static final int upsdk_white = 2131099875;
    
    private color() {
    }
  }
}
