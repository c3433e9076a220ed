package com.selnera.inventory.container;

import dev.golem.core.gui.CompatContainerMenu;

import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Base of the mod's menus over one container whose slots come first, followed by the player
 * inventory; holds the shift-click plumbing the menus share.
 */
public abstract class NtmContainerMenu extends CompatContainerMenu {

    private final @Nullable Container container;

    protected NtmContainerMenu(@Nullable MenuType<?> type, int containerId, @Nullable Container container) {
        super(type, containerId);
        this.container = container;
    }

    /** The container the machine slots sit on; an empty one when the menu has none. */
    public Container container() {
        return container != null ? container : new SimpleContainer(0);
    }

    /**
     * Shift-click on the slot at index: mover moves the slot's stack (shrinking it in place) and
     * says whether anything moved. With onTake the slot is told the moved part was taken, as an
     * output slot needs.
     */
    protected ItemStack quickMove(Player player, int index, boolean onTake, Predicate<ItemStack> mover) {
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (!mover.test(stack)) return ItemStack.EMPTY;
        if (onTake) slot.onQuickCraft(stack, original);
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        if (onTake) slot.onTake(player, original.copyWithCount(original.getCount() - stack.getCount()));
        return original;
    }

    /**
     * Shift-click for menus whose first machineSlots slots take anything: machine slots go to the
     * player inventory (from its end), the player's stacks into the machine slots.
     */
    protected ItemStack quickMoveUnsorted(Player player, int index, int machineSlots) {
        return quickMove(player, index, false, stack -> index < machineSlots
                ? moveItemStackTo(stack, machineSlots, slots.size(), true)
                : moveItemStackToFiltered(stack, 0, machineSlots, false));
    }

    /** As moveItemStackTo, but merges only into slots that accept the stack. */
    protected boolean moveItemStackToFiltered(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && slot.mayPlace(stack) && ItemStack.isSameItemSameComponents(stack, target)) {
                    int amount = Math.min(slot.getMaxStackSize(target) - target.getCount(), stack.getCount());
                    if (amount > 0) {
                        stack.shrink(amount);
                        target.grow(amount);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (slot.hasItem() || !slot.mayPlace(stack)) continue;
            slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
            slot.setChanged();
            moved = true;
        }
        return moved;
    }

    /** The player's stack changed its contents: the slots showing it are sent again. */
    public void refreshItemContents(ItemStack stack) {
        boolean shown = false;
        for (Slot slot : slots) {
            if (slot.getItem() == stack) {
                slot.setChanged();
                shown = true;
            }
        }
        if (shown) broadcastChanges();
    }

    @Override
    public boolean stillValid(Player player) {
        return container == null || container.stillValid(player);
    }
}
