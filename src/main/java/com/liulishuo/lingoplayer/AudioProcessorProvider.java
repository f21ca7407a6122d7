package com.liulishuo.lingoplayer;

import com.google.android.exoplayer2.audio.AudioProcessor;

/**
 * Source of AudioProcessor instances, returned together as one array.
 */
public interface AudioProcessorProvider {
    AudioProcessor[] getAudioProcessors();
}
