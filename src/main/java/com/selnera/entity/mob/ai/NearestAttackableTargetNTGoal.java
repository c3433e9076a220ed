/*
 * Target goal that works in steps. canUse searches for the closest valid entity and stores it in a
 * field, and start then hands that entity to the mob. canContinueToUse checks the mob's current
 * target rather than the stored field: it keeps the goal while that target is alive and within
 * follow range. stop clears the mob's target.
 */
package com.selnera.entity.mob.ai;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * Targets the nearest living entity of a class within the mob's follow range that the selector
 * accepts. With {@code mustSee} the target must be in sight; creative and spectating players are
 * never picked. A search runs on one tick in {@code interval} (every tick for 0).
 */
public class NearestAttackableTargetNTGoal<T extends LivingEntity> extends Goal {

	@FunctionalInterface
	public interface Selector {
		boolean test(LivingEntity entity, ServerLevel level);
	}

	protected final Mob mob;
	private final Class<T> targetType;
	private final int interval;
	private final boolean mustSee;
	private final @Nullable Selector selector;
	private @Nullable T target;

	public NearestAttackableTargetNTGoal(Mob mob, Class<T> targetType, int interval, boolean mustSee, boolean mustReach,
			@Nullable Selector selector) {
		this.mob = mob;
		this.targetType = targetType;
		this.interval = interval;
		this.mustSee = mustSee;
		this.selector = selector;
		setFlags(EnumSet.of(Flag.TARGET));
	}

	public NearestAttackableTargetNTGoal(Mob mob, Class<T> targetType, boolean mustSee) {
		// Searches on about one tick in ten. There is no selector, so every entity that passes the
		// built-in checks is accepted.
		this(mob, targetType, 10, mustSee, false, null);
	}

	@Override
	public boolean canUse() {
		// nextInt(interval) returns 0 with a chance of 1 in interval. With 10, a search runs on
		// about 10% of ticks, and with 0 or less it runs on every tick.
		if (interval > 0 && mob.getRandom().nextInt(interval) != 0) return false;
		ServerLevel level = getServerLevel(mob);
		double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
		// The search box is grown by the follow range on each side, so it is a cube. With a range
		// of 32, an entity in a corner of the box can be about 55 blocks away. The smallest
		// squared distance wins.
		target = level.getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range), this::valid).stream()
				.min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
		return target != null;
	}

	private boolean valid(T candidate) {
		// The mob itself and dead entities are rejected first, before the line-of-sight trace and
		// the selector.
		if (candidate == mob || !candidate.isAlive()) return false;
		if (candidate instanceof Player player && (player.isCreative() || player.isSpectator())) return false;
		if (mustSee && !mob.hasLineOfSight(candidate)) return false;
		// With a null selector, any candidate that has passed the checks above is accepted.
		return selector == null || selector.test(candidate, getServerLevel(mob));
	}

	@Override
	public boolean canContinueToUse() {
		LivingEntity current = mob.getTarget();
		// Squared distances are compared, so a range of 32 allows up to 1024.
		return current != null && current.isAlive() && mob.distanceToSqr(current) <= Math.pow(mob.getAttributeValue(Attributes.FOLLOW_RANGE), 2);
	}

	@Override
	public void start() {
		// This relies on canUse having just set the target field.
		mob.setTarget(target);
	}

	@Override
	public void stop() {
		// Clears the mob's target even if something other than this goal set it.
		mob.setTarget(null);
	}
}
