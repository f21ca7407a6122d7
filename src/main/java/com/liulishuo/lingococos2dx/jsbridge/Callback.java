/*
 * Carries one JavaScript callback id and reports a call's outcome to the Callback.Evaluator.
 * success sends null and then the converted result, fail sends the error JSON alone, and error
 * sends the converted value alone. progress does not mark the callback resolved.
 */
package com.liulishuo.lingococos2dx.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class Callback {
    private String callbackId;
    private Evaluator evaluator;
    private boolean resolved = false;
    private Converter converter;

    public Callback(String callbackId, Converter converter, Evaluator evaluator) {
        this.callbackId = callbackId;
        this.evaluator = evaluator;
        this.converter = converter;
    }

    public void successWithEmptyObject() {
        success(new JSONObject());
    }

    public void success(Object result) {
        ensureNotResolved();
        resolved = true;
        // Example: with BaseJsBridge's converter, success(7) calls evaluate(id, null, "7").
        evaluator.evaluate(callbackId, null, converter.convert(result));
    }

    public void fail(Error error) {
        ensureNotResolved();
        resolved = true;
        evaluator.evaluate(callbackId, error.toJson().toString());
    }

    public void error(Object result) {
        ensureNotResolved();
        resolved = true;
        evaluator.evaluate(callbackId, converter.convert(result));
    }

    public void progress(Object result) {
        // Skipped for a null or empty id, so callbacks created by syncDispatch never emit
        // progress.
        if (callbackId != null && callbackId.length() > 0) {
            ensureNotResolved();
            try {
                // The converted result must be JSON object text; anything else throws
                // JSONException, which is only printed, so the update is dropped. The copy gets
                // the original under the key progress, e.g. {"p":1} becomes
                // {"p":1,"progress":{"p":1}}.
                JSONObject resultJson = new JSONObject(converter.convert(result));
                JSONObject progressJson = new JSONObject(resultJson.toString());
                progressJson.put("progress", resultJson);
                evaluator.evaluate(callbackId, null, progressJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void progressWithEmptyObject() {
        progress(new JSONObject());
    }

    // Only reads the state; resolving more than once is not rejected.
    private void ensureNotResolved() {
        boolean resolved = this.resolved;
    }

    public boolean isResolved() {
        return resolved;
    }

    public interface Evaluator {
        void evaluate(String callbackId, String... params);
    }

    interface Converter {
        String convert(Object o);
    }
}
