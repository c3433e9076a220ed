package com.selnera.tileentity.network;

import com.selnera.api.redstoneoverradio.IRORInfo;
import com.selnera.api.redstoneoverradio.IRORInteractive;
import com.selnera.api.redstoneoverradio.IRORValueProvider;
import com.selnera.blocks.multiblock.MultiblockSurface;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Block resolution for radio-control targets. A block implementing {@link IRORInfo} is used directly; otherwise
 * the block entity at the position if it implements {@link IRORInfo}; otherwise, for folded multiblock parts, the
 * core's block entity; otherwise the block entity at the position.
 */
public final class RadioTargets {

    private RadioTargets() {}

    /** The resolved target as an RoR VALUE PROVIDER. Null if not a provider. */
    public static @Nullable IRORValueProvider valueProvider(BlockGetter level, BlockPos pos) {
        // Every accessor runs the same resolve and only differs in the type it checks the result
        // against.
        Object target = resolve(level, pos);
        return target instanceof IRORValueProvider p ? p : null;
    }

    /** The resolved target as an RoR INTERACTIVE. Null if not interactive. */
    public static @Nullable IRORInteractive interactive(BlockGetter level, BlockPos pos) {
        Object target = resolve(level, pos);
        return target instanceof IRORInteractive i ? i : null;
    }

    /** The resolved target as an {@link IRORInfo}. Null if it is none. */
    public static @Nullable IRORInfo info(BlockGetter level, BlockPos pos) {
        Object target = resolve(level, pos);
        return target instanceof IRORInfo i ? i : null;
    }

    /** The resolved target, if it carries an inventory. */
    public static @Nullable Container container(BlockGetter level, BlockPos pos) {
        Object target = resolve(level, pos);
        return target instanceof Container c ? c : null;
    }

    /**
     * Returns the first match in this order: IRORInfo block, IRORInfo block entity, folded
     * multiblock core entity, then the block entity at pos. Returns null if there is none.
     */
    private static @Nullable Object resolve(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        // The block itself is the target, and no block entity is looked up.
        if (block instanceof IRORInfo) return block;

        BlockEntity blockEntity = level.getBlockEntity(pos);
        // A block entity that handles RoR itself takes priority over redirecting to a multiblock
        // core.
        if (blockEntity instanceof IRORInfo) return blockEntity;

        // Folded multiblock part → the core's block entity.
        if (MultiblockSurface.foldedCore(state) != null || MultiblockSurface.isFoldedCell(state)) {
            BlockEntity core = MultiblockSurface.coreEntity(level, pos);
            if (core != null) return core;
        }
        return blockEntity;
    }
}
