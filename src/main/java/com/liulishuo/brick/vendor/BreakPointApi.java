/*
 * Contract of a resumable downloader. Callers set credentials, text encoding, timeouts and
 * listeners, then start or stop the download and poll its progress, byte counts, file and state.
 * Every listener callback carries the download id, so callbacks from different downloads can be
 * told apart.
 */
package com.liulishuo.brick.vendor;

import com.liulishuo.brick.model.IntEnum;

public interface BreakPointApi {

    enum STATE implements IntEnum {
        NO_START, IN_PROGRESS, STOPED, COMPLETED, ERROR;

        @Override
        public int toInt() {
            // The int is the ordinal, so NO_START is 0 and ERROR is 4. Reordering or inserting
            // constants changes every value already stored or reported.
            return ordinal();
        }
    }

    enum EncoderType {
        UTF8, GBK
    }

    interface OnStartListener {
        void onStart(int downloadId);
    }

    interface OnStopListener {
        void onStop(int downloadId);
    }

    interface OnCompletedListener {
        void onCompleted(int downloadId);
    }

    interface OnErrorListener {
        void onError(int downloadId, Exception error);
    }

    interface OnProgressListener {
        void onProgress(int downloadId, int progress);
    }

    void setCredentials(String username, String password);

    void setEncoderType(EncoderType encoderType);

    void start2();

    void stop();

    void restartDownload();

    int getProgress();

    long getDownloadedBytes();

    long getTotalBytes();

    String getFileName();

    String getFilePath();

    String getDownloadUrl();

    STATE getState();

    void setSleepInterval(int milliseconds);

    void setConnectTimeout(int connectTimeout);

    void setOnStartListener(OnStartListener listener);

    void setOnStopListener(OnStopListener listener);

    void setOnCompletedListener(OnCompletedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnProgressListener(OnProgressListener listener);
}
