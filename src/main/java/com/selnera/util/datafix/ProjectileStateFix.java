/*
 * Rewrites entity tags whose id is in one of the two sets: age counters are renamed, and the old
 * inGround, inTile, xTile, yTile and zTile fields are replaced by Attached, AttachedPos and
 * AttachedBlock. Entities with any other id come back unchanged.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.OptionalDynamic;

import java.util.Optional;
import java.util.Set;
import java.util.stream.IntStream;

final class ProjectileStateFix extends EntityTagFix {
	private static final Set<String> THROWABLES = Set.of("hbm:entity_acid_bomb", "hbm:entity_artillery_shell",
		"hbm:entity_himars", "hbm:entity_stray_cog", "hbm:disperser_canister", "hbm:grenade_universal",
		"hbm:entity_missile_anti", "hbm:entity_miner_lander", "hbm:entity_stray_saw", "hbm:entity_siege_laser",
		"hbm:entity_waste_pearl");
	private static final Set<String> LEGACY_BULLETS = Set.of("hbm:entity_bullet", "hbm:entity_beam_bomb");

	ProjectileStateFix(Schema schema) {
		super(schema);
	}

	@Override
	protected Dynamic<?> fixEntity(Dynamic<?> tag) {
		String id = tag.get("id").asString("");
		boolean bullet = LEGACY_BULLETS.contains(id);
		if (!bullet && !THROWABLES.contains(id)) return tag;
		// Legacy bullets keep their ground age under life and have no air counter. Every other
		// listed id renames both ticksInGround and ticksInAir.
		Dynamic<?> fixed = rename(tag, bullet ? "life" : "ticksInGround", "GroundAge");
		if (!bullet) fixed = rename(fixed, "ticksInAir", "AirAge");
		// A tag that already has Attached, or that has no inGround, gets only the renames above.
		if (fixed.get("Attached").result().isPresent() || fixed.get("inGround").result().isEmpty()) return fixed;

		OptionalDynamic<?> tile = fixed.get("inTile");
		// For bullets, inTile is decoded through BlockStateEncoding14.name, and an empty name
		// counts as no block. For the others, inTile must be a plain string.
		Optional<String> block = bullet ? tile.result().map(BlockStateEncoding14::name).filter(name -> !name.isEmpty())
			: tile.asString().result();
		// Attached is false when inGround is false or no block name was found. In that case no
		// position or block is written, but the old fields are still removed below.
		boolean attached = fixed.get("inGround").asBoolean(false) && block.isPresent();
		fixed = fixed.set("Attached", fixed.createBoolean(attached));
		if (attached) {
			fixed = fixed.set("AttachedPos", fixed.createIntList(IntStream.of(
				fixed.get("xTile").asInt(0), fixed.get("yTile").asInt(0), fixed.get("zTile").asInt(0))));
			fixed = fixed.set("AttachedBlock", fixed.createString(block.orElseThrow()));
		}
		return fixed.remove("inGround").remove("inTile").remove("xTile").remove("yTile").remove("zTile");
	}
}
