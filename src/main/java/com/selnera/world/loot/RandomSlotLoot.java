/*
 * Adds a random-slot flag to loot tables. The wrapping codec reads and writes the flag next to the
 * table's own fields. fill draws the table's items, runs them through NeoForge loot modifiers,
 * then scatters them over random container slots.
 */
package com.selnera.world.loot;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.CommonHooks;

/**
 * Loot tables flagged with {@value #FIELD} place their drawn items into random slots of the container they fill.
 */
public interface RandomSlotLoot {
	String FIELD = "hbm:random_slots";
	MapCodec<Boolean> FLAG_CODEC = Codec.BOOL.optionalFieldOf(FIELD, false);

	boolean hbm$randomSlots();
	void hbm$randomSlots(boolean value);

	static LootTable mark(LootTable table) {
		table.hbm$randomSlots(true);
		return table;
	}

	static Codec<LootTable> codec(Codec<LootTable> original) {
		return new Codec<>() {
			@Override public <T> DataResult<Pair<LootTable, T>> decode(DynamicOps<T> ops, T input) {
				// Input must be a map; the flag is read first and defaults to false when absent,
				// then the original codec decodes the same input and the flag is set on its
				// result.
				return ops.getMap(input).flatMap(map -> FLAG_CODEC.decode(ops, map)).flatMap(flag -> original.decode(ops, input).map(decoded -> {
					decoded.getFirst().hbm$randomSlots(flag);
					return decoded;
				}));
			}
			@Override public <T> DataResult<T> encode(LootTable table, DynamicOps<T> ops, T prefix) {
				var encoded = original.encode(table, ops, prefix);
				// Writes the field only when true, so a false flag is left out, matching the
				// decode default.
				return table.hbm$randomSlots() ? encoded.flatMap(value -> ops.mergeToMap(value, ops.createString(FIELD), ops.createBoolean(true))) : encoded;
			}
		};
	}

	static void fill(LootTable table, Container container, LootContext context) {
		ObjectArrayList<ItemStack> draws = new ObjectArrayList<>();
		table.getRandomItemsRaw(context, drawn -> {
			if (drawn.isItemEnabled(context.getLevel().enabledFeatures())) draws.add(drawn);
		});
		// Modifiers see the feature-filtered draws and may add, remove or change stacks before
		// placement.
		ObjectArrayList<ItemStack> modified = CommonHooks.modifyLoot(table.getLootTableId(), draws, context);
		int size = container.getContainerSize();

		// nextInt needs a positive bound; this check only runs with assertions enabled.
		assert size > 0;
		for (int index = 0; index < modified.size(); index++) {
			ItemStack stack = modified.get(index);
			// Stacks above their max size are split into single items, each placed on its own: 40
			// pearls with a max of 16 become 40 placements of one.
			if (stack.getCount() > stack.getMaxStackSize()) {
				for (int unit = 0; unit < stack.getCount(); unit++) {
					container.setItem(context.getRandom().nextInt(size), stack.copyWithCount(1));
				}
			} else {
				container.setItem(context.getRandom().nextInt(size), stack);
			}
		}
	}
}
