package com.liulishuo.lingoplayer;

public final class R {
  private R() {}

  public static final class layout {
    public static final int view_lingo_video = 2131558671;
    public static final int view_video_full_screen = 2131558676;
    public static final int view_audio_player_control = 2131558666;
    public static final int view_playback_control = 2131558674;

    private layout() {}
  }

  public static final class drawable {
    public static final int ic_video_pause = 2131231282;
    public static final int ic_video_play = 2131231283;
    public static final int ic_video_replay = 2131231284;
    public static final int ic_video_full_exit = 2131231281;
    public static final int ic_buffering = 2131231235;
    public static final int ic_video_full = 2131231280;

    private drawable() {}
  }

  public static final class id {
    public static final int fit = 2131362096;
    public static final int none = 2131362388;
    public static final int surface_view = 2131362637;
    public static final int fixed_width = 2131362099;
    public static final int texture_view = 2131362697;
    public static final int zoom = 2131363016;
    public static final int fill = 2131362089;
    public static final int fixed_height = 2131362098;
    public static final int fullscreen_video_view = 2131362116;
    public static final int exo_play = 2131362076;
    public static final int exo_full = 2131362072;
    public static final int exo_rew = 2131362081;
    public static final int exo_next = 2131362073;
    public static final int exo_progress = 2131362079;
    public static final int exo_pause = 2131362075;
    public static final int exo_artwork = 2131362065;
    public static final int exo_overlay = 2131362074;
    public static final int exo_position = 2131362077;
    public static final int exo_replay = 2131362080;
    public static final int exo_content_frame = 2131362067;
    public static final int exo_error_message = 2131362070;
    public static final int exo_duration = 2131362069;
    public static final int exo_buffering = 2131362066;
    public static final int exo_subtitles = 2131362084;
    public static final int exo_shutter = 2131362082;
    public static final int exo_stop = 2131362083;
    public static final int exo_controller_placeholder = 2131362068;
    public static final int exo_prev = 2131362078;
    public static final int exo_ffwd = 2131362071;

    private id() {}
  }

  public static final class attr {
    public static final int aspectRatio = 2130968624;
    public static final int surface_type = 2130969193;
    public static final int scrubber_drawable = 2130969145;
    public static final int touch_target_height = 2130969285;
    public static final int show_buffering = 2130969161;
    public static final int rewind_increment = 2130969106;
    public static final int ad_marker_color = 2130968613;
    public static final int use_controller = 2130969312;
    public static final int bar_height = 2130968638;
    public static final int fastforward_increment = 2130968890;
    public static final int show_timeout = 2130969162;
    public static final int use_artwork = 2130969311;
    public static final int player_layout_id = 2130969087;
    public static final int scrubber_enabled_size = 2130969146;
    public static final int hide_on_touch = 2130968922;
    public static final int default_artwork = 2130968837;
    public static final int resize_mode = 2130969104;
    public static final int scrubber_dragged_size = 2130969144;
    public static final int ad_marker_width = 2130968614;
    public static final int controller_layout_id = 2130968828;
    public static final int scrubber_disabled_size = 2130969143;
    public static final int played_ad_marker_color = 2130969085;
    public static final int scrubber_color = 2130969142;
    public static final int played_color = 2130969086;
    public static final int unplayed_color = 2130969309;
    public static final int buffered_color = 2130968668;

    private attr() {}
  }

  public static final class styleable {
    public static final int[] AudioPlayerView = new int[] {
            2130968828,
        };
    public static final int AudioPlayerView_controller_layout_id = 0;
    public static final int[] PlaybackControlView = new int[] {
            2130968828,
            2130968890,
            2130969106,
            2130969162,
        };
    public static final int PlaybackControlView_rewind_increment = 2;
    public static final int PlaybackControlView_show_timeout = 3;
    public static final int PlaybackControlView_fastforward_increment = 1;
    public static final int PlaybackControlView_controller_layout_id = 0;
    public static final int[] DefaultTimeBar = new int[] {
            2130968613,
            2130968614,
            2130968638,
            2130968668,
            2130969085,
            2130969086,
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969146,
            2130969285,
            2130969309,
        };
    public static final int DefaultTimeBar_played_ad_marker_color = 4;
    public static final int DefaultTimeBar_buffered_color = 3;
    public static final int DefaultTimeBar_scrubber_drawable = 9;
    public static final int DefaultTimeBar_scrubber_color = 6;
    public static final int DefaultTimeBar_ad_marker_color = 0;
    public static final int DefaultTimeBar_bar_height = 2;
    public static final int DefaultTimeBar_scrubber_enabled_size = 10;
    public static final int DefaultTimeBar_touch_target_height = 11;
    public static final int DefaultTimeBar_unplayed_color = 12;
    public static final int DefaultTimeBar_scrubber_disabled_size = 7;
    public static final int DefaultTimeBar_ad_marker_width = 1;
    public static final int DefaultTimeBar_played_color = 5;
    public static final int DefaultTimeBar_scrubber_dragged_size = 8;
    public static final int[] AspectRatioFrameLayout = new int[] {
            2130968625,
            2130969104,
        };
    public static final int AspectRatioFrameLayout_aspect_ratio = 0;
    public static final int AspectRatioFrameLayout_resize_mode = 1;
    public static final int[] LingoVideoView = new int[] {
            2130968624,
            2130968828,
            2130968837,
            2130968890,
            2130968922,
            2130969087,
            2130969104,
            2130969106,
            2130969161,
            2130969162,
            2130969193,
            2130969311,
            2130969312,
        };
    public static final int LingoVideoView_hide_on_touch = 4;
    public static final int LingoVideoView_default_artwork = 2;
    public static final int LingoVideoView_aspectRatio = 0;
    public static final int LingoVideoView_show_timeout = 9;
    public static final int LingoVideoView_controller_layout_id = 1;
    public static final int LingoVideoView_use_controller = 12;
    public static final int LingoVideoView_surface_type = 10;
    public static final int LingoVideoView_player_layout_id = 5;
    public static final int LingoVideoView_show_buffering = 8;
    public static final int LingoVideoView_fastforward_increment = 3;
    public static final int LingoVideoView_resize_mode = 6;
    public static final int LingoVideoView_rewind_increment = 7;
    public static final int LingoVideoView_use_artwork = 11;

    private styleable() {}
  }

}
