/*
 * A block item for a bomb whose tooltip is filled entirely by a BlastInfo given at construction.
 */
package com.selnera.blocks.bomb;

import com.selnera.explosion.BlastInfo;

import dev.golem.core.world.CompatBlockItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/** The item of a bomb block; its tooltip describes the blast. */
public class ItemNukeBlock extends CompatBlockItem {

    private final BlastInfo blast;

    public ItemNukeBlock(Block block, Item.Properties properties, BlastInfo blast) {
        super(block, properties);
        this.blast = blast;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Only the shared BlastInfo is consulted, so every stack shows the same lines whatever its
        // contents or the tooltip flag.
        blast.addTo(tooltip);
    }
}
