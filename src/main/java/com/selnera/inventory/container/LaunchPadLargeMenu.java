package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.bomb.TileEntityLaunchPadLarge;

import net.minecraft.world.entity.player.Inventory;

/**
 * Launch pad menu for the missile erector. The layout is shared through {@link LaunchPadBaseMenu}; this class
 * only ties the menu to its own type.
 */
public class LaunchPadLargeMenu extends LaunchPadBaseMenu<TileEntityLaunchPadLarge> {
    /**
     * Passes the erector as both block entity and container.
     */
    public LaunchPadLargeMenu(int containerId, Inventory playerInv, TileEntityLaunchPadLarge pad) {
        super(ModMenus.LAUNCH_PAD.get(), containerId, playerInv, pad, pad);
    }
}
