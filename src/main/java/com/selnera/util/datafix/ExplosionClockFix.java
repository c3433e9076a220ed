/*
 * Rewrites entity chunks so that each hbm:nuke_mk3 entity, including one riding as a passenger,
 * carries savedGameTick from the chunk's GAME_TIME stamp in place of its wall-clock milliTime.
 * Entities older than the configured lifespan are dropped.
 */
package com.selnera.util.datafix;

import com.selnera.config.BombConfig;
import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;

final class ExplosionClockFix extends DataFix {
	ExplosionClockFix(Schema outputSchema) {
		super(outputSchema, false);
	}

	@Override
	protected TypeRewriteRule makeRule() {
		return fixTypeEverywhereTyped("ExplosionClockFix", getInputSchema().getType(HbmDataFixers.ENTITY_CHUNK),
				typed -> typed.update(DSL.remainderFinder(), ExplosionClockFix::fix));
	}

	private static <T> Dynamic<T> fix(Dynamic<T> input) {
		var chunk = (CompoundTag) input.convert(NbtOps.INSTANCE).getValue();
		chunk = chunk.copy();
		// Read once, so every entity in the chunk is aged against the same instant.
		long milliTime = System.currentTimeMillis();
		long limit = BombConfig.limitExplosionLifespan;
		chunk.put("Entities", entities(chunk.getListOrEmpty("Entities"), chunk, milliTime, limit));
		return new Dynamic<>(NbtOps.INSTANCE, chunk).convert(input.getOps());
	}

	private static ListTag entities(ListTag source, CompoundTag chunk, long milliTime, long limit) {
		var out = new ListTag();
		for (var entity : source.compoundStream().toList()) {
			if (entity.getStringOr("id", "").equals("hbm:nuke_mk3") && !entity.contains("savedGameTick")) {
				long created = entity.getLongOr("milliTime", 0);
				// limit is in seconds, and a non-positive value keeps every entity. With limit 60,
				// an entity created more than 60000 ms ago is dropped along with its passengers; a
				// missing milliTime counts as 0, so it is dropped whenever a limit is set.
				if (limit > 0 && milliTime - created > limit * 1000) continue;
				// The chunk must carry the GAME_TIME stamp or this throws; entities that already
				// hold savedGameTick are passed through untouched.
				entity.putLong("savedGameTick", chunk.getLong(DataFixClock.GAME_TIME).orElseThrow());
				entity.remove("milliTime");
			}
			if (entity.contains("Passengers")) entity.put("Passengers",
					entities(entity.getListOrEmpty("Passengers"), chunk, milliTime, limit));
			out.add(entity);
		}
		return out;
	}
}
