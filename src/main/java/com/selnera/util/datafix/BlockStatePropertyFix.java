/*
 * Walks the untyped remainder of chunk, entity chunk, player, structure and sealed item data,
 * recursing through maps and lists. Block state maps and item block_state components naming a
 * corroded barrel, cable diode or skinned door get their properties rewritten. Everything else
 * comes back as the same instance, so unchanged subtrees are never rebuilt.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.LongArrayTag;

/** Drops removed block state properties and wraps out of range door skins. */
final class BlockStatePropertyFix extends DataFix {

	private static final String CORRODED_BARREL = "hbm:barrel_corroded";
	private static final String DIODE = "hbm:cable_diode";

	/**
	 * Skin count per door block; a stored skin index at or above the count is wrapped modulo it.
	 */
	private static final Map<String, Integer> SKIN_COUNTS = Map.of(
			"hbm:fire_door", 5,
			"hbm:secure_access_door", 4,
			"hbm:water_door", 2,
			"hbm:qe_containment", 3,
			"hbm:round_airlock_door", 3
	);

	BlockStatePropertyFix(final Schema outputSchema) {
		// false declares that this fix changes values only, never the type of the data.
		super(outputSchema, false);
	}

	@Override
	protected TypeRewriteRule makeRule() {
		// One rule per type reference, applied in sequence, all sharing walk.
		return TypeRewriteRule.seq(
				rule(HbmDataFixers.CHUNK),
				rule(HbmDataFixers.ENTITY_CHUNK),
				rule(HbmDataFixers.PLAYER),
				rule(HbmDataFixers.STRUCTURE),
				rule(HbmDataFixers.SEALED_ITEMS)
		);
	}

	/** Walks the remainder of every value of the type. */
	private TypeRewriteRule rule(final DSL.TypeReference type) {
		return fixTypeEverywhereTyped("BlockStatePropertyFix " + type.typeName(), getInputSchema().getType(type),
				typed -> typed.update(DSL.remainderFinder(), BlockStatePropertyFix::walk));
	}

	/** Rewrites affected block states and item block state components anywhere in the tree. */
	private static Dynamic<?> walk(final Dynamic<?> value) {
		// Numeric arrays such as packed section data carry no states, so they return before the
		// list branch could stream them element by element.
		if (value.getValue() instanceof ByteArrayTag || value.getValue() instanceof IntArrayTag || value.getValue() instanceof LongArrayTag) {
			return value;
		}

		final Optional<? extends Map<? extends Dynamic<?>, ? extends Dynamic<?>>> map = value.getMapValues().result();
		if (map.isPresent()) {
			if (BlockStateEncoding14.stateMap(value)) {
				final String name = BlockStateEncoding14.name(value);
				// A matching state is reemitted in the current id/properties spelling; unaffected
				// states keep whatever spelling they had.
				if (!changed(name))
					return value;
				return BlockStateEncoding14.current(value, fixProperties(name, BlockStateEncoding14.properties(value)));
			}

			Dynamic<?> result = value;
			for (final Map.Entry<? extends Dynamic<?>, ? extends Dynamic<?>> entry : map.get().entrySet()) {
				final Dynamic<?> walked = walk(entry.getValue());
				// An entry is replaced only when walk returned a new instance, so an untouched map
				// stays identical for its parent's check.
				if (walked != entry.getValue())
					result = result.set(entry.getKey().asString().getOrThrow(), walked);
			}

			// After its children, a map whose own id names an affected block is treated as an item
			// stack, and its minecraft:block_state component gets the same property rules.
			final String item = result.get("id").asString("");
			if (!changed(item))
				return result;
			return result.update("components", components -> components.update("minecraft:block_state", properties -> fixProperties(item, properties)));
		}

		final Optional<? extends Stream<? extends Dynamic<?>>> stream = value.asStreamOpt().result();
		if (stream.isEmpty())
			return value;

		final List<? extends Dynamic<?>> entries = stream.get().toList();
		final List<Dynamic<?>> walked = entries.stream().map(BlockStatePropertyFix::walk).toList();
		// The list is rebuilt only when some element changed identity, e.g. one fixed state in a
		// palette of ten.
		for (int i = 0; i < entries.size(); i++) {
			if (walked.get(i) != entries.get(i))
				return value.createList(walked.stream());
		}

		return value;
	}

	private static boolean changed(final String name) {
		return name.equals(CORRODED_BARREL) || name.equals(DIODE) || SKIN_COUNTS.containsKey(name);
	}

	private static Dynamic<?> fixProperties(final String name, Dynamic<?> properties) {
		if (CORRODED_BARREL.equals(name)) {
			// Corroded barrels no longer carry horizontal side connections.
			properties = properties.remove("north");
			properties = properties.remove("east");
			properties = properties.remove("south");
			return properties.remove("west");
		}

		if (DIODE.equals(name)) {
			// Diodes no longer carry side connections.
			properties = properties.remove("north");
			properties = properties.remove("east");
			properties = properties.remove("south");
			properties = properties.remove("west");
			properties = properties.remove("up");
			return properties.remove("down");
		}

		// Only door names reach here, since walk calls this only after changed(name) held, so the
		// lookup always finds a count.
		final int skins = SKIN_COUNTS.get(name);
		return properties.update("skin", value -> {
			// Skin indices are encoded as text, out of range ones wrap rather than drop the door.
			final int skin = Integer.parseInt(value.asString().getOrThrow());
			// For hbm:water_door with count 2, skin "3" becomes "1" while "1" stays as stored.
			return skin < skins ? value : value.createString(Integer.toString(skin % skins));
		});
	}
}
