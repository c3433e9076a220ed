// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.BlockTooltip, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A block that adds lines to the tooltip of its {@link CompatBlockItem}. */
public interface BlockTooltip {
    void appendBlockTooltip(ItemStack stack, List<Component> out, TooltipFlag flag);
}
