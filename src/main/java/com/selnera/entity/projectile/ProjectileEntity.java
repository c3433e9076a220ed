/*
 * Base throwable projectile that can stick into a block, pass through several entities in one
 * move, or ignore terrain. Each tick it counts air or ground age, unsticks when the attached block
 * changes, and despawns after groundDespawn ticks stuck. For penetrating projectiles, traceFlight
 * stores an ordered hit list and the move end, and hitTargetOrDeflectSelf walks what the latest
 * traceFlight stored, so traceFlight must run first in the same tick. Entity and block hits both
 * end in the subclass onImpact, and stuck state is saved and restored together with the ages.
 */
package com.selnera.entity.projectile;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

public abstract class ProjectileEntity extends ThrowableProjectile {

    /**
     * Synced face the projectile is stuck in, or -1 while not stuck.
     */
    private static final EntityDataAccessor<Integer> ATTACHED_FACE = SynchedEntityData.defineId(
            ProjectileEntity.class, EntityDataSerializers.INT);

    protected boolean inGround;
    public int ticksInGround;
    public int ticksInAir;

    /**
     * Position and block captured by getStuck; tick compares the block now at attachedPos with
     * attachedBlock to notice that it was replaced.
     */
    private BlockPos attachedPos = BlockPos.ZERO;
    private Block attachedBlock;

    /**
     * Ordered hits from the latest penetrating traceFlight: entities nearest first, capped by
     * penetrationLimit, then any terrain hit.
     */
    private List<HitResult> penetrationHits = List.of();
    /**
     * Unobstructed end of the move (position plus delta), where hitTargetOrDeflectSelf leaves the
     * projectile if it passes every hit.
     */
    private Vec3 flightEnd = Vec3.ZERO;

    protected ProjectileEntity(EntityType<? extends ProjectileEntity> type, Level level) {
        super(type, level);
    }

    protected @Override void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(ATTACHED_FACE, -1);
    }

    public void initThrower(LivingEntity thrower) {
        initThrower(thrower, 1.5f, 1f);
    }

    protected final void initThrower(LivingEntity thrower, float speed, float inaccuracy) {
        setOwner(thrower);
        Vec3 eyePos = thrower.getEyePosition();
        // Starts 0.1 below the thrower's eyes, then aims along their pitch and yaw with no added
        // pitch offset.
        setPos(eyePos.subtract(0, 0.1, 0));
        shootFromRotation(thrower, thrower.getXRot(), thrower.getYRot(), 0f, speed, inaccuracy);
    }

    public final LivingEntity getThrower() {
        // Null when there is no owner or the owner is not living.
        return getOwner() instanceof LivingEntity living ? living : null;
    }

    public final void setThrower(LivingEntity thrower) {
        setOwner(thrower);
    }

    public void setThrowableHeading(double dx, double dy, double dz, float velocity, float inaccuracy) {
        shoot(dx, dy, dz, velocity, inaccuracy);
    }

    public @Override void tick() {

        // An interpolating client skips the ages, the ground checks and despawning.
        if (level().isClientSide() && isInterpolated()) {
            super.tick();
            return;
        }

        // The stuck block was replaced or removed, so the projectile unsticks, its face goes back
        // to -1 and both ages restart at zero.
        if (inGround && level().getBlockState(attachedPos).getBlock() != attachedBlock) {
            inGround = false;
            entityData.set(ATTACHED_FACE, -1);
            ticksInGround = 0;
            ticksInAir = 0;
        }

        if (inGround) {
            ticksInGround++;
            // A groundDespawn of zero or less disables despawning; with the default 1200, the
            // projectile is discarded on its 1200th stuck tick, before the superclass tick runs.
            if (groundDespawn() > 0 && ticksInGround >= groundDespawn()) {
                discard();
                return;
            }
        } else {
            ticksInAir++;
        }

        super.tick();
    }

    public final boolean isFlightPaused() {
        // && binds tighter than ||, so the client check applies only together with isInterpolated.
        return inGround || level().isClientSide() && isInterpolated();
    }

    protected boolean isInterpolated() {
        return false;
    }

    public void tickInterpolation() {
    }

    protected final Vec3 flightStart() {
        // On an interpolating client the flight counts from the previous position rather than the
        // current one.
        if (level().isClientSide() && isInterpolated()) {
            return oldPosition();
        }
        return position();
    }

    public boolean isSpectral() {
        return false;
    }

    public boolean doesPenetrate() {
        return false;
    }

    protected int penetrationLimit() {
        return Integer.MAX_VALUE;
    }

    /** Whether the projectile can hit entities at all. */
    public boolean doesImpactEntities() {
        return true;
    }

    public boolean fullBlockCollisions() {
        return false;
    }

    /** Prevents owners from accidentally immediately hitting themselves. */
    public int selfDamageDelay() {
        return 0;
    }

    protected @Override boolean canHitEntity(Entity entity) {
        // Nothing is hit while stuck; the owner is skipped until tickCount reaches
        // selfDamageDelay, so with a delay of 5 the owner can be hit from tickCount 5 on.
        return doesImpactEntities()
                && !inGround
                && super.canHitEntity(entity)
                && (entity != getOwner() || tickCount >= selfDamageDelay());
    }

    public final HitResult traceFlight(Predicate<Entity> matching) {
        // Only spectral or penetrating projectiles use the custom trace; all others use the
        // vanilla move-vector trace at the end.
        if (isSpectral() || doesPenetrate()) {

            Vec3 start = position();
            Vec3 move = getDeltaMovement();
            this.flightEnd = start.add(move);

            // A spectral projectile treats terrain as a miss at the move end, so the whole move
            // counts as unobstructed.
            BlockHitResult terrainHit = isSpectral()
                    ? BlockHitResult.miss(flightEnd, Direction.UP, BlockPos.containing(flightEnd))
                    : level().clipIncludingBorder(new ClipContext(start, flightEnd, ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.NONE, this));
            // Entity searches stop at the terrain hit, so entities behind a wall are not reached.
            Vec3 endPoint = terrainHit.getType() == HitResult.Type.MISS ? flightEnd : terrainHit.getLocation();

            AABB bb = getBoundingBox()
                    .expandTowards(move)
                    .inflate(1);

            if (doesPenetrate()) {
                List<EntityHitResult> entityHits = ProjectilePath
                        .entities(this, start, endPoint, matching, isSpectral());
                // Example: four entities with a limit of 2 keep the nearest two, then the terrain
                // hit is added last, and the first element is returned.
                List<HitResult> sequence = new ArrayList<>(entityHits.subList(0,
                        Math.min(entityHits.size(), penetrationLimit())));
                if (terrainHit.getType() != HitResult.Type.MISS) sequence.add(terrainHit);
                this.penetrationHits = sequence;
                return sequence.isEmpty() ? terrainHit : sequence.getFirst();
            }

            // Spectral, non-penetrating projectiles stop at the nearest matching entity, or return
            // the terrain result if there is none.
            EntityHitResult nearestEntity = ProjectileUtil.getEntityHitResult(level(), this, start, endPoint, bb,
                    matching);
            return nearestEntity == null ? terrainHit : nearestEntity;
        }
        return ProjectileUtil.getHitResultOnMoveVector(this, matching);
    }

    public final @Override ProjectileDeflection hitTargetOrDeflectSelf(HitResult firstHit) {

        if (!doesPenetrate()) return super.hitTargetOrDeflectSelf(firstHit);

        // Kept so a hit that changes speed or direction ends the pass.
        Vec3 initialDelta = getDeltaMovement();

        for (HitResult hit : penetrationHits) {
            // The impact event fires first; if the projectile died or stuck, the pass ends, and a
            // cancelled hit is skipped without moving the projectile.
            boolean cancelled = EventHooks.onProjectileImpact(this, hit);
            if (!isAlive() || inGround) return ProjectileDeflection.NONE;
            if (cancelled) continue;

            // The projectile is moved to the hit point before the hit is handled, so the hit's
            // effects see it where it struck.
            setPos(hit.getLocation());
            ProjectileDeflection deflection = super.hitTargetOrDeflectSelf(hit);
            // keep passing through entities while the hit neither stopped, deflected nor slowed the projectile
            if (isAlive() && !inGround
                    && deflection == ProjectileDeflection.NONE
                    && getDeltaMovement().equals(initialDelta)
                    && hit.getType() != HitResult.Type.BLOCK) continue;
            // Returned for the first hit that stopped, killed, deflected or slowed the projectile,
            // and for any block hit.
            return deflection;
        }

        // The list was empty, or every hit was passed or cancelled, so the projectile ends at the
        // unobstructed move end.
        setPos(flightEnd);
        return ProjectileDeflection.NONE;
    }

    protected @Override void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        onImpact(result);
    }

    protected @Override void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        onImpact(result);
    }

    /**
     * Runs after the superclass handling of every entity or block hit.
     */
    protected abstract void onImpact(HitResult result);

    protected @Override double getDefaultGravity() {
        // Gravity comes from getGravityVelocity, so overriding that method changes it; the default
        // is 0.03.
        return getGravityVelocity();
    }

    public double getGravityVelocity() {
        return 0.03;
    }

    public float getWaterDrag() {
        return 0.8f;
    }

    protected int groundDespawn() {
        // Twenty ticks per second times sixty gives 1200 ticks.
        return 20 * 60;
    }

    public final int getStuckIn() {
        return entityData.get(ATTACHED_FACE);
    }

    public final void getStuck(BlockPos pos, int face) {
        // immutable guards against a mutable position changing after it is stored.
        attachedPos = pos.immutable();
        attachedBlock = level().getBlockState(pos).getBlock();
        inGround = true;
        entityData.set(ATTACHED_FACE, face);
        setDeltaMovement(Vec3.ZERO);
        // Motion stops and the fixed position goes straight to tracking players.
        sendTeleport();
    }

    /** Sends the current position to all players tracking this entity. */
    public final void sendTeleport() {
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.getChunkSource().chunkMap.sendToTrackingPlayers(this,
                    ClientboundEntityPositionSyncPacket.of(this));
        }
    }

    protected @Override void addAdditionalSaveData(ValueOutput valueOutput) {
        super.addAdditionalSaveData(valueOutput);
        valueOutput.putInt("AirAge", ticksInAir);
        valueOutput.putInt("GroundAge", ticksInGround);
        // tickCount is saved so the owner's self-hit delay, which compares it, carries over a
        // reload.
        valueOutput.putInt("Age", tickCount);
        valueOutput.putBoolean("Attached", inGround);
        // Attachment fields are written only while stuck, and readAdditionalSaveData reads them
        // under the same flag.
        if (inGround) {
            valueOutput.store("AttachedPos", BlockPos.CODEC, attachedPos);
            valueOutput.store("AttachedBlock", BuiltInRegistries.BLOCK.byNameCodec(), attachedBlock);
            valueOutput.putInt("AttachedFace", getStuckIn());
        }
    }

    protected @Override void readAdditionalSaveData(ValueInput valueInput) {
        super.readAdditionalSaveData(valueInput);
        this.ticksInAir = valueInput.getIntOr("AirAge", 0);
        this.ticksInGround = valueInput.getIntOr("GroundAge", 0);
        this.tickCount = valueInput.getIntOr("Age", 0);
        inGround = valueInput.getBooleanOr("Attached", false);
        if (inGround) {
            // A save marked Attached but lacking the position or block throws here instead of
            // leaving the fields unset.
            attachedPos = valueInput.read("AttachedPos", BlockPos.CODEC).orElseThrow();
            attachedBlock = valueInput.read("AttachedBlock", BuiltInRegistries.BLOCK.byNameCodec()).orElseThrow();
            entityData.set(ATTACHED_FACE, valueInput.getIntOr("AttachedFace", -1));
        }
    }
}
