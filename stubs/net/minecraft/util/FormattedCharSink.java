// Stand-in for Minecraft: net.minecraft.util.FormattedCharSink, which no registry serves. Only what the mod calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Takes characters one code point at a time, with their style. */
@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int position, Style style, int codePoint);
}
