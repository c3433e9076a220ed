/*
 * Defines an armor mod that repairs the armor piece it is installed in, one durability point at a
 * time, and describes itself both in its own tooltip and in the mod list of the armor carrying it.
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
 * WD-40: slowly repairs the armor it is installed in.
 */
public class ItemModWD40 extends ItemArmorMod {

    public ItemModWD40(Item.Properties props) {
        super(7, true, true, true, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // The mod's own lines come first, and an empty line separates them from whatever the base
        // class appends after.
        tooltip.add(coloured(ChatFormatting.BLUE, "Repairs the armor over time"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.BLUE, stack, " (Repairs armor)"));
    }

    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        // Only the server changes the damage value. The wearer's tick count paces the repair: 30
        // damage takes 30 × 100 = 3000 ticks, 150 seconds at 20 ticks a second. The isDamaged
        // check stops the repair at zero damage.
        if (!entity.level().isClientSide() && entity.tickCount % 100 == 0 && armor.isDamaged()) armor.setDamageValue(armor.getDamageValue() - 1);
    }
}
