package com.selnera.inventory.container;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.items.ModBombItems;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/** The bomb's 6 part slots; the player inventory follows. */
public class ContainerNukeMan extends ContainerNukeBomb {

    private static final int[][] POSITIONS = {{8, 17}, {44, 17}, {8, 53}, {44, 53}, {26, 35}, {62, 35}};

    public ContainerNukeMan(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModMenus.NUKE_MAN.get(), containerId, playerInventory, resolve(playerInventory, pos), pos,
                ModBombBlocks.nuke_man.get(), POSITIONS.length, POSITIONS, 84);
    }

    /** Whether every part the bomb needs is in place. */
    public boolean isReady() {
        return bomb != null && bomb.isReady();
    }

    /** Whether explosive lens 1 to 4 sits in its slot. */
    public boolean exp1() { return lens(0); }

    public boolean exp2() { return lens(1); }

    public boolean exp3() { return lens(2); }

    public boolean exp4() { return lens(3); }

    private boolean lens(int index) {
        return machine.getItem(index).is(ModBombItems.explosive_lenses.get());
    }
}
