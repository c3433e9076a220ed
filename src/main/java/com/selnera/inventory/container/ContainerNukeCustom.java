/*
 * Menu for the custom nuke, built on ContainerNukeBomb, with 27 machine slots in three rows of
 * nine and the player inventory at y 140. Opening by position resolves the bomb from the world,
 * which may yield null and leave a placeholder container.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.inventory.ModBombMenus;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;
import com.selnera.tileentity.bomb.TileEntityNukeCustom;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

public class ContainerNukeCustom extends ContainerNukeBomb {

    // 3 rows of 9 machine slots
    private static final int[][] POSITIONS = new int[27][];
    static {
        // Column is i mod 9 and row is i / 9, at 18-pixel steps. For example, i = 10 gives x 26, y
        // 36.
        for (int i = 0; i < 27; i++) POSITIONS[i] = new int[] {8 + (i % 9) * 18, 18 + (i / 9) * 18};
    }

    /** Constructor from block position. */
    public ContainerNukeCustom(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos), pos);
    }

    /** Constructor from an already resolved bomb entity. */
    public ContainerNukeCustom(int containerId, Inventory playerInventory, TileEntityNukeCustom bomb) {
        // The reach check uses the entity's own position.
        this(containerId, playerInventory, bomb, bomb.getBlockPos());
    }

    private ContainerNukeCustom(int containerId, Inventory playerInventory,
                                @Nullable TileEntityNukeBomb bomb, BlockPos pos) {
        super((MenuType) ModBombMenus.NUKE_CUSTOM.get(), containerId, playerInventory, bomb, pos,
                (Block) ModBombBlocks.nuke_custom.get(), 27, POSITIONS, 140);
    }

    public @Nullable TileEntityNukeCustom getCustom() {
        // Returns null when no bomb was found or when it is a different bomb type.
        return bomb instanceof TileEntityNukeCustom custom ? custom : null;
    }

}
