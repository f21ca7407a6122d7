/*
 * Holds one full-screen toggle button, hidden until a SwitchFullScreenHandler is set. The handler
 * owns both the full-screen state and the icon's look. A click asks it whether it is full and
 * calls exitFull or enterFull. It then asks the handler to redraw the icon for the new state.
 */
package com.liulishuo.lingoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Playback controls over a video: the full-screen switch, shown once a handler is set.
 */
public class PlaybackControlView extends FrameLayout {

    /**
     * Switches a video between its place in the layout and full screen.
     */
    public interface SwitchFullScreenHandler {
        boolean isFull();

        void enterFull();

        void exitFull();

        void showEnterFullIcon(ImageView fullScreenIcon);

        void showExitFullIcon(ImageView fullScreenIcon);
    }

    private final ImageView fullScreenButton;
    private SwitchFullScreenHandler switchFullScreenHandler;

    public PlaybackControlView(Context context) {
        this(context, null);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullScreenButton = new ImageView(context);
        // Hidden at first, because a click would do nothing without a handler.
        fullScreenButton.setVisibility(GONE);
        fullScreenButton.setOnClickListener(v -> {
            if (switchFullScreenHandler == null) {
                return;
            }
            if (switchFullScreenHandler.isFull()) {
                switchFullScreenHandler.exitFull();
            } else {
                switchFullScreenHandler.enterFull();
            }
            // The icon is chosen from isFull after the switch, so it follows whatever state the
            // handler actually reached.
            updateFullScreenIcon();
        });
        // Sits in the bottom-end corner at its own size.
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setSwitchFullScreenHandler(SwitchFullScreenHandler handler) {
        this.switchFullScreenHandler = handler;
        // Setting null hides the button again, and updateFullScreenIcon then returns early.
        fullScreenButton.setVisibility(handler == null ? GONE : VISIBLE);
        updateFullScreenIcon();
    }

    private void updateFullScreenIcon() {
        if (switchFullScreenHandler == null) {
            return;
        }
        if (switchFullScreenHandler.isFull()) {
            switchFullScreenHandler.showExitFullIcon(fullScreenButton);
        } else {
            switchFullScreenHandler.showEnterFullIcon(fullScreenButton);
        }
    }
}
