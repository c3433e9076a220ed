/*
 * Decides whether the five-slot gun-type bomb can go off and how far it reaches. isReady checks
 * each slot for its one expected part through the inherited holds, yield maps that to the
 * configured radius or -1, and createMenu builds the bomb's menu over this block entity.
 */
package com.selnera.blockentity.bomb;

import com.selnera.tileentity.ModBlockEntities;
import com.selnera.config.BombConfig;
import com.selnera.inventory.container.NukeBoyMenu;
import com.selnera.items.ModBombItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** Gun-type bomb: shielding, target, bullet, propellant and igniter, one per slot in that order. */
public final class NukeBoyBlockEntity extends NukeAssemblyBlockEntity {

    public static final int SLOT_COUNT = 5;

    public NukeBoyBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NUKE_BOY.get(), pos, state, SLOT_COUNT, "container.nukeBoy");
    }

    /** Whether the parts needed to go off are in place. */
    public static boolean isReady(Container parts) {
        // Each check covers a single slot, and the chain stops at the first slot with a wrong or
        // missing part. A container too small for a slot fails that check instead of throwing.
        return holds(parts, 0, 1, ModBombItems.boy_shielding) && holds(parts, 1, 2, ModBombItems.boy_target)
                && holds(parts, 2, 3, ModBombItems.boy_bullet) && holds(parts, 3, 4, ModBombItems.boy_propellant)
                && holds(parts, 4, 5, ModBombItems.boy_igniter);
    }

    @Override
    public int yield() {
        return isReady(this) ? BombConfig.boyRadius : -1;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new NukeBoyMenu(containerId, playerInventory, this);
    }
}
