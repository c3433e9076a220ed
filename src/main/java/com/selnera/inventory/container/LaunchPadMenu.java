package com.selnera.inventory.container;

import com.selnera.blockentity.bomb.LaunchPadBlockEntity;

import net.minecraft.world.entity.player.Inventory;

/** The launch pad menu; the layout is shared with {@link LaunchPadLargeMenu}. */
public class LaunchPadMenu extends LaunchPadBaseMenu<LaunchPadBlockEntity> {
    /**
     * Passes the pad as both block entity and container.
     */
    public LaunchPadMenu(int containerId, Inventory playerInv, LaunchPadBlockEntity pad) {
        super(ModMenus.LAUNCH_PAD.get(), containerId, playerInv, pad, pad);
    }
}
