/*
 * Damages nearby hostile mobs around the wearer at a fixed interval. On server updates where the
 * tick count is a multiple of 20, it scans a box around the wearer. It then hurts each mob that
 * implements Enemy with magic damage.
 */
package com.selnera.items.armor;

import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Tesla pack for the chestplate: zaps hostile mobs that come close.
 */
public class ItemModTesla extends ItemArmorMod {

    public ItemModTesla(Item.Properties props) {
        super(1, false, true, false, false, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.AQUA, "Zaps nearby hostile mobs"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.AQUA, stack, " (Tesla)"));
    }

    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        // The pattern match both skips client levels and binds the ServerLevel that hurtServer
        // needs; tick counts 20 and 40 pass, while 21 returns early.
        if (!(entity.level() instanceof ServerLevel level) || entity.tickCount % 20 != 0) return;
        for (Mob mob : level.getEntitiesOfClass(Mob.class, entity.getBoundingBox().inflate(5))) {
            // Mobs without the Enemy marker are found by the search but left alone; each Enemy
            // takes 3 magic damage.
            if (mob instanceof Enemy) mob.hurtServer(level, level.damageSources().magic(), 3F);
        }
    }
}
