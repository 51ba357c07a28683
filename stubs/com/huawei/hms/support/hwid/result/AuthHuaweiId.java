// Stand-in for the HMS ID account.
package com.huawei.hms.support.hwid.result;

/**
 * This stub holds only three fields; the public HMS account also has a union ID, an ID token and
 * an email.
 */
public class AuthHuaweiId {
    private final String openId;
    private final String displayName;
    private final String accessToken;

    public AuthHuaweiId(String openId, String displayName, String accessToken) {
        this.openId = openId;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
