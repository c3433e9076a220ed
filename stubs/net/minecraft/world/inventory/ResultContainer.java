// Stand-in for Minecraft: net.minecraft.world.inventory.ResultContainer, which no registry serves. Only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultContainer implements Container {
    private ItemStack result = ItemStack.EMPTY;

    @Override
    public int getContainerSize() { return 1; }

    @Override
    public boolean isEmpty() { return result.isEmpty(); }

    @Override
    public ItemStack getItem(int slot) { return result; }

    @Override
    public ItemStack removeItem(int slot, int amount) { return removeItemNoUpdate(slot); }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack taken = result;
        result = ItemStack.EMPTY;
        return taken;
    }

    @Override
    public void setItem(int slot, ItemStack stack) { result = stack; }

    @Override
    public void setChanged() {}

    @Override
    public boolean stillValid(Player player) { return true; }

    @Override
    public void clearContent() { result = ItemStack.EMPTY; }
}
