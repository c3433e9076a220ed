/*
 * Builds the inserter's menu from a block position, which is resolved to the block entity, or from
 * an entity already in hand. Both paths reach the second constructor, which adds the buffer before
 * the player inventory, so buffer slots take menu indices 0 to 20.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModConveyorMenus;
import com.selnera.tileentity.network.TileEntityCraneInserter;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.jspecify.annotations.Nullable;

/** The inserter's 21 buffer slots in three rows of seven, then the player inventory. */
public class ContainerCraneInserter extends ContainerCraneBase<TileEntityCraneInserter> {

    public ContainerCraneInserter(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos, TileEntityCraneInserter.class));
    }

    public ContainerCraneInserter(int containerId, Inventory playerInventory, @Nullable TileEntityCraneInserter tile) {
        super(ModConveyorMenus.CRANE_INSERTER.get(), containerId, tile, 21);
        // Slot i sits at column i % 7 and row i / 7, 18 pixels apart; slot 9 lands at x 44, y 35.
        for (int i = 0; i < 21; i++) addSlot(new Slot(machine, i, 8 + (i % 7) * 18, 17 + (i / 7) * 18));
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 103);
    }
}
