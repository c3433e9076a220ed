package com.selnera.inventory.material;

import com.selnera.items.ModDataComponents;
import com.selnera.items.machine.ScrapsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.jspecify.annotations.Nullable;

/**
 * The materials an item or stack is made of: tags and the material distribution
 * answer for items, scrap data for scrap. Per-item answers are memoized until the
 * item's tags or the live distribution change.
 */
public final class MaterialResolver {

	private static final Map<Item, Resolution> MEMO = new ConcurrentHashMap<>();

	private MaterialResolver() {}

	/**
	 * A per-slot memo: the previous stack and its answer. Tags and distribution are
	 * compared by identity, since a reload replaces them.
	 */
	public static final class CachedContents {

		private ItemStack previous = ItemStack.EMPTY;
		private Set<TagKey<Item>> tags;
		private MatDistribution.Distribution distribution;
		private List<MaterialStack> answer = List.of();

		public List<MaterialStack> get(ItemStack stack) {
			if (stack.isEmpty()) return List.of();
			var currentTags = stack.getItem().builtInRegistryHolder().tags;
			var currentDistribution = MatDistribution.live();
			// The tags set and the distribution are compared by reference. A reload installs new
			// instances, which invalidates the cache even when the contents are equal.
			if (tags != currentTags || distribution != currentDistribution
					|| !ItemStack.isSameItemSameComponents(previous, stack)) {
				// Only a one-count copy is kept, so later changes to the caller's stack or its
				// count do not affect the comparison.
				previous = stack.copyWithCount(1);
				tags = currentTags;
				distribution = currentDistribution;
				answer = contents(stack);
			}
			return answer;
		}
	}
	
	/**
	 * The raw materials of this stack: the item's resolved materials, then the
	 * scrap material with its raw amount, if any.
	 */
	public static List<MaterialStack> contents(ItemStack stack) {
		if (stack.isEmpty()) return List.of();
		var resolution = resolve(stack.getItem());
		var scrap = scrap(stack);
		var scrapMaterial = scrap == null ? null : MaterialRegistry.byId(scrap.material());
		return answer(resolution.materials, resolution.amounts,
				scrapMaterial, scrapMaterial == null ? 0 : scrap.amount());
	}

	/**
	 * What smelting this stack yields: the smelted forms and converted amounts of
	 * the item's materials, then those of the scrap material, if any.
	 *
	 * A stack with components other than its scrap data does not smelt.
	 */
	public static List<MaterialStack> smelting(ItemStack stack) {
		if (stack.isEmpty()) return List.of();
		var scrap = scrap(stack);
		var patch = stack.getComponentsPatch();
		// Any component patch disables smelting, unless the only entry is the scrap data on a
		// scraps item.
		if (!patch.isEmpty() && (scrap == null || patch.size() != 1)) return List.of();
		var resolution = resolve(stack.getItem());
		// A scrap id with no registered material is dropped from the result rather than failing.
		var scrapMaterial = scrap == null ? null : MaterialRegistry.byId(scrap.material());
		return answer(resolution.smelted, resolution.smeltedAmounts,
				scrapMaterial == null ? null : scrapMaterial.smeltsInto(),
				scrapMaterial == null ? 0 : scrapMaterial.convert(scrap.amount()));
	}

	/**
	 * Every melting recipe from the live tables: shape bindings, then the
	 * distribution's tag rows, then its item rows. Later entries replace earlier
	 * ones with an equal ingredient.
	 */
	public static Map<Ingredient, List<MaterialStack>> smeltingCatalog() {
		var catalog = new LinkedHashMap<Ingredient, List<MaterialStack>>();
		for (var binding : MaterialRegistry.bindings()) {
			var material = binding.material();
			// A material is listed only if the material it smelts into melts, not the material
			// itself.
			if (!material.smeltsInto().behaviour().melts()) continue;
			var members = BuiltInRegistries.ITEM.get(material.tag(binding.shape()));
			if (members.isEmpty()) continue;
			// Both ingredient and output are created fresh for each call, so callers may change
			// the returned stacks.
			catalog.put(Ingredient.of(members.get()),
					List.of(new MaterialStack(material.smeltsInto(), material.convert(binding.quanta()))));
		}
		var live = MatDistribution.live();
		// Tag rows and then item rows are put after the shape bindings, so for an equal ingredient
		// they replace the binding entry.
		live.byOreTag().forEach((tag, stacks) -> {
			var members = BuiltInRegistries.ITEM.get(tag);
			if (members.isPresent() && !stacks.isEmpty()) catalog.put(Ingredient.of(members.get()), smelted(stacks));
		});
		live.byItem().forEach((item, stacks) -> {
			if (!stacks.isEmpty()) catalog.put(Ingredient.of(item), smelted(stacks));
		});
		return catalog;
	}

	private static ScrapsItem.@Nullable ScrapData scrap(ItemStack stack) {
		return stack.getItem() instanceof ScrapsItem
				? stack.get(ModDataComponents.SCRAP.get())
				: null;
	}

	/** New stacks of the smelted forms and converted amounts of these stacks. */
	private static List<MaterialStack> smelted(List<MaterialStack> stacks) {
		var smelted = new ArrayList<MaterialStack>(stacks.size());
		for (var stack : stacks)
			smelted.add(new MaterialStack(stack.material.smeltsInto(), stack.material.convert(stack.amount)));
		return smelted;
	}

	private static List<MaterialStack> copies(List<MaterialStack> stacks) {
		var copies = new ArrayList<MaterialStack>(stacks.size());
		for (var stack : stacks) copies.add(stack.copy());
		return copies;
	}

	/** A fresh list of new stacks over the memoized values. */
	private static List<MaterialStack> answer(Material[] materials, int[] amounts,
	                                          @Nullable Material extra, int extraAmount) {
		int count = materials.length + (extra == null ? 0 : 1);
		if (count == 0) return List.of();
		var answer = new MaterialStack[count];
		for (int i = 0; i < materials.length; i++)
			answer[i] = new MaterialStack(materials[i], amounts[i]);
		if (extra != null) answer[materials.length] = new MaterialStack(extra, extraAmount);
		// The list is fixed-size and backed by the array. Each call builds new MaterialStack
		// objects, so the memoized arrays are never exposed.
		return Arrays.asList(answer);
	}

	private static Resolution resolve(Item item) {
		var tags = item.builtInRegistryHolder().tags;
		var distribution = MatDistribution.live();
		var held = MEMO.get(item);
		// An entry written by another thread for older tags or an older distribution is recomputed
		// and overwritten rather than reused.
		if (held != null && held.tags == tags && held.distribution == distribution) return held;
		var resolution = Resolution.of(item, tags, distribution);
		MEMO.put(item, resolution);
		return resolution;
	}

	/**
	 * An item's materials, resolved once: {@code smelted[i]} is
	 * {@code materials[i].smeltsInto()} and {@code smeltedAmounts[i]} is
	 * {@code materials[i].convert(amounts[i])}.
	 */
	private static final class Resolution {

		private static final Material[] NONE = new Material[0];
		private static final int[] ZERO = new int[0];

		/** The inputs the memo is valid for, compared by identity. */
		final Set<TagKey<Item>> tags;
		final MatDistribution.Distribution distribution;
		final Material[] materials;
		final int[] amounts;
		final Material[] smelted;
		final int[] smeltedAmounts;

		private Resolution(Set<TagKey<Item>> tags, MatDistribution.Distribution distribution,
		                   List<MaterialStack> found) {
			this.tags = tags;
			this.distribution = distribution;
			int count = found.size();
			this.materials = count == 0 ? NONE : new Material[count];
			this.amounts = count == 0 ? ZERO : new int[count];
			this.smelted = count == 0 ? NONE : new Material[count];
			this.smeltedAmounts = count == 0 ? ZERO : new int[count];
			for (int i = 0; i < count; i++) {
				var material = found.get(i).material;
				var amount = found.get(i).amount;
				materials[i] = material;
				amounts[i] = amount;
				smelted[i] = material.smeltsInto();
				smeltedAmounts[i] = material.convert(amount);
			}
		}

		static Resolution of(Item item, Set<TagKey<Item>> tags,
		                     MatDistribution.Distribution distribution) {
			// An item's tags are null until the tags are bound, so resolving before that is an
			// error rather than an empty answer.
			if (tags == null) throw new IllegalStateException("Tags not bound: " + item);

			// At most one tag row is used: the non-empty distribution row of the
			// smallest tag. Without one, the smallest tag bound to a melting shape
			// supplies the material.
			var found = new ArrayList<MaterialStack>(2);
			TagKey<Item> rowTag = null;
			for (var tag : tags) {
				var row = distribution.byOreTag().get(tag);
				if (row == null || row.isEmpty()) continue;
				if (precedes(tag, rowTag)) rowTag = tag;
			}
			// A tag row takes the place of any shape binding. The shape fallback is used only when
			// no tag of the item has a non-empty row.
			if (rowTag != null) found.addAll(distribution.byOreTag().get(rowTag));
			else {
				TagKey<Item> shapeTag = null;
				for (var tag : tags) {
					var binding = MaterialRegistry.binding(tag);
					if (binding != null && binding.material().smeltsInto().behaviour().melts()
							&& precedes(tag, shapeTag)) shapeTag = tag;
				}
				if (shapeTag != null) {
					var binding = MaterialRegistry.binding(shapeTag);
					found.add(new MaterialStack(binding.material(), binding.quanta()));
				}
			}

			// The distribution's per-item row is appended last.
			var presetRow = distribution.byItem().get(item);
			// The per-item row is added on top of either the tag row or the shape result, never
			// instead of them.
			if (presetRow != null) found.addAll(presetRow);

			return new Resolution(tags, distribution, found);
		}

		/**
		 * The smallest tag location wins, so the choice does not depend on the
		 * iteration order of the item's tags.
		 */
		private static boolean precedes(TagKey<Item> tag, @Nullable TagKey<Item> best) {
			// Comparison is on the resource location, namespace first and then path.
			return best == null || tag.location().compareTo(best.location()) < 0;
		}
	}
}
