// Stand-in for the string obfuscator's runtime. It decodes nothing: each array gives a stable token
// made from the whole array, safe as a file or preference name, so the same array always meets itself.
package com.common;

import java.util.Arrays;

public class decrypt_string {
    public static String decrypt(int[] data) {
        return "s" + Integer.toHexString(Arrays.hashCode(data));
    }
}
