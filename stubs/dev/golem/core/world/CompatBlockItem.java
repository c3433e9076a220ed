// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatBlockItem, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/** A block item whose tooltip is built as a list: the block's {@link BlockTooltip} lines, then its own. */
public class CompatBlockItem extends BlockItem {
    public CompatBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        if (getBlock() instanceof BlockTooltip block) block.appendBlockTooltip(stack, lines, flag);
        appendCompatHoverText(stack, new CompatTooltipContext(context), lines, flag);
        lines.forEach(tooltip);
    }

    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {}
}
