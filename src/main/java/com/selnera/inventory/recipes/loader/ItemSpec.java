package com.selnera.inventory.recipes.loader;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.ItemStacks;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A stack as a recipe states it: an item, a count and its {@link ItemData}.
 *
 * <p>{@link #CODEC} writes a single item without data as a bare id and everything else in the map
 * form.</p>
 */
public record ItemSpec(Item item, int count, ItemData data) {

	public static final MapCodec<ItemSpec> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			ItemStacks.itemCodec().fieldOf("id").forGetter(ItemSpec::item),
			Codec.INT.optionalFieldOf("count", 1).forGetter(ItemSpec::count),
			ItemData.CODEC.optionalFieldOf("item_data")
					.forGetter(spec -> spec.data().isEmpty() ? Optional.empty() : Optional.of(spec.data()))
	).apply(i, (item, count, data) -> new ItemSpec(item, count, data.orElse(ItemData.NONE))));

	/**
	 * The bare-id branch is tried first, so a plain string decodes as a single item without data.
	 */
	public static final Codec<ItemSpec> CODEC = Codec.either(ItemStacks.itemCodec(), MAP_CODEC.codec())
			.xmap(either -> either.map(item -> new ItemSpec(item, 1, ItemData.NONE), spec -> spec),
					spec -> spec.count() == 1 && spec.data().isEmpty()
							? Either.left(spec.item())
							: Either.right(spec));

	/** A fresh stack with the data applied. */
	public ItemStack stack() {
		return data.apply(new ItemStack(item, count));
	}

	/** The spec of a stack already in hand, or the reason its data cannot be stated. Counts are kept. */
	public static DataResult<ItemSpec> of(ItemStack stack) {
		// Fails exactly when the stack's data cannot be stated; the count is copied unchanged.
		return ItemData.of(stack).map(data -> new ItemSpec(stack.getItem(), stack.getCount(), data));
	}

	/** A compact text form: item id, count and data. */
	public String describe() { return BuiltInRegistries.ITEM.getKey(item) + "x" + count + data.describe(); }
}
