/*
 * Opens the part menu of a six-slot bomb resolved at the position; isReady and isFilled both ask
 * that bomb, and isFilled does so only when it is a TileEntityNukeTsar.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;
import com.selnera.tileentity.bomb.TileEntityNukeTsar;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/** The bomb's 6 part slots; the player inventory follows. */
public class ContainerNukeTsar extends ContainerNukeBomb {

    private static final int[][] POSITIONS = {{48, 101}, {66, 101}, {84, 101}, {102, 101}, {55, 51}, {138, 101}};

    public ContainerNukeTsar(int containerId, Inventory playerInventory, BlockPos pos) {
        // Unlike the other bomb menus here, two numbers, 48 and 151, follow the slot table.
        super(ModMenus.NUKE_TSAR.get(), containerId, playerInventory, resolve(playerInventory, pos), pos,
                ModBombBlocks.nuke_tsar.get(), POSITIONS.length, POSITIONS, 48, 151);
    }

    /** Whether every part the bomb needs is in place. */
    public boolean isReady() {
        return bomb != null && bomb.isReady();
    }

    public boolean isFilled() {
        // A null bomb, or one that is not a TileEntityNukeTsar, reads as not filled.
        return bomb instanceof TileEntityNukeTsar tsar && tsar.isFilled();
    }
}
