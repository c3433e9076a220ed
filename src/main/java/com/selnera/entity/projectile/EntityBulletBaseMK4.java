package com.selnera.entity.projectile;

import com.selnera.entity.ModEntities;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A bullet of the gun system. It flies as its {@link BulletConfig} says (speed, drop, life), and
 * hands every hit to the config: entity hits to {@link BulletConfig#onEntityHit}, block hits to
 * {@link BulletConfig#onRicochet}, which decide whether it goes on. An explosive or incendiary
 * round goes off where it stops.
 */
public class EntityBulletBaseMK4 extends Projectile {

	private static final EntityDataAccessor<Integer> CONFIG = SynchedEntityData.defineId(EntityBulletBaseMK4.class, EntityDataSerializers.INT);

	public @Nullable BulletConfig config;
	public @Nullable LivingEntity thrower;
	public float damage;
	public int ricochets;

	public EntityBulletBaseMK4(EntityType<? extends EntityBulletBaseMK4> type, Level level) {
		super(type, level);
	}

	/**
	 * A round fired by {@code shooter}, leaving the muzzle at the given offsets from its eyes (to the
	 * side, up, and ahead), spread by the config's and the gun's spread together. A player's round
	 * leaves along its view; a mob's heads from the muzzle to the mob's target.
	 */
	public EntityBulletBaseMK4(LivingEntity shooter, BulletConfig config, float baseDamage, float gunSpread,
			double sideOffset, double heightOffset, double frontOffset) {
		this(ModEntities.BULLET_MK4.get(), shooter.level());
		this.thrower = shooter;
		setOwner(shooter);
		setConfig(config);
		this.damage = baseDamage * config.damageMult;
		Vec3 forward = shooter.getViewVector(1.0F);
		Vec3 right = new Vec3(-forward.z, 0, forward.x).normalize();
		Vec3 muzzle = shooter.getEyePosition().add(forward.scale(frontOffset)).add(right.scale(sideOffset)).add(0, heightOffset, 0);
		setPos(muzzle);
		setOldPosAndRot();
		Vec3 aim = shooter instanceof Mob mob && mob.getTarget() != null ? mob.getTarget().getBoundingBox().getCenter().subtract(muzzle) : forward;
		shoot(aim.x, aim.y, aim.z, config.velocity, (config.spread + gunSpread) / 0.0172275F);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(CONFIG, -1);
	}

	public void setConfig(BulletConfig config) {
		this.config = config;
		entityData.set(CONFIG, BulletConfigs.indexOf(config));
	}

	/** The config as synced, for clients that never saw the shot. */
	public @Nullable BulletConfig getBulletConfig() {
		int index = entityData.get(CONFIG);
		return index < 0 ? null : BulletConfigs.byIndex(index);
	}

	public @Nullable LivingEntity getThrower() {
		if (thrower == null && getOwner() instanceof LivingEntity living) thrower = living;
		return thrower;
	}

	@Override
	public void tick() {
		super.tick();
		if (config == null) config = getBulletConfig();
		if (config == null || tickCount > config.expires) {
			discard();
			return;
		}
		Vec3 motion = getDeltaMovement().subtract(0, config.gravity, 0);
		setDeltaMovement(motion);
		Vec3 from = position();
		Vec3 to = from.add(motion);
		if (!level().isClientSide()) {
			BlockHitResult block = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
			Vec3 end = block.getType() == HitResult.Type.MISS ? to : block.getLocation();
			List<EntityHitResult> hits = new ArrayList<>(ProjectileUtil.getManyEntityHitResult(level(), this, from, end,
					getBoundingBox().expandTowards(motion).inflate(1.0), this::canHitEntity, 0.3F, ClipContext.Block.COLLIDER, false, false));
			hits.sort(Comparator.comparingDouble(h -> h.getLocation().distanceToSqr(from)));
			for (EntityHitResult hit : hits) {
				config.onEntityHit.accept(this, hit);
				if (isRemoved()) {
					impact();
					return;
				}
			}
			if (block.getType() != HitResult.Type.MISS) {
				config.onRicochet.accept(this, block);
				if (isRemoved()) impact();
				return;
			}
		}
		setPos(to);
		updateRotation();
	}

	@Override
	protected boolean canHitEntity(Entity target) {
		return target != this && target.isAlive() && target.isPickable() && (target != getThrower() || tickCount >= config.selfDamageDelay);
	}

	/** The round's own blast where it stopped, for explosive and incendiary ammunition. */
	private void impact() {
		if (!(level() instanceof ServerLevel server)) return;
		if (config.explosive > 0) new ComposableExplosion(server, getX(), getY(), getZ(), config.explosive, this).standard().explode();
		if (config.incendiary && server.getBlockState(blockPosition()).isAir()) server.setBlockAndUpdate(blockPosition(), Blocks.FIRE.defaultBlockState());
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return distance < 256 * 256;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("config", entityData.get(CONFIG));
		output.putFloat("damage", damage);
		output.putInt("ricochets", ricochets);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		entityData.set(CONFIG, input.getIntOr("config", -1));
		config = getBulletConfig();
		damage = input.getFloatOr("damage", 0F);
		ricochets = input.getIntOr("ricochets", 0);
	}
}
