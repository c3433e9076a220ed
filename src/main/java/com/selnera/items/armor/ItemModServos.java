/*
 * Grants strength and speed to the wearer on each server-side update, at a higher level for desh
 * servos. The desh flag chosen at construction is the only thing that changes the effect level;
 * the tooltip and description text are the same for both kinds.
 */
package com.selnera.items.armor;

import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.Effects;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Servos: strength and speed for the wearer; desh servos more so.
 */
public class ItemModServos extends ItemArmorMod {

    /**
     * Chooses the level passed for both effects: true gives 1, false gives 0.
     */
    public final boolean desh;

    public ItemModServos(boolean desh, Item.Properties props) {
        super(4, false, true, true, false, props);
        this.desh = desh;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.DARK_PURPLE, "Strength and speed"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.DARK_PURPLE, stack, " (Servos)"));
    }

    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        if (entity.level().isClientSide()) return;
        int level = desh ? 1 : 0;
        // Both effects get identical arguments apart from the effect type and are added again on
        // every server call.
        entity.addEffect(Effects.instance(MobEffects.STRENGTH, 60, level, true, false, false));
        entity.addEffect(Effects.instance(MobEffects.SPEED, 60, level, true, false, false));
    }
}
