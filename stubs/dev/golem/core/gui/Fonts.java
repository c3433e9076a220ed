// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.gui.Fonts, which no registry serves. Only what the mod calls.
package dev.golem.core.gui;

import net.minecraft.network.chat.Component;

/** Text in the game's other fonts; the host's style keeps no font, so the text stays plain. */
public final class Fonts {
    private Fonts() {}

    /** The text in the galactic alphabet. */
    public static Component galactic(String text) {
        return Component.literal(text);
    }
}
