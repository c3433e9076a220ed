package com.selnera.inventory.container;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/** The bomb's 6 part slots; the player inventory follows. */
public class ContainerNukeGadget extends ContainerNukeBomb {

    private static final int[][] POSITIONS = {{26, 35}, {8, 17}, {44, 17}, {8, 53}, {44, 53}, {98, 35}};

    public ContainerNukeGadget(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModMenus.NUKE_GADGET.get(), containerId, playerInventory, resolve(playerInventory, pos), pos,
                ModBombBlocks.nuke_gadget.get(), POSITIONS.length, POSITIONS, 84);
    }

    /** Whether every part the bomb needs is in place. */
    public boolean isReady() {
        return bomb != null && bomb.isReady();
    }
}
