/*
 * Opens the compact launcher menu, using the custom missile launcher layout with the compact
 * launcher's own menu type. The position constructor looks up the block entity itself. When
 * nothing of that type is at pos, it passes null on to the superclass.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModCustomMissileMenus;
import com.selnera.tileentity.bomb.TileEntityCompactLauncher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.Nullable;

/** The launcher's eight slots, laid out by {@link ContainerCustomMissileLauncher}. */
public class ContainerCompactLauncher extends ContainerCustomMissileLauncher {

    public ContainerCompactLauncher(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory,
                playerInventory.player.level().getBlockEntity(pos) instanceof TileEntityCompactLauncher launcher ? launcher : null);
    }

    public ContainerCompactLauncher(int containerId, Inventory playerInventory, @Nullable TileEntityCompactLauncher launcher) {
        super(ModCustomMissileMenus.COMPACT_LAUNCHER.get(), containerId, playerInventory, launcher);
    }
}
