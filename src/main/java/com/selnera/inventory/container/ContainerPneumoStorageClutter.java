/*
 * Shows the clutter storage's 54 slots as a six-row by nine-column grid above the player
 * inventory, built on the shared pneumatic menu base.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModPneumaticMenus;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageClutter;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.jspecify.annotations.Nullable;

public class ContainerPneumoStorageClutter extends PneumaticMenuBase<TileEntityPneumoStorageClutter> {

    public ContainerPneumoStorageClutter(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos, TileEntityPneumoStorageClutter.class));
    }

    public ContainerPneumoStorageClutter(int containerId, Inventory playerInventory, @Nullable TileEntityPneumoStorageClutter storage) {
        super(ModPneumaticMenus.PNEUMATIC_STORAGE_CLUTTER.get(), containerId, storage, 54);
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 9; column++) {
                // Slots fill row by row. For example, row 2, column 3 is machine index 21, drawn
                // at x 62, y 53.
                addSlot(new Slot(machine, column + row * 9, 8 + column * 18, 17 + row * 18));
            }
        }
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 153);
    }
}
