/*
 * Binds the launch table block entity to the shared custom-missile launcher menu under its own
 * menu type.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModCustomMissileMenus;
import com.selnera.tileentity.bomb.TileEntityLaunchTable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.Nullable;

/** The launcher's eight slots, laid out by {@link ContainerCustomMissileLauncher}. */
public class ContainerLaunchTable extends ContainerCustomMissileLauncher {

    public ContainerLaunchTable(int containerId, Inventory playerInventory, BlockPos pos) {
        // A position that holds no launch table, or holds a block entity of another type, yields
        // null; the main constructor accepts that null and passes it on to the superclass.
        this(containerId, playerInventory,
                playerInventory.player.level().getBlockEntity(pos) instanceof TileEntityLaunchTable launcher ? launcher : null);
    }

    public ContainerLaunchTable(int containerId, Inventory playerInventory, @Nullable TileEntityLaunchTable launcher) {
        super(ModCustomMissileMenus.LAUNCH_TABLE.get(), containerId, playerInventory, launcher);
    }
}
