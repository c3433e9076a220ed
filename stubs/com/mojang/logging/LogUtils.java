// Stand-in for Minecraft's Mojang libraries: com.mojang.logging.LogUtils, which no registry serves. Only what the mod calls.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Loggers named after their caller. */
public final class LogUtils {
    private LogUtils() {}

    public static Logger getLogger() { return LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass()); }
}
