package com.selnera.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * P.I.L.E. rod tooltip lore: one yellow line per piece of blurb, wrapped at a fixed pixel
 * width, so the wrap width lives in one place.
 */
public final class PileRodLore {

    /** Fuel-rod blurb wrap width, in pixels. */
    private static final int WRAP = 225;

    private PileRodLore() {
    }

    /**
     * Adds the translated rod blurb as yellow tooltip lines, wrapped with the client font
     * when on the render thread.
     */
    public static void add(String key, Consumer<Component> adder) {
        MutableComponent blurb = Component.translatable(key).withStyle(ChatFormatting.YELLOW);
        // Off the render thread the font is not used; the line is added unwrapped
        if (!RenderSystem.isOnRenderThread()) {
            adder.accept(blurb);
            return;
        }
        // Each wrapped line is re-styled yellow, because the plain string loses the original
        // component style.
        for (String line : I18nClient.autoBreak(Minecraft.getInstance().font, blurb.getString(), WRAP)) {
            adder.accept(Component.literal(line).withStyle(ChatFormatting.YELLOW));
        }
    }
}
