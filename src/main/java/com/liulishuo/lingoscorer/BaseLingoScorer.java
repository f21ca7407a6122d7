/*
 * Template for all scorers: the final public methods guard a started flag, and subclasses do the
 * native work in the do-methods. The call order is start, any number of process calls, end, then
 * release.
 */
package com.liulishuo.lingoscorer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLingoScorer implements LingoScorer {

    protected boolean started = false;
    protected RealTimeOutputHandler outputHandler;

    @Override
    public final void start() throws StartScoreException {
        // Cleared first so that a failed doStart leaves process and end rejecting calls.
        started = false;
        doStart();
        started = true;
    }

    @Override
    public final void process(short[] data, int size) throws ProcessException {
        if (!started) {
            throw new ProcessException("scorer is not started");
        }
        doProcess(data, size);
    }


    @Override
    public final String end() throws EndException {
        if(!started) {
            throw new EndException(EndException.ErrorCode.ERROR_NOT_STARTED);
        }
        String result = doEnd();
        if (result == null) {
            throw new EndException(EndException.ErrorCode.ERROR_GENERIC);
        }
        try {
            JSONObject json = new JSONObject(result);
            // A result like {"error":102} throws EndException(102). That exception is not a
            // JSONException, so it passes the catch below, while unparsable text or a non-integer
            // error value becomes ERROR_GENERIC.
            if (json.has("error")) {
                int error = json.getInt("error");
                throw new EndException(error);
            }
        } catch (JSONException e) {
            throw new EndException(EndException.ErrorCode.ERROR_GENERIC);
        }
        return result;
    }

    @Override
    public final void release() {
        // Native release runs only if the last start succeeded.
        if (started) {
            doRelease();
        }
    }

    @Override
    public final void setRealTimeOutputHandler(RealTimeOutputHandler outputHandler) {
        this.outputHandler = outputHandler;
    }

    protected abstract void doStart() throws StartScoreException;

    protected abstract void doProcess(short[] data, int size);

    protected abstract String doEnd();

    protected abstract void doRelease();

}
