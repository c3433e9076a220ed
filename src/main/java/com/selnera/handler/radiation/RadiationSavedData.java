/*
 * Persists per-chunk radiation densities as level saved data and hands them back through drainTo.
 * In memory, each chunk is a long chunk key mapped to a sparse array indexed by section, where
 * null means no data for that section. The codec turns this into a list of chunk rows, each
 * holding only its non-null sections as an index plus a density list. On load it rebuilds the
 * sparse arrays. Because the map is private and only fromRows adds to it, drainTo delivers exactly
 * what was loaded from disk.
 */
package com.selnera.handler.radiation;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.CompatSavedData;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public final class RadiationSavedData extends CompatSavedData<RadiationSavedData> {

	private static final String ID = "hbm_radiation";

	/**
	 * Serialized row shapes: one section index with its densities, and one chunk key with its
	 * section rows. The short field names s, d and c are the saved keys.
	 */
	private record SecRow(int section, List<Double> d) {}
	private record ChunkRow(long chunk, List<SecRow> secs) {}

	private static final Codec<SecRow> SEC_CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.INT.fieldOf("s").forGetter(SecRow::section),
			Codec.DOUBLE.listOf().fieldOf("d").forGetter(SecRow::d)
	).apply(i, SecRow::new));

	private static final Codec<ChunkRow> CHUNK_CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.LONG.fieldOf("c").forGetter(ChunkRow::chunk),
			SEC_CODEC.listOf().fieldOf("s").forGetter(ChunkRow::secs)
	).apply(i, ChunkRow::new));

	/**
	 * The whole store is saved under a single chunks list. xmap converts between that list and the
	 * in-memory map, using fromRows on load and toRows on save.
	 */
	private static final Codec<RadiationSavedData> CODEC =
			Codec.list(CHUNK_CODEC).fieldOf("chunks").codec()
					.xmap(RadiationSavedData::fromRows, RadiationSavedData::toRows);

	private final Long2ObjectMap<double[][]> data = new Long2ObjectOpenHashMap<>();

	public static RadiationSavedData get(ServerLevel level) {
		return CompatSavedData.get(level, "hbm:hbm_radiation", RadiationSavedData::new, CODEC);
	}

	@Override
	protected Codec<RadiationSavedData> codec() {
		return CODEC;
	}

	/** Delivery sink for drained chunks: chunk x,z + sparse column grid. */
	@FunctionalInterface
	public interface ParkedChunk {
		/**
		 * Each section array in sections may be null; the sink receives the same array objects the
		 * store held.
		 */
		void accept(int cx, int cz, double[][] sections);
	}

	/** Hand every parked chunk to the sink, then clear the store and mark it dirty. */
	public void drainTo(ParkedChunk sink) {
		if (data.isEmpty()) return;
		ObjectIterator<Long2ObjectMap.Entry<double[][]>> iterator = data.long2ObjectEntrySet().iterator();
		while (iterator.hasNext()) {
			Long2ObjectMap.Entry<double[][]> e = iterator.next();
			long key = e.getLongKey();
			sink.accept(ChunkPos.getX(key), ChunkPos.getZ(key), e.getValue());
		}
		// Entries are cleared after the loop rather than removed during it. setDirty makes the
		// now-empty store be written, so drained chunks are not reloaded later.
		data.clear();
		setDirty();
	}

	/**
	 * Null sections are skipped, and a chunk with no remaining sections is omitted entirely.
	 */
	private List<ChunkRow> toRows() {
		List<ChunkRow> rows = new ArrayList<>(data.size());
		var iterator = data.long2ObjectEntrySet().iterator();
		while (iterator.hasNext()) {
			var e = iterator.next();
			double[][] secs = e.getValue();
			List<SecRow> secRows = new ArrayList<>();
			for (int i = 0; i < secs.length; i++) {
				if (secs[i] == null) continue;
				List<Double> d = new ArrayList<>(secs[i].length);
				for (double v : secs[i]) d.add(v);
				secRows.add(new SecRow(i, d));
			}
			if (!secRows.isEmpty()) rows.add(new ChunkRow(e.getLongKey(), secRows));
		}
		return rows;
	}

	private static RadiationSavedData fromRows(List<ChunkRow> rows) {
		var rsd = new RadiationSavedData();
		for (ChunkRow row : rows) {
			// Starting at 0 means a chunk with an empty section list still gets an array of length
			// 1 holding null.
			int maxSection = 0;
			for (SecRow sr : row.secs()) maxSection = Math.max(maxSection, sr.section());
			// For example, sections 2 and 5 give an array of length 6 with indices 0, 1, 3 and 4
			// left null.
			double[][] secs = new double[maxSection + 1][];
			for (SecRow sr : row.secs()) {
				double[] d = new double[sr.d().size()];
				for (int i = 0; i < d.length; i++) d[i] = sr.d().get(i);
				// If a section index repeats within a row, the later row overwrites the earlier
				// one.
				secs[sr.section()] = d;
			}
			rsd.data.put(row.chunk(), secs);
		}
		return rsd;
	}
}
