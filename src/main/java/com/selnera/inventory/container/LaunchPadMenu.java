package com.selnera.inventory.container;

import com.selnera.tileentity.bomb.TileEntityLaunchPad;

import net.minecraft.world.entity.player.Inventory;

/** The launch pad menu; the layout is shared with {@link LaunchPadLargeMenu}. */
public class LaunchPadMenu extends LaunchPadBaseMenu<TileEntityLaunchPad> {
    /**
     * Passes the pad as both block entity and container.
     */
    public LaunchPadMenu(int containerId, Inventory playerInv, TileEntityLaunchPad pad) {
        super(ModMenus.LAUNCH_PAD.get(), containerId, playerInv, pad, pad);
    }
}
