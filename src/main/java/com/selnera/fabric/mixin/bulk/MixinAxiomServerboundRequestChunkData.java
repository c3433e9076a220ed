/*
 * Changes how Axiom's server answers a chunk data request for blocks that BulkAction owns. Instead
 * of using the block's usual block entity, a BulkSnapshot of the position is compressed into the
 * reply map. Every other block falls through to the original hasBlockEntity check unchanged.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.world.bulk.BulkAction;
import com.selnera.world.bulk.BulkSnapshot;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.moulberry.axiom.packets.AxiomServerboundRequestChunkData;
import com.moulberry.axiom.world_modification.CompressedBlockEntity;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.io.ByteArrayOutputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = AxiomServerboundRequestChunkData.class, remap = false)
public abstract class MixinAxiomServerboundRequestChunkData {

	@WrapOperation(
			method = "handle",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/state/BlockState;hasBlockEntity()Z"))
	private boolean hbm$capture(
			BlockState state,
			Operation<Boolean> original,
			@Local(name = "level") ServerLevel level,
			@Local(name = "blockEntityMap") Long2ObjectMap<CompressedBlockEntity> data,
			@Local(name = "baos") ByteArrayOutputStream bytes,
			@Local(name = "sx") int sx,
			@Local(name = "sy") int sy,
			@Local(name = "sz") int sz,
			@Local(name = "x") int x,
			@Local(name = "y") int y,
			@Local(name = "z") int z) {
		if (!BulkAction.owns(state)) {
			return original.call(state);
		}
		// sx, sy and sz are section coordinates and x, y, z are offsets inside the section, so
		// shifting by 4 multiplies by 16. Section (2, -1, 0) with offset (3, 5, 7) gives world
		// position (35, -11, 7).
		BlockPos pos = new BlockPos((sx << 4) + x, (sy << 4) + y, (sz << 4) + z);
		CompoundTag tag = BulkSnapshot.capture(level, pos);
		if (tag != null) {
			data.put(pos.asLong(), CompressedBlockEntity.compress(tag, bytes));
		}
		// Returning false makes the owned block look like it has no block entity, so Axiom's code
		// behind this check does not run for it. A null snapshot puts nothing in the map for that
		// position.
		return false;
	}
}
