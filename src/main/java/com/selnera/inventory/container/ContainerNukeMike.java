/*
 * Opens the part menu of an eight-slot bomb, resolved at the position and passed with its slot
 * table, its length, the block and 135 to ContainerNukeBomb; isReady and isFilled both ask that
 * bomb.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;
import com.selnera.tileentity.bomb.TileEntityNukeMike;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/** The bomb's 8 part slots; the player inventory follows. */
public class ContainerNukeMike extends ContainerNukeBomb {

    private static final int[][] POSITIONS = {{26, 83}, {26, 101}, {44, 83}, {44, 101}, {39, 35}, {98, 91}, {116, 91}, {134, 91}};

    public ContainerNukeMike(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModMenus.NUKE_MIKE.get(), containerId, playerInventory, resolve(playerInventory, pos), pos,
                ModBombBlocks.nuke_mike.get(), POSITIONS.length, POSITIONS, 135);
    }

    /** Whether every part the bomb needs is in place. */
    public boolean isReady() {
        return bomb != null && bomb.isReady();
    }

    public boolean isFilled() {
        // False for a null bomb or one that is not a TileEntityNukeMike; only then is the bomb's
        // own isFilled asked.
        return bomb instanceof TileEntityNukeMike mike && mike.isFilled();
    }
}
