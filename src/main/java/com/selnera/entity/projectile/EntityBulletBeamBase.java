/*
 * Works in three stages. The shooter constructor fixes the start point and a unit heading, then
 * zeroes the motion. The first server tick runs fire once, which clips to a block, sorts the
 * entity hits, stores the end point and rotation, and sends them. Clients fill the same fields
 * through applyRenderState, and every beam is discarded once tickCount reaches LIFE.
 */
package com.selnera.entity.projectile;

import com.selnera.entity.ModEntities;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.selnera.packet.ProjectileStatePayload;

import java.util.Comparator;
import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A beam of the gun system: on its first tick it reaches out up to {@link #RANGE} blocks, to the
 * first block in its way, and hands every entity along it (the first only, unless the config
 * penetrates) to {@link BulletConfig#onBeamHit}. It stays {@link #LIFE} ticks to be drawn; clients
 * get its reach through {@link ProjectileStatePayload}.
 */
public class EntityBulletBeamBase extends Projectile {

	public static final double RANGE = 250.0;
	public static final int LIFE = 3;
	/**
	 * Synced index into BulletConfigs, -1 when none is set, so a client can look up the config.
	 */
	private static final EntityDataAccessor<Integer> CONFIG = SynchedEntityData.defineId(EntityBulletBeamBase.class, EntityDataSerializers.INT);

	public @Nullable BulletConfig config;
	public @Nullable LivingEntity thrower;
	public float damage;
	/**
	 * Unit direction of the beam, fixed at construction; the entity's motion itself stays zero.
	 */
	public double headingX, headingY, headingZ;
	public double beamEndX, beamEndY, beamEndZ;
	public double beamLength;
	/**
	 * Set at the start of fire, so the beam is traced only once, even when the config is missing.
	 */
	private boolean fired;

	public EntityBulletBeamBase(EntityType<? extends EntityBulletBeamBase> type, Level level) {
		super(type, level);
		// The beam does not move or collide as an entity; its reach is traced in fire.
		this.noPhysics = true;
	}

	/** A beam from {@code shooter}'s eyes, offset to the side, up and ahead, spread like a bullet. */
	public EntityBulletBeamBase(LivingEntity shooter, BulletConfig config, float baseDamage, float gunSpread,
			double sideOffset, double heightOffset, double frontOffset) {
		this(ModEntities.BEAM_MK4.get(), shooter.level());
		this.thrower = shooter;
		setOwner(shooter);
		this.config = config;
		entityData.set(CONFIG, BulletConfigs.indexOf(config));
		this.damage = baseDamage * config.damageMult;
		Vec3 forward = shooter.getLookAngle();
		Vec3 right = new Vec3(-forward.z, 0, forward.x).normalize();
		setPos(shooter.getEyePosition().add(forward.scale(frontOffset)).add(right.scale(sideOffset)).add(0, heightOffset, 0));
		// Projectile.shoot multiplies inaccuracy by 0.0172275, so dividing by it makes the
		// combined spread the scale of the random offset. The motion is only read for the spread
		// heading and then cleared.
		shoot(forward.x, forward.y, forward.z, 1.0F, (config.spread + gunSpread) / 0.0172275F);
		Vec3 heading = getDeltaMovement().normalize();
		headingX = heading.x;
		headingY = heading.y;
		headingZ = heading.z;
		setDeltaMovement(Vec3.ZERO);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(CONFIG, -1);
	}

	public @Nullable BulletConfig getBulletConfig() {
		int index = entityData.get(CONFIG);
		return index < 0 ? null : BulletConfigs.byIndex(index);
	}

	public @Nullable LivingEntity getThrower() {
		// Beams built from the type constructor start without a thrower; the owner fills it in and
		// is cached.
		if (thrower == null && getOwner() instanceof LivingEntity living) thrower = living;
		return thrower;
	}

	/** Whether the reach of the beam is known yet. */
	public boolean hasRenderState() {
		return beamLength > 0;
	}

	/** Takes over the reach the server found. */
	public void applyRenderState(ProjectileStatePayload state, @Nullable BulletConfig config) {
		headingX = state.headingX();
		headingY = state.headingY();
		headingZ = state.headingZ();
		beamEndX = state.endpointX();
		beamEndY = state.endpointY();
		beamEndZ = state.endpointZ();
		beamLength = state.beamLength();
		setYRot(state.yaw());
		setXRot(state.pitch());
		// A null config keeps the one the beam already has.
		if (config != null) this.config = config;
	}

	@Override
	public void tick() {
		super.tick();
		if (!level().isClientSide() && !fired) fire();
		// LIFE is 3, so the beam is removed on its third tick.
		if (tickCount >= LIFE) discard();
	}

	private void fire() {
		fired = true;
		if (config == null) config = getBulletConfig();
		if (config == null) {
			discard();
			return;
		}
		Vec3 from = position();
		Vec3 heading = new Vec3(headingX, headingY, headingZ);
		// Clips against block colliders only, ignoring fluids, up to RANGE blocks along the
		// heading.
		BlockHitResult block = level().clip(new ClipContext(from, from.add(heading.scale(RANGE)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		Vec3 end = block.getType() == HitResult.Type.MISS ? from.add(heading.scale(RANGE)) : block.getLocation();
		// The thrower is never hit by its own beam.
		List<EntityHitResult> hits = ProjectileUtil.getManyEntityHitResult(level(), this, from, end,
				getBoundingBox().expandTowards(end.subtract(from)).inflate(1.0), e -> e != getThrower() && e.isAlive() && e.isPickable(),
				0.3F, ClipContext.Block.COLLIDER, false, false);
		// Sorted nearest first, so a beam without penetration handles the closest entity and stops
		// there.
		hits.sort(Comparator.comparingDouble(h -> h.getLocation().distanceToSqr(from)));
		for (EntityHitResult hit : hits) {
			config.onBeamHit.accept(this, hit);
			// Without penetration the beam ends at the first entity hit. With it, every hit along
			// the way is handled and the beam reaches the block or its full range.
			if (!config.doesPenetrate) {
				end = hit.getLocation();
				break;
			}
		}
		beamEndX = end.x;
		beamEndY = end.y;
		beamEndZ = end.z;
		// This also marks the render state as known; a beam that ends at its own start stays at
		// length 0.
		beamLength = end.distanceTo(from);
		// Heading (0, 0, 1) gives yaw 0 and pitch 0, heading (-1, 0, 0) gives yaw 90, and straight
		// up (0, 1, 0) gives pitch -90.
		setYRot((float) Math.toDegrees(Math.atan2(-headingX, headingZ)));
		setXRot((float) Math.toDegrees(-Math.asin(headingY)));
		// Sends the stored reach to clients, which take it in through applyRenderState.
		ProjectileStatePayload.send(this);
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}
}
