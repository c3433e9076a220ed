/*
 * Groups the micro missiles as nested classes of one holder that cannot be instantiated. Each
 * extends MissileMicroBase, which gives them radar tier 0 and half-size exhaust. They differ only
 * in what detonate spawns at the missile's position: a nuclear blast with cloud, taint, a plain
 * blast, an antischrabidium sphere with cloud, a black hole or an EMP pulse.
 */
package com.selnera.entity.missile;

import com.selnera.api.entity.RadarTargetType;
import com.selnera.blocks.bomb.BlockTaint;
import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.config.BombConfig;
import com.selnera.entity.ModEntities;
import com.selnera.entity.effect.BlackHoleEntity;
import com.selnera.entity.effect.EntityCloudFleija;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.logic.EMPEntity;
import com.selnera.entity.logic.EntityNukeExplosionMK3;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.items.ModMissileItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** The micro missiles: small hulls carrying special warheads. */
public final class EntityMissileTier0 {

	private EntityMissileTier0() {}

	/** Base of the micro missiles, all seen on radar as tier 0. */
	public abstract static class MissileMicroBase extends Missile {

		protected MissileMicroBase(EntityType<? extends Missile> type, Level level) {
			super(type, level);
		}

		@Override
		public RadarTargetType getTargetType() {
			// Replaces the TIER1 default of Missile, so radar lists these under tier 0.
			return RadarTargetType.TIER0;
		}

		@Override
		protected float contrailScale() {
			// Half the default exhaust scale of 1.0.
			return 0.5F;
		}
	}

	/** A small nuke with its mushroom cloud. */
	public static class EntityMissileMicro extends MissileMicroBase {

		public EntityMissileMicro(EntityType<? extends EntityMissileMicro> type, Level level) {
			super(type, level);
		}

		@Override
		public void detonate(@Nullable BlockHitResult contact) {
			// The configured fat man radius sizes both the blast and its cloud.
			int radius = BombConfig.fatmanRadius;
			level().addFreshEntity(NukeExplosionMK5Entity.statFac(level(), radius, getX(), getY(), getZ()));
			level().addFreshEntity(EntityNukeTorex.statFac(level(), getX(), getY(), getZ(), radius));
		}

		@Override
		public String sourceName() {
			return "EntityMissileMicro";
		}

		@Override
		public Item missileItem() {
			return ModMissileItems.missile_micro.get();
		}
	}

	/** Seeds taint in the blocks around the impact. */
	public static class EntityMissileTaint extends MissileMicroBase {

		public EntityMissileTaint(EntityType<? extends EntityMissileTaint> type, Level level) {
			super(type, level);
		}

		@Override
		public void detonate(@Nullable BlockHitResult contact) {
			Level level = level();
			// The blast runs first, so blocks it breaks are already gone when the taint is seeded.
			level.explode(this, getX(), getY(), getZ(), 5.0F, Level.ExplosionInteraction.TNT);
			BlockPos centre = blockPosition();
			// 100 tries at random points in a 21-block cube centred on the impact; the same block
			// can be picked twice.
			for (int i = 0; i < 100; i++) {
				// nextInt(21) - 10 gives offsets from -10 to 10 on each axis.
				BlockPos pos = centre.offset(random.nextInt(21) - 10, random.nextInt(21) - 10, random.nextInt(21) - 10);
				// Only blocks that conduct redstone are replaced; air and other non-conductors are
				// skipped.
				if (level.getBlockState(pos).isRedstoneConductor(level, pos)) {
					// Taintage is 4, 5 or 6; flag 2 sends the change to clients without neighbour
					// updates.
					level.setBlock(pos, ModBombBlocks.taint.get().defaultBlockState().setValue(BlockTaint.TAINTAGE, random.nextInt(3) + 4), 2);
				}
			}
		}

		@Override
		public String sourceName() {
			return "EntityMissileTaint";
		}

		@Override
		public Item missileItem() {
			return ModMissileItems.missile_taint.get();
		}
	}

	/** A dummy that only goes off like a block of TNT. */
	public static class EntityMissileTest extends MissileMicroBase {

		public EntityMissileTest(EntityType<? extends EntityMissileTest> type, Level level) {
			super(type, level);
		}

		@Override
		public void detonate(@Nullable BlockHitResult contact) {
			// Power 4 with TNT interaction, the same blast as a block of TNT.
			level().explode(this, getX(), getY(), getZ(), 4.0F, Level.ExplosionInteraction.TNT);
		}

		@Override
		public String sourceName() {
			return "EntityMissileTest";
		}

		@Override
		public Item missileItem() {
			return ModMissileItems.missile_test.get();
		}
	}

	/** An antischrabidium blast that erases a sphere, with its flash cloud. */
	public static class EntityMissileSchrabidium extends MissileMicroBase {

		public EntityMissileSchrabidium(EntityType<? extends EntityMissileSchrabidium> type, Level level) {
			super(type, level);
		}

		@Override
		public void detonate(@Nullable BlockHitResult contact) {
			// The radius comes from the antischrabidium config and is shared by blast and cloud.
			int radius = BombConfig.aSchrabRadius;
			EntityNukeExplosionMK3 blast = EntityNukeExplosionMK3.statFacFleija(level(), getX(), getY(), getZ(), radius);
			// If the factory returned a removed blast, neither the blast nor the cloud is spawned.
			if (blast.isRemoved()) return;
			level().addFreshEntity(blast);
			level().addFreshEntity(EntityCloudFleija.statFac(level(), radius, getX(), getY(), getZ()));
		}

		@Override
		public String sourceName() {
			return "EntityMissileSchrabidium";
		}

		@Override
		public Item missileItem() {
			return ModMissileItems.missile_schrabidium.get();
		}
	}

	/** Leaves a black hole where it lands. */
	public static class EntityMissileBHole extends MissileMicroBase {

		public EntityMissileBHole(EntityType<? extends EntityMissileBHole> type, Level level) {
			super(type, level);
		}

		@Override
		public void detonate(@Nullable BlockHitResult contact) {
			// A small blast of power 1.5 at the impact, before the hole is placed there.
			level().explode(this, getX(), getY(), getZ(), 1.5F, Level.ExplosionInteraction.TNT);
			// The hole is built, sized and positioned before it is added to the level.
			BlackHoleEntity hole = new BlackHoleEntity(ModEntities.BLACK_HOLE.get(), level());
			hole.setSize(1.5F);
			hole.setPos(getX(), getY(), getZ());
			level().addFreshEntity(hole);
		}

		@Override
		public String sourceName() {
			return "EntityMissileBHole";
		}

		@Override
		public Item missileItem() {
			return ModMissileItems.missile_bhole.get();
		}
	}

	/** Knocks out the power of the machines around it. */
	public static class EntityMissileEMP extends MissileMicroBase {

		public EntityMissileEMP(EntityType<? extends EntityMissileEMP> type, Level level) {
			super(type, level);
		}

		@Override
		public void detonate(@Nullable BlockHitResult contact) {
			EMPEntity pulse = new EMPEntity(ModEntities.ENTITY_EMP.get(), level());
			// The pulse entity carries the effect; it only needs to be placed at the missile's
			// position.
			pulse.setPos(getX(), getY(), getZ());
			level().addFreshEntity(pulse);
		}

		@Override
		public String sourceName() {
			return "EntityMissileEMP";
		}

		@Override
		public Item missileItem() {
			return ModMissileItems.missile_emp.get();
		}
	}
}
