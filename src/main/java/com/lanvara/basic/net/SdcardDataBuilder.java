/*
 * Parses replies the same way as DataBuilder's object path, as a separate set of builders. Both
 * reuse DataBuilder.checkResult. NoDataResultBuilder keeps only result and msg, while
 * ResultDataBuilder reads data as a JSON object and passes it with msg and status to buildModel,
 * whose map becomes the model. The shared instance from getObjectDataBuilder stores the three
 * values under data, msg and result.
 */
package com.lanvara.basic.net;

import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.basic.error.ParseError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdcardDataBuilder {
    public static final SdcardDataBuilder.ResultDataBuilder getObjectDataBuilder() {
        return objectDataBuilder;
    }

    public static class NoDataResultBuilder extends HttpRequest.ResultBuilder<JSONObject> {
        public ResultSupport buildResult(JSONObject response) {
            DataBuilder.checkResult(response);
            ResultSupport result = new ResultSupport();
            try {
                result.setResult(response.getInt("result"));
                result.setMsg(response.optString("msg"));
            } catch (JSONException e) {
            }
            return result;
        }
    }

    /**
     * Built once at class load; getObjectDataBuilder returns this same instance on each call.
     */
    private static final SdcardDataBuilder.ResultDataBuilder objectDataBuilder = new SdcardDataBuilder.ResultDataBuilder() {
        @Override
        protected final Map<String, Object> buildModel(String msg, int result, Object data) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", data);
            map.put("msg", msg);
            map.put("result", result);
            return map;
        }
    };


    public static abstract class ResultDataBuilder extends HttpRequest.ResultBuilder<JSONObject> {
        protected abstract Map<String, Object> buildModel(String msg, int result, Object object);

        /**
         * Example: {"result":2,"msg":"busy"} gives result 2, msg "busy" and a call to
         * buildModel("busy", 2, null). A data value that is not an object raises ParseError, and
         * RetrofitRequest later turns the non-zero result into onError.
         */
        public ResultSupport buildResult(JSONObject response) {
            DataBuilder.checkResult(response);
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

}
