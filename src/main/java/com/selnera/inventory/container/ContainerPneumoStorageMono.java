/*
 * Gives the mono storage three pattern slots stacked vertically. Clicking sets each pattern from a
 * copy of the carried stack. A pattern cannot change while the block entity still records a
 * positive amount for that slot. Shift-clicking is disabled in every slot.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModPneumaticMenus;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageMono;

import dev.golem.core.gui.CompatContainerMenu;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ContainerPneumoStorageMono extends PneumaticMenuBase<TileEntityPneumoStorageMono> {

    public ContainerPneumoStorageMono(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos, TileEntityPneumoStorageMono.class));
    }

    public ContainerPneumoStorageMono(int containerId, Inventory playerInventory,
            @Nullable TileEntityPneumoStorageMono storage) {
        super(ModPneumaticMenus.PNEUMATIC_STORAGE_MONO.get(), containerId, storage, 3);
        for (int i = 0; i < 3; i++) {
            addSlot(new SlotPattern(machine, i, 8, 17 + i * 18));
        }
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 99);
    }

    @Override
    protected boolean handleClick(int slotId, int button, CompatContainerMenu.ClickAction action, Player player) {
        // Clicks outside the three pattern slots are not handled here.
        if (slotId < 0 || slotId >= 3) {
            return false;
        }
        // The pattern is locked while it still holds buffered items.
        Slot slot = getSlot(slotId);
        // Returning true while locked still consumes the click, so neither the pattern nor the
        // carried stack changes.
        if (tile != null && tile.amounts[slotId] > 0 && slot.hasItem()) {
            return true;
        }
        ItemStack carried = getCarried();
        // Storing a copy leaves the carried stack untouched. An empty hand clears the pattern.
        machine.setItem(slotId, carried.isEmpty() ? ItemStack.EMPTY : carried.copy());
        slot.setChanged();
        if (tile != null) {
            tile.setChanged();
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Always EMPTY, so shift-clicking neither moves items nor repeats.
        return ItemStack.EMPTY;
    }
}
