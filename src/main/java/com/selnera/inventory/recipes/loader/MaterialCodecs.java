/*
 * Converts material stacks to and from a serialized form with a material name and an amount, and
 * renders them as short text. MATERIAL resolves names, STACK builds on it and runs checkStack on
 * both decode and encode, and STACKS maps lists to arrays.
 */
package com.selnera.inventory.recipes.loader;

import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * Codecs for the recipe-facing {@link Mats.MaterialStack} value.
 */
public final class MaterialCodecs {

	private MaterialCodecs() {}

	/** A material by its name. */
	public static final Codec<NTMMaterial> MATERIAL = Codec.STRING.comapFlatMap(
			name -> {
				NTMMaterial material = Mats.byName(name);
				// An unknown name becomes a decode error rather than a stack with a null material.
				return material == null ? DataResult.error(() -> "unknown material " + name) : DataResult.success(material);
			},
			material -> material.name
	);

	public static final Codec<Mats.MaterialStack> STACK = RecordCodecBuilder.<Mats.MaterialStack>create(i -> i.group(
			MATERIAL.fieldOf("material").forGetter(s -> s.material),
			Codec.INT.fieldOf("amount").forGetter(s -> s.amount)
	).apply(i, Mats.MaterialStack::new)).flatXmap(MaterialCodecs::checkStack, MaterialCodecs::checkStack);

	/**
	 * Decoded lists become arrays; encoding wraps the array as a list view, so an empty array
	 * writes an empty list.
	 */
	public static final Codec<Mats.MaterialStack[]> STACKS = STACK.listOf()
			.xmap(list -> list.toArray(Mats.MaterialStack[]::new), Arrays::asList);

	/** {@code name:amount}, or {@code -} for null. */
	public static String describe(Mats.MaterialStack stack) {
		return stack == null ? "-" : stack.material.name + ":" + stack.amount;
	}

	public static String describe(Mats.MaterialStack[] stacks) {
		// A null array gives the same "-" marker as a null stack.
		return stacks == null ? "-" : describe(Arrays.asList(stacks));
	}

	public static String describe(List<Mats.MaterialStack> stacks) {
		StringBuilder out = new StringBuilder("[");
		// Each entry is followed by a comma, so two stacks iron:9 and copper:3 give
		// "[iron:9,copper:3,]". An empty list gives "[]".
		for (Mats.MaterialStack s : stacks) out.append(describe(s)).append(',');
		return out.append(']').toString();
	}

	// only positive amounts are accepted, both when decoding and when encoding
	private static DataResult<Mats.MaterialStack> checkStack(Mats.MaterialStack stack) {
		return stack.amount > 0 ? DataResult.success(stack)
				: DataResult.error(() -> "material amount must be positive: " + stack.material.name + " " + stack.amount);
	}
}
