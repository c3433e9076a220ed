/*
 * Decides whether the fourteen-slot prototype can go off. It checks only that each slot is
 * occupied, by any item, through its own filled check rather than the inherited holds, and yield
 * maps that to the configured radius or -1.
 */
package com.selnera.blockentity.bomb;

import com.selnera.tileentity.ModBombBlockEntities;
import com.selnera.config.BombConfig;
import com.selnera.inventory.container.NukePrototypeMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** Prototype: goes off once all fourteen component slots are filled. */
public final class NukePrototypeBlockEntity extends NukeAssemblyBlockEntity {

    public static final int SLOT_COUNT = 14;

    public NukePrototypeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBombBlockEntities.NUKE_PROTOTYPE.get(), pos, state, SLOT_COUNT, "container.nukePrototype");
    }

    /** Whether the parts needed to go off are in place. */
    public static boolean isReady(Container parts) {
        return filled(parts);
    }

    /**
     * Uses the same size guard as holds, so a container with fewer than fourteen slots is never
     * ready and no slot past its end is read.
     */
    private static boolean filled(Container parts) {
        if (parts.getContainerSize() < SLOT_COUNT) return false;
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            // Any non-empty stack counts, and the kind of item in a slot is never checked.
            if (parts.getItem(slot).isEmpty()) return false;
        }
        return true;
    }

    @Override
    public int yield() {
        return isReady(this) ? BombConfig.prototypeRadius : -1;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new NukePrototypeMenu(containerId, playerInventory, this);
    }
}
