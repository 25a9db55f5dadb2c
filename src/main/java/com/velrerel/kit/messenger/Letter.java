/*
 * Parses a server JSON reply into a read-only holder of result code, message and data object. The
 * string form of obtain parses and delegates to the JSONObject form, so only text that is not
 * valid JSON throws to the caller. Read failures inside that form become ResultCode.UNKNOWN, with
 * the exception text as the message. getList lazily takes the "list" array out of the data and
 * caches it.
 */
package com.velrerel.kit.messenger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息体。<br>
 * 由服务端返回的Json数据解析而来，包含结果码、结果消息和数据。
 */
public class Letter {

    /**
     * 消息投递结果。
     */
    public interface ResultCode {
        /**
         * 未知错误。
         */
        int UNKNOWN = -1;
        /**
         * 错误。
         */
        int ERROR = 0;
        /**
         * 成功。
         */
        int OK = 1;
    }

    /**
     * 实例化一个{@link Letter}。
     * @param body Json字符串
     * @return 消息体
     * @throws JSONException
     */
    public static Letter obtain(String body) throws JSONException {
        JSONObject obj = new JSONObject(body);
        return Letter.obtain(obj);
    }

    /**
     * 实例化一个{@link Letter}
     * @param obj Json对象
     * @return 消息体
     */
    public static Letter obtain(JSONObject obj) {
        Letter letter = new Letter();
        if (obj != null) {
            // Without a "resultCode" key, all three fields keep their defaults: UNKNOWN, a null
            // message and null data.
            if (obj.has("resultCode")) {
                try {
                    // All three keys are required and are read in this order. For example,
                    // {"resultCode":1,"message":"ok"} has no "data", so that read throws and the
                    // code already set to 1 is overwritten with UNKNOWN below.
                    letter.mResultCode = obj.getInt("resultCode");
                    letter.mMessage = obj.getString("message");
                    letter.mData = obj.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    letter.mResultCode = ResultCode.UNKNOWN;
                    letter.mMessage = e.getMessage();
                }
            }
        } else {
            letter.mMessage = "JSON object is null";
        }
        return letter;
    }

    private JSONObject mData;
    private String mMessage;
    private int mResultCode = ResultCode.UNKNOWN;

    private Letter() {
    }

    /**
     * 获取消息投递结果。
     * @return
     */
    public int getResultCode() {
        return mResultCode;
    }

    /**
     * 获取结果对应的消息。
     * @return
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * 获取服务端推送的数据。
     * @return
     */
    public JSONObject getData() {
        return mData;
    }

    private JSONArray mList = null;
    /**
     * 获取服务端推送数据中的列表。<br>
     * @return
     */
    public JSONArray getList() {
        // The array is cached once found. When the data lacks "list", or "list" is not an array,
        // null is returned and the lookup runs again on the next call.
        if (mList == null) {
            if (mData != null) {
                if (mData.has("list")) {
                    try {
                        mList = mData.getJSONArray("list");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mList;
    }
}
