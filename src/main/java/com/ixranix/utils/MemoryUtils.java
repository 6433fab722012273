/*
 * Logs free system memory to Crashlytics at debug level, in whole megabytes, with " (low)"
 * appended when the system reports low memory.
 */
package com.ixranix.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class MemoryUtils {
    public static void printAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Integer division by 2^20: 3,300,000,000 bytes logs as 3147 MB.
        Crashlytics.log(Log.DEBUG, "MemoryUtils", "available memory: " + memoryInfo.availMem / 1048576L + " MB" + (memoryInfo.lowMemory ? " (low)" : ""));
    }
}
