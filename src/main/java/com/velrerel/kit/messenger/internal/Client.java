/*
 * Copies the four identity values out of an Option and writes them into a JSON object under the
 * field names the server expects, which the dispatcher sends with its BIND request.
 */
package com.velrerel.kit.messenger.internal;

import com.velrerel.kit.messenger.Option;

import org.json.JSONException;
import org.json.JSONObject;

public class Client{

    public String appId;
    public String appKey;
    public String group;
    public String device;

    private Client(){ }

    public static Client obtain(Option option){

        Client client = new Client();

        client.appId = option.appId;
        client.appKey = option.appKey;
        client.group = option.group;
        client.device = option.device;

        return client;

    }

    /**
     * Fills the given object in place, or a new one when null, and returns it; existing keys with
     * these names are overwritten.
     */
    JSONObject encode(JSONObject data)throws JSONException{

        if(null == data){
            data = new JSONObject();
        }

        data.put("appid", appId)
            .put("flavor", group)
            .put("appkey", appKey)
            .put("stb", device);

        return data;

    }

}
