/*
 * Draws a plushie item through RenderPlushie.renderItem, picking the variant from the stack's
 * legacy metadata. Every context is first centred on X and Z, then given its own lift, turn or
 * scale.
 */
package com.selnera.client.render.item;

import com.selnera.blocks.generic.BlockPlushie;
import com.selnera.client.render.RenderPlushie;
import com.selnera.items.LegacyMeta;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.SubmitSink;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** A plushie item: the placed plushie's model for the stack's variant, enlarged and turned to face out of the slot. */
final class ItemRenderPlushie implements CustomItemRenderer {

    @Override
    public boolean handles(ItemStack stack, Type type) {
        // Every stack is accepted; the metadata lookup in render decides which plushie appears.
        return true;
    }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink sink, int light, int overlay,
            @Nullable LivingEntity holder) {
        BlockPlushie.PlushieType plushie = BlockPlushie.PlushieType.of(LegacyMeta.of(stack));
        pose.pushPose();
        // Centring before any rotation makes the turns below spin the model in place rather than
        // about a corner.
        pose.translate(0.5F, 0F, 0.5F);
        switch (type) {
            case INVENTORY -> {
                pose.translate(0F, 0.1F, 0F);
                pose.mulPose(Axis.YP.rotationDegrees(180F));
                pose.scale(1.25F, 1.25F, 1.25F);
            }
            case EQUIPPED_FIRST_PERSON, EQUIPPED -> pose.mulPose(Axis.YP.rotationDegrees(90F));
            // Dropped items keep only the centring translate.
            case ENTITY -> { }
        }
        RenderPlushie.renderItem(pose, sink, plushie, light);
        pose.popPose();
    }
}
