/*
 * Block entity for a compact missile launcher built on the custom-missile launcher base. It sets a
 * 25000 solid-fuel cap, accepts only SIZE_10 parts, uses a radius-1 footprint and needs a
 * designator before it will launch. It also opens its container menu for players and lazily builds
 * its port layout from its own block position.
 */
package com.selnera.tileentity.bomb;

import com.selnera.inventory.container.ContainerCompactLauncher;
import com.selnera.items.weapon.ItemCustomMissilePart;
import com.selnera.tileentity.ModCustomMissileBlockEntities;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Compact launcher, sized for SIZE_10 missiles.
 */
public class TileEntityCompactLauncher extends TileEntityCustomMissileLauncher implements MenuProvider {

    /**
     * Solid-fuel capacity, passed to the base constructor and also returned by getMaxSolid, so
     * both reads stay equal.
     */
    public static final int maxSolid = 25000;

    public TileEntityCompactLauncher(BlockPos pos, BlockState state) {
        // The same maxSolid constant is passed here, so the base starts with the cap this class
        // reports.
        super(ModCustomMissileBlockEntities.COMPACT_LAUNCHER.get(), pos, state, maxSolid);
    }

    @Override public String getDefaultName()     { return "container.compactLauncher"; }
    @Override public int getMaxSolid()           { return maxSolid; }
    @Override public ItemCustomMissilePart.PartSize acceptedSize() { return ItemCustomMissilePart.PartSize.SIZE_10; }

    // 3-wide footprint.
    @Override protected int footprintRadius()        { return 1; }
    @Override protected boolean requiresDesignatorToLaunch() { return true; }

    /* ---- fluid + item ports ---- */

    @Override
    public TilePort.PortDef[] getPorts() {
        // Ports are built once, on the first request, from worldPosition and reused afterwards.
        // The array is not rebuilt if the position reported later differs.
        if (cachedPorts == null) {
            cachedPorts = TilePortShapes.refinery(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
        }
        return cachedPorts;
    }


    /* ---- MenuProvider ---- */

    @Override public Component getDisplayName() { return Component.translatable(getName()); }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu is handed this block entity itself rather than any separate snapshot of its
        // fields.
        return new ContainerCompactLauncher(containerId, playerInventory, this);
    }
}
