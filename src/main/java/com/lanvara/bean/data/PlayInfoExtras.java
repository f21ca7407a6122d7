/*
 * Serializable holder that pairs a playing string with a PlayInfoContent; both fields start null
 * and are only stored and returned through the accessors, without checks.
 */
package com.lanvara.bean.data;

import java.io.Serializable;

public class PlayInfoExtras implements Serializable {

    private static final long serialVersionUID = 1L;

    private String playing;
    private PlayInfoContent content;

    public PlayInfoContent getContent() {
        return content;
    }

    public String getPlaying() {
        return playing;
    }

    public void setContent(PlayInfoContent content) {
        this.content = content;
    }

    public void setPlaying(String playing) {
        this.playing = playing;
    }
}
