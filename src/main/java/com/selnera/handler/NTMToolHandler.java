package com.selnera.handler;

import com.selnera.api.block.IToolable.ToolType;
import com.selnera.inventory.RecipesCommon.AStack;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.items.ModToolItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

public final class NTMToolHandler {

	private NTMToolHandler() {}

	/** What a tool use changes a block into, and what it consumes. */
	public record Conversion(List<AStack> materials, Supplier<Block> result) {}

	/** One conversion as the table stores it — {@code to} and {@code materials} are the result. */
	public record Row(ToolType tool, Block from, Block to, List<AStack> materials) {}

	/** Read by lower-case name, so a row that names a tool that doesn't exist fails to load. */
	private static final Codec<ToolType> TOOL = Codec.STRING.comapFlatMap(
			name -> {
				for (ToolType type : ToolType.VALUES) {
					// The match is exact against the lower-cased enum name, so "Torch" in data
					// fails to load. Locale.ROOT keeps the lower-casing the same in every locale.
					if (type.name().toLowerCase(Locale.ROOT).equals(name)) {
						return DataResult.success(type);
					}
				}
				return DataResult.error(() -> "unknown tool type " + name);
			},
			type -> type.name().toLowerCase(Locale.ROOT));

	/**
	 * When materials is absent, the row loads with an empty list.
	 */
	public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			TOOL.fieldOf("tool").forGetter(Row::tool),
			BuiltInRegistries.BLOCK.byNameCodec().fieldOf("from").forGetter(Row::from),
			BuiltInRegistries.BLOCK.byNameCodec().fieldOf("to").forGetter(Row::to),
			GenericRecipeCodec.STACK.listOf().optionalFieldOf("materials", List.of())
					.forGetter(Row::materials)).apply(i, Row::new));

	/** Data-driven conversions, table {@code tool_conversion}. */
	public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("tool_conversion", () -> CODEC);

	/** A built-in rule. {@code from} is a supplier so the block is only looked up when the table resolves. */
	private record Entry(ToolType tool, Supplier<Block> from, Conversion conversion) {}

	/** One conversion key. */
	private record Key(ToolType tool, Block from) {}

	private static final List<Entry> ENTRIES = new ArrayList<>();
	private static volatile @Nullable Map<Key, Conversion> resolved;
	/** Bumped under the class lock on every change, so a rebuild that overlaps a change is not kept. */
	private static int generation;

	static {
		// Any change to the data table drops the cache, and the next lookup rebuilds it.
		TABLE.changed.register(() -> {
			synchronized (NTMToolHandler.class) {
				generation++;
				resolved = null;
			}
		});
	}

	/** Does nothing — only loading this class is required. */
	public static void declare() {}

	/** Registers a built-in conversion. */
	public static synchronized void register(ToolType type, Supplier<Block> from, Supplier<Block> to, AStack... materials) {
		// Clearing the cache makes the new entry visible on the next lookup.
		ENTRIES.add(new Entry(type, from, new Conversion(List.of(materials), to)));
		generation++;
		resolved = null;
	}

	public static @Nullable Conversion get(ToolType type, Block id) {
		return resolve().get(new Key(type, id));
	}

	/** Everything the tool table does, for anything that reads the whole table rather than one block. */
	public static List<Row> all() {
		List<Row> rows = new ArrayList<>();
		// Each row calls the result supplier, so blocks are looked up here.
		resolve().forEach((key, conversion) ->
			rows.add(new Row(key.tool(), key.from(), conversion.result().get(), conversion.materials())));
		return rows;
	}

	/**
	 * Resolves {@code from} suppliers and folds both sources into one lookup. Rebuilt lazily after a
	 * change.
	 */
	private static Map<Key, Conversion> resolve() {
		// The volatile field is read once into a local, so a reset by another thread between the
		// check and the return cannot yield null.
		Map<Key, Conversion> lookup = resolved;
		if (lookup != null) return lookup;

		lookup = new LinkedHashMap<>();
		int gen;
		// The lock is held while reading ENTRIES, so register cannot change the list
		// mid-iteration. The data rows are read outside the lock.
		synchronized (NTMToolHandler.class) {
			gen = generation;
			for (Entry entry : ENTRIES) {
				// Two built-ins with the same tool and block: the later one wins. The key keeps
				// its first position in the LinkedHashMap, so all() lists in first-registration
				// order.
				lookup.put(new Key(entry.tool(), entry.from().get()), entry.conversion());
			}
		}
		// Data is last, so a pack overrides a built-in rule by declaring the same tool on the same block.
		for (Row row : TABLE.rows()) {
			// The block is captured in a local so the result supplier always returns this row's
			// block. Materials are copied into an unmodifiable list.
			Block to = row.to();
			lookup.put(new Key(row.tool(), row.from()), new Conversion(List.copyOf(row.materials()), () -> to));
		}
		synchronized (NTMToolHandler.class) {
			if (generation == gen) resolved = lookup;
		}
		return lookup;
	}

	public static void register() {
		ToolType.TORCH.register(ModToolItems.blowtorch);
		ToolType.BOLT.register(ModToolItems.boltgun);
	}
}
