package com.selnera.client.render;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * The info box beside the crosshair: short-lived lines pushed by the server (tool readouts, ore density rows,
 * player notices) or by held items (compass and wrench distances). Every line has an id; pushing a line under an
 * id already shown replaces it, so a value that updates every tick stays on one row. Lines are listed by id and
 * disappear when their time is up.
 */
public final class RenderInfoSystem {

    /** How long a line stays when the sender gives no time of its own. */
    public static final int DEFAULT_MILLIS = 3000;

    private record Entry(Component text, long expires) {}

    private static final Map<Integer, Entry> MESSAGES = new TreeMap<>();

    private RenderInfoSystem() {}

    /** Shows {@code text} for {@code millis} ms (the default for 0 or less) in row {@code id}. */
    public static synchronized void displayTooltip(Component text, int millis, int id) {
        long life = millis <= 0 ? DEFAULT_MILLIS : millis;
        MESSAGES.put(id, new Entry(text, System.currentTimeMillis() + life));
    }

    /** Drops the lines whose time is up. */
    public static synchronized void clientTick() {
        long now = System.currentTimeMillis();
        MESSAGES.values().removeIf(entry -> entry.expires() < now);
    }

    /** The shown lines as plain text, in row order. */
    public static synchronized List<String> currentTexts() {
        List<String> texts = new ArrayList<>(MESSAGES.size());
        for (Entry entry : MESSAGES.values()) texts.add(entry.text().getString());
        return texts;
    }

    /** Draws the box below and right of the crosshair. */
    public static void render(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui) return;
        List<Component> lines;
        synchronized (RenderInfoSystem.class) {
            if (MESSAGES.isEmpty()) return;
            long now = System.currentTimeMillis();
            lines = new ArrayList<>(MESSAGES.size());
            for (Entry entry : MESSAGES.values()) if (entry.expires() >= now) lines.add(entry.text());
        }
        if (lines.isEmpty()) return;
        Font font = mc.font;
        int longest = 0;
        for (Component line : lines) longest = Math.max(longest, font.width(line));
        int x = g.guiWidth() / 2 + 8;
        int y = g.guiHeight() / 2 + 8;
        int lineHeight = font.lineHeight + 1;
        g.fill(x - 3, y - 3, x + longest + 3, y + lines.size() * lineHeight + 1, 0x80000000);
        for (int i = 0; i < lines.size(); i++) {
            g.text(font, lines.get(i), x, y + i * lineHeight, 0xFFFFFFFF, true);
        }
    }
}
