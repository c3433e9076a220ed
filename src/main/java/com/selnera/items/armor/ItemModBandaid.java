/*
 * Slot-7 mod that fits all four pieces. On the server it heals the wearer 1 HP on every tick where
 * the wearer's own tick counter is a multiple of 100.
 */
package com.selnera.items.armor;

import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Band-aid: slowly heals the wearer.
 */
public class ItemModBandaid extends ItemArmorMod {

    public ItemModBandaid(Item.Properties props) {
        super(7, true, true, true, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // "5 seconds" matches the 100-tick period at 20 ticks per second.
        tooltip.add(coloured(ChatFormatting.RED, "Heals 1 HP every 5 seconds"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.RED, stack, " (Regeneration)"));
    }

    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        // Keyed to the entity's tickCount, so a wearer at tick 300 heals and is not healed again
        // until tick 400. The client skips it, so health changes only on the server.
        if (!entity.level().isClientSide() && entity.tickCount % 100 == 0) entity.heal(1F);
    }
}
