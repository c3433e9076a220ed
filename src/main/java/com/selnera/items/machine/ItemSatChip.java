/*
 * Shows a chip's satellite frequency in its tooltip, reading it through getFreq, which ItemSatChip
 * takes from the ISatChip interface.
 */
package com.selnera.items.machine;

import com.selnera.items.ISatChip;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A satellite chip: it carries the frequency of the satellite it belongs to. */
public class ItemSatChip extends CompatItem implements ISatChip {

    public ItemSatChip(Properties properties) {
        super(properties);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The frequency is fetched again each time the tooltip is built, so it shows the stack's
        // current value.
        tooltip.add(Component.literal("Satellite frequency: " + getFreq(stack)).withStyle(ChatFormatting.GRAY));
    }
}
