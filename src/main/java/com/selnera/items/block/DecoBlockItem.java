/*
 * Block item whose tooltip is a fixed sequence of lines, each produced by its supplier at the
 * moment the tooltip is built.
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

/** A decoration block whose tooltip is a fixed list of lines. */
public class DecoBlockItem extends CompatBlockItem {

    /**
     * Suppliers rather than finished components, so every tooltip build creates each line afresh;
     * the list itself is kept by reference as given.
     */
    private final List<Supplier<Component>> lines;

    public DecoBlockItem(Block block, Item.Properties properties, List<Supplier<Component>> lines) {
        super(block, properties);
        this.lines = lines;
    }

    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context,
                                         List<Component> tooltip, TooltipFlag detail) {
        // Lines are appended in list order after whatever the tooltip already holds; an empty list
        // adds nothing.
        for (Supplier<Component> line : lines) {
            tooltip.add(line.get());
        }
    }
}
