package com.selnera.handler.pollution;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.CompatSavedData;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * The pollution of a level, per region of 64 by 64 blocks: one value per {@link PollutionType}.
 * Regions are held in slots; a region without pollution has none.
 */
public final class PollutionSavedData extends CompatSavedData<PollutionSavedData> {

	/** The width of a region in blocks, as a shift. */
	private static final int REGION_SHIFT = 6;

	/** The pollution of one region. */
	public static final class PollutionData {
		public final long region;
		public final float[] pollution = new float[PollutionType.VALUES.length];

		PollutionData(long region) {
			this.region = region;
		}
	}

	private record Row(long region, List<Float> values) {}

	private static final Codec<Row> ROW_CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.LONG.fieldOf("r").forGetter(Row::region),
			Codec.FLOAT.listOf().fieldOf("p").forGetter(Row::values)
	).apply(i, Row::new));

	private static final Codec<PollutionSavedData> CODEC = ROW_CODEC.listOf().fieldOf("regions").codec()
			.xmap(PollutionSavedData::fromRows, PollutionSavedData::toRows);

	private final Long2IntOpenHashMap slots = new Long2IntOpenHashMap();
	final List<PollutionData> regions = new ArrayList<>();

	public PollutionSavedData() {
		slots.defaultReturnValue(-1);
	}

	static PollutionSavedData get(ServerLevel level) {
		return CompatSavedData.get(level, "hbm:hbm_pollution", PollutionSavedData::new, CODEC);
	}

	@Override
	protected Codec<PollutionSavedData> codec() {
		return CODEC;
	}

	/** The region holding the block column. */
	public static long region(int blockX, int blockZ) {
		return ChunkPos.pack(blockX >> REGION_SHIFT, blockZ >> REGION_SHIFT);
	}

	/** The slot of the region, or -1 where it holds no pollution. */
	public int slot(long region) {
		return slots.get(region);
	}

	/** The pollution of the given type ordinal in the slot. */
	public float value(int slot, int type) {
		return regions.get(slot).pollution[type];
	}

	/** The region's data, or null where it holds no pollution. */
	PollutionData data(long region) {
		int slot = slots.get(region);
		return slot < 0 ? null : regions.get(slot);
	}

	/** The region's data, made where it holds none. */
	PollutionData dataOrCreate(long region) {
		int slot = slots.get(region);
		if (slot >= 0) return regions.get(slot);
		PollutionData data = new PollutionData(region);
		slots.put(region, regions.size());
		regions.add(data);
		return data;
	}

	/** Drops the regions whose pollution has all but vanished. */
	void prune(float below) {
		regions.removeIf(data -> {
			for (float value : data.pollution) if (value >= below) return false;
			return true;
		});
		slots.clear();
		for (int i = 0; i < regions.size(); i++) slots.put(regions.get(i).region, i);
	}

	private List<Row> toRows() {
		List<Row> rows = new ArrayList<>(regions.size());
		for (PollutionData data : regions) {
			List<Float> values = new ArrayList<>(data.pollution.length);
			for (float value : data.pollution) values.add(value);
			rows.add(new Row(data.region, values));
		}
		return rows;
	}

	private static PollutionSavedData fromRows(List<Row> rows) {
		PollutionSavedData saved = new PollutionSavedData();
		for (Row row : rows) {
			PollutionData data = saved.dataOrCreate(row.region());
			for (int i = 0; i < data.pollution.length && i < row.values().size(); i++) data.pollution[i] = row.values().get(i);
		}
		return saved;
	}
}
