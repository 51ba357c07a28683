// Stand-in for the HMS ID sign-in result, read from and written to this JSON form:
// {"status":{"statusCode":0,"statusMessage":""},"huaweiId":{"openId":"","displayName":"","accessToken":""}}
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status status;
    private AuthHuaweiId huaweiId;

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONObject s = object.getJSONObject("status");
        status = new Status(s.getInt("statusCode"), s.optString("statusMessage"));
        JSONObject id = object.optJSONObject("huaweiId");
        huaweiId = id == null ? null : new AuthHuaweiId(id.optString("openId"), id.optString("displayName"), id.optString("accessToken"));
        return this;
    }

    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("status", new JSONObject().put("statusCode", status.getStatusCode()).put("statusMessage", status.getStatusMessage()));
        if (huaweiId != null) {
            object.put("huaweiId", new JSONObject().put("openId", huaweiId.getOpenId())
                    .put("displayName", huaweiId.getDisplayName()).put("accessToken", huaweiId.getAccessToken()));
        }
        return object.toString();
    }

    public Status getStatus() {
        return status;
    }

    public AuthHuaweiId getHuaweiId() {
        return huaweiId;
    }
}
