/*
 * Base for fixes that rewrite one named component on items chosen by id, wherever those items sit
 * in saved data. makeRule runs the same walk over chunk block entities and entities, entity
 * chunks, player data, structure payloads and sealed item lists, in that order. The walk recurses
 * through maps and lists and finds maps whose string id passes the predicate. It then hands their
 * components entry to the subclass's operator. Unchanged subtrees keep their original instances,
 * so data that needs no edit is not rebuilt.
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
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.LongArrayTag;

abstract class ItemComponentFix extends DataFix {

	enum Traversal {
		/** Rewrite a matching item without descending into it. */
		OUTERMOST,
		/** Rewrite matches nested inside a matching item before the item itself. */
		NESTED_FIRST
	}

	private final Predicate<String> itemIds;
	private final String component;
	private final UnaryOperator<Dynamic<?>> fixComponent;
	private final Traversal traversal;

	ItemComponentFix(Schema output, Predicate<String> itemIds, String component,
	                 UnaryOperator<Dynamic<?>> fixComponent, Traversal traversal) {
		super(output, false);
		this.itemIds = itemIds;
		this.component = component;
		this.fixComponent = fixComponent;
		this.traversal = traversal;
	}

	@Override
	protected final TypeRewriteRule makeRule() {
		return TypeRewriteRule.seq(rule(HbmDataFixers.CHUNK, chunk -> chunk.update("block_entities", this::walk).update("entities", this::walk)),
				rule(HbmDataFixers.ENTITY_CHUNK, chunk -> chunk.update("Entities", this::walk)),
				rule(HbmDataFixers.PLAYER, this::walk),
				rule(HbmDataFixers.STRUCTURE, structure -> HbmDataFixers.updateStructurePayloads(structure, this::walk)),
				rule(HbmDataFixers.SEALED_ITEMS, contents -> contents.update("items", this::walk)));
	}

	private TypeRewriteRule rule(DSL.TypeReference type, Function<Dynamic<?>, Dynamic<?>> fix) {
		// Each rule is named from the subclass's simple name, a space and the type's name.
		return fixTypeEverywhereTyped(getClass().getSimpleName() + " " + type.typeName(), getInputSchema().getType(type), typed -> typed.update(DSL.remainderFinder(), fix));
	}

	private Dynamic<?> walk(Dynamic<?> value) {
		// Typed NBT arrays are left as they are.
		if (value.getValue() instanceof ByteArrayTag || value.getValue() instanceof IntArrayTag || value.getValue() instanceof LongArrayTag) {
			return value;
		}

		Optional<? extends Map<? extends Dynamic<?>, ? extends Dynamic<?>>> entries = value.getMapValues().result();
		if (entries.isPresent()) {
			// Only a map whose id is a string accepted by itemIds counts as an item; a numeric or
			// missing id never selects it.
			boolean selected = value.get("id").asString().result().filter(itemIds).isPresent();
			// OUTERMOST returns right after fixing, so matching items nested inside are never
			// reached.
			if (selected && traversal == Traversal.OUTERMOST) return fixItem(value);
			Dynamic<?> fixed = value;
			for (Map.Entry<? extends Dynamic<?>, ? extends Dynamic<?>> entry : entries.get().entrySet()) {
				Dynamic<?> child = walk(entry.getValue());
				// Only changed children are written back.
				if (child != entry.getValue()) fixed = fixed.set(entry.getKey().asString().getOrThrow(), child);
			}
			// Under NESTED_FIRST the children are rewritten first, then the item's own component.
			return selected ? fixItem(fixed) : fixed;
		}

		Optional<? extends Stream<? extends Dynamic<?>>> elements = value.asStreamOpt().result();
		// Numbers, strings and other scalars have nothing to walk and come back as the same
		// instance.
		if (elements.isEmpty()) return value;
		List<? extends Dynamic<?>> before = elements.get().toList();
		// The reference comparison below works because walk returns its argument itself when
		// nothing beneath it changed.
		List<Dynamic<?>> after = before.stream().map(this::walk).toList();
		// The list is rebuilt only when an element changed.
		for (int i = 0; i < before.size(); i++) if (after.get(i) != before.get(i)) return value.createList(after.stream());
		return value;
	}

	private Dynamic<?> fixItem(Dynamic<?> item) {
		// Only the components map and its one entry are touched; the rest of the item stays as it
		// was.
		return item.update("components", components -> components.update(component, fixComponent));
	}
}
