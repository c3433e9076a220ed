/*
 * Moves an RBMK rod's or pellet's level toward target according to how far the fuel has burned.
 * Items of any other kind pass through unchanged.
 */
package com.selnera.hazard.modifier;

import com.selnera.items.machine.ItemRBMKPellet;
import com.selnera.items.machine.ItemRBMKRod;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record HazardModifierRBMKRadiation(double target, boolean linear) implements IHazardModifier {

    @Override
    public double modify(ItemStack stack, LivingEntity entity, double level) {
        if (stack.getItem() instanceof ItemRBMKRod) {
            double e = ItemRBMKRod.getEnrichment(stack);
            // The weight is 1 - e when linear and 1 - e² otherwise; with level 2, target 10 and
            // enrichment 0.5 this adds 4 or 6.
            level += (this.target - level) * (this.linear ? (1 - e) : (1 - e * e));
            level += 1_250D * ItemRBMKRod.getPoisonLevel(stack);
        } else if (stack.getItem() instanceof ItemRBMKPellet pellet) {
            int meta = ItemRBMKPellet.rectify(pellet.getVariant(stack));
            // meta % 5 / 4 steps through 0, 0.25, 0.5, 0.75 and 1, so step 4 sets the level to
            // target exactly.
            level += (this.target - level) * (meta % 5 / 4D);
            // Xenon adds a flat 125 after the blend.
            if (ItemRBMKPellet.hasXenon(meta)) level += 125D;
        }
        return level;
    }
}
