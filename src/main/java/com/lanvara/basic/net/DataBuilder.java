/*
 * Turns server JSON replies of the form {result, msg, data} into ResultSupport objects for the
 * request pipeline. checkResult guards each builder here by rejecting a null reply or one without
 * a result key. The object builder then reads data as a JSON object and the list builder reads it
 * as an array; each passes data, msg and the status to an abstract buildModel or buildListModel
 * hook, and the returned map becomes the result's model. The shared instances returned by the
 * getters put those three values into a HashMap under data, msg and result.
 */
package com.lanvara.basic.net;

import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.basic.error.ParseError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBuilder {
    public static final ResultDataBuilder getObjectDataBuilder() {
        return objectDataBuilder;
    }

    public static final ResultListDataBuilder getListDataBuilder() {
        return listDataBuilder;
    }

    /**
     * Throws ParseError, so when this runs inside a request the failure travels the subscriber's
     * error path instead of producing a ResultSupport. Only the presence of result is checked, not
     * its type.
     */
    public static void checkResult(JSONObject response) {
        if (response == null) {
            throw new ParseError("response json is null");
        } else if (!response.has("result")) {
            throw new ParseError("no status in response");
        }
    }

    /**
     * Reads only result and msg and leaves the model unset; a missing msg becomes an empty string
     * through optString.
     */
    public static class NoDataResultBuilder extends HttpRequest.ResultBuilder<JSONObject> {
        public ResultSupport buildResult(JSONObject response) {
            checkResult(response);
            ResultSupport result = new ResultSupport();
            try {
                result.setResult(response.getInt("result"));
                result.setMsg(response.optString("msg"));
            } catch (JSONException e) {
            }
            return result;
        }
    }

    private static final ResultDataBuilder objectDataBuilder = new ResultDataBuilder() {
        @Override
        protected final Map<String, Object> buildModel(String msg, int result, Object data) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", data);
            map.put("msg", msg);
            map.put("result", result);
            return map;
        }
    };

    /**
     * Checks the keys in the order given and returns the value of the first one present, with ""
     * as the fallback; a null object or no present key gives "". Example: with only "title" set,
     * optString(o, "name", "title") returns the value of title.
     */
    public static String optString(JSONObject object, String... key) {
        if (object == null)
            return "";
        else {
            for (String k : key) {
                if (object.has(k)) {
                    return object.optString(k, "");
                }
            }
            return "";
        }
    }

    public static abstract class ResultDataBuilder extends HttpRequest.ResultBuilder<JSONObject> {
        protected abstract Map<String, Object> buildModel(String msg, int result, Object object);

        /**
         * Example: {"result":0,"msg":"ok","data":{"id":1}} gives result 0, msg "ok" and a model
         * built from the data object. Without data or msg, the hook receives null and "". A data
         * value that is not an object makes getJSONObject throw, and that exception is rethrown as
         * ParseError.
         */
        public ResultSupport buildResult(JSONObject response) {
            checkResult(response);
            ResultSupport result = new ResultSupport();
            try {
                int status = response.getInt("result");
                JSONObject data = null;
                String msg = "";

                if (response.has("data")) {
                    data = response.getJSONObject("data");
                }
                if (response.has("msg")) {
                    msg = response.getString("msg");
                }
                result.setMsg(msg);
                result.setResult(status);
                result.setModel(this.buildModel(msg, status, data));
            } catch (JSONException e) {
                throw new ParseError(e);
            }
            return result;
        }
    }

    private static final ResultListDataBuilder listDataBuilder = new ResultListDataBuilder() {
        @Override
        protected final Map<String, Object> buildListModel(String msg, int result, Object data) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", data);
            map.put("msg", msg);
            map.put("result", result);
            return map;
        }
    };

    public static abstract class ResultListDataBuilder extends HttpRequest.ResultBuilder<JSONObject> {
        protected abstract Map<String, Object> buildListModel(String msg, int result, Object object);

        /**
         * Same steps as ResultDataBuilder.buildResult, except that data must be a JSON array such
         * as [1,2]; an object in that place raises ParseError.
         */
        public ResultSupport buildResult(JSONObject response) {
            checkResult(response);

            ResultSupport result = new ResultSupport();
            try {
                int status = response.getInt("result");
                JSONArray data = null;
                String msg = "";

                if (response.has("data")) {
                    data = response.getJSONArray("data");
                }
                if (response.has("msg")) {
                    msg = response.getString("msg");
                }
                result.setMsg(msg);
                result.setResult(status);
                result.setModel(this.buildListModel(msg, status, data));
            } catch (JSONException e) {
                throw new ParseError(e);
            }
            return result;
        }
    }
}
