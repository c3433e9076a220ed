/*
 * Shared base for custom missile launcher menus: subclasses supply their own menu type, and this
 * class lays out the launcher's eight slots above the player inventory. With no launcher, a blank
 * eight-slot container stands in, so the layout still builds and getLauncher returns null.
 * Shift-click moves stacks between the eight launcher slots and every slot after them.
 */
package com.selnera.inventory.container;

import com.selnera.tileentity.bomb.TileEntityCustomMissileLauncher;

import dev.golem.core.world.Compat;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public abstract class ContainerCustomMissileLauncher extends AbstractContainerMenu {

    public static final int MACHINE_SLOTS = 8;

    private final Container machine;
    private final @Nullable TileEntityCustomMissileLauncher launcher;

    /** Subclass-driven constructor: {@code type} is the concrete launcher menu type. */
    protected ContainerCustomMissileLauncher(MenuType<?> type, int containerId, Inventory playerInventory, @Nullable TileEntityCustomMissileLauncher launcher) {
        super(type, containerId);
        this.launcher = launcher;
        this.machine = (launcher != null) ? launcher : new SimpleContainer(MACHINE_SLOTS);

        // Slots are added in container order 0 to 7, so menu indices 0 to 7 equal launcher slot
        // indices and index 8 onward belongs to the player inventory.
        addSlot(new Slot(machine, 0, 26, 36));
        addSlot(new Slot(machine, 1, 26, 72));
        addSlot(new Slot(machine, 2, 116,  72));
        addSlot(new Slot(machine, 3, 134,  72));
        addSlot(new Slot(machine, 4, 152,  90));
        addSlot(new Slot(machine, 5, 116,  108));
        addSlot(new Slot(machine, 6, 116,  90));
        addSlot(new Slot(machine, 7, 134,  90));

        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 140);
    }

    public @Nullable TileEntityCustomMissileLauncher getLauncher() { return launcher; }

    /**
     * Defers to the container; the SimpleContainer fallback accepts any player.
     */
    @Override
    public boolean stillValid(Player player) { return machine.stillValid(player); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();

            // Same test as index < MACHINE_SLOTS: launcher slots empty into the player inventory
            // from its last slot backward, and other slots fill launcher slots 0 to 7 in order.
            if (index <= 7) {
                if (!moveItemStackTo(stack, MACHINE_SLOTS, slots.size(), true)) return ItemStack.EMPTY;
            } else {
                if (!moveItemStackTo(stack, 0, MACHINE_SLOTS, false)) return ItemStack.EMPTY;
            }

            if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        }
        return result;
    }
}
