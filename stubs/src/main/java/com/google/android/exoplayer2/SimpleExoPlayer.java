// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player that goes through ExoPlayer's states and reports them to its listeners on the
 * application looper. Preparing checks on the playback thread that the media can be read and
 * learns its duration where the source knows it; while playing and ready the position advances
 * with the clock at the playback speed, and playback ends at the duration.
 */
public class SimpleExoPlayer implements Player, Player.VideoComponent, Player.TextComponent {

    protected final Renderer[] renderers;

    private final Clock clock;
    private final Handler eventHandler;
    private final HandlerThread playbackThread;
    private final Handler playbackHandler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<TextOutput> textOutputs = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final Runnable endCheck = this::checkEnded;

    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int preparation;
    private Timeline timeline = Timeline.EMPTY;
    private long durationUs = C.TIME_UNSET;
    private long positionMs;
    private long positionRealtimeMs;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private ExoPlaybackException playbackError;
    private boolean loading;
    private float volume = 1f;
    private Surface surface;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean shuffleModeEnabled;
    private int audioStreamType;
    private MediaSource mediaSource;

    protected SimpleExoPlayer(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector, LoadControl loadControl,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            BandwidthMeter bandwidthMeter, AnalyticsCollector.Factory analyticsCollectorFactory,
            Looper looper) {
        this(context, renderersFactory, trackSelector, loadControl, drmSessionManager,
                bandwidthMeter, analyticsCollectorFactory, Clock.DEFAULT, looper);
    }

    protected SimpleExoPlayer(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector, LoadControl loadControl, BandwidthMeter bandwidthMeter,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, Looper looper) {
        this(context, renderersFactory, trackSelector, loadControl, drmSessionManager,
                bandwidthMeter, new AnalyticsCollector.Factory(), Clock.DEFAULT, looper);
    }

    /**
     * trackSelector, loadControl, bandwidthMeter and the analytics factory are ignored here.
     * ExoPlayer drives track selection, buffering and bandwidth estimates with them.
     */
    protected SimpleExoPlayer(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector, LoadControl loadControl,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            BandwidthMeter bandwidthMeter, AnalyticsCollector.Factory analyticsCollectorFactory,
            Clock clock, Looper looper) {
        this.clock = clock;
        eventHandler = new Handler(looper);
        playbackThread = new HandlerThread("ExoPlayerImplInternal:Handler");
        playbackThread.start();
        playbackHandler = new Handler(playbackThread.getLooper());
        ComponentListener componentListener = new ComponentListener();
        renderers = renderersFactory.createRenderers(eventHandler, componentListener,
                componentListener, componentListener, componentListener, drmSessionManager);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    @Override
    public void addTextOutput(TextOutput listener) {
        textOutputs.add(listener);
    }

    @Override
    public void removeTextOutput(TextOutput listener) {
        textOutputs.remove(listener);
    }

    @Override
    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    @Override
    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    @Override
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public VideoComponent getVideoComponent() {
        return this;
    }

    public TextComponent getTextComponent() {
        return this;
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        final int id = ++preparation;
        this.mediaSource = mediaSource;
        playbackError = null;
        if (resetPosition) {
            positionMs = 0;
        }
        if (resetState) {
            timeline = Timeline.EMPTY;
            durationUs = C.TIME_UNSET;
        }
        positionRealtimeMs = clock.elapsedRealtime();
        setLoading(true);
        setState(STATE_BUFFERING);
        playbackHandler.post(() -> {
            try {
                final long preparedDurationUs = mediaSource.prepareDurationUs();
                eventHandler.post(() -> {
                    if (id == preparation) {
                        onPrepared(preparedDurationUs);
                    }
                });
            } catch (final IOException e) {
                eventHandler.post(() -> {
                    if (id == preparation) {
                        onSourceError(e);
                    }
                });
            }
        });
    }

    private void onPrepared(long preparedDurationUs) {
        durationUs = preparedDurationUs;
        timeline = new Timeline(preparedDurationUs, false);
        for (EventListener listener : listeners) {
            listener.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED);
        }
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onTimelineChanged(eventTime, TIMELINE_CHANGE_REASON_PREPARED);
        }
        setLoading(false);
        setState(STATE_READY);
    }

    private void onSourceError(IOException e) {
        ++preparation;
        playbackError = ExoPlaybackException.createForSource(e);
        for (EventListener listener : listeners) {
            listener.onPlayerError(playbackError);
        }
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerError(eventTime, playbackError);
        }
        setLoading(false);
        setState(STATE_IDLE);
    }

    /** Prepares the last media source again after an error left the player idle. */
    public void retry() {
        if (mediaSource != null && playbackState == STATE_IDLE) {
            prepare(mediaSource, false, false);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        syncPosition();
        this.playWhenReady = playWhenReady;
        notifyStateChanged();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public ExoPlaybackException getPlaybackError() {
        return playbackError;
    }

    public void seekTo(long positionMs) {
        seekTo(0, positionMs);
    }

    /**
     * windowIndex is ignored here. ExoPlayer seeks to that window and throws
     * IllegalSeekPositionException for an index outside a non-empty timeline.
     */
    public void seekTo(int windowIndex, long positionMs) {
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onSeekStarted(eventTime);
        }
        long targetMs = positionMs == C.TIME_UNSET ? 0 : Math.max(0, positionMs);
        long durationMs = getDuration();
        this.positionMs = durationMs == C.TIME_UNSET ? targetMs : Math.min(targetMs, durationMs);
        positionRealtimeMs = clock.elapsedRealtime();
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPositionDiscontinuity(eventTime, DISCONTINUITY_REASON_SEEK);
        }
        if (playbackState == STATE_ENDED && (durationMs == C.TIME_UNSET || this.positionMs < durationMs)) {
            setState(STATE_READY);
        } else {
            scheduleEndCheck();
        }
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onSeekProcessed(eventTime);
        }
    }

    public void stop(boolean reset) {
        syncPosition();
        ++preparation;
        playbackError = null;
        if (reset) {
            positionMs = 0;
            timeline = Timeline.EMPTY;
            durationUs = C.TIME_UNSET;
        }
        setLoading(false);
        setState(STATE_IDLE);
    }

    public void release() {
        ++preparation;
        eventHandler.removeCallbacks(endCheck);
        playbackThread.quitSafely();
        syncPosition();
        playbackState = STATE_IDLE;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setAudioStreamType(int streamType) {
        audioStreamType = streamType;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        for (EventListener listener : listeners) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        this.shuffleModeEnabled = shuffleModeEnabled;
        for (EventListener listener : listeners) {
            listener.onShuffleModeEnabledChanged(shuffleModeEnabled);
        }
    }

    public boolean getShuffleModeEnabled() {
        return shuffleModeEnabled;
    }

    /** The window after the current one, by the repeat mode; C.INDEX_UNSET when there is none. */
    public int getNextWindowIndex() {
        int count = timeline.getWindowCount();
        int current = getCurrentWindowIndex();
        if (count == 0) {
            return C.INDEX_UNSET;
        }
        if (repeatMode == REPEAT_MODE_ONE) {
            return current;
        }
        return current + 1 < count ? current + 1 : repeatMode == REPEAT_MODE_ALL ? 0 : C.INDEX_UNSET;
    }

    /** The window before the current one, by the repeat mode; C.INDEX_UNSET when there is none. */
    public int getPreviousWindowIndex() {
        int count = timeline.getWindowCount();
        int current = getCurrentWindowIndex();
        if (count == 0) {
            return C.INDEX_UNSET;
        }
        if (repeatMode == REPEAT_MODE_ONE) {
            return current;
        }
        return current > 0 ? current - 1 : repeatMode == REPEAT_MODE_ALL ? count - 1 : C.INDEX_UNSET;
    }

    public boolean hasNext() {
        return getNextWindowIndex() != C.INDEX_UNSET;
    }

    public boolean hasPrevious() {
        return getPreviousWindowIndex() != C.INDEX_UNSET;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        syncPosition();
        this.playbackParameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
        for (EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(this.playbackParameters);
        }
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlaybackParametersChanged(eventTime, this.playbackParameters);
        }
        scheduleEndCheck();
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (isAdvancing()) {
            position += (long) ((clock.elapsedRealtime() - positionRealtimeMs) * playbackParameters.speed);
        }
        long durationMs = getDuration();
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public long getBufferedPosition() {
        long durationMs = getDuration();
        return durationMs != C.TIME_UNSET && playbackState != STATE_IDLE ? durationMs : getCurrentPosition();
    }

    public long getDuration() {
        return C.usToMs(durationUs);
    }

    public Timeline getCurrentTimeline() {
        return timeline;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public int getCurrentPeriodIndex() {
        return 0;
    }

    /**
     * A fresh empty array on each call. ExoPlayer returns the selections made for the current
     * tracks.
     */
    public TrackSelectionArray getCurrentTrackSelections() {
        return new TrackSelectionArray();
    }

    public int getRendererType(int index) {
        return renderers[index].getTrackType();
    }

    public Looper getPlaybackLooper() {
        return playbackThread.getLooper();
    }

    public PlayerMessage createMessage(PlayerMessage.Target target) {
        return new PlayerMessage(target, playbackHandler);
    }

    private boolean isAdvancing() {
        return playWhenReady && playbackState == STATE_READY;
    }

    private void syncPosition() {
        positionMs = getCurrentPosition();
        positionRealtimeMs = clock.elapsedRealtime();
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        syncPosition();
        playbackState = state;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
        }
        scheduleEndCheck();
    }

    private void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(loading);
        }
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onLoadingChanged(eventTime, loading);
        }
    }

    private void scheduleEndCheck() {
        eventHandler.removeCallbacks(endCheck);
        long durationMs = getDuration();
        if (isAdvancing() && durationMs != C.TIME_UNSET) {
            long remainingMs = (long) Math.ceil((durationMs - getCurrentPosition()) / playbackParameters.speed);
            eventHandler.postDelayed(endCheck, Math.max(0, remainingMs));
        }
    }

    private void checkEnded() {
        long durationMs = getDuration();
        if (playbackState == STATE_READY && durationMs != C.TIME_UNSET && getCurrentPosition() >= durationMs
                && repeatMode != REPEAT_MODE_OFF) {
            // A repeating player starts the media over instead of ending.
            positionMs = 0;
            positionRealtimeMs = clock.elapsedRealtime();
            for (EventListener listener : listeners) {
                listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
            }
            scheduleEndCheck();
        } else if (playbackState == STATE_READY && durationMs != C.TIME_UNSET && getCurrentPosition() >= durationMs) {
            setState(STATE_ENDED);
        } else {
            scheduleEndCheck();
        }
    }

    private AnalyticsListener.EventTime eventTime() {
        long position = getCurrentPosition();
        return new AnalyticsListener.EventTime(clock.elapsedRealtime(), timeline, 0, position,
                position, Math.max(0, getBufferedPosition() - position));
    }

    private final class ComponentListener implements VideoRendererEventListener,
            AudioRendererEventListener, TextOutput, MetadataOutput {
        @Override
        public void onCues(List<?> cues) {
            for (TextOutput output : textOutputs) {
                output.onCues(cues);
            }
        }

        @Override
        public void onMetadata(Metadata metadata) {
            AnalyticsListener.EventTime eventTime = eventTime();
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onMetadata(eventTime, metadata);
            }
        }

        @Override
        public void onDroppedFrames(int count, long elapsedMs) {
            AnalyticsListener.EventTime eventTime = eventTime();
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onDroppedVideoFrames(eventTime, count, elapsedMs);
            }
        }
    }
}
