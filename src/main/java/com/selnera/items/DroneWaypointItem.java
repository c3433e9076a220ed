/*
 * Places the waypoint block through the inherited block-item behaviour and builds its hover
 * tooltip: five yellow lines while the details modifier is held, otherwise the single line from
 * TooltipStyle.holdDetails.
 */
package com.selnera.items;

import com.selnera.client.ModifierKeys;
import com.selnera.util.KeyHints;
import com.selnera.util.TooltipStyle;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/// Item form of the drone waypoint block. Placement is left to {@link BlockItem}; the only
/// override is `appendHoverText` for the detailed tooltip.
public final class DroneWaypointItem extends BlockItem {

    public DroneWaypointItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        // Checked anew on every call, so the tooltip follows the key's current state without
        // storing anything.
        if (ModifierKeys.detailsHeld()) {
            tooltip.accept(Component.translatable("desc.hbm.drone_waypoint.line1").withStyle(ChatFormatting.YELLOW));
            tooltip.accept(Component.translatable("desc.hbm.drone_waypoint.line2").withStyle(ChatFormatting.YELLOW));
            // The link, clear and offset lines get KeyHints results as format arguments: the use
            // key, plus the sneak key for offset, each given as a mapping name and a default key
            // name.
            tooltip.accept(Component.translatable("tooltip.hbm.drone_waypoint.link",
                    KeyHints.key("key.use", "key.mouse.right")).withStyle(ChatFormatting.YELLOW));
            tooltip.accept(Component.translatable("tooltip.hbm.drone_waypoint.clear",
                    KeyHints.key("key.use", "key.mouse.right")).withStyle(ChatFormatting.YELLOW));
            tooltip.accept(Component.translatable("tooltip.hbm.drone_waypoint.offset",
                    KeyHints.key("key.use", "key.mouse.right"),
                    KeyHints.key("key.sneak", "key.keyboard.left.shift")).withStyle(ChatFormatting.YELLOW));
        } else {
            tooltip.accept(TooltipStyle.holdDetails());
        }
        // Runs after the custom lines, so any lines the parent class adds appear below them.
        super.appendHoverText(stack, context, display, tooltip, flag);
    }
}
