/*
 * Builds the tooltip of fluid-net barrel items from the block they place. For BlockFluidBarrel
 * blocks it first shows the carried fill, maximum and fluid type when the stack holds fluid, then
 * a capacity line and storage rules chosen by comparing the block with the registered barrel
 * blocks. RedBarrel blocks get a single plain line from a separate check.
 */
package com.selnera.items.block;

import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.blocks.generic.RedBarrel;
import com.selnera.blocks.machine.BlockFluidBarrel;
import com.selnera.inventory.fluid.Fluids;

import dev.golem.core.world.CompatBlockItem;
import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.ItemStacks;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/** The item for fluid-net barrel blocks; the tooltip depends on which block it is. */
public final class FluidNetBlockItem extends CompatBlockItem {

    public FluidNetBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context,
                                         List<Component> tooltip, TooltipFlag detail) {
        // Only fluid barrels read carried data; any other block using this item goes straight to
        // the RedBarrel check.
        if (getBlock() instanceof BlockFluidBarrel) {
            int fill = ItemStacks.carriedInt(stack, "fill");
            // A fill of zero or less shows no fill line; a fill of 4000 with a max of 16000 shows
            // "4000/16000mB " followed by the fluid's display name.
            if (fill > 0) {
                // The maximum and the fluid type are read only when there is fluid to show.
                int max = ItemStacks.carriedInt(stack, "max");
                tooltip.add(Component.literal(fill + "/" + max + "mB ").withStyle(ChatFormatting.YELLOW)
                        .append(Fluids.byRegistryName(ItemStacks.carriedString(stack, "type")).getDisplayName()));
            }
            // Identity comparisons against the registry entries, checked in this order; a
            // BlockFluidBarrel that matches none of them still gets the fill line but no capacity
            // or storage lines.
            if (getBlock() == ModFluidNetBlocks.barrel_plastic.get()) {
                tooltip.add(Component.literal("Capacity: 12,000mB").withStyle(ChatFormatting.AQUA));
                tooltip.add(Component.literal("Cannot store hot fluids").withStyle(ChatFormatting.YELLOW));
                tooltip.add(Component.literal("Cannot store corrosive fluids").withStyle(ChatFormatting.YELLOW));
                tooltip.add(Component.literal("Cannot store antimatter").withStyle(ChatFormatting.YELLOW));
            } else if (getBlock() == ModFluidNetBlocks.barrel_corroded.get()) {
                tooltip.add(Component.literal("Capacity: 16,000mB").withStyle(ChatFormatting.AQUA));
                tooltip.add(Component.literal("Leaky").withStyle(ChatFormatting.RED));
            } else if (getBlock() == ModFluidNetBlocks.barrel_steel.get()) {
                tooltip.add(Component.literal("Capacity: 16,000mB").withStyle(ChatFormatting.AQUA));
                tooltip.add(Component.literal("Can store hot fluids").withStyle(ChatFormatting.GREEN));
                tooltip.add(Component.literal("Can store corrosive fluids").withStyle(ChatFormatting.GREEN));
                tooltip.add(Component.literal("Cannot store highly corrosive fluids properly").withStyle(ChatFormatting.YELLOW));
                tooltip.add(Component.literal("Cannot store antimatter").withStyle(ChatFormatting.YELLOW));
            } else if (getBlock() == ModFluidNetBlocks.barrel_antimatter.get()) {
                tooltip.add(Component.literal("Capacity: 16,000mB").withStyle(ChatFormatting.AQUA));
                tooltip.add(Component.literal("Can store hot fluids").withStyle(ChatFormatting.GREEN));
                tooltip.add(Component.literal("Can store highly corrosive fluids").withStyle(ChatFormatting.GREEN));
                tooltip.add(Component.literal("Can store antimatter").withStyle(ChatFormatting.GREEN));
            } else if (getBlock() == ModFluidNetBlocks.barrel_tcalloy.get()) {
                tooltip.add(Component.literal("Capacity: 24,000mB").withStyle(ChatFormatting.AQUA));
                tooltip.add(Component.literal("Can store hot fluids").withStyle(ChatFormatting.GREEN));
                tooltip.add(Component.literal("Can store highly corrosive fluids").withStyle(ChatFormatting.GREEN));
                tooltip.add(Component.literal("Cannot store antimatter").withStyle(ChatFormatting.YELLOW));
            }
        }
        // Checked on its own rather than as an else of the barrel branch, so it runs whatever the
        // first check found.
        if (getBlock() instanceof RedBarrel) {
            tooltip.add(Component.literal("Static fluid barrel"));
        }
    }
}
