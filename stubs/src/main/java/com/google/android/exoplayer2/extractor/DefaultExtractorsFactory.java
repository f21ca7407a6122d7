// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    /**
     * One extractor that takes any stream and reads it through to the end, parsing nothing.
     */
    public synchronized Extractor[] createExtractors() {
        return new Extractor[] {new ReadThroughExtractor()};
    }

    private static final class ReadThroughExtractor implements Extractor {
        private final byte[] scratch = new byte[8192];

        @Override
        public boolean sniff(ExtractorInput input) {
            // Always true; each ExoPlayer extractor sniffs true only for its own format.
            return true;
        }

        @Override
        public void init(ExtractorOutput output) {
            output.endTracks();
        }

        @Override
        public int read(ExtractorInput input, PositionHolder seekPosition)
                throws IOException, InterruptedException {
            return input.read(scratch, 0, scratch.length) == -1 ? RESULT_END_OF_INPUT : RESULT_CONTINUE;
        }

        @Override
        public void seek(long position, long timeUs) {
        }

        @Override
        public void release() {
        }
    }
}
