/*
 * Switches a LingoVideoView between its inline place and a full-screen overlay window by moving
 * the same LingoVideoPlayer between two views. enterFull forces landscape, inflates the
 * full-screen layout into a window added through WindowManager and hands the player to the view
 * found there; exitFull forces portrait, hands the player back and removes that window.
 * isFullScreen tracks which side owns the player, and exitFull expects enterFull to have run
 * first.
 */
package com.liulishuo.lingoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.liulishuo.lingoplayer.LingoPlayerLogger;
import com.liulishuo.lingoplayer.LingoVideoPlayer;
import com.liulishuo.lingoplayer.R;

public class DefaultSwitchFullScreenHandler implements PlaybackControlView.SwitchFullScreenHandler {
    private View fullScreenView;
    private boolean isFullScreen = false;
    private Activity activity;
    private LingoVideoView videoView;
    private LingoVideoView fullScreenVideoView;
    private int fullScreenLayoutId;

    public DefaultSwitchFullScreenHandler(Activity activity, LingoVideoView view,
                                          int fullScreenLayoutId) {
        this.activity = activity;
        this.videoView = view;
        this.fullScreenLayoutId = fullScreenLayoutId;
    }

    public DefaultSwitchFullScreenHandler(Activity activity, LingoVideoView view) {
        this(activity, view, R.layout.view_video_full_screen);
    }

    @Override
    public boolean isFull() {
        return isFullScreen;
    }

    @Override
    public void enterFull() {
        isFullScreen = true;

        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            // 横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // 加载显示 View
            fullScreenView = LayoutInflater.from(activity).inflate(fullScreenLayoutId, null);
            // Full-screen application window over the activity; FLAG_NOT_FOCUSABLE keeps key input
            // with the activity window below.
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            windowManager.addView(fullScreenView, layoutParams);

            // Any layout passed in must contain a LingoVideoView with this id for the player to be
            // handed over.
            fullScreenVideoView = fullScreenView.findViewById(R.id.fullscreen_video_view);

            LingoVideoPlayer player = videoView.getPlayer();
            // The inline view is cleared before the full-screen view receives the player, so only
            // one view holds it at a time.
            videoView.setPlayer(null);
            attachPlayer(fullScreenVideoView, player);

            // Registering this handler on the full-screen view lets its controls call exitFull on
            // the same instance.
            fullScreenVideoView.setSwitchFullScreenHandler(this);
        } else {
            // Without a WindowManager nothing changed, so the flag is reset to match.
            isFullScreen = false;
        }
    }

    @Override
    public void showExitFullIcon(ImageView fullScreenIcon) {
        fullScreenIcon.setImageResource(R.drawable.ic_video_full_exit);
    }

    @Override
    public void exitFull() {
        isFullScreen = false;
        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            // 纵屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            LingoVideoPlayer player = fullScreenVideoView.getPlayer();
            detachPlayer(fullScreenVideoView);
            videoView.setPlayer(player);

            // 移除显示 View
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT &&
                    fullScreenView != null && fullScreenView.isAttachedToWindow()) {
                windowManager.removeView(fullScreenView);
            } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                try {
                    windowManager.removeView(fullScreenView);
                } catch (Exception e) {
                    LingoPlayerLogger.error("DefaultSwitchFullScreenHandler", "exitFull error", e);
                }
            }
        } else {
            isFullScreen = true;
        }
    }

    @Override
    public void showEnterFullIcon(ImageView fullScreenIcon) {
        fullScreenIcon.setImageResource(R.drawable.ic_video_full);
    }

    /**
     * Subclasses may override these two hooks to change how the player is bound to or taken from a
     * view.
     */
    protected void attachPlayer(LingoVideoView view, LingoVideoPlayer player) {
        view.setPlayer(player);
    }

    protected void detachPlayer(LingoVideoView view) {
        view.setPlayer(null);
    }
}
