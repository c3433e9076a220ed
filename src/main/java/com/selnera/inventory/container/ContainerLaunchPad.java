package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.bomb.TileEntityLaunchPadBase;

import net.minecraft.world.entity.player.Inventory;

/** The launch pad menu; the layout is shared with {@link LaunchPadLargeMenu}. */
public class ContainerLaunchPad extends LaunchPadBaseMenu<TileEntityLaunchPadBase> {
    /**
     * Passes the pad as both block entity and container.
     */
    /** Built at the machine position, as the client side is. */
    public ContainerLaunchPad(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityLaunchPadBase.class));
    }

    public ContainerLaunchPad(int containerId, Inventory playerInv, TileEntityLaunchPadBase pad) {
        super(ModMenus.LAUNCH_PAD.get(), containerId, playerInv, pad, pad);
    }

    public TileEntityLaunchPadBase getPad() {
        return blockEntity();
    }
}
