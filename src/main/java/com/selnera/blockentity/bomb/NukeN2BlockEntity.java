/*
 * Decides whether the twelve-slot N2 mine can go off by requiring an N2 charge in every slot, and
 * yield maps that to the configured radius or -1.
 */
package com.selnera.blockentity.bomb;

import com.selnera.tileentity.ModBlockEntities;
import com.selnera.config.BombConfig;
import com.selnera.inventory.container.NukeN2Menu;
import com.selnera.items.ModBombItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** Non-nuclear mine: twelve N2 charges. */
public final class NukeN2BlockEntity extends NukeAssemblyBlockEntity {

    public static final int SLOT_COUNT = 12;

    public NukeN2BlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NUKE_N2.get(), pos, state, SLOT_COUNT, "container.nukeN2");
    }

    /** Whether the parts needed to go off are in place. */
    public static boolean isReady(Container parts) {
        // Tied to SLOT_COUNT, so all twelve slots are checked in one run, and a container with
        // fewer than twelve slots fails before any slot is read.
        return holds(parts, 0, SLOT_COUNT, ModBombItems.n2_charge);
    }

    @Override
    public int yield() {
        return isReady(this) ? BombConfig.n2Radius : -1;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new NukeN2Menu(containerId, playerInventory, this);
    }
}
