/*
 * Migrates chunks that carry a multiblock cell index, where each row of the index packs a role and
 * a chunk-local position. Rows for shared cell blocks are resolved against their core block. The
 * core's state and block entity come from this chunk, or from the __hbm_cell_owners list when the
 * core lies elsewhere, and drive CellLayouts14.reconstruct to produce the block's new local state,
 * or air when the core has no layout. The edited terrain and the filtered index are written back,
 * legacy keys are dropped, and the result is returned in the caller's format.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.Arrays;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

final class MultiblockCellLayoutFix extends DataFix {
	/**
	 * Keeps bits 0 to 58 of a row and clears the role bits 59 and 60 along with bits 61 to 63.
	 */
	private static final long ROW_MASK = 0x07ff_ffff_ffff_ffffL;
	/**
	 * Block ids handed to CellChunk14.removeNames after all rows are processed.
	 */
	private static final Set<String> REMOVED = Set.of(
		"hbm:multiblock_cell_h3_r3", "hbm:multiblock_cell_h3_r3_m6", "hbm:multiblock_cell_h3_r3_l15",
		"hbm:multiblock_cell_h3_r6_m13", "hbm:multiblock_cell_h3_r6_m6", "hbm:multiblock_cell_h3_r18",
		"hbm:multiblock_cell_h5_r6", "hbm:multiblock_cell_h5_r10", "hbm:multiblock_cell_h5_r12",
		"hbm:multiblock_cell_h5_r18", "hbm:multiblock_cell_h5_r30_m6", "hbm:multiblock_cell_h5_r36_m6",
		"hbm:multiblock_cell_h5_r36", "hbm:multiblock_cell_h5_r60", "hbm:multiblock_cell_h5_r360_m6",
		"hbm:multiblock_cell_h10_r6_m6", "hbm:multiblock_cell_h10_r6", "hbm:multiblock_cell_h10_r12_m6",
		"hbm:multiblock_cell_h10_r12", "hbm:multiblock_cell_h10_r60_m6", "hbm:multiblock_cell_h10_r450_m6", "hbm:multiblock_cell_h10_r600_m6",
		"hbm:multiblock_cell_h20_r1200_m6", "hbm:multiblock_cell_h50_r36", "hbm:multiblock_cell_h100_r480",
		"hbm:multiblock_geometry_cell_door_h5_r30_m6", "hbm:multiblock_geometry_cell_door_h10_r60_m6",
		"hbm:multiblock_geometry_cell_door_h10_r450_m6", "hbm:multiblock_geometry_cell_door_h10_r600_m6",
		"hbm:multiblock_geometry_cell_door_sealed_h10_r600_m6", "hbm:multiblock_geometry_cell_door_sealed_h20_r1200_m6",
		"hbm:multiblock_geometry_cell_static_h3_r18", "hbm:multiblock_geometry_cell_static_h5_r6_m6",
		"hbm:multiblock_geometry_cell_static_h5_r36_m6", "hbm:multiblock_geometry_cell_static_h5_r6", "hbm:multiblock_geometry_cell_static_h5_r12",
		"hbm:multiblock_geometry_cell_static_h5_r60", "hbm:multiblock_geometry_cell_static_h5_r360_m6",
		"hbm:multiblock_geometry_cell_static_h50_r36", "hbm:multiblock_geometry_cell_rail_h5_r6");

	MultiblockCellLayoutFix(Schema output) { super(output, false); }

	@Override
	protected TypeRewriteRule makeRule() {
		return fixTypeEverywhereTyped("MultiblockCellLayoutFix", getInputSchema().getType(HbmDataFixers.CHUNK), chunk ->
			chunk.update(DSL.remainderFinder(), MultiblockCellLayoutFix::fix));
	}

	private static <T> Dynamic<T> fix(Dynamic<T> root) {
		// The root must convert to an NBT compound; anything else fails the cast.
		CompoundTag chunk = (CompoundTag) root.convert(NbtOps.INSTANCE).getValue();
		boolean current = chunk.contains("hbm_core_index");
		// Chunks without a core index have no multiblock cells and are returned untouched; an
		// older 22-bit index is widened and written back as the current one.
		if (!current && !chunk.contains("hbm_core_index_22")) return root;
		long[] rows = CellDataFixContext.rows(chunk);

		CellChunk14 terrain = new CellChunk14(chunk);
		Long2ObjectOpenHashMap<CompoundTag> foreign = new Long2ObjectOpenHashMap<>();
		// Owners index cores outside this chunk by their packed BlockPos; an entry without pos
		// throws.
		for (Tag raw : chunk.getListOrEmpty("__hbm_cell_owners")) {
			CompoundTag owner = (CompoundTag) raw;
			foreign.put(owner.getLong("pos").orElseThrow(), owner);
		}
		LongArrayList kept = new LongArrayList(rows.length);
		// yPos counts 16-block sections, so baseY is the lowest block y; missing coordinates
		// default to 0.
		int cx = chunk.getIntOr("xPos", 0), cz = chunk.getIntOr("zPos", 0), baseY = chunk.getIntOr("yPos", 0) * 16;
		for (long row : rows) {
			// Role is bits 59-60 and i is bits 39-58, holding local x in its top 4 bits, local z
			// in the next 4 and a 12-bit y offset; e.g. i 0x53040 in chunk (2,-1) with yPos -4
			// gives x 37, z -13, y 0.
			int role = (int) (row >>> 59) & 0b11;
			int i = (int) (row >>> 39) & 0x000fffff;
			int x = (cx << 4) + (i >>> 16), z = (cz << 4) + ((i >>> 12) & 0xf), y = baseY + (i & 0xfff);
			CompoundTag stand = terrain.state(x, y, z);
			String oldId = stand.getStringOr("Name", "minecraft:air");
			if (role == 3) {
				// Role 3 becomes 2 for a layout member, 1 for a port and 0 otherwise, judged by
				// the block at the row's own position.
				int migrated = CellLayouts14.isMember(oldId) ? 2
					: CellLayouts14.isPort(oldId) ? 1 : 0;
				row = (row & ROW_MASK) | ((long) migrated << 59);
			}
			// The test uses the role read before that rewrite, so old role 0 and role 3 rows on
			// shared cell blocks are resolved below; every other row is kept.
			if ((role != 0 && role != 3) || !shared(oldId))
				kept.add(row);
			else {
				BlockPos origin = CellDataFixContext.core(row, x, y, z);
				CompoundTag absolute, payload;
				// Arithmetic shift gives the chunk coordinate for negative positions too, e.g. -13
				// >> 4 is -1.
				if ((origin.getX() >> 4) == cx && (origin.getZ() >> 4) == cz) {
					absolute = terrain.state(origin.getX(), origin.getY(), origin.getZ());
					payload = terrain.blockEntity(origin.getX(), origin.getY(), origin.getZ());
				} else {
					CompoundTag owner = foreign.get(origin.asLong());
					// A core outside the chunk with no owner entry is treated as air with an empty
					// block entity.
					absolute = owner == null ? CellChunk14.air() : owner.getCompoundOrEmpty("state");
					payload = owner == null ? new CompoundTag() : owner.getCompoundOrEmpty("be");
				}
				String oldCore = absolute.getStringOr("Name", "minecraft:air");
				// flags(stand) carries the position's own open and waterlogged properties into the
				// reconstruction.
				CompoundTag local = CellLayouts14.has(oldCore)
					? CellLayouts14.reconstruct(absolute, x - origin.getX(), y - origin.getY(), z - origin.getZ(), flags(stand), payload)
					: null;
				terrain.set(x, y, z, local == null ? CellChunk14.air() : local);
				// A reconstructed row is kept with its top five bits cleared; a row whose core has
				// no layout is dropped and its block becomes air.
				if (local != null) kept.add(row & ROW_MASK);
			}
		}
		terrain.removeNames(REMOVED);
		CompoundTag result = terrain.write();
		// A 22-bit index always counts as changed, so it is written out under hbm_core_index.
		boolean rowsChanged = !current || kept.size() != rows.length || !Arrays.equals(rows, 0, rows.length, kept.elements(), 0, kept.size());
		// result == chunk treats write() returning the input compound as no terrain change; with
		// the same rows and no owners list, the root itself is then returned.
		if (result == chunk && !rowsChanged && !chunk.contains("__hbm_cell_owners")) return root;
		// Otherwise the key changes below are made on CellChunk14.shallow(chunk) instead of on the
		// input compound.
		if (result == chunk) result = CellChunk14.shallow(chunk);
		if (rowsChanged) result.putLongArray("hbm_core_index", kept.toLongArray());
		result.remove("hbm_core_index_22");
		result.remove("__hbm_cell_owners");
		// Converts back to the caller's ops so the result matches the input's format.
		return new Dynamic<>(NbtOps.INSTANCE, result).convert(root.getOps());
	}

	static boolean shared(String id) {
		// Matches by substring, so the namespace before the colon does not matter.
		return id.contains(":multiblock_cell_") || id.contains(":multiblock_geometry_cell_");
	}

	/**
	 * Each property that is present sets a presence bit and, when its value is "true", a value
	 * bit: open uses bits 59 and 60, waterlogged uses bits 61 and 62; e.g. open=false with
	 * waterlogged=true gives 0x6800_0000_0000_0000.
	 */
	static long flags(CompoundTag standInput) {
		long flags = 0L;
		CompoundTag properties = standInput.getCompoundOrEmpty("Properties");
		if (properties.contains("open")) {
			flags |= 0x0800_0000_0000_0000L;
			if (properties.getStringOr("open", "false").equals("true")) flags |= 0x1000_0000_0000_0000L;
		}
		if (properties.contains("waterlogged")) {
			flags |= 0x2000_0000_0000_0000L;
			if (properties.getStringOr("waterlogged", "false").equals("true")) flags |= 0x4000_0000_0000_0000L;
		}
		return flags;
	}
}
