package com.selnera.capability;

import com.selnera.api.block.MoltenMetalHandler;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.interfaces.FanInteractionHandler;
import com.selnera.interfaces.LookOverlayProvider;
import com.selnera.interfaces.RepairHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Behaviours a block takes part in by implementing an interface on its block, its block entity,
 * or the block entity of the multiblock core it belongs to (looked up in that order).
 */
public final class NtmContracts {

	public static final Contract<FanInteractionHandler> BLOWABLE = new Contract<>(FanInteractionHandler.class);
	public static final Contract<MoltenMetalHandler> CRUCIBLE_ACCEPTOR = new Contract<>(MoltenMetalHandler.class);
	public static final Contract<RepairHandler> REPAIRABLE = new Contract<>(RepairHandler.class);
	public static final Contract<LookOverlayProvider> LOOK_OVERLAY = new Contract<>(LookOverlayProvider.class);

	private NtmContracts() {}

	/** A resolved handler and the position it was found at. */
	public record Target<T>(T handler, BlockPos pos) {}

	/** One behaviour, given by the interface that implements it. */
	public static final class Contract<T> {
		private final Class<T> type;

		Contract(Class<T> type) {
			this.type = type;
		}

		public @Nullable T at(Level level, BlockPos pos) {
			Target<T> target = target(level, pos, level.getBlockState(pos));
			return target == null ? null : target.handler();
		}

		public @Nullable T at(Level level, BlockPos pos, BlockState state) {
			Target<T> target = target(level, pos, state);
			return target == null ? null : target.handler();
		}

		public @Nullable Target<T> target(Level level, BlockPos pos) {
			return target(level, pos, level.getBlockState(pos));
		}

		private @Nullable Target<T> target(Level level, BlockPos pos, BlockState state) {
			BlockPos core = MultiblockSurface.coreOfAny(level, pos);
			// A multiblock's block answers at its core, where its block entity is.
			if (type.isInstance(state.getBlock())) return new Target<>(type.cast(state.getBlock()), (core == null ? pos : core).immutable());
			BlockEntity be = level.getBlockEntity(pos);
			if (type.isInstance(be)) return new Target<>(type.cast(be), pos.immutable());
			if (core == null || core.equals(pos)) return null;
			BlockEntity owner = level.getBlockEntity(core);
			return type.isInstance(owner) ? new Target<>(type.cast(owner), core) : null;
		}

		/** A lookup that keeps a found block entity until it is removed, and looks again otherwise. */
		public BlockLookupCache<T> cacheAt(ServerLevel level, BlockPos pos) {
			BlockPos at = pos.immutable();
			return new BlockLookupCache<>() {
				private @Nullable T cached;

				@Override
				public @Nullable T find() {
					if (cached instanceof BlockEntity be && !be.isRemoved()) return cached;
					return cached = at(level, at);
				}
			};
		}
	}
}
