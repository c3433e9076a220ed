package com.selnera.capability;

import com.selnera.blocks.multiblock.MultiblockSurface;

import dev.golem.core.world.ItemExposure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Exposes the item contents of HBM's blocks, including a multiblock core's container reached
 * through {@link MultiblockSurface#coreOfAny}.
 */
public final class ForeignItems {

	private ForeignItems() {
	}

	public static void register() {
		ItemExposure.exposeContents(
				block -> "hbm".equals(BuiltInRegistries.BLOCK.getKey(block).getNamespace()),
				ForeignItems::contentsAt);
	}

	/**
	 * The container behind one of HBM's blocks: the block's own worldly container, else the block
	 * entity {@code be} if it is a container, else the container of the multiblock core at
	 * {@code pos}.
	 */
	public static @Nullable Container contentsAt(final Level level, final BlockPos pos,
			final BlockState state, final @Nullable BlockEntity be) {
		// A worldly container from the block is preferred; a null result falls through to the next
		// source.
		if (state.getBlock() instanceof final WorldlyContainerHolder holder) {
			final Container container = holder.getContainer(state, level, pos);
			if (container != null)
				return container;
		}
		if (be instanceof final Container container)
			return container;
		// Multiblock parts without their own container reach the core's container; no core or a
		// non-container core gives null.
		final BlockPos core = MultiblockSurface.coreOfAny(level, pos);
		return core != null && level.getBlockEntity(core) instanceof final Container coreContainer
				? coreContainer : null;
	}
}
