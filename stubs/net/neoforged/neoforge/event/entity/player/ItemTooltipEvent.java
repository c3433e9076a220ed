// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.player.ItemTooltipEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Fired when an item's tooltip is built; listeners may change its lines. */
public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private final List<Component> toolTip;

    public ItemTooltipEvent(ItemStack itemStack, @Nullable Player player, List<Component> toolTip) {
        super(player);
        this.itemStack = itemStack;
        this.toolTip = toolTip;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /** The tooltip lines, changeable. */
    public List<Component> getToolTip() {
        return toolTip;
    }

    /** The player the tooltip is shown to; null while the game builds tooltips without one. */
    @Override
    public @Nullable Player getEntity() {
        return super.getEntity();
    }
}
