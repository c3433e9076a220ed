/*
 * Block item whose tooltip lines all come from one supplier that builds the whole list on every
 * tooltip request.
 */
package com.selnera.items.block;

import dev.golem.core.world.CompatBlockItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/** An explosives block whose tooltip is a supplied list of lines. */
public class ExplosivesBlockItem extends CompatBlockItem {

    /**
     * One supplier yields the entire list, so the number and content of lines may differ from one
     * tooltip build to the next.
     */
    private final Supplier<List<Component>> lines;

    public ExplosivesBlockItem(Block block, Item.Properties properties, Supplier<List<Component>> lines) {
        super(block, properties);
        this.lines = lines;
    }

    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context,
                                         List<Component> tooltip, TooltipFlag detail) {
        // Every supplied line is appended in order after the existing tooltip; the supplier must
        // not return null, since addAll rejects a null collection.
        tooltip.addAll(lines.get());
    }
}
