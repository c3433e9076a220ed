package com.selnera.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;

/** Client-side text helpers that need the font. */
public final class I18nClient {

    private I18nClient() {}

    /**
     * Breaks the text into lines no wider than {@code width} pixels, at spaces, and at explicit
     * line breaks; a single word wider than the limit gets a line of its own.
     */
    public static List<String> autoBreak(Font font, String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (font.width(candidate) <= width || line.isEmpty()) {
                    line.setLength(0);
                    line.append(candidate);
                } else {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
