// Stand-in for the ad SDK's analytics reporting and skip switches: reports are recorded; no skip.
package com.uniadsdk.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdUtils {
    /** Each report as "event|label|value". */
    public static final List<String> reports = new ArrayList<>();
    public static final List<Map<String, Object>> mapReports = new ArrayList<>();

    public static void doTDCommonReport(String event, String label, String value) {
        reports.add(event + "|" + label + "|" + value);
        Log.i("AdUtils", "report " + event + "|" + label + "|" + value);
    }

    public static void doTDCommonReport(Map<String, Object> params) {
        mapReports.add(params);
        Log.i("AdUtils", "report " + params);
    }

    public static boolean isSkip() {
        return false;
    }

    public static boolean isLocalSkip() {
        return false;
    }
}
