// Stand-in for the HMS billing environment check result.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
