/*
 * Keeps the satellites of one level in saved data, keyed by frequency. On save, each map entry
 * becomes a record holding its frequency, the satellite's target column and the satellite, tagged
 * with its kind name. On load, the list is turned back into the map and each satellite is
 * re-aimed. All lookups return the level's single instance, created empty if missing, and tick
 * runs every satellite once.
 */
package com.selnera.saveddata;

import com.selnera.saveddata.satellites.Satellite;
import com.selnera.saveddata.satellites.SatelliteType;
import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

/** The satellites in orbit above a level, by frequency. */
public final class SatelliteSavedData extends SavedData {

	/**
	 * The cast is needed because each kind's codec is typed to a subtype of Satellite.
	 */
	@SuppressWarnings("unchecked")
	private static final Codec<Satellite> SATELLITE_CODEC = Codec.STRING.dispatch("type", sat -> sat.kind().name(),
			name -> {
				// An unknown kind name decodes to a null satellite rather than failing, so one bad
				// entry does not discard the whole list.
				SatelliteType type = SatelliteType.byName(name);
				return type == null ? MapCodec.unit(() -> null) : (MapCodec<Satellite>) type.codec;
			});

	private record Entry(int frequency, int targetX, int targetZ, Satellite satellite) {
		static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.INT.fieldOf("frequency").forGetter(Entry::frequency),
				Codec.INT.optionalFieldOf("target_x", 0).forGetter(Entry::targetX),
				Codec.INT.optionalFieldOf("target_z", 0).forGetter(Entry::targetZ),
				SATELLITE_CODEC.fieldOf("satellite").forGetter(Entry::satellite)
		).apply(i, Entry::new));
	}

	/**
	 * Encoding copies each satellite's target into its entry, so the target is saved beside the
	 * satellite.
	 */
	private static final Codec<SatelliteSavedData> CODEC = Entry.CODEC.listOf().xmap(SatelliteSavedData::new, data -> {
		List<Entry> entries = new ArrayList<>();
		data.sats.forEach((freq, sat) -> entries.add(new Entry(freq, sat.targetX(), sat.targetZ(), sat)));
		return entries;
	});

	public static final SavedDataType<SatelliteSavedData> TYPE = new SavedDataType<>(RegistryUtil.id("satellites"), SatelliteSavedData::new, CODEC, null);

	public final Map<Integer, Satellite> sats = new HashMap<>();

	private SatelliteSavedData() {
	}

	private SatelliteSavedData(List<Entry> entries) {
		for (Entry entry : entries) {
			// Skips entries whose kind name was unknown, then restores the saved target through
			// aim.
			if (entry.satellite() == null) continue;
			entry.satellite().aim(entry.targetX(), entry.targetZ());
			sats.put(entry.frequency(), entry.satellite());
		}
	}

	public static SatelliteSavedData get(ServerLevel level) {
		return level.getDataStorage().computeIfAbsent(TYPE);
	}

	/** The satellites of the level a launch at {@code pos} reaches; each level has one set. */
	public static SatelliteSavedData get(ServerLevel level, BlockPos pos) {
		return get(level);
	}

	/**
	 * The coordinates are ignored: every column of the level shares one set.
	 */
	public static SatelliteSavedData at(ServerLevel level, int x, int z) {
		return get(level);
	}

	public @Nullable Satellite getSatFromFreq(int frequency) {
		return sats.get(frequency);
	}

	public void put(int frequency, Satellite satellite) {
		sats.put(frequency, satellite);
	}

	public void tick(ServerLevel level) {
		// Iterates over a copy so a satellite's tick can add to or remove from the map without a
		// ConcurrentModificationException.
		for (Satellite satellite : List.copyOf(sats.values())) satellite.tick(level);
	}
}
