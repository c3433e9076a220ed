/*
 * Decides whether the nine-slot solinium bomb can go off. isReady checks the igniter, core and
 * propellant runs through the inherited holds, yield maps readiness to the configured radius or
 * -1, and createMenu opens the bomb's menu over this block entity.
 */
package com.selnera.blockentity.bomb;

import com.selnera.tileentity.ModBombBlockEntities;
import com.selnera.config.BombConfig;
import com.selnera.inventory.container.NukeSoliniumMenu;
import com.selnera.items.ModBombs2Items;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** Solinium bomb: igniters in slots 0 to 3, the core in slot 4, propellant in slots 5 to 8. */
public final class NukeSoliniumBlockEntity extends NukeAssemblyBlockEntity {

    public static final int SLOT_COUNT = 9;

    public NukeSoliniumBlockEntity(BlockPos pos, BlockState state) {
        super(ModBombBlockEntities.NUKE_SOLINIUM.get(), pos, state, SLOT_COUNT, "container.nukeSolinium");
    }

    /** Whether the parts needed to go off are in place. */
    public static boolean isReady(Container parts) {
        // The runs are half-open: slots 0 to 3 take four igniters, slot 4 the single core and
        // slots 5 to 8 four propellants, which covers all nine slots.
        return holds(parts, 0, 4, ModBombs2Items.solinium_igniter) && holds(parts, 4, 5, ModBombs2Items.solinium_core)
                && holds(parts, 5, 9, ModBombs2Items.solinium_propellant);
    }

    @Override
    public int yield() {
        return isReady(this) ? BombConfig.soliniumRadius : -1;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new NukeSoliniumMenu(containerId, playerInventory, this);
    }
}
