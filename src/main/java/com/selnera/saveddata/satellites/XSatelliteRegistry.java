package com.selnera.saveddata.satellites;

import com.selnera.api.data.SatelliteDataMaps;
import com.selnera.api.environment.Environment;
import com.selnera.items.machine.ItemSatellite;
import com.selnera.saveddata.SatelliteSavedData;

import dev.golem.core.Ids;
import dev.golem.core.hook.Hook;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Satellite items: the item-to-instance mapping and orbital placement logic.
 */
public final class XSatelliteRegistry {

	private XSatelliteRegistry() {}

	/** The satellite type carried by an item stack, or {@code null} if it is not a satellite item. */
	public static @Nullable SatelliteType typeFor(final ItemStack stack) {
		if (stack.isEmpty()) return null;
		// Items absent from the data map give null, so non-satellite stacks return null.
		final String name = SatelliteDataMaps.SATELLITE.get(stack.getItem());
		return name == null ? null : SatelliteType.byName(name);
	}

	/** The satellite type for a datachip. */
	public static @Nullable SatelliteType forChip(final ItemSatellite.EnumSatType chip) {
		return typeFor(ItemSatellite.make(chip));
	}

	/** The item stack that launches the given satellite type, the inverse of {@link #typeFor}. */
	public static ItemStack stackFor(final SatelliteType type) {
		for (final Map.Entry<String, String> entry : SatelliteDataMaps.SATELLITE.byId().entrySet()) {
			if (!entry.getValue().equals(type.name())) continue;
			// Ids whose item does not resolve, or resolves to air, are skipped so later entries
			// can still match.
			final Item item = BuiltInRegistries.ITEM.getValue(Ids.parse(entry.getKey()));
			if (item != null && item != Items.AIR) return new ItemStack(item);
		}
		// An empty stack means no item maps to this type.
		return ItemStack.EMPTY;
	}

	// region | listeners

	/** Fires once a satellite instance has been placed in orbit on its frequency. */
	public static final Hook<Orbited> ORBITED = Hook.notifying();

	@FunctionalInterface
	public interface Orbited {
		void orbited(ServerLevel level, ItemStack stack, int freq, Satellite sat);
	}

	// endregion
	// region | orbital placement

	/** The live satellite for an item stack, or {@code null} if the item is not a satellite item. */
	public static @Nullable Satellite createFromItem(final ItemStack stack) {
		final SatelliteType type = typeFor(stack);
		return type == null ? null : type.create();
	}

	/**
	 * Places a delivered satellite in orbit above the given launch pad. If a satellite is already
	 * in orbit on the frequency the new part is fed to it instead of replacing it.
	 */
	public static void orbit(final ServerLevel level, final ItemStack stack, final int freq,
			final double x, final double y, final double z) {
		final BlockPos at = BlockPos.containing(x, y, z);
		SatelliteSavedData data = SatelliteSavedData.get(level, at);

		final ServerLevel target = Environment.satelliteLevel(level, at, stack);
		// The satellite may belong to another level; the data is looked up again so it is stored
		// there, not on the launch level.
		if (target != level) data = SatelliteSavedData.get(target);

		// The existing-satellite check uses the target level's data.
		final Satellite existing = data.sats.get(freq);
		if (existing != null) {
			// An occupied frequency never gets a new instance; the stack only feeds the one
			// already in orbit.
			existing.onPartDelivered(target, stack);
			return;
		}

		final Satellite sat = createFromItem(stack);
		if (sat == null) return;

		// Listeners run before the satellite is stored and before onOrbit, so they see it not yet
		// in the map.
		for (final Orbited listener : ORBITED) listener.orbited(target, stack, freq, sat);
		data.sats.put(freq, sat);
		sat.onOrbit(target, x, y, z);
		// Marking dirty makes the new entry persist with the level save.
		data.setDirty();
	}

	// endregion
}
