/*
 * Collects, for a chunk tag older than hbm_data_version 14, the block states and block entities of
 * the cores that own its shared multiblock cells but sit in other chunks, and attaches them under
 * OWNERS on the tag from CellChunk14.shallow. prepare walks the core index rows and turns each
 * qualifying cell into its core position. It groups the outside cores by chunk, reads each owning
 * chunk through the supplied reader, and merges the results once every read finishes. A chunk with
 * nothing to attach comes back as the same Optional.
 */
package com.selnera.util.datafix;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.stream.LongStream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.ChunkPos;

/**
 * Attaches the states and block entities of multiblock cores that lie in other
 * chunks to a pre-v14 chunk, so that its shared cells can be rebuilt.
 */
public final class CellDataFixContext {
	public static final String OWNERS = "__hbm_cell_owners";

	private CellDataFixContext() {
	}

	public static CompletableFuture<Optional<CompoundTag>> prepare(Optional<CompoundTag> value,
								       Function<ChunkPos, CompletableFuture<Optional<CompoundTag>>> reader) {
		if (value.isEmpty() || value.get().getIntOr("hbm_data_version", 0) >= 14) return
			CompletableFuture.completedFuture(value);
		CompoundTag chunk = value.get();
		long[] rows = rows(chunk);
		// An empty or absent index means no cell can need an outside core.
		if (rows.length == 0) return CompletableFuture.completedFuture(value);
		int chunkX = chunk.getIntOr("xPos", 0), chunkZ = chunk.getIntOr("zPos", 0);
		int minY = chunk.getIntOr("yPos", 0) * 16;
		long chunkKey = ChunkPos.pack(chunkX, chunkZ);
		CellChunk14 cells = new CellChunk14(chunk);
		Long2ObjectOpenHashMap<LongOpenHashSet> groups = new Long2ObjectOpenHashMap<>();
		for (long row : rows) {
			// Bits 59-60 of a row hold a two-bit code, and only rows with code 0 or 3 are
			// followed.
			int code = (int) (row >>> 59) & 3;
			if (code != 0 && code != 3) continue;
			// Bits 39-58 place the cell in the chunk: local x in the top four bits, local z in the
			// next four, height above minY in the low twelve. For key 0x35040 in chunk (2, -1)
			// with yPos -4, x = 32 + 3 = 35, z = -16 + 5 = -11 and y = -64 + 64 = 0.
			int key = (int) (row >>> 39) & 0x000F_FFFF;
			int x = (chunkX << 4) + (key >>> 16), z = (chunkZ << 4) + (key >>> 12 & 15), y = minY + (key & 4095);
			if (!MultiblockCellLayoutFix.shared(cells.state(x, y, z).getStringOr("Name", "minecraft:air"))) continue;
			BlockPos core = core(row, x, y, z);
			long ownerChunk = ChunkPos.pack(core);
			// Cores inside this chunk are skipped because their data is already in the tag, and
			// the set merges cells that share a core into one entry.
			if (ownerChunk != chunkKey) groups.computeIfAbsent(ownerChunk, _ -> new LongOpenHashSet()).add(core.asLong());
		}
		if (groups.isEmpty()) return CompletableFuture.completedFuture(value);
		var reads = new ArrayList<CompletableFuture<ListTag>>();
		for (var group : groups.long2ObjectEntrySet()) {
			ChunkPos ownerChunk = new ChunkPos(ChunkPos.getX(group.getLongKey()), ChunkPos.getZ(group.getLongKey()));
			// A failed read becomes an empty Optional, which owners maps to an empty list, so one
			// unreadable neighbour does not fail the whole chunk.
			reads.add(reader.apply(ownerChunk).exceptionally(_ -> Optional.empty())
					  .thenApply(raw -> owners(raw, group.getValue())));
		}
		return CompletableFuture.allOf(reads.toArray(CompletableFuture[]::new)).thenApply(_ -> {
			var owners = new ListTag();
			// This runs only after every read has completed normally, so resultNow does not block;
			// entries follow the iteration order of groups.
			for (var read : reads) owners.addAll(read.resultNow());
			var prepared = CellChunk14.shallow(chunk);
			prepared.put(OWNERS, owners);
			return Optional.of(prepared);
		});
	}

	/**
	 * Builds one entry per core position with its packed pos and copies of the state and block
	 * entity that CellChunk14 finds there; an absent owner chunk yields no entries.
	 */
	private static ListTag owners(Optional<CompoundTag> raw, LongOpenHashSet positions) {
		var owners = new ListTag();
		if (raw.isEmpty()) return owners;
		var palette = new CellChunk14(raw.get());
		for (long packed : positions) {
			BlockPos pos = BlockPos.of(packed);
			var owner = new CompoundTag();
			owner.putLong("pos", packed);
			owner.put("state", palette.state(pos.getX(), pos.getY(), pos.getZ()).copy());
			owner.put("be", palette.blockEntity(pos.getX(), pos.getY(), pos.getZ()).copy());
			owners.add(owner);
		}
		return owners;
	}

	/**
	 * Uses hbm_core_index as stored if present, otherwise widens each row of hbm_core_index_22
	 * with CoreIndexWideningFix, and gives an empty array when neither exists.
	 */
	static long[] rows(CompoundTag chunk) {
		Optional<long[]> rows = chunk.getLongArray("hbm_core_index");
		return rows.isPresent()
		       ? rows.get()
		       : LongStream.of(chunk.getLongArray("hbm_core_index_22").orElse(new long[0]))
			       .map(CoreIndexWideningFix::widen).toArray();
	}

	// Signed 13-bit offsets from the cell to its core, packed x, y, z from the low bits.
	static BlockPos core(long row, int x, int y, int z) {
		// Shifting left 19 and then arithmetically right 19 sign-extends 13 bits, so each offset
		// lies in -4096..4095; low bits 0x1FFF give -1.
		int xc = (int) row << 19 >> 19, yc = (int) (row >>> 13) << 19 >> 19, zc = (int) (row >>> 26) << 19 >> 19;
		return new BlockPos(x + xc, y + yc, z + zc);
	}
}
