// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.network.ItemStackReference, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.network;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/** Where a stack lies in a player's open menu: menu id and slot, plus the path inside that slot's item (empty for the item itself). */
public record ItemStackReference(int containerId, int slot, String handlerName, String identifier) {

    /** The reference of the slot in the player's open menu that holds exactly this stack. */
    public static Optional<ItemStackReference> find(Player player, ItemStack stack) {
        AbstractContainerMenu menu = player.containerMenu;
        for (int i = 0; i < menu.slots.size(); i++) {
            if (menu.getSlot(i).getItem() == stack) return Optional.of(new ItemStackReference(menu.containerId, i, "", ""));
        }
        return Optional.empty();
    }

    /** The stack referred to, or an empty stack when the player's open menu is another one. */
    public ItemStack resolve(Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || menu.containerId != containerId || slot < 0 || slot >= menu.slots.size()) return ItemStack.EMPTY;
        return menu.getSlot(slot).getItem();
    }
}
