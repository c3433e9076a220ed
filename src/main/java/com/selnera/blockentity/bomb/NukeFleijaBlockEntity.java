/*
 * Decides whether the eleven-slot antimatter bomb can go off. isReady checks three runs of slots
 * for their part through the inherited holds, yield turns readiness into the configured radius or
 * -1, and createMenu opens the bomb's menu over this block entity.
 */
package com.selnera.blockentity.bomb;

import com.selnera.tileentity.ModBombBlockEntities;
import com.selnera.config.BombConfig;
import com.selnera.inventory.container.NukeFleijaMenu;
import com.selnera.items.ModBombs2Items;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** Antimatter bomb: igniters in slots 0 and 1, propellant in slots 2 to 4, cores in slots 5 to 10. */
public final class NukeFleijaBlockEntity extends NukeAssemblyBlockEntity {

    public static final int SLOT_COUNT = 11;

    public NukeFleijaBlockEntity(BlockPos pos, BlockState state) {
        super(ModBombBlockEntities.NUKE_FLEIJA.get(), pos, state, SLOT_COUNT, "container.nukeFleija");
    }

    /** Whether the parts needed to go off are in place. */
    public static boolean isReady(Container parts) {
        // The runs are half-open: 0 to 2 is two igniters, 2 to 5 is three propellants and 5 to 11
        // is six cores, so every one of the eleven slots must hold its part.
        return holds(parts, 0, 2, ModBombs2Items.fleija_igniter) && holds(parts, 2, 5, ModBombs2Items.fleija_propellant)
                && holds(parts, 5, 11, ModBombs2Items.fleija_core);
    }

    @Override
    public int yield() {
        return isReady(this) ? BombConfig.fleijaRadius : -1;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new NukeFleijaMenu(containerId, playerInventory, this);
    }
}
