/*
 * Adds a gold "Tier N Anvil" line to the tooltip of any item whose placed block is an
 * HbmAnvilBlock. The annotation registers the handler for the "hbm" mod.
 */
package com.selnera;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "hbm")
public final class HbmAnvilEvents {
    private HbmAnvilEvents() {
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        // Items that are not block items, or that place other blocks, get no extra tooltip line.
        if (!(event.getItemStack().getItem() instanceof BlockItem blockItem) || !(blockItem.getBlock() instanceof HbmAnvilBlock anvil)) {
            return;
        }
        event.getToolTip().add(Component.literal("Tier " + anvil.tier() + " Anvil").withStyle(ChatFormatting.GOLD));
    }
}
