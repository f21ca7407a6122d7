// Replacement for the maker's recorder library com.liulishuo.engzo.lingorecorder, absent from the
// tree: receives the volume of each recorded chunk, from 0 to 100.
package com.liulishuo.engzo.lingorecorder.volume;

public interface OnVolumeListener {
    void onVolume(double volume);
}
