package com.selnera.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/**
 * The mod's own data version chain. Saved chunks, entity chunks, players, structures and sealed
 * item lists carry {@value #VERSION_KEY}; on load every fix newer than that runs in order and the
 * data is stamped with the current version.
 */
public final class HbmDataFixers {

	public static final String VERSION_KEY = "hbm_data_version";

	private record Reference(String typeName) implements DSL.TypeReference {}

	public static final DSL.TypeReference CHUNK = new Reference("hbm:chunk");
	public static final DSL.TypeReference ENTITY_CHUNK = new Reference("hbm:entity_chunk");
	public static final DSL.TypeReference PLAYER = new Reference("hbm:player");
	public static final DSL.TypeReference SEALED_ITEMS = new Reference("hbm:sealed_items");
	public static final DSL.TypeReference STRUCTURE = new Reference("hbm:structure");

	private record Step(int version, DataFix fix) {}

	private static final List<Step> STEPS = new ArrayList<>();
	/** The version all data is brought to. */
	public static final int CURRENT;

	static {
		Schema schema = new HbmRootSchema(0);
		schema = step(schema, 14, Release14Fix::new);
		schema = step(schema, 15, PileChannelCountFix::new);
		schema = step(schema, 16, FluidPumpBufferRemovalFix::new);
		schema = step(schema, 17, RecipeProgressErrorIntroductionFix::new);
		schema = step(schema, 18, FalloutJournalIntroductionFix::new);
		schema = step(schema, 19, GunFluidKeyFix::new);
		schema = step(schema, 20, WeaponModKeyFix::new);
		CURRENT = schema.getVersionKey();
	}

	private static Schema step(Schema parent, int version, Function<Schema, DataFix> fix) {
		Schema schema = new Schema(version, parent);
		STEPS.add(new Step(version, fix.apply(schema)));
		return schema;
	}

	private HbmDataFixers() {}

	/** Whether the chunk tag is at the current version. */
	public static boolean chunkCurrent(CompoundTag tag) {
		return tag.getIntOr(VERSION_KEY, 0) >= CURRENT;
	}

	/** Marks freshly written data as current. */
	public static void stamp(CompoundTag tag) {
		tag.putInt(VERSION_KEY, CURRENT);
	}

	public static CompoundTag upgradeChunk(CompoundTag tag) {
		return upgrade(CHUNK, tag);
	}

	public static CompoundTag upgradeEntityChunk(CompoundTag tag) {
		return upgrade(ENTITY_CHUNK, tag);
	}

	/** Runs every fix newer than the tag's version over it and stamps the result; current data comes back as it is. */
	public static CompoundTag upgrade(DSL.TypeReference type, CompoundTag tag) {
		int from = tag.getIntOr(VERSION_KEY, 0);
		if (from >= CURRENT) return tag;
		Dynamic<?> data = new Dynamic<>(NbtOps.INSTANCE, tag);
		for (Step step : STEPS) {
			if (step.version > from) data = step.fix.getRule().rewrite(type, data);
		}
		Tag result = data.cast(NbtOps.INSTANCE);
		CompoundTag upgraded = result instanceof CompoundTag compound ? compound : tag;
		// the context the fixes were handed is not part of the saved data
		upgraded.remove(DataFixClock.GAME_TIME);
		upgraded.remove(CellDataFixContext.OWNERS);
		stamp(upgraded);
		return upgraded;
	}

	/** Applies {@code fix} to the block entity and entity payloads ({@code nbt}) of a structure template. */
	public static Dynamic<?> updateStructurePayloads(Dynamic<?> structure, Function<Dynamic<?>, Dynamic<?>> fix) {
		Function<Dynamic<?>, Dynamic<?>> payload = entry -> entry.get("nbt").result().isPresent() ? entry.update("nbt", fix) : entry;
		return structure
				.update("blocks", list -> list.createList(list.asStream().map(payload)))
				.update("entities", list -> list.createList(list.asStream().map(payload)));
	}
}
