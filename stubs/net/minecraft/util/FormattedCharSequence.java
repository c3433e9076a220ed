// Stand-in for Minecraft: net.minecraft.util.FormattedCharSequence, which no registry serves. Only what the mod calls.
package net.minecraft.util;

import java.util.List;
import net.minecraft.network.chat.Style;

/** Styled characters in display order, handed to a sink one by one. */
@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence codepoint(int codePoint, Style style) { return sink -> sink.accept(0, style, codePoint); }

    /**
     * This stub hands an unpaired surrogate on as its own code point, unlike Minecraft, whose
     * forward and backward replace it with U+FFFD.
     */
    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.accept(i, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    static FormattedCharSequence backward(String text, Style style) {
        return sink -> {
            for (int i = text.length(); i > 0; ) {
                int cp = text.codePointBefore(i);
                i -= Character.charCount(cp);
                if (!sink.accept(i, style, cp)) return false;
            }
            return true;
        };
    }

    static FormattedCharSequence composite(FormattedCharSequence first, FormattedCharSequence second) { return composite(List.of(first, second)); }

    static FormattedCharSequence composite(FormattedCharSequence... parts) { return composite(List.of(parts)); }

    static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
        return sink -> {
            for (FormattedCharSequence part : parts) if (!part.accept(sink)) return false;
            return true;
        };
    }
}
