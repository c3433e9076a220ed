package com.selnera.inventory.container;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.inventory.ModBombMenus;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/** The bomb's 2 part slots; the player inventory follows. */
public class ContainerNukeFstbmb extends ContainerNukeBomb {

    private static final int[][] POSITIONS = {{17, 36}, {53, 36}};

    public ContainerNukeFstbmb(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModBombMenus.NUKE_FSTBMB.get(), containerId, playerInventory, resolve(playerInventory, pos), pos,
                ModBombBlocks.nuke_fstbmb.get(), POSITIONS.length, POSITIONS, 84);
    }

    /** Whether every part the bomb needs is in place. */
    public boolean isReady() {
        return bomb != null && bomb.isReady();
    }
}
