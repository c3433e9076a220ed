/*
 * Gives the exporter nine pattern slots and nine take-only slots, each set drawn as a 3 by 3
 * block. Clicks on pattern slots store a copy of the carried stack instead of moving items.
 * Shift-clicking works only out of machine slots.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModPneumaticMenus;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageExporter;

import dev.golem.core.gui.CompatContainerMenu;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ContainerPneumoStorageExporter extends PneumaticMenuBase<TileEntityPneumoStorageExporter> {

    public ContainerPneumoStorageExporter(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos, TileEntityPneumoStorageExporter.class));
    }

    public ContainerPneumoStorageExporter(int containerId, Inventory playerInventory,
            @Nullable TileEntityPneumoStorageExporter exporter) {
        super(ModPneumaticMenus.PNEUMATIC_STORAGE_EXPORTER.get(), containerId, exporter, 18);
        for (int column = 0; column < 9; column++) {
            // Pattern indices 0 to 8 are placed with column % 3 and column / 3. For example, index
            // 5 lands at x 53, y 35.
            addSlot(new SlotPattern(machine, column, 17 + column % 3 * 18, 17 + column / 3 * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Take-only slots hold machine indices 9 to 17 in a second 3 by 3 block starting
                // at x 80.
                addSlot(new SlotTakeOnly(machine, 9 + column + row * 3, 80 + column * 18, 17 + row * 18));
            }
        }
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 103);
    }

    @Override
    protected boolean handleClick(int slotId, int button, CompatContainerMenu.ClickAction action, Player player) {
        // Only pattern slots are handled here. Because they were added first, the slot id equals
        // the machine index.
        if (slotId < 0 || slotId >= 9) {
            return false;
        }
        Slot slot = getSlot(slotId);
        ItemStack carried = getCarried();
        // The slot gets a copy of the carried stack, so the carried items are kept. Clicking with
        // an empty hand clears the pattern.
        machine.setItem(slotId, carried.isEmpty() ? ItemStack.EMPTY : carried.copy());
        slot.setChanged();
        if (tile != null) {
            tile.setChanged();
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking from the player inventory does nothing. Machine slots defer to the base
        // behaviour.
        if (index >= machineSlots) {
            return ItemStack.EMPTY;
        }
        return super.quickMoveStack(player, index);
    }
}
