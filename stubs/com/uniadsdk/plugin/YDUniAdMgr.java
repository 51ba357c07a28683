// Stand-in for the ad SDK's report manager: hands reports to AdUtils, which records them.
package com.uniadsdk.plugin;

import com.uniadsdk.utils.AdUtils;

import java.util.Map;

public class YDUniAdMgr {
    private static final YDUniAdMgr instance = new YDUniAdMgr();

    public static YDUniAdMgr getInstance() {
        return instance;
    }

    public void doTDCommonReport(String event, String label, String value) {
        AdUtils.doTDCommonReport(event, label, value);
    }

    public void doTDCommonReport(Map<String, Object> params) {
        AdUtils.doTDCommonReport(params);
    }
}
