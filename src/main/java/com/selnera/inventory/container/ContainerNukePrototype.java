/*
 * Opens the part menu of a fourteen-slot bomb: the bomb resolved at the position, the slot table,
 * its length, the block and 84 go to ContainerNukeBomb, and isReady defers to that bomb.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.inventory.ModBombMenus;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/** The bomb's 14 part slots; the player inventory follows. */
public class ContainerNukePrototype extends ContainerNukeBomb {

    /**
     * Fourteen x, y pairs; their count is passed on as the slot count, so the table and the count
     * cannot drift apart.
     */
    private static final int[][] POSITIONS = {{8, 35}, {26, 35}, {44, 26}, {44, 44}, {62, 26}, {62, 44}, {80, 26}, {80, 44}, {98, 26}, {98, 44}, {116, 26}, {116, 44}, {134, 35}, {152, 35}};

    public ContainerNukePrototype(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModBombMenus.NUKE_PROTOTYPE.get(), containerId, playerInventory, resolve(playerInventory, pos), pos,
                ModBombBlocks.nuke_prototype.get(), POSITIONS.length, POSITIONS, 84);
    }

    /** Whether every part the bomb needs is in place. */
    public boolean isReady() {
        return bomb != null && bomb.isReady();
    }
}
