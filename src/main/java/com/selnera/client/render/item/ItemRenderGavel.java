/*
 * Maps each gavel item id to the shared gavel mesh with that material's skin, and draws it through
 * the shared held-model pose at scale 0.1.
 */
package com.selnera.client.render.item;

import java.util.Map;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The gavels: one mesh, a skin per material (wood, lead, diamond, mese). */
final class ItemRenderGavel extends HeldObjItemRenderer {

    private final Map<String, Look> looks = Map.of(
            "wood_gavel", look("gavel", "gavel_wood"),
            "lead_gavel", look("gavel", "gavel_lead"),
            "diamond_gavel", look("gavel", "gavel_diamond"),
            "mese_gavel", look("gavel", "gavel_mese"));

    @Override
    protected @Nullable Look look(ItemStack stack) {
        // An id outside the map gives null, which makes handles report the stack as not covered
        // and makes render draw nothing.
        return looks.get(CustomItemRenderers.id(stack));
    }

    @Override
    protected float scale() {
        return 0.1F;
    }
}
