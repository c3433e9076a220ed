// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.Inventories, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** Player inventory access the same across host versions. */
public final class Inventories {

    private Inventories() {}

    /** Copies of every slot of a player's inventory, and the selected hotbar slot. */
    public record PlayerSnapshot(List<ItemStack> slots, int selectedSlot) {}

    /** The 36 main slots: hotbar and storage. */
    public static List<ItemStack> main(Inventory inventory) {
        List<ItemStack> out = new ArrayList<>(Inventory.INVENTORY_SIZE);
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) out.add(inventory.getItem(i));
        return out;
    }

    public static PlayerSnapshot snapshot(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        List<ItemStack> slots = new ArrayList<>();
        for (int i = 0; i < inventory.getContainerSize(); i++) slots.add(inventory.getItem(i).copy());
        return new PlayerSnapshot(List.copyOf(slots), inventory.getSelectedSlot());
    }

    /** Puts the snapshot back; true when every slot then matches it, components included. */
    public static boolean restore(ServerPlayer player, PlayerSnapshot snapshot) {
        Inventory inventory = player.getInventory();
        if (inventory.getContainerSize() != snapshot.slots().size()) return false;
        for (int i = 0; i < snapshot.slots().size(); i++) inventory.setItem(i, snapshot.slots().get(i).copy());
        inventory.setSelectedSlot(snapshot.selectedSlot());
        for (int i = 0; i < snapshot.slots().size(); i++)
            if (!ItemStack.matches(inventory.getItem(i), snapshot.slots().get(i))) return false;
        return inventory.getSelectedSlot() == snapshot.selectedSlot();
    }
}
