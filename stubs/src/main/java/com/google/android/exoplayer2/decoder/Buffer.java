// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.decoder;

public abstract class Buffer {
    public static final int FLAG_END_OF_STREAM = 4;
    public static final int FLAG_DECODE_ONLY = 0x80000000;

    private int flags;

    public void clear() {
        flags = 0;
    }

    public final boolean isDecodeOnly() {
        return getFlag(FLAG_DECODE_ONLY);
    }

    public final boolean isEndOfStream() {
        return getFlag(FLAG_END_OF_STREAM);
    }

    public final void addFlag(int flag) {
        flags |= flag;
    }

    public final void clearFlag(int flag) {
        flags &= ~flag;
    }

    protected final boolean getFlag(int flag) {
        return (flags & flag) == flag;
    }
}
