// Replacement for the maker's recorder library com.liulishuo.engzo.lingorecorder, absent from the
// tree: writes the recorded 16 kHz, 16-bit mono PCM to a WAV file.
package com.liulishuo.engzo.lingorecorder.processor;

import java.io.IOException;
import java.io.RandomAccessFile;

public class WavProcessor implements AudioProcessor {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    private final String filePath;
    private RandomAccessFile file;
    private int dataSize;

    public WavProcessor(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public void start() throws IOException {
        file = new RandomAccessFile(filePath, "rw");
        file.setLength(0);
        dataSize = 0;
        writeHeader();
    }

    @Override
    public void process(byte[] bytes, int size) throws IOException {
        file.write(bytes, 0, size);
        dataSize += size;
    }

    @Override
    public boolean shouldStop() {
        return false;
    }

    @Override
    public void end() throws IOException {
        file.seek(0);
        writeHeader();
        file.close();
        file = null;
    }

    @Override
    public void release() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
        }
    }

    private void writeHeader() throws IOException {
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        file.writeBytes("RIFF");
        file.writeInt(Integer.reverseBytes(36 + dataSize));
        file.writeBytes("WAVEfmt ");
        file.writeInt(Integer.reverseBytes(16));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) CHANNELS));
        file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        file.writeInt(Integer.reverseBytes(byteRate));
        file.writeShort(Short.reverseBytes((short) (CHANNELS * BITS_PER_SAMPLE / 8)));
        file.writeShort(Short.reverseBytes((short) BITS_PER_SAMPLE));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(dataSize));
    }
}
