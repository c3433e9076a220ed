package com.selnera.inventory.container;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/** The bomb's 12 part slots; the player inventory follows. */
public class ContainerNukeN2 extends ContainerNukeBomb {

    private static final int[][] POSITIONS = {{98, 36}, {116, 36}, {134, 36}, {98, 54}, {116, 54}, {134, 54}, {98, 72}, {116, 72}, {134, 72}, {98, 90}, {116, 90}, {134, 90}};

    public ContainerNukeN2(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModMenus.NUKE_N2.get(), containerId, playerInventory, resolve(playerInventory, pos), pos,
                ModBombBlocks.nuke_n2.get(), POSITIONS.length, POSITIONS, 140);
    }

    /** Whether every part the bomb needs is in place. */
    public boolean isReady() {
        return bomb != null && bomb.isReady();
    }

    /** How many of the twelve charge slots hold something. */
    public int countCharges() {
        int charges = 0;
        for (int i = 0; i < 12; i++) if (!machine.getItem(i).isEmpty()) charges++;
        return charges;
    }
}
