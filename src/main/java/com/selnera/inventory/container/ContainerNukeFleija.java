/*
 * Opens the part menu of an eleven-slot bomb: the constructor resolves the bomb at the position
 * and hands it, with the slot table, its length, the block and 140, to ContainerNukeBomb; isReady
 * defers to that bomb.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.inventory.ModBombMenus;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/** The bomb's 11 part slots; the player inventory follows. */
public class ContainerNukeFleija extends ContainerNukeBomb {

    /**
     * One x, y pair per part slot, in slot order; the table's length doubles as the slot count.
     */
    private static final int[][] POSITIONS = {{8, 36}, {152, 36}, {44, 18}, {44, 36}, {44, 54}, {80, 18}, {98, 18}, {80, 36}, {98, 36}, {80, 54}, {98, 54}};

    public ContainerNukeFleija(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModBombMenus.NUKE_FLEIJA.get(), containerId, playerInventory, resolve(playerInventory, pos), pos,
                ModBombBlocks.nuke_fleija.get(), POSITIONS.length, POSITIONS, 140);
    }

    /** Whether every part the bomb needs is in place. */
    public boolean isReady() {
        return bomb != null && bomb.isReady();
    }
}
