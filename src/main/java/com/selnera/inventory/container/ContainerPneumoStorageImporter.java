/*
 * Shows the importer's nine slots as a 3 by 3 grid above the player inventory, built on the shared
 * pneumatic menu base.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModPneumaticMenus;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageImporter;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.jspecify.annotations.Nullable;

public class ContainerPneumoStorageImporter extends PneumaticMenuBase<TileEntityPneumoStorageImporter> {

    public ContainerPneumoStorageImporter(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos, TileEntityPneumoStorageImporter.class));
    }

    public ContainerPneumoStorageImporter(int containerId, Inventory playerInventory,
            @Nullable TileEntityPneumoStorageImporter importer) {
        super(ModPneumaticMenus.PNEUMATIC_STORAGE_IMPORTER.get(), containerId, importer, 9);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Index is column + row * 3. For example, row 1, column 2 is index 5, drawn at x
                // 98, y 35.
                addSlot(new Slot(machine, column + row * 3, 62 + column * 18, 17 + row * 18));
            }
        }
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 103);
    }
}
