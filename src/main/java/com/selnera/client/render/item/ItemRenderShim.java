package com.selnera.client.render.item;

import net.minecraft.world.item.ItemStack;

import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * The big two-handed swings: the shimmer sledge and axe and the road-sign clubs (stop sign, "sop" sign,
 * Chernobyl sign; one sign mesh, three skins).
 */
final class ItemRenderShim extends HeldObjItemRenderer {

    private final Map<String, Look> looks = Map.of(
            "shimmer_sledge", look("shimmer_sledge", "shimmer_sledge"),
            "shimmer_axe", look("shimmer_axe", "shimmer_axe"),
            "stopsign", look("stopsign", "stopsign"),
            "sopsign", look("stopsign", "sopsign"),
            "chernobylsign", look("stopsign", "chernobylsign"));

    @Override
    protected @Nullable Look look(ItemStack stack) {
        return looks.get(CustomItemRenderers.id(stack));
    }

    @Override
    protected float scale() {
        return 0.25F;
    }
}
