package com.selnera.entity.missile;

import com.selnera.api.entity.RadarProvider;
import com.selnera.api.entity.RadarScanParams;
import com.selnera.api.entity.RadarTargetType;
import com.selnera.client.MissileExhaustEffects;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A ballistic missile. Launched at a target column it climbs at {@link #CLIMB} blocks a tick while
 * gravity bends the climb into an arc that comes down on the target; it goes off where it first
 * meets a block, or above the target for an airburst. Shot down it breaks into its debris.
 */
public abstract class Missile extends CompatEntity implements IMissilePitch, RadarProvider {

	/** Farthest a pad can send a missile, in blocks. */
	public static final double MAX_RANGE = 10_000.0;
	/** Vertical speed at launch, in blocks per tick. */
	public static final double CLIMB = 2.0;
	/** Horizontal cruise speed, in blocks per tick. */
	public static final double CRUISE = 3.0;
	/** An airburst goes off this high above the ground. */
	public static final double AIRBURST_HEIGHT = 15.0;
	/** Exhaust puffs farther than this from the viewer are not spawned. */
	public static final double EXHAUST_RANGE = 350.0;

	private static final EntityDataAccessor<Byte> PAD_FACING = SynchedEntityData.defineId(Missile.class, EntityDataSerializers.BYTE);

	protected boolean burstsInAir;
	public int targetX;
	public int targetZ;
	/** Vertical speed taken off every tick, set at launch so the arc lands on the target. */
	protected double decel;
	protected float health = 50.0F;
	/** Heading and pitch of the hull, from its motion; read by the exhaust and the renderer. */
	public float viewYaw;
	public float viewPitch;
	public float prevViewPitch;

	protected Missile(EntityType<? extends Missile> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	/** Whether a pad at {@code (startX, startZ)} can reach the target column. */
	public static boolean canReach(double startX, double startZ, int targetX, int targetZ) {
		double dx = targetX + 0.5 - startX;
		double dz = targetZ + 0.5 - startZ;
		return dx * dx + dz * dz <= MAX_RANGE * MAX_RANGE;
	}

	/** Puffs along an exhaust of this length, one per whole block. */
	public static int puffCount(double length) {
		return (int) length;
	}

	/** Whether a puff this far from the viewer is worth spawning. */
	public static boolean withinExhaustRange(double dx, double dy, double dz) {
		return dx * dx + dy * dy + dz * dz <= EXHAUST_RANGE * EXHAUST_RANGE;
	}

	/**
	 * Puts the missile on its pad and aims it: straight up at {@link #CLIMB}, drifting toward the
	 * target at {@link #CRUISE}, with the deceleration that brings the arc down on the target.
	 */
	public void launch(double x, double y, double z, int targetX, int targetZ) {
		this.targetX = targetX;
		this.targetZ = targetZ;
		setPos(x, y, z);
		setOldPosAndRot();
		double dx = targetX + 0.5 - x;
		double dz = targetZ + 0.5 - z;
		double distance = Math.sqrt(dx * dx + dz * dz);
		// Flight time over the ground; the arc is symmetric, so the climb turns at half of it.
		double ticks = Math.max(distance / CRUISE, 20.0);
		this.decel = 2.0 * CLIMB / ticks;
		setDeltaMovement(dx / ticks, CLIMB, dz / ticks);
		updateView(getDeltaMovement());
		this.prevViewPitch = this.viewPitch;
	}

	public void setPadFacing(byte facing) {
		entityData.set(PAD_FACING, facing);
	}

	/** The facing of the pad the missile left, which turns multi-plume layouts. */
	public byte padFacing() {
		return entityData.get(PAD_FACING);
	}

	@Override
	protected void defineData(SynchedData data) {
		data.define(PAD_FACING, (byte) 0);
	}

	@Override
	public void tick() {
		super.tick();
		prevViewPitch = viewPitch;
		Vec3 motion = getDeltaMovement().subtract(0, decel, 0);
		setDeltaMovement(motion);
		Vec3 from = position();
		Vec3 to = from.add(motion);

		if (level() instanceof ServerLevel) {
			BlockHitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
			if (hit.getType() != HitResult.Type.MISS) {
				setPos(hit.getLocation());
				impact(hit);
				return;
			}
			if (getY() < level().getMinY()) {
				discard();
				return;
			}
			if (burstsInAir && motion.y < 0) {
				int ground = level().getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(to.x), Mth.floor(to.z));
				if (to.y - ground <= AIRBURST_HEIGHT) {
					setPos(to);
					impact(null);
					return;
				}
			}
		}
		setPos(to);
		updateView(motion);
		if (level().isClientSide()) exhaust(motion);
	}

	private void impact(@Nullable BlockHitResult contact) {
		detonate(contact);
		discard();
	}

	protected void updateView(Vec3 motion) {
		double horizontal = Math.sqrt(motion.x * motion.x + motion.z * motion.z);
		viewYaw = (float) (Mth.atan2(motion.x, motion.z) * Mth.RAD_TO_DEG);
		viewPitch = (float) (Mth.atan2(motion.y, horizontal) * Mth.RAD_TO_DEG);
		setYRot(viewYaw);
		setXRot(viewPitch);
	}

	@Override
	public float getMissilePitch(float partialTick) {
		return Mth.lerp(partialTick, prevViewPitch, viewPitch);
	}

	/** The unit vector the nose points along. */
	protected Vec3 noseAxis() {
		Vec3 motion = getDeltaMovement();
		return motion.lengthSqr() < 1.0E-8 ? new Vec3(0, 1, 0) : motion.normalize();
	}

	/** Client side, once a tick: the exhaust of the step just flown. */
	protected void exhaust(Vec3 step) {
		plume(step, noseAxis(), 0, 0, 0);
	}

	/** One plume at {@code (ox, oy, oz)} from the hull centre, blown back along the nose. */
	protected void plume(Vec3 step, Vec3 nose, double ox, double oy, double oz) {
		double length = step.length() * 2.0;
		MissileExhaustEffects.plume(level(), getX() + ox, getY() + oy, getZ() + oz,
				nose.x * length, nose.y * length, nose.z * length, contrailScale(),
				-nose.x * 0.1, -nose.y * 0.1, -nose.z * 0.1);
	}

	/** Size of the exhaust clouds. */
	protected float contrailScale() {
		return 1.0F;
	}

	/** Sets off the warhead; {@code contact} is the block hit, or null for an airburst. */
	public abstract void detonate(@Nullable BlockHitResult contact);

	/** The name blasts and kills are credited to. */
	public abstract String sourceName();

	/** The item the missile was made from. */
	public abstract Item missileItem();

	/** What the hull breaks into when shot down. */
	public List<ItemStack> debris() {
		return List.of();
	}

	/** A part that survives being shot down one time in four. */
	public ItemStack rareDebris() {
		return ItemStack.EMPTY;
	}

	@Override
	protected boolean onHurt(DamageSource source, float amount) {
		if (isRemoved() || isInvulnerableToBase(source) || !(level() instanceof ServerLevel level)) return false;
		health -= amount;
		if (health <= 0) {
			for (ItemStack stack : debris()) spawnAtLocation(level, stack.copy());
			if (random.nextInt(4) == 0) spawnAtLocation(level, rareDebris().copy());
			discard();
		}
		return true;
	}

	@Override
	public boolean isPickable() {
		return !isRemoved();
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}

	@Override
	public String getRadarName() {
		return "radar.target." + getTargetType().name().toLowerCase(Locale.ROOT);
	}

	@Override
	public RadarTargetType getTargetType() {
		return RadarTargetType.TIER1;
	}

	@Override
	public boolean canBeSeenBy(@Nullable BlockEntity radar) {
		return true;
	}

	@Override
	public boolean matchesScan(RadarScanParams scan) {
		return scan.scanMissiles();
	}

	@Override
	public boolean suppliesRedstone(RadarScanParams scan) {
		return scan.scanMissiles() && getDeltaMovement().y < 0;
	}

	@Override
	protected void loadData(DataIn input) {
		targetX = input.getIntOr("tX", 0);
		targetZ = input.getIntOr("tZ", 0);
		decel = input.getDoubleOr("decel", 0);
		health = input.getFloatOr("health", 50.0F);
		entityData.set(PAD_FACING, (byte) input.getIntOr("padFacing", 0));
		updateView(getDeltaMovement());
	}

	@Override
	protected void saveData(DataOut output) {
		output.putInt("tX", targetX);
		output.putInt("tZ", targetZ);
		output.putDouble("decel", decel);
		output.putFloat("health", health);
		output.putInt("padFacing", padFacing());
	}
}
