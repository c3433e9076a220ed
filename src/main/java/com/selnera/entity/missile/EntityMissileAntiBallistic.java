/*
 * Hunts other missiles on the server each tick. It finds the nearest live missile that is not
 * another interceptor and flies straight at it at SPEED. Within KILL_RANGE it removes the target,
 * blows up and removes itself. With no target after FUEL ticks it blows up alone. Otherwise the
 * inherited tick moves it along the motion set here.
 */
package com.selnera.entity.missile;

import com.selnera.api.entity.RadarTargetType;
import com.selnera.items.ModMissileItems;
import com.selnera.particle.helper.ExplosionCreator;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The interceptor: it climbs until it sees a missile within {@link #SEEK_RANGE}, then steers at the
 * nearest one and blows up both when it comes within {@link #KILL_RANGE}. Finding nothing for
 * {@link #FUEL} ticks it self-destructs.
 */
public class EntityMissileAntiBallistic extends Missile {

	public static final double SEEK_RANGE = 500.0;
	public static final double KILL_RANGE = 5.0;
	public static final double SPEED = 4.0;
	public static final int FUEL = 600;

	public EntityMissileAntiBallistic(EntityType<? extends EntityMissileAntiBallistic> type, Level level) {
		super(type, level);
		// Starts rising at 1.5 blocks a tick until a target turns it.
		setDeltaMovement(0, 1.5, 0);
	}

	@Override
	public void tick() {
		if (level() instanceof ServerLevel server) {
			// The search box is a cube reaching SEEK_RANGE along each axis, so a missile in a
			// corner can be up to about 866 blocks away.
			Missile target = server.getEntitiesOfClass(Missile.class, new AABB(position(), position()).inflate(SEEK_RANGE),
							m -> !(m instanceof EntityMissileAntiBallistic) && m.isAlive())
					.stream().min(Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
			if (target != null) {
				// Squared distances are compared, so the kill check is distance at most 5, or a
				// squared distance of 25.
				if (distanceToSqr(target) <= KILL_RANGE * KILL_RANGE) {
					target.discard();
					detonate(null);
					discard();
					return;
				}
				Vec3 heading = target.position().subtract(position()).normalize().scale(SPEED);
				// Adding decel cancels the decel that Missile.tick subtracts, so the interceptor
				// flies exactly the heading.
				setDeltaMovement(heading.add(0, decel, 0));
			} else if (tickCount > FUEL) {
				detonate(null);
				discard();
				return;
			}
		}
		super.tick();
	}

	@Override
	public void detonate(@Nullable BlockHitResult contact) {
		// With NONE interaction the blast breaks no blocks.
		level().explode(this, getX(), getY(), getZ(), 5.0F, Level.ExplosionInteraction.NONE);
		ExplosionCreator.composeEffectSmall(level(), getX(), getY(), getZ());
	}

	@Override
	public RadarTargetType getTargetType() {
		return RadarTargetType.ANTI_BALLISTIC;
	}

	@Override
	public String sourceName() {
		return "EntityMissileAntiBallistic";
	}

	@Override
	public Item missileItem() {
		return ModMissileItems.missile_anti_ballistic.get();
	}
}
