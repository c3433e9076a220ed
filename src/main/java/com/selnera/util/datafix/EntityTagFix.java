package com.selnera.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.LongArrayTag;

/**
 * Applies an entity fix to every compound nested in chunk, entity chunk,
 * player, structure and sealed item data.
 */
abstract class EntityTagFix extends DataFix {
	EntityTagFix(Schema outputSchema) {
		super(outputSchema, false);
	}

	protected abstract Dynamic<?> fixEntity(Dynamic<?> entity);

	@Override
	protected final TypeRewriteRule makeRule() {
		// Reaches entities nested in block entities, entity lists, player data, structure payloads
		// and sealed item lists.
		return TypeRewriteRule.seq(
				rule(HbmDataFixers.CHUNK, chunk -> chunk
						.update("block_entities", this::walk)
						.update("entities", this::walk)),
				rule(HbmDataFixers.ENTITY_CHUNK, chunk -> chunk
						.update("Entities", this::walk)),
				rule(HbmDataFixers.PLAYER, this::walk),
				rule(HbmDataFixers.STRUCTURE, structure ->
						HbmDataFixers.updateStructurePayloads(structure, this::walk)),
				rule(HbmDataFixers.SEALED_ITEMS, contents -> contents.update("items", this::walk)));
	}

	private TypeRewriteRule rule(DSL.TypeReference type, UnaryOperator<Dynamic<?>> fix) {
		return fixTypeEverywhereTyped(getClass().getSimpleName() + ' ' + type.typeName(),
				getInputSchema().getType(type), typed -> typed.update(DSL.remainderFinder(), fix));
	}

	/**
	 * Depth first: children are fixed before fixEntity sees their parent map, and a value comes
	 * back as the same instance when nothing below it changed, so untouched trees are not rebuilt.
	 */
	private Dynamic<?> walk(Dynamic<?> value) {
		// Array tags hold no nested compounds and are returned unchanged.
		if (value.getValue() instanceof ByteArrayTag ||
				value.getValue() instanceof IntArrayTag ||
				value.getValue() instanceof LongArrayTag) return value;
		var entries = value.getMapValues().result();
		if (entries.isPresent()) {
			Dynamic<?> current = value;
			for (var entry : entries.get().entrySet()) {
				Dynamic<?> fixed = walk(entry.getValue());
				if (fixed != entry.getValue()) {
					current = current.set(entry.getKey().asString().getOrThrow(), fixed);
				}
			}
			return fixEntity(current);
		}
		var stream = value.asStreamOpt().result();
		if (stream.isEmpty()) return value;
		var original = stream.get().toList();
		var fixed = original.stream().map(this::walk).toList();
		for (int i = 0; i < original.size(); i++) {
			// The list is rebuilt only when at least one element changed, checked by identity.
			if (fixed.get(i) != original.get(i)) return value.createList(fixed.stream());
		}
		return value;
	}

	/**
	 * Moves the value under the legacy key to the current key; a value already
	 * under the current key wins, and the legacy key is removed either way.
	 */
	protected static Dynamic<?> rename(Dynamic<?> tag, String legacy, String current) {
		Optional<? extends Dynamic<?>> legacyValue = tag.get(legacy).result();
		if (legacyValue.isEmpty()) return tag;
		Dynamic<?> result = tag.get(current).result().isPresent()
				? tag
				: tag.set(current, legacyValue.get());
		return result.remove(legacy);
	}
}
