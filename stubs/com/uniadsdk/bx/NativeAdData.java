// Stand-in for the ad SDK's native-ad data.
package com.uniadsdk.bx;

public class NativeAdData {
}
