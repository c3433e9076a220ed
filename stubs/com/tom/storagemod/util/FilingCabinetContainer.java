// Stand-in for Tom's Simple Storage: com.tom.storagemod.util.FilingCabinetContainer, which no registry serves. Only what the mod calls.
package com.tom.storagemod.util;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A filing cabinet's slots. */
public class FilingCabinetContainer implements Container {
    private SimpleContainer inv;

    public FilingCabinetContainer(int size) {
        inv = new SimpleContainer(size);
    }

    @Override public int getContainerSize() { return inv.getContainerSize(); }

    @Override public boolean isEmpty() { return inv.isEmpty(); }

    @Override public ItemStack getItem(int slot) { return inv.getItem(slot); }

    @Override public ItemStack removeItem(int slot, int amount) { return inv.removeItem(slot, amount); }

    @Override public ItemStack removeItemNoUpdate(int slot) { return inv.removeItemNoUpdate(slot); }

    @Override public void setItem(int slot, ItemStack stack) { inv.setItem(slot, stack); }

    @Override public void setChanged() { inv.setChanged(); }

    @Override public boolean stillValid(Player player) { return true; }

    @Override public void clearContent() { inv.clearContent(); }
}
