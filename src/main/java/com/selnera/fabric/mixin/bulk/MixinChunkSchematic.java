/*
 * Attaches bulk tags to Litematica's schematic chunks, keyed by packed block position. Tags are
 * copied on the way in and on the way out, so callers never hold the stored instance. Every access
 * to the map is synchronized on the chunk. A setBlockState whose old or new state is relevant to
 * BulkAction drops the tag at that position.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.fabric.integration.bulk.BulkSchematicData;
import com.selnera.world.bulk.BulkAction;

import fi.dy.masa.litematica.world.ChunkSchematic;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ChunkSchematic.class, remap = false)
public abstract class MixinChunkSchematic implements BulkSchematicData {

	@Unique private final Long2ObjectOpenHashMap<CompoundTag> hbm$bulkTags = new Long2ObjectOpenHashMap<>();

	@Override
	public synchronized void hbm$bulkTag(BlockPos pos, CompoundTag tag) {
		this.hbm$bulkTags.put(pos.asLong(), tag.copy());
	}

	@Override
	public synchronized @Nullable CompoundTag hbm$bulkTag(BlockPos pos) {
		CompoundTag tag = this.hbm$bulkTags.get(pos.asLong());
		return tag == null ? null : tag.copy();
	}

	@Inject(method = "setBlockState", at = @At("RETURN"))
	private void hbm$clear(BlockPos pos, BlockState state, int flags, CallbackInfoReturnable<BlockState> callback) {
		BlockState old = callback.getReturnValue();
		// A null old state keeps the tag. So does a change where neither the old nor the new state
		// is relevant to BulkAction, such as replacing one unrelated block with another.
		if (old == null || (!BulkAction.relevant(old) && !BulkAction.relevant(state))) {
			return;
		}

		synchronized (this) {
			this.hbm$bulkTags.remove(pos.asLong());
		}
	}
}
