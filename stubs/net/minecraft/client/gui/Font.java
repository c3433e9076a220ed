// Stand-in for Minecraft: net.minecraft.client.gui.Font, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /**
     * Advances come from this fixed table, every other code point counting 6, whereas Minecraft's
     * Font takes glyph widths from its loaded font resources.
     */
    private static int advance(int codePoint) {
        return switch (codePoint) {
            case ' ', 'I', 't', '[', ']', '"', '*' -> 4;
            case 'i', '!', '.', ',', ':', ';', '|', '\'' -> 2;
            case 'l', '`' -> 3;
            case 'f', 'k', '<', '>', '(', ')', '{', '}' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
    }

    public int width(String text) {
        if (text == null) return 0;
        return text.codePoints().map(Font::advance).sum();
    }

    public int width(Component text) {
        return this.width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        int[] width = {0};
        text.accept((index, style, codePoint) -> {
            width[0] += advance(codePoint);
            return true;
        });
        return width[0];
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int width = 0;
        int end = 0;
        while (end < text.length()) {
            int codePoint = text.codePointAt(end);
            width += advance(codePoint);
            if (width > maxWidth) break;
            end += Character.charCount(codePoint);
        }
        return text.substring(0, end);
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}
