package com.selnera.saveddata.satellites;

import com.selnera.registration.OverridePoint;
import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.util.RegistryUtil;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/** Decides where a launched payload goes: to the satellite already on its frequency, else into a new satellite. */
public final class SatelliteDeployment {
	/**
	 * Component types copied from the launched stack onto a new satellite; empty by default, so
	 * nothing is carried.
	 */
	public static final OverridePoint<List<? extends Supplier<? extends DataComponentType<?>>>> CARRIED = OverridePoint.of(RegistryUtil.id("satellite_carried"), List.of());
	/**
	 * By default a satellite orbits in the level it was launched from.
	 */
	public static final OverridePoint<Destination> ORBIT_LEVEL = OverridePoint.of(RegistryUtil.id("satellite_orbit_level"), (level, type) -> level);

	private SatelliteDeployment() {
	}

	/** Hands the payload to the satellite on the launch frequency, looked up first in the launch level and then in the
	 *  orbit level from {@link #ORBIT_LEVEL}; otherwise puts a new satellite of the payload's kind into orbit.
	 *  {@code false} only when the payload is no satellite. */
	public static boolean launch(ServerLevel level, ItemStack stack, int frequency, double x, double y, double z) {
		// Floored, not truncated, so negative coordinates land in the correct block.
		int bx = Mth.floor(x);
		int bz = Mth.floor(z);
		if (deliver(level, SatelliteSavedData.at(level, bx, bz), stack, frequency)) {
			return true;
		}

		SatelliteType type = SatelliteType.fromStack(stack);
		if (type == null) {
			return false;
		}

		// A new satellite is registered in the level it orbits.
		ServerLevel orbit = ORBIT_LEVEL.get().orbitOf(level, type);
		// Same block coordinates as the launch, but looked up in the orbit level's registry.
		SatelliteSavedData registry = SatelliteSavedData.at(orbit, bx, bz);
		// Catches a satellite already on this frequency in the orbit level before a new one is
		// made.
		if (deliver(level, registry, stack, frequency)) {
			return true;
		}

		// Components are attached before the satellite is registered and aimed, so it is complete
		// when it enters orbit.
		Satellite sat = type.create();
		sat.carry(carriedOf(stack));
		// A new satellite is only created when neither registry already holds this frequency.
		registry.put(frequency, sat);
		sat.aim(bx, bz);
		sat.enterOrbit(orbit, x, y, z);
		// Marked dirty so the new satellite is saved with the level.
		registry.setDirty();
		return true;
	}

	private static boolean deliver(ServerLevel level, SatelliteSavedData registry, ItemStack stack, int frequency) {
		Satellite target = registry.getSatFromFreq(frequency);
		if (target == null) {
			return false;
		}
		// The part is always handed over with the launch level, even when the target was found in
		// the orbit registry.
		target.receivePart(level, stack);
		registry.setDirty();
		return true;
	}

	/** Copies the carried data components from one stack to another; {@code true} if any of them changed. */
	public static boolean copyCarried(ItemStack source, ItemStack target) {
		boolean copied = false;
		for (Supplier<? extends DataComponentType<?>> type : CARRIED.get()) {
			// Uses |= rather than ||, so every type is copied, not only those up to the first
			// change.
			copied |= copy(type.get(), source, target);
		}
		return copied;
	}

	private static <T> boolean copy(DataComponentType<T> type, ItemStack source, ItemStack target) {
		T value = source.get(type);
		// An equal value, including both absent, counts as unchanged and is left alone.
		if (Objects.equals(value, target.get(type))) {
			return false;
		}
		target.set(type, value);
		return true;
	}

	private static DataComponentMap carriedOf(ItemStack stack) {
		List<? extends Supplier<? extends DataComponentType<?>>> types = CARRIED.get();
		// Skips building a map when no types are configured.
		if (types.isEmpty()) {
			return DataComponentMap.EMPTY;
		}
		DataComponentMap.Builder components = DataComponentMap.builder();
		for (Supplier<? extends DataComponentType<?>> type : types) {
			put(components, type.get(), stack);
		}
		return components.build();
	}

	private static <T> void put(DataComponentMap.Builder components, DataComponentType<T> type, ItemStack stack) {
		components.set(type, stack.get(type));
	}

	@FunctionalInterface
	public interface Destination {
		ServerLevel orbitOf(ServerLevel level, SatelliteType type);
	}
}
