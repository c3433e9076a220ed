/*
 * Block item that adds one tooltip entry keyed by its block's description id with ".desc"
 * appended, passed on to StandardInfo.
 */
package com.selnera.items.block;

import com.selnera.blocks.StandardInfo;

import dev.golem.core.world.CompatBlockItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/** A block item whose tooltip is its block's `.desc` translation. */
public class DescBlockItem extends CompatBlockItem {

    public DescBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context,
                                         List<Component> tooltip, TooltipFlag detail) {
        // The key always follows the block this item places, so a block with description id
        // "block.a.b" looks up "block.a.b.desc"; what is shown for that key is decided by
        // StandardInfo.add.
        StandardInfo.add(tooltip, getBlock().getDescriptionId() + ".desc");
    }
}
