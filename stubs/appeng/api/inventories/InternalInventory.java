// Stand-in for AE2: appeng.api.inventories.InternalInventory, which no registry serves. Only what the mod calls.
package appeng.api.inventories;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A machine's own slots. */
public interface InternalInventory {
    int size();

    ItemStack getStackInSlot(int slot);

    /** Sets a slot without the checks a player's edit goes through. */
    void setItemDirect(int slot, ItemStack stack);

    /** These slots as a host container. */
    default Container toContainer() {
        InternalInventory inv = this;
        return new Container() {
            @Override public int getContainerSize() { return inv.size(); }

            @Override public boolean isEmpty() {
                for (int i = 0; i < inv.size(); i++) if (!inv.getStackInSlot(i).isEmpty()) return false;
                return true;
            }

            @Override public ItemStack getItem(int slot) { return inv.getStackInSlot(slot); }

            @Override public ItemStack removeItem(int slot, int amount) {
                ItemStack rest = inv.getStackInSlot(slot).copy();
                ItemStack taken = rest.split(amount);
                inv.setItemDirect(slot, rest);
                return taken;
            }

            @Override public ItemStack removeItemNoUpdate(int slot) {
                ItemStack taken = inv.getStackInSlot(slot);
                inv.setItemDirect(slot, ItemStack.EMPTY);
                return taken;
            }

            @Override public void setItem(int slot, ItemStack stack) { inv.setItemDirect(slot, stack); }

            @Override public void setChanged() {}

            @Override public boolean stillValid(Player player) { return true; }

            @Override public void clearContent() {
                for (int i = 0; i < inv.size(); i++) inv.setItemDirect(i, ItemStack.EMPTY);
            }
        };
    }
}
