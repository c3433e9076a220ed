package com.selnera.items;

import com.selnera.blocks.PersistentItemTooltipProvider;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/** A block item whose tooltip ends with what its block keeps on the stack, where the block tells it. */
public class PersistentInfoBlockItem extends BlockItem {

    public PersistentInfoBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
        if (getBlock() instanceof PersistentItemTooltipProvider provider) provider.appendPersistentInfo(stack, adder);
    }
}
