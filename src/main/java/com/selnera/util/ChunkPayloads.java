/*
 * Serializes a chunk's extension data into named NBT tags through a caller-supplied sink, writing
 * a format version tag first and each other entry only when the chunk has data for it. Duct fluids
 * are stored as a position array and a name list kept in parallel.
 */
package com.selnera.util;

import com.selnera.entity.item.PendingFallers;
import com.selnera.explosion.FalloutReplay;
import com.selnera.interfaces.injected.ChunkExtension;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Arrays;
import java.util.function.BiConsumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public final class ChunkPayloads {

	private ChunkPayloads() {
	}

	public static void write(ChunkExtension ext, BiConsumer<String, Tag> out) {
		out.accept("hbm_data_version", IntTag.valueOf(14));
		long appliedThrough = ext.hbm$falloutAppliedThrough();
		// Zero is treated as nothing applied yet, so the tag is left out.
		if (appliedThrough != 0L) out.accept("hbm_fallout_applied_through", LongTag.valueOf(appliedThrough));
		FalloutReplay replay = ext.hbm$falloutReplay();
		if (replay != null) out.accept("hbm_fallout_replay", replay.write());
		long[] coreIndex = ext.hbm$coreIndex();
		int coreIndexSize = ext.hbm$coreIndexSize();
		// Only the first coreIndexSize slots of the backing array are live; the array is stored as
		// is when exactly full and trimmed otherwise.
		if (coreIndex != null && coreIndexSize != 0)
			out.accept("hbm_core_index", new LongArrayTag(coreIndexSize == coreIndex.length ? coreIndex : Arrays.copyOf(coreIndex, coreIndexSize)));
		int fallers = ext.hbm$pendingFallerSize();
		if (fallers != 0)
			out.accept("hbm_pending_fallers", PendingFallers.save(ext.hbm$pendingFallerPositions(), ext.hbm$pendingFallerStates(), fallers));
		// Even an empty map persists, as long as the map exists.
		Long2ObjectOpenHashMap<String> ducts = ext.hbm$ductFluids();
		if (ducts != null) out.accept("hbm_duct_fluids", ductFluids(ducts));
	}

	/**
	 * Both columns are filled in one pass over the map, so position i pairs with name i.
	 */
	private static CompoundTag ductFluids(Long2ObjectOpenHashMap<String> ducts) {
		long[] positions = new long[ducts.size()];
		var names = new ListTag();
		var i = 0;
		for (var e : ducts.long2ObjectEntrySet()) {
			positions[i++] = e.getLongKey();
			names.add(StringTag.valueOf(e.getValue()));
		}
		CompoundTag tag = new CompoundTag();
		tag.putLongArray("pos", positions);
		tag.put("fluid", names);
		return tag;
	}
}
