/*
 * Draws the sword as two submissions of the same mesh and texture. Every group except the blade
 * uses the context's held render type and the incoming light. The blade alone uses a cutout type
 * at full brightness.
 */
package com.selnera.client.render.item;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The redstone sword: hilt lit by the world, the charged blade glowing at full brightness. */
final class ItemRenderRedstoneSword extends HeldObjItemRenderer {

    /**
     * Names the group left out of the first pass. It must match the name given to renderPart in
     * the second pass, or the blade is drawn twice or not at all.
     */
    private static final Set<String> BLADE = Set.of("Blade");

    private final Look look = look("redstone_sword", "redstone_sword");

    @Override
    protected @Nullable Look look(ItemStack stack) {
        return look;
    }

    @Override
    protected float scale() {
        return 0.15F;
    }

    @Override
    protected void draw(ItemStack stack, Type type, Look look, PoseStack pose, SubmitSink sink, int light, int overlay,
            @Nullable LivingEntity holder) {
        // Hilt pass, lit by the light value passed in.
        sink.submitCustomGeometry(pose, CustomItemRenderers.heldFaces(type, look.texture()),
                (p, buffer) -> look.model().renderExcept(p, buffer, light, overlay, BLADE));
        // Blade pass, which ignores the incoming light in favour of FULLBRIGHT.
        sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutoutNoCull(look.texture()),
                (p, buffer) -> look.model().renderPart("Blade", p, buffer, CustomItemRenderers.FULLBRIGHT, overlay));
    }
}
