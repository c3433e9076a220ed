package com.selnera.inventory.container;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/** The bomb's 5 part slots; the player inventory follows. */
public class ContainerNukeBoy extends ContainerNukeBomb {

    private static final int[][] POSITIONS = {{26, 36}, {44, 36}, {62, 36}, {80, 36}, {98, 36}};

    public ContainerNukeBoy(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModMenus.NUKE_BOY.get(), containerId, playerInventory, resolve(playerInventory, pos), pos,
                ModBombBlocks.nuke_boy.get(), POSITIONS.length, POSITIONS, 140);
    }

    /** Whether every part the bomb needs is in place. */
    public boolean isReady() {
        return bomb != null && bomb.isReady();
    }
}
