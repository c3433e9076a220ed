// Stand-in for Effortless Building: nl.requios.effortlessbuilding.utilities.InventoryHelper, which no registry serves. Only what the mod calls.
package nl.requios.effortlessbuilding.utilities;

import nl.requios.effortlessbuilding.compat.ae2.AE2Integration;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Takes build materials from, and gives them back to, a player. */
public final class InventoryHelper {
    private InventoryHelper() {
    }

    /** Removes up to {@code count} of the item from the inventory; returns how many it removed. */
    public static int consumeItems(Player player, Item item, int count) {
        Inventory inventory = player.getInventory();
        int consumed = 0;
        for (int slot = 0; slot < inventory.getContainerSize() && consumed < count; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.is(item)) consumed += inventory.removeItem(slot, count - consumed).getCount();
        }
        return consumed;
    }

    /** Takes up to {@code count} of the item from the player's AE2 network; returns how many it took. */
    public static int supplementFromNetwork(Player player, Item item, int count) {
        return AE2Integration.extract(player, item, count);
    }

    /** Gives the items, dropping at the player's feet what the inventory can't hold. */
    public static void giveOrDropItems(Player player, Item item, int count) {
        while (count > 0) {
            ItemStack stack = new ItemStack(item);
            stack.setCount(Math.min(count, stack.getMaxStackSize()));
            count -= stack.getCount();
            if (!player.getInventory().add(stack)) player.drop(stack, false);
        }
    }
}
