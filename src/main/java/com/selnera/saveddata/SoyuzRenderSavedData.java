/*
 * Keeps one render snapshot per long core key for each server level. The codec writes the map's
 * values as a list and rebuilds the map on load. Loading rejects an entry that has other than
 * eight positions, has a status outside the SoyuzStatus ordinals, or repeats a core. Update stores
 * an immutable copy and marks the data dirty only when something differs.
 */
package com.selnera.saveddata;

import com.selnera.blockentity.machine.LaunchpadSoyuzBlockEntity;
import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

/** Saved render state of each Soyuz, keyed by its core. */
public final class SoyuzRenderSavedData extends SavedData {

	private static final Codec<Snapshot> SNAPSHOT_CODEC = RecordCodecBuilder.create(instance ->
		instance.group(
			Codec.LONG.fieldOf("core").forGetter(Snapshot::core),
			Codec.FLOAT.listOf().fieldOf("positions").forGetter(Snapshot::positions),
			Codec.INT.fieldOf("skin").forGetter(Snapshot::skin),
			Codec.INT.fieldOf("status").forGetter(Snapshot::status),
			Codec.INT.fieldOf("block_light").forGetter(Snapshot::blockLight),
			Codec.INT.fieldOf("sky_light").forGetter(Snapshot::skyLight)
		).apply(instance, Snapshot::new));

	public static final SavedDataType<SoyuzRenderSavedData> TYPE = new SavedDataType<>(
		RegistryUtil.id("soyuz_render"),
		SoyuzRenderSavedData::new,
		codec(),
		null);

	public record Snapshot(long core, List<Float> positions, int skin, int status, int blockLight, int skyLight) {}

	private final Long2ObjectOpenHashMap<Snapshot> snapshots = new Long2ObjectOpenHashMap<>();

	private SoyuzRenderSavedData() {}

	private SoyuzRenderSavedData(final List<Snapshot> entries) {
		for(final Snapshot entry : entries) {
			// The put inside the condition both fills the map and detects duplicates. A non-null
			// return means the core was already present, so the whole load fails.
			if(entry.positions().size() != 8 || entry.status() < 0 || entry.status() >= LaunchpadSoyuzBlockEntity.SoyuzStatus.values().length
					|| snapshots.put(entry.core(), entry) != null) throw new IllegalArgumentException("Invalid Soyuz render snapshot at " + entry.core());
		}
	}

	private static Codec<SoyuzRenderSavedData> codec() {
		return RecordCodecBuilder.create(instance -> instance.group(
			SNAPSHOT_CODEC.listOf().fieldOf("snapshots")
				.forGetter(data -> new ArrayList<>(data.snapshots.values()))).apply(instance, SoyuzRenderSavedData::new));
	}

	public static SoyuzRenderSavedData get(final ServerLevel level) {
		// When nothing is stored, computeIfAbsent creates empty data through the no-argument
		// constructor, whereas getExisting returns null.
		return level.getDataStorage().computeIfAbsent(TYPE);
	}

	/** Returns the existing data without creating it. */
	public static @Nullable SoyuzRenderSavedData getExisting(final ServerLevel level) {
		return level.getDataStorage().get(TYPE);
	}

	public @Nullable Snapshot snapshot(final long core) {
		return snapshots.get(core);
	}

	public void update(
		final long core,
		final float[] positions,
		final int skin,
		final LaunchpadSoyuzBlockEntity.SoyuzStatus status,
		final int blockLight,
		final int skyLight) {
		// Skip storing and marking dirty when the snapshot is unchanged.
		final Snapshot old = snapshots.get(core);
		if(old != null && old.skin() == skin && old.status() == status.ordinal()
				&& old.blockLight() == blockLight && old.skyLight() == skyLight) {
			boolean sameBits = true;
			// Positions are compared by raw float bits, so NaN matches NaN but 0.0 and -0.0
			// differ. The new array is expected to be no longer than the stored list.
			for(int index = 0; index < positions.length; index++) {
				if(Float.floatToIntBits(old.positions().get(index)) != Float.floatToIntBits(positions[index])) {
					sameBits = false;
					break;
				}
			}
			if(sameBits) return;
		}

		// The float array is boxed into an immutable list, so later changes to the caller's array
		// do not reach the snapshot.
		final ArrayList<Float> copy = new ArrayList<>(positions.length);
		for(final float position : positions) copy.add(position);
		snapshots.put(core, new Snapshot(
			core,
			List.copyOf(copy),
			skin,
			status.ordinal(),
			blockLight,
			skyLight));
		setDirty();
	}

	public void remove(final long core) {
		// Removing an absent core leaves the dirty flag untouched.
		if(snapshots.remove(core) != null) setDirty();
	}
}
