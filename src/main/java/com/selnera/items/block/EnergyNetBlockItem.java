package com.selnera.items.block;

import dev.golem.core.world.CompatBlockItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/** An energy-net block whose tooltip is derived from the item stack. */
public class EnergyNetBlockItem extends CompatBlockItem {

    private final Function<ItemStack, List<Component>> lines;

    public EnergyNetBlockItem(Block block, Item.Properties properties, Function<ItemStack, List<Component>> lines) {
        super(block, properties);
        this.lines = lines;
    }

    /** A gold label followed by a yellow value. */
    public static Component pair(String label, String value) {
        // The value is appended to the label, so it keeps yellow while the label stays gold.
        return Component.literal(label).withStyle(ChatFormatting.GOLD)
                .append(Component.literal(value).withStyle(ChatFormatting.YELLOW));
    }

    /** A single gold line. */
    public static Component gold(String text) {
        return Component.literal(text).withStyle(ChatFormatting.GOLD);
    }

    /** The connection type and connection range lines of a pylon tooltip. */
    public static Function<ItemStack, List<Component>> pylon(String type, String range) {
        // The stack is ignored, so every pylon of a kind shows the same two lines.
        return s -> List.of(pair("Connection Type: ", type), pair("Connection Range: ", range));
    }

    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context,
                                         List<Component> tooltip, TooltipFlag detail) {
        // The function is run on each tooltip, so lines can reflect the stack's stored data.
        tooltip.addAll(lines.apply(stack));
    }
}
