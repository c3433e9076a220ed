// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.ItemRenderContext, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

/** What is known about the item being drawn beyond its stack. */
public final class ItemRenderContext {
    private ItemRenderContext() {}

    /** The entity holding the item being drawn; the stand-in host draws no held items, so none. */
    public static @Nullable LivingEntity owner() {
        return null;
    }
}
