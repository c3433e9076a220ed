// Stand-in for Fabric: net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback, which no registry serves. Only what the library calls.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** An item's tooltip is being built; callbacks may add to its lines. */
@FunctionalInterface
public interface ItemTooltipCallback {
    Event<ItemTooltipCallback> EVENT = EventFactory.createArrayBacked(ItemTooltipCallback.class,
            callbacks -> (stack, context, flag, lines) -> {
                for (ItemTooltipCallback callback : callbacks) callback.getTooltip(stack, context, flag, lines);
            });

    void getTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines);
}
