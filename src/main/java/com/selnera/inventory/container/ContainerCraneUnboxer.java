/*
 * Builds the unboxer's menu from a position or from the block entity directly. The base is told 23
 * slots: the 21 buffer slots plus backing indices 21 and 22 for the two upgrades, all added before
 * the player inventory.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModConveyorMenus;
import com.selnera.tileentity.network.TileEntityCraneUnboxer;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.jspecify.annotations.Nullable;

/** The unboxer's 21 buffer slots in three rows of seven and its stack and ejector upgrade slots, then the player inventory. */
public class ContainerCraneUnboxer extends ContainerCraneBase<TileEntityCraneUnboxer> {

    public ContainerCraneUnboxer(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos, TileEntityCraneUnboxer.class));
    }

    public ContainerCraneUnboxer(int containerId, Inventory playerInventory, @Nullable TileEntityCraneUnboxer tile) {
        super(ModConveyorMenus.CRANE_UNBOXER.get(), containerId, tile, 23);
        // The buffer is a seven-wide grid; slot 20 falls at column 6, row 2, which is x 116, y 53.
        for (int i = 0; i < 21; i++) addSlot(new Slot(machine, i, 8 + (i % 7) * 18, 17 + (i / 7) * 18));
        addSlot(upgrade(21, 152, 23));
        addSlot(upgrade(22, 152, 47));
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 103);
    }
}
