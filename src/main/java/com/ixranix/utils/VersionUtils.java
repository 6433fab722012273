/*
 * True on the same or a newer API level: version 21 on API 21 is true.
 */
package com.ixranix.utils;

import android.os.Build;

public class VersionUtils {
    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
