// Stand-in for Minecraft: net.minecraft.world.SimpleContainer, which no registry serves. Only what the mod calls.
package net.minecraft.world;

import java.util.Arrays;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container, com.selnera.interfaces.injected.FuseContainerOwner {
    private final int size;
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public SimpleContainer(ItemStack... items) {
        this.size = items.length;
        this.items = Arrays.copyOf(items, items.length);
    }

    @Override
    public int getContainerSize() { return size; }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) if (!stack.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) { return slot >= 0 && slot < size ? items[slot] : ItemStack.EMPTY; }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        if (slot < 0 || slot >= size || items[slot].isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = items[slot].split(amount);
        if (!taken.isEmpty()) setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        if (slot < 0 || slot >= size) return ItemStack.EMPTY;
        ItemStack stack = items[slot];
        items[slot] = ItemStack.EMPTY;
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }

    /**
     * An empty body in this stub; Minecraft's SimpleContainer calls containerChanged on each
     * registered listener here, but this stub keeps no listeners, so removeItem, setItem and
     * clearContent notify nobody.
     */
    @Override
    public void setChanged() {}

    @Override
    public boolean stillValid(Player player) { return true; }

    @Override
    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
        setChanged();
    }

    // The loaders' compile-time interface injection (FuseContainerOwner); the mod's mixin replaces these at run time.
    public Object hbm$fuseOwner() { throw new AbstractMethodError("SimpleContainer.hbm$fuseOwner: supplied by the mod's mixin"); }
    public void hbm$fuseOwner(Object owner) { throw new AbstractMethodError("SimpleContainer.hbm$fuseOwner: supplied by the mod's mixin"); }
}
