/*
 * Ties Axiom buffer pastes to bulk paste sessions and records each block change they make.
 * MixinDispatchTaskBlock writes a header under block entity key -1 of a section, holding a session
 * id and a section index. applyBlockBufferServer reads those headers, reports each section to
 * BulkPasteSessions, runs the original paste inside a BulkAction bound to that session, and then
 * completes the session. A buffer without headers runs in a plain BulkAction. The setBlockState
 * wrap records old and new states and passes block entity data for relevant blocks to
 * BulkAction.imported.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.world.bulk.BulkAction;
import com.selnera.world.bulk.BulkPasteSessions;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.moulberry.axiom.packets.AxiomServerboundSetBuffer;
import com.moulberry.axiom.render.regions.ChunkedBooleanRegion;
import com.moulberry.axiom.world_modification.BlockBuffer;
import com.moulberry.axiom.world_modification.CompressedBlockEntity;

import it.unimi.dsi.fastutil.shorts.Short2ObjectMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = AxiomServerboundSetBuffer.class, remap = false)
public abstract class MixinAxiomServerboundSetBuffer {

	@WrapMethod(method = "applyBlockBufferServer")
	private static void hbm$bulk(BlockBuffer buffer, ServerLevel level, ChunkedBooleanRegion currentSelection, ServerPlayer player, Operation<Void> original) {
		// Zero stands for "no session", so a header whose session reads as 0 ends up on the plain
		// path.
		long acceptedSession = 0L;
		// Headers are read only when a player is present; a null player always takes the plain
		// path.
		if (player != null) {
			for (long sectionKey : buffer.keySet()) {
				Short2ObjectMap<CompressedBlockEntity> chunk = buffer.getBlockEntityChunkMap(sectionKey);
				if (chunk == null)
					continue;
				CompressedBlockEntity sentinel = chunk.get((short) -1);
				if (sentinel == null)
					continue;
				CompoundTag tag = sentinel.decompress();
				// Entries at -1 without hbm_session are skipped, so other data stored under that
				// key is ignored.
				if (!tag.contains("hbm_session"))
					continue;
				long session = tag.getLongOr("hbm_session", 0L);
				// Every header in one buffer must name the same session. A second, different id
				// aborts the whole paste before the original runs and before any block is changed.
				if (acceptedSession != 0L && acceptedSession != session)
					throw new IllegalArgumentException("Mixed Axiom bulk actions");
				acceptedSession = session;
				// Each section is reported as soon as its header is found, using index 0 if the
				// header has no hbm_section.
				BulkPasteSessions.received(player, session, tag.getIntOr("hbm_section", 0));
			}
		}
		if (acceptedSession == 0L) {
			try (BulkAction bulk = BulkAction.begin()) {
				original.call(buffer, level, currentSelection, player);
			}
		} else {
			// The BulkAction is bound to the session object, so block changes recorded during this
			// paste belong to that session.
			try (BulkAction bulk = BulkAction.begin(BulkPasteSessions.session(player, acceptedSession))) {
				original.call(buffer, level, currentSelection, player);
			}
			// Reached only when the paste returns normally.
			BulkPasteSessions.complete(player, acceptedSession);
		}
	}

	@WrapOperation(
			method = "applyBlockBufferServer",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/chunk/LevelChunkSection;setBlockState(IIILnet/minecraft/world/level/block/state/BlockState;Z)Lnet/minecraft/world/level/block/state/BlockState;"))
	private static BlockState hbm$record(
			LevelChunkSection section,
			int x,
			int y,
			int z,
			BlockState state,
			boolean checkLock,
			Operation<BlockState> original,
			@Local(argsOnly = true) ServerLevel level,
			@Local(argsOnly = true, name = "buffer") BlockBuffer buffer,
			@Local(name = "bx") int bx,
			@Local(name = "by") int by,
			@Local(name = "bz") int bz,
			@Local(name = "canEditNbt") boolean canEditNbt) {
		// bx, by and bz are the world coordinates of the block being set, while x, y and z index
		// within the section.
		BlockPos pos = new BlockPos(bx, by, bz);
		// The old state is taken from the section before the original call overwrites it.
		BulkAction.record(level, pos, section.getBlockState(x, y, z), state);
		BlockState old = original.call(section, x, y, z, state, checkLock);
		CompressedBlockEntity blockEntity = buffer.getBlockEntity(bx, by, bz);
		// Block entity data is passed on only when three things hold: the player may edit NBT, the
		// buffer has data at this position, and the new state is one BulkAction considers
		// relevant. This runs after the block is placed.
		if (canEditNbt && blockEntity != null && BulkAction.relevant(state)) {
			BulkAction.imported(level, pos, blockEntity.decompress());
		}
		return old;
	}
}
