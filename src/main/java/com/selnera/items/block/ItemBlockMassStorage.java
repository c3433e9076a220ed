/*
 * Block item for a mass storage unit that keeps its MassStorageType and shows, in its tooltip, how
 * many items the stack holds.
 */
package com.selnera.items.block;

import com.selnera.items.ModDataComponents;
import com.selnera.tileentity.machine.storage.MassStorageType;

import dev.golem.core.world.CompatBlockItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/** A mass storage unit's item: it keeps the stored item and how many of it. */
public class ItemBlockMassStorage extends CompatBlockItem {

    public final MassStorageType type;

    public ItemBlockMassStorage(Block block, Item.Properties properties, MassStorageType type) {
        super(block, properties);
        this.type = type;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // getOr falls back to 0 when the stack carries no stockpile component, so a freshly
        // crafted unit reads as empty.
        int stored = ModDataComponents.MASS_STOCKPILE.getOr(stack, 0);
        // An empty unit, or one holding zero items, adds no tooltip line at all; only the count is
        // shown, not which item is stored.
        if (stored > 0) tooltip.add(Component.literal("Stored: " + stored).withStyle(ChatFormatting.YELLOW));
    }
}
