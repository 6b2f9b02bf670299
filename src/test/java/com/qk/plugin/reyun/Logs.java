/*
 * Test helpers over Robolectric's captured log. count looks only at what has already been logged.
 * await also runs the main looper and polls every 20 ms, so work posted to the looper or done on
 * other threads has a chance to log.
 */
package com.qk.plugin.reyun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

/** Test helper: reads what the app and the stand-ins logged, waiting for other threads. */
public final class Logs {
    /** Runs the main looper until a line under tag contains text (10 s at most) and returns that line. */
    public static String await(String tag, String text) throws InterruptedException {
        // The 10-second deadline is checked before each pass. If it runs out, an AssertionError
        // names the tag and the text.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // The first matching line wins, even one logged before await was called.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.contains(text)) {
                    return item.msg;
                }
            }
        }
        throw new AssertionError("no log " + tag + ": " + text);
    }

    /** How many lines under tag contain text. */
    public static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }
}
