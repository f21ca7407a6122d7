// Replacement for the maker's recorder library com.liulishuo.engzo.lingorecorder, absent from the
// tree: records 16 kHz, 16-bit mono PCM through AudioRecord on its own thread and feeds each chunk
// to the record listener and then to every processor, until it is stopped or a processor asks to
// stop. Listeners are called on the main thread.
package com.liulishuo.engzo.lingorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor;
import com.liulishuo.engzo.lingorecorder.volume.OnVolumeListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class LingoRecorder {

    public interface OnRecordListener {
        void onStart();

        /** Returns the bytes that the processors get, which may be the same array changed. */
        byte[] onData(byte[] bytes, int size);

        void onStop(Throwable e);
    }

    public interface OnRecordStopListener {
        final class Result {
            private final long durationInMills;

            Result(long durationInMills) {
                this.durationInMills = durationInMills;
            }

            public long getDurationInMills() {
                return durationInMills;
            }
        }

        void onRecordStop(Throwable e, Result result);
    }

    public interface OnProcessStopListener {
        void onProcessStop(Throwable e, Map<String, AudioProcessor> map);
    }

    public static final class RecorderProperty {
        private final int sampleRate = 16000;
        private final int channels = 1;
        private final int bitsPerSample = 16;

        public int getSampleRate() {
            return sampleRate;
        }

        public int getChannels() {
            return channels;
        }

        /** Bytes per sample. */
        public int getSampleSize() {
            return bitsPerSample / 8;
        }
    }

    private final RecorderProperty recorderProperty = new RecorderProperty();
    private final Map<String, AudioProcessor> processors = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRecordListener onRecordListener;
    private OnRecordStopListener onRecordStopListener;
    private OnProcessStopListener onProcessStopListener;
    private OnVolumeListener onVolumeListener;
    private volatile boolean recording;
    private Thread thread;

    public RecorderProperty getRecorderProperty() {
        return recorderProperty;
    }

    public void put(String key, AudioProcessor processor) {
        processors.put(key, processor);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.onRecordListener = listener;
    }

    public void setOnRecordStopListener(OnRecordStopListener listener) {
        this.onRecordStopListener = listener;
    }

    public void setOnProcessStopListener(OnProcessStopListener listener) {
        this.onProcessStopListener = listener;
    }

    public void setOnVolumeListener(OnVolumeListener listener) {
        this.onVolumeListener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    /** False when recording is already running or the microphone can't be opened. */
    public synchronized boolean start() {
        if (recording) {
            return false;
        }
        int minBuffer = AudioRecord.getMinBufferSize(recorderProperty.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, recorderProperty.sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 3200));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                return false;
            }
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            return false;
        }
        recording = true;
        thread = new Thread(() -> record(audioRecord), "LingoRecorder");
        thread.start();
        return true;
    }

    public void stop() {
        recording = false;
    }

    private void record(AudioRecord audioRecord) {
        long startMillis = SystemClock.elapsedRealtime();
        Throwable error = null;
        // 100 ms of audio per chunk.
        byte[] buffer = new byte[recorderProperty.sampleRate * recorderProperty.getSampleSize() / 10];
        final OnRecordListener recordListener = onRecordListener;
        try {
            for (AudioProcessor processor : processors.values()) {
                processor.start();
            }
            if (recordListener != null) {
                mainHandler.post(recordListener::onStart);
            }
            while (recording) {
                int size = audioRecord.read(buffer, 0, buffer.length);
                if (size < 0) {
                    throw new IllegalStateException("AudioRecord read error " + size);
                }
                byte[] data = recordListener == null ? buffer : recordListener.onData(buffer, size);
                notifyVolume(data, size);
                for (AudioProcessor processor : processors.values()) {
                    processor.process(data, size);
                    if (processor.shouldStop()) {
                        recording = false;
                    }
                }
            }
        } catch (Throwable e) {
            error = e;
        } finally {
            recording = false;
            audioRecord.stop();
            audioRecord.release();
        }
        final Throwable recordError = error;
        final OnRecordStopListener.Result result =
                new OnRecordStopListener.Result(SystemClock.elapsedRealtime() - startMillis);
        mainHandler.post(() -> {
            if (recordListener != null) {
                recordListener.onStop(recordError);
            }
            if (onRecordStopListener != null) {
                onRecordStopListener.onRecordStop(recordError, result);
            }
        });
        Throwable processError = recordError;
        for (AudioProcessor processor : processors.values()) {
            try {
                processor.end();
            } catch (Throwable e) {
                if (processError == null) {
                    processError = e;
                }
            }
        }
        for (AudioProcessor processor : processors.values()) {
            processor.release();
        }
        final Throwable stopError = processError;
        mainHandler.post(() -> {
            if (onProcessStopListener != null) {
                onProcessStopListener.onProcessStop(stopError, processors);
            }
        });
    }

    private void notifyVolume(byte[] data, int size) {
        final OnVolumeListener listener = onVolumeListener;
        if (listener == null || size < 2) {
            return;
        }
        double sum = 0;
        for (int i = 0; i + 1 < size; i += 2) {
            short sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += sample * (double) sample;
        }
        double rms = Math.sqrt(sum / (size / 2));
        // 0 dB full scale maps to 100, and silence to 0.
        final double volume = rms < 1 ? 0 : Math.min(100, Math.max(0, 20 * Math.log10(rms / 32768.0) + 100));
        mainHandler.post(() -> listener.onVolume(volume));
    }
}
