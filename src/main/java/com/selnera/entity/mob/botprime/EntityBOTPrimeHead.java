/*
 * Head of a worm, part 0. On its first server AI step it spawns the body segments, which share its
 * worm id. On each step it registers with the worm through updateActionState, then chases its
 * target or drifts toward random waypoints. The built flag is saved so a reloaded head does not
 * spawn a second body.
 */
package com.selnera.entity.mob.botprime;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * BOT Prime's head. When it first wakes it builds its body of {@link #SEGMENTS} parts; then it hunts
 * players across the sky, crushing what it touches and firing a heavy laser every few seconds, its
 * body trailing behind.
 */
public class EntityBOTPrimeHead extends BOTPrimeBaseEntity {

	/**
	 * Body parts are numbered 1 through 15, behind the head at 0.
	 */
	public static final int SEGMENTS = 15;

	private boolean built;

	public EntityBOTPrimeHead(EntityType<? extends EntityBOTPrimeHead> type, Level level) {
		super(type, level);
		// The head moves at 1.2 a tick, faster than the default of 1.0 set in the worm base.
		maxBodySpeed = 1.2;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return BOTPrimeBaseEntity.createAttributes().add(Attributes.MAX_HEALTH, 2500).add(Attributes.FOLLOW_RANGE, 128.0);
	}

	@Override
	protected void registerGoals() {
		// An interval of 0 means the search runs on every tick. The selector rejects worm parts.
		targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, 0, false, false, (entity, level) -> !isKin(entity)));
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		// buildBody sets built before it spawns anything, so the body is spawned only once.
		if (!built) buildBody(level);
		updateActionState(level);
		LivingEntity prey = getTarget();
		if (prey != null && prey.isAlive()) {
			Vec3 toward = prey.position().subtract(position());
			// Below a squared distance of 0.0001 (0.01 blocks) the head stops instead of
			// normalizing a near-zero vector. With prey 10 blocks east, the motion is (1.2, 0, 0).
			setDeltaMovement(toward.lengthSqr() < 1.0E-4 ? Vec3.ZERO : toward.normalize().scale(maxBodySpeed));
			// The position is moved directly, so the head passes through blocks.
			setPos(position().add(getDeltaMovement()));
			faceAlong(toward.x, toward.y, toward.z);
			// The counter counts hunting ticks. At 60 ticks (3 seconds), and with a clear line to
			// the prey, it fires a heavy laser and resets to 0. If the line is blocked, the
			// counter stays above 60 and it fires as soon as the line clears.
			if (++attackCounter >= 60 && canSeeThroughNonSolids(prey)) {
				laserAttack(prey, true);
				attackCounter = 0;
			}
		} else if (tickCount % 100 == 0) {
			// With no living prey, a new waypoint is picked every 100 ticks, offset by a Gaussian
			// with a spread of 40 blocks on x and z.
			setWaypointOver(getX() + random.nextGaussian() * 40, getZ() + random.nextGaussian() * 40, 20);
		} else {
			// Between picks it steers at half speed, 0.6.
			steerToWaypoint(maxBodySpeed * 0.5);
		}
	}

	private void buildBody(ServerLevel level) {
		built = true;
		// The mask clears the sign bit, so the id is never negative.
		wormId = getUUID().hashCode() & Integer.MAX_VALUE;
		for (int part = 1; part <= SEGMENTS; part++) {
			BOTPrimeBodyEntity body = new BOTPrimeBodyEntity(ModNtmEntities.BALLS_O_TRON_SEG.get(), level);
			body.wormId = wormId;
			body.setPartNumber(part);
			// Segments are stacked straight down, segmentDistance apart. Part 3 starts 3 × 1.9 =
			// 5.7 blocks below the head.
			body.setPos(getX(), getY() - part * body.segmentDistance, getZ());
			level.addFreshEntity(body);
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putBoolean("built", built);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// A save without the key loads as unbuilt, so a new body is spawned.
		built = input.getBooleanOr("built", false);
	}
}
