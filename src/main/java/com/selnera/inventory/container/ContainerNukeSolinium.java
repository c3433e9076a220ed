/*
 * Opens the part menu of a nine-slot bomb: the constructor resolves the bomb at the position and
 * gives it, the slot table, its length, the block and 140 to ContainerNukeBomb; isReady defers to
 * that bomb.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.inventory.ModBombMenus;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/** The bomb's 9 part slots; the player inventory follows. */
public class ContainerNukeSolinium extends ContainerNukeBomb {

    private static final int[][] POSITIONS = {{26, 18}, {53, 18}, {107, 18}, {134, 18}, {80, 36}, {26, 54}, {53, 54}, {107, 54}, {134, 54}};

    public ContainerNukeSolinium(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModBombMenus.NUKE_SOLINIUM.get(), containerId, playerInventory, resolve(playerInventory, pos), pos,
                ModBombBlocks.nuke_solinium.get(), POSITIONS.length, POSITIONS, 140);
    }

    /** Whether every part the bomb needs is in place. */
    public boolean isReady() {
        // A null bomb gives false instead of an exception.
        return bomb != null && bomb.isReady();
    }
}
