/*
 * Pulls dropped item entities toward the wearer within a configurable range. Each server-side
 * update adds a small push toward the wearer to every item found, so the pull builds up over
 * repeated calls.
 */
package com.selnera.items.armor;

import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;

/**
 * Magnet: pulls dropped items towards the wearer.
 */
public class ItemModLodestone extends ItemArmorMod {

    /** The pull range in blocks. */
    public final int range;

    public ItemModLodestone(int range, Item.Properties props) {
        super(7, true, true, true, true, props);
        this.range = range;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.DARK_GRAY, "Attracts items within " + range + " blocks"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.DARK_GRAY, stack, " (" + range + " block magnet)"));
    }

    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        // Client-side calls return at once, so only the server changes item motion.
        if (entity.level().isClientSide()) return;
        // inflate grows the box by range on every side, so the search area is a box, and items
        // near its corners can be farther than range blocks away.
        for (ItemEntity item : entity.level().getEntitiesOfClass(ItemEntity.class, entity.getBoundingBox().inflate(range))) {
            // Unit vector toward the wearer times 0.05: a wearer at (10, 64, 0) and an item at
            // (13, 64, 4) give (-3, 0, -4), length 5, so the push is (-0.03, 0, -0.04).
            Vec3 pull = entity.position().subtract(item.position()).normalize().scale(0.05);
            item.setDeltaMovement(item.getDeltaMovement().add(pull));
        }
    }
}
