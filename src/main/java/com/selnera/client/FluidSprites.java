package com.selnera.client;

import com.selnera.Constants;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Fluid droplet icons via atlas permutations: the {@value #ART} base is re-banded
 * (white/black) and tinted once per fluid with the fluid's color.
 */
public final class FluidSprites {

    /** Base droplet sprite the fluid icons are generated from. */
    public static final String ART = "hbm:items/fluid_icon";

    /**
     * The light and dark ends the base art is mapped to before each fluid's tint is applied.
     */
    private static final int ART_LIGHT = 0xFFFFFF;
    private static final int ART_DARK = 0x000000;
    private static final int ICON_SIZE = 16;

    private FluidSprites() {
    }

    /** Initializes the fluids and declares the base-mod fluid droplet permutations. */
    public static void install() {
        Fluids.init();
        install("hbm");
    }

    /** Declares the droplet permutations of all fluids in {@code namespace}; declares nothing
     *  if the namespace has no fluids. */
    public static void install(String namespace) {
        // Swaps the hbm prefix of ART for the namespace, e.g. namespace addon gives
        // addon:items/fluid_icon.
        dev.golem.core.render.Sprites.Remap remap = dev.golem.core.render.Sprites.remap(dev.golem.core.render.Sprites.Atlas.ITEMS)
                .texture(namespace + ART.substring("hbm".length()))
                .band(ART_LIGHT, ART_DARK);

        int count = 0;
        for (FluidType fluid : Fluids.getAll()) {
            // Only fluids of this namespace are tinted, so each namespace's install call declares
            // its own set.
            if (!fluid.getNamespace().equals(namespace)) continue;
            remap.tint(fluid.getKey(), fluid.getColor());
            count++;
        }
        // Nothing is declared for a namespace with no fluids, avoiding an empty permutation set.
        if (count == 0) return;
        remap.declare();

        Constants.LOG.info("Declared {} {} fluid droplet sprite(s) for load-time generation", count, namespace);
    }

    /** Draws the droplet at 16x16 via the fluid's atlas sprite ({@link FluidType#getIconSprite()}). */
    public static void draw(GuiGraphicsExtractor g, FluidType fluid, int x, int y) {
        draw(g, fluid, x, y, ICON_SIZE, ICON_SIZE);
    }

    /**
     * Width and height are the drawn size on screen; the sprite is stretched to fit.
     */
    public static void draw(GuiGraphicsExtractor g, FluidType fluid, int x, int y, int width, int height) {
        dev.golem.core.gui.GuiDraw.blitSprite(g, dev.golem.core.render.Sprites.Atlas.ITEMS, fluid.getIconSprite(),
                x, y, width, height);
    }
}
