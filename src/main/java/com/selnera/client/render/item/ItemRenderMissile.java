/*
 * Draws a custom missile item from the part struct stored on its stack. handles and render both
 * read that struct. render adds up the heights of the parts present, uses the total to size or
 * centre the missile for the context, then hands the struct to MissilePronter.pront.
 */
package com.selnera.client.render.item;

import com.selnera.client.render.entity.MissilePronter;
import com.selnera.handler.MissileStruct;
import com.selnera.items.weapon.ItemCustomMissile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.SubmitSink;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * A custom missile item, assembled from the parts stored on the stack by the same {@link MissilePronter} as the
 * flying missile. In the inventory it lies diagonally across the slot, scaled to fit its height.
 */
final class ItemRenderMissile implements CustomItemRenderer {

    private final MissilePronter pronter = new MissilePronter();

    @Override
    public boolean handles(ItemStack stack, Type type) {
        // A stack with no missile struct is declined here.
        return ItemCustomMissile.getStruct(stack) != null;
    }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink sink, int light, int overlay,
            @Nullable LivingEntity holder) {
        MissileStruct missile = ItemCustomMissile.getStruct(stack);
        // The struct is read from the stack again, so this guard keeps a null struct from reaching
        // height, which would fail on its accessors.
        if (missile == null) return;
        float height = height(missile);
        pose.pushPose();
        switch (type) {
            case INVENTORY -> {
                // For example, parts summing to 8 give min(1.2 / 8, 0.25) = 0.15, so the missile
                // spans 1.2 units. Anything 4.8 or shorter keeps the 0.25 cap. A zero height, with
                // no parts, skips the division and takes 0.25 directly.
                float fit = height > 0F ? Math.min(1.2F / height, 0.25F) : 0.25F;
                pose.translate(0.2F, 0.2F, 0.5F);
                pose.mulPose(Axis.ZP.rotationDegrees(-45F));
                pose.scale(fit, fit, fit);
            }
            case EQUIPPED_FIRST_PERSON, EQUIPPED -> {
                pose.translate(0.5F, 0.2F, 0.5F);
                pose.mulPose(Axis.XP.rotationDegrees(-60F));
                pose.scale(0.2F, 0.2F, 0.2F);
                // This runs after the scale, so the shift is in model units. It moves the missile
                // down by half its summed height, which puts its middle at the grip point.
                pose.translate(0F, -height * 0.5F, 0F);
            }
            case ENTITY -> {
                pose.translate(0.5F, 0F, 0.5F);
                pose.scale(0.15F, 0.15F, 0.15F);
            }
        }
        pronter.pront(missile, pose, sink, light);
        pose.popPose();
    }

    /**
     * Sums the heights of the thruster, fins, fuselage and warhead, skipping any that is null; a
     * struct with none of them gives 0.
     */
    private static float height(MissileStruct missile) {
        float height = 0F;
        if (missile.thruster() != null) height += missile.thruster().height;
        if (missile.fins() != null) height += missile.fins().height;
        if (missile.fuselage() != null) height += missile.fuselage().height;
        if (missile.warhead() != null) height += missile.warhead().height;
        return height;
    }
}
