package com.selnera.inventory.container;

import com.selnera.inventory.slot.SlotComponent;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * Common assembly bay container whose machine slots are component slots
 * backed by the given container.
 */
abstract class BombAssemblyMenu extends NtmContainerMenu {

    protected BombAssemblyMenu(MenuType<?> type, int containerId, Container components) {
        super(type, containerId, components);
    }

    /** Adds one component slot bound to the next free container index. */
    protected final void addComponent(int x, int y) {
        // The slot index equals the current slot count, so components must be added before any
        // player slots.
        addSlot(new SlotComponent(container(), slots.size(), x, y));
    }

    /** The part inserted into component slot {@code index}. */
    public ItemStack part(int index) {
        return container().getItem(index);
    }

    /** Whether all required components are currently inserted. */
    public abstract boolean isReady();

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, false, s -> {
            // Player slots start right after the component container, so machine slots are exactly
            // those below its size.
            int playerStart = container().getContainerSize();
            // Shift-clicking from the player inventory is ignored; only components move out.
            if (index >= playerStart) return false;
            return moveItemStackTo(s, playerStart, this.slots.size(), true);
        });
    }
}
