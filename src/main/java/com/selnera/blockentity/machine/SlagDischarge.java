/*
 * Routes material poured from the tap to the block a downward trace lands on. acceptFlow tops up a
 * matching slag pile there, or spills new slag into the landing cell if it is replaceable, then
 * into the cell above if any remains. canAcceptFlow only checks the side, the material and that
 * the trace hits a block, and changes nothing. The offered stack is reduced in place.
 */
package com.selnera.blockentity.machine;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.generic.BlockDynamicSlag;
import com.selnera.inventory.material.MaterialStack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jspecify.annotations.Nullable;

/// Slagtap half of the pour: the ray-cast's terminal cell. Slag of the same
/// material is absorbed into an existing pile first;
/// otherwise replaceable cells — at the hit and above it — get a deposit.
public final class SlagDischarge extends FoundryDischarge {

    public SlagDischarge(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FOUNDRY_SLAGTAP.get(), pos, state);
    }

    @Override protected int dropRange() { return 15; }

    @Override public boolean canAcceptFlow(Level world, BlockPos cell, Direction side, MaterialStack offered) {
        if (!admitsSideAndMaterial(side, offered.material)) return false;
        return trace(world, cell).getType() == HitResult.Type.BLOCK;
    }

    @Override public @Nullable MaterialStack acceptFlow(Level world, BlockPos cell, Direction side, MaterialStack offered) {
        // Zero or negative amounts are rejected before any trace is made.
        if (offered.amount <= 0) return null;
        BlockHitResult hit = trace(world, cell);
        if (hit.getType() != HitResult.Type.BLOCK) return null;
        BlockPos landing = hit.getBlockPos();
        int original = offered.amount;
        // A matching pile at the landing cell absorbs the slag first.
        if (world.getBlockEntity(landing) instanceof BlockDynamicSlag.TileEntitySlag pile) {
            if (pile.mat == offered.material && pile.amount < BlockDynamicSlag.TileEntitySlag.MAX_AMOUNT) {
                // The amount absorb returns is subtracted, so offering 10 to a pile that takes 4
                // leaves 6.
                offered.hbm$syncSet$MaterialStack$amount(offered.amount - pile.absorb(offered.amount));
                world.scheduleTick(landing, ModBlocks.SLAG.get(), 1);
            }
        } else if (world.getBlockState(landing).canBeReplaced()) {
            deposit(world, landing, offered);
        }
        // Only one extra cell is tried, so slag beyond what these two cells take stays in the
        // returned stack.
        if (offered.amount > 0 && world.getBlockState(landing.above()).canBeReplaced())
            deposit(world, landing.above(), offered);
        // Stream height is the tap Y minus the landing Y, at least 1. A tap at 70 landing at 64
        // gives 6.
        if (offered.amount != original)
            publishStream(offered.material, Math.max(1F, (float) worldPosition.getY() - landing.getY()));
        return offered.amount == 0 ? null : offered;
    }

    private static void deposit(Level world, BlockPos pos, MaterialStack offered) {
        // Each deposit moves at most one pile's maximum, and the stack is reduced only if spill
        // reports success.
        int moved = Math.min(offered.amount, BlockDynamicSlag.TileEntitySlag.MAX_AMOUNT);
        if (BlockDynamicSlag.spill(world, pos, offered.material, moved))
            offered.hbm$syncSet$MaterialStack$amount(offered.amount - moved);
    }
}
