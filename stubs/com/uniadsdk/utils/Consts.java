// Stand-in for the ad SDK's constants. KEY_IS_OK comes from the same hidden array that
// MainActivity's wait loop reads, so the write and the read meet without decoding.
package com.uniadsdk.utils;

import com.common.decrypt_string;

public class Consts {
    public static final String KEY_IS_OK = decrypt_string.decrypt(new int[]{29218, 87, 76, 75, 67, 70, 125, 75, 81, 125, 77, 73});
}
