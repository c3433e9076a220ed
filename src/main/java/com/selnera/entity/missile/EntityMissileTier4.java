/*
 * Holds the N2 missile as a nested class. On impact it adds a statFacNoRad blast sized from the N2
 * config and the large explosion effect, and radar lists it as tier 4.
 */
package com.selnera.entity.missile;

import com.selnera.api.entity.RadarTargetType;
import com.selnera.config.BombConfig;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.items.ModMissileItems;
import com.selnera.particle.helper.ExplosionCreator;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** The tier 4 missiles whose warhead is no standard payload. */
public final class EntityMissileTier4 {

	private EntityMissileTier4() {}

	/** A non-nuclear crater as wide as a nuke's, leaving no fallout. */
	public static class EntityMissileN2 extends Missile {

		public EntityMissileN2(EntityType<? extends EntityMissileN2> type, Level level) {
			super(type, level);
		}

		@Override
		public void detonate(@Nullable BlockHitResult contact) {
			// Divided by 12 before multiplying by 5, so the blast radius is five twelfths of the
			// configured N2 radius.
			level().addFreshEntity(NukeExplosionMK5Entity.statFacNoRad(level(), BombConfig.n2Radius / 12 * 5, getX(), getY(), getZ()));
			ExplosionCreator.composeEffectLarge(level(), getX(), getY(), getZ());
		}

		@Override
		public RadarTargetType getTargetType() {
			// Replaces the TIER1 default of Missile.
			return RadarTargetType.TIER4;
		}

		@Override
		public String sourceName() {
			return "EntityMissileN2";
		}

		@Override
		public Item missileItem() {
			return ModMissileItems.missile_n2.get();
		}
	}
}
