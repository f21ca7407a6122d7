/*
 * Supplies an ExtractorOutput that hands every requested track a new DummyTrackOutput and ignores
 * seek maps and the end-of-tracks signal, so extracted samples go nowhere.
 */
package com.liulishuo.sprout.aix.local

import com.google.android.exoplayer2.extractor.DummyTrackOutput
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.TrackOutput

class DummyExtractorOutput : ExtractorOutput {
    override fun track(id: Int, type: Int): TrackOutput {
        return DummyTrackOutput()
    }

    override fun seekMap(seekMap: SeekMap) {
    }

    override fun endTracks() {
    }
}
