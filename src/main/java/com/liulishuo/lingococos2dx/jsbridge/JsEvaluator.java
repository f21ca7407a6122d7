package com.liulishuo.lingococos2dx.jsbridge;

/**
 * A Callback.Evaluator that turns each callback into one script: the callback id is the name of
 * the JS function, called with the results as they are, and null as null. Ids that JS leaves
 * empty ("null", "undefined") call nothing.
 */
public interface JsEvaluator extends Callback.Evaluator {

    void evaluate(String js);

    @Override
    default void evaluate(String callbackId, String... params) {
        if (callbackId == null || callbackId.isEmpty()
                || "null".equals(callbackId) || "undefined".equals(callbackId)) {
            return;
        }
        StringBuilder js = new StringBuilder(callbackId).append('(');
        for (int i = 0; i < params.length; i++) {
            if (i > 0) {
                js.append(',');
            }
            // Params are pasted as raw JS, so string values must come already quoted: id "cb" with
            // params "1" and null gives cb(1,null).
            js.append(params[i] == null ? "null" : params[i]);
        }
        evaluate(js.append(')').toString());
    }
}
