package com.selnera.inventory.material;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

import dev.golem.core.Ids;

/**
 * The {@link MaterialDistribution} table in {@link Material} terms: what each item and each item
 * tag is made of. A new {@link Distribution} is built after every change of the table, so holders
 * can tell a stale one by identity.
 */
public final class MatDistribution {

	/** The materials per item tag and per item. */
	public record Distribution(Map<TagKey<Item>, List<MaterialStack>> byOreTag, Map<Item, List<MaterialStack>> byItem) {}

	private static volatile Distribution live;
	/** Bumped on every table change so a distribution built from older rows is not stored. */
	private static volatile int generation;

	static {
		MaterialDistribution.TABLE.changed.register(() -> {
			synchronized (MatDistribution.class) {
				generation++;
				live = null;
			}
		});
	}

	private MatDistribution() {}

	/** The current distribution. */
	public static Distribution live() {
		Distribution current = live;
		if (current != null) return current;
		int gen = generation;
		Map<TagKey<Item>, List<MaterialStack>> tags = new LinkedHashMap<>();
		MaterialDistribution.tags().forEach((tag, stacks) -> tags.put(TagKey.create(Registries.ITEM, Ids.parse(tag)), convert(stacks)));
		Map<Item, List<MaterialStack>> items = new LinkedHashMap<>();
		MaterialDistribution.items().forEach((item, stacks) -> items.put(item, convert(stacks)));
		current = new Distribution(Map.copyOf(tags), Map.copyOf(items));
		synchronized (MatDistribution.class) {
			if (gen == generation) live = current;
		}
		return current;
	}

	/** The stacks whose material is registered, in order. */
	private static List<MaterialStack> convert(List<Mats.MaterialStack> stacks) {
		List<MaterialStack> out = new ArrayList<>(stacks.size());
		for (Mats.MaterialStack stack : stacks) {
			Material material = MaterialRegistry.byName(stack.material.name);
			if (material != null) out.add(new MaterialStack(material, stack.amount));
		}
		return List.copyOf(out);
	}
}
