package com.selnera.inventory.gui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** The texts of the gas centrifuge screen's two info panels. */
final class GasCentTooltips {

    private GasCentTooltips() {}

    /** How the cascade enriches what goes through it. */
    static List<Component> enrichment() {
        return List.of(Component.translatable("desc.gui.gasCent.enrichment").withStyle(ChatFormatting.YELLOW));
    }

    /** Where the enriched and depleted output goes. */
    static List<Component> output() {
        return List.of(Component.translatable("desc.gui.gasCent.output").withStyle(ChatFormatting.YELLOW));
    }
}
