package com.selnera.items.machine;

import com.selnera.items.ModDataComponents;

import dev.golem.core.world.CompatBlockItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/** The REDD battery's block item: it carries the stored charge and the muffled state of the block it was broken from. */
public class ItemBatteryREDD extends CompatBlockItem {

    public ItemBatteryREDD(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal(ModDataComponents.batteryReddPower(stack) + "HE").withStyle(ChatFormatting.YELLOW));
        if (ModDataComponents.batteryReddMuffled(stack)) tooltip.add(Component.literal("Muffled").withStyle(ChatFormatting.GRAY));
    }
}
