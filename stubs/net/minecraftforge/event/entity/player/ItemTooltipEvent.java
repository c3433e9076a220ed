// Stand-in for Forge: net.minecraftforge.event.entity.player.ItemTooltipEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

import org.jspecify.annotations.Nullable;

/** Fired when an item's tooltip is built; listeners may change its lines. */
public class ItemTooltipEvent extends Event {
    private final ItemStack itemStack;
    private final @Nullable Player entity;
    private final List<Component> toolTip;

    public ItemTooltipEvent(ItemStack itemStack, @Nullable Player entity, List<Component> toolTip) {
        this.itemStack = itemStack;
        this.entity = entity;
        this.toolTip = toolTip;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public @Nullable Player getEntity() {
        return entity;
    }

    public List<Component> getToolTip() {
        return toolTip;
    }
}
