// Stand-in for Minecraft: net.minecraft.world.entity.Entity, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jspecify.annotations.Nullable;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition;
    private Vec3 deltaMovement = Vec3.ZERO;
    protected Vec3 stuckSpeedMultiplier = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo, yo, zo;
    public double xOld, yOld, zOld;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    public int tickCount;
    public double fallDistance;
    public int invulnerableTime;
    public boolean hurtMarked;
    public boolean syncVelocity;
    public boolean noPhysics;
    public boolean blocksBuilding;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean verticalCollisionBelow;
    protected boolean onGround;
    protected boolean wasTouchingWater;
    private int remainingFireTicks;
    private int airSupply = 300;
    private boolean silent;
    private boolean noGravity;
    private boolean invisible;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean glowing;
    private @Nullable Component customName;
    private Pose pose = Pose.STANDING;
    private final Set<String> tags = new HashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private @Nullable Entity vehicle;
    private @Nullable RemovalReason removalReason;
    private @Nullable InterpolationHandler interpolation;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.eyeHeight = dimensions.eyeHeight();
        this.blockPosition = BlockPos.ZERO;
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
        // Only the subclass's entries are defined here. Minecraft first defines the shared flags,
        // air, custom name, silence, no-gravity, pose and frozen ticks, which this stub keeps in
        // plain fields that are never synced to clients.
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(ValueInput input);
    protected abstract void addAdditionalSaveData(ValueOutput output);
    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    // identity
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public Level level() { return level; }
    public net.minecraft.core.RegistryAccess registryAccess() { return level.registryAccess(); }
    public void setLevel(Level level) { this.level = level; }
    public RandomSource getRandom() { return random; }
    public SynchedEntityData getEntityData() { return entityData; }
    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}
    public DamageSources damageSources() { return level.damageSources(); }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public @Nullable Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(@Nullable Component name) { this.customName = name; }
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public PushReaction getPistonPushReaction() { return PushReaction.NORMAL; }

    // position and rotation
    public Vec3 position() { return position; }
    public Vec3 oldPosition() { return new Vec3(xo, yo, zo); }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getX(double scale) { return position.x + getBbWidth() * scale; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public double getZ(double scale) { return position.z + getBbWidth() * scale; }
    public double getRandomX(double scale) { return getX((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getRandomY() { return getY(random.nextDouble()); }
    public double getRandomZ(double scale) { return getZ((2.0 * random.nextDouble() - 1.0) * scale); }
    public BlockPos blockPosition() { return blockPosition; }
    public int getBlockX() { return blockPosition.getX(); }
    public int getBlockY() { return blockPosition.getY(); }
    public int getBlockZ() { return blockPosition.getZ(); }
    /**
     * Looks 0.2 below the feet. Minecraft's getOnPos looks only 1.0E-5 down and prefers the block
     * actually supporting the entity.
     */
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }
    public BlockState getInBlockState() { return level.getBlockState(blockPosition); }
    public float getEyeHeight() { return eyeHeight; }
    public float getEyeHeight(Pose pose) { return getDimensions(pose).eyeHeight(); }
    public double getEyeY() { return position.y + eyeHeight; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick + eyeHeight, zo + (getZ() - zo) * partialTick);
    }
    public Vec3 getPosition(float partialTick) { return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick); }
    public void setPosRaw(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.containing(x, y, z);
        }
    }
    public void setPos(double x, double y, double z) { setPosRaw(x, y, z); setBoundingBox(makeBoundingBox()); }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    /**
     * Coordinates are not clamped, while Minecraft's version clamps x and z to ±3.0E7.
     */
    public void absMoveTo(double x, double y, double z) { setPos(x, y, z); xo = xOld = x; yo = yOld = y; zo = zOld = z; }
    public void absMoveTo(double x, double y, double z, float yRot, float xRot) { absMoveTo(x, y, z); setRot(yRot, xRot); yRotO = yRot; xRotO = xRot; }
    public void snapTo(double x, double y, double z) { absMoveTo(x, y, z); }
    public void snapTo(double x, double y, double z, float yRot, float xRot) { absMoveTo(x, y, z, yRot, xRot); }
    public void snapTo(Vec3 pos) { snapTo(pos.x, pos.y, pos.z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { snapTo(x, y, z, yRot, xRot); }
    /**
     * Moves the entity on any level and leaves passengers where they are. Minecraft's moves it
     * only on a server level and then repositions the passengers.
     */
    public void teleportTo(double x, double y, double z) { snapTo(x, y, z, yRot, xRot); }
    public void setOldPosAndRot() { xo = xOld = getX(); yo = yOld = getY(); zo = zOld = getZ(); yRotO = yRot; xRotO = xRot; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.clamp(xRot % 360.0F, -90.0F, 90.0F); }
    protected void setRot(float yRot, float xRot) { setYRot(yRot % 360.0F); setXRot(xRot % 360.0F); }
    public float getYRot(float partialTick) { return partialTick == 1.0F ? yRot : yRotO + (yRot - yRotO) * partialTick; }
    public float getXRot(float partialTick) { return partialTick == 1.0F ? xRot : xRotO + (xRot - xRotO) * partialTick; }
    public float getViewYRot(float partialTick) { return getYRot(partialTick); }
    public float getViewXRot(float partialTick) { return getXRot(partialTick); }
    /**
     * Gives the body yaw, while Minecraft's base Entity returns 0 here and leaves head rotation to
     * subclasses such as living entities.
     */
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float rot) {}
    public float getVisualRotationYInDegrees() { return yRot; }
    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick)); }
    public final Vec3 calculateViewVector(float xRot, float yRot) {
        float x = xRot * (float) (Math.PI / 180.0), y = -yRot * (float) (Math.PI / 180.0);
        double cy = Math.cos(y), sy = Math.sin(y), cx = Math.cos(x), sx = Math.sin(x);
        return new Vec3(sy * cx, -sx, cy * cx);
    }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
    public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public boolean closerThan(Entity other, double distance) { return distanceToSqr(other) < distance * distance; }

    // motion
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public void addDeltaMovement(Vec3 motion) { setDeltaMovement(deltaMovement.add(motion)); }
    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(x, y, z)); }
    public void push(Vec3 v) { push(v.x, v.y, v.z); }
    public void push(Entity other) {
        double dx = other.getX() - getX(), dz = other.getZ() - getZ(), d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        d = Math.sqrt(d);
        double f = Math.min(1.0, 1.0 / d) * 0.05 / d;
        // Both entities move only if other is pushable. Minecraft skips pairs riding the same
        // vehicle or with noPhysics, and pushes each side only when that side is pushable and
        // carries no passengers.
        if (!other.isPushable()) return;
        push(-dx * f, 0, -dz * f);
        other.push(dx * f, 0, dz * f);
    }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
    protected void applyGravity() { double g = getGravity(); if (g != 0.0) setDeltaMovement(deltaMovement.add(0, -g, 0)); }

    /** Moves by {@code motion}, stopped by block collisions unless {@code noPhysics}. */
    public void move(MoverType type, Vec3 motion) {
        if (stuckSpeedMultiplier.lengthSqr() > 1.0E-7) {
            motion = motion.multiply(stuckSpeedMultiplier);
            stuckSpeedMultiplier = Vec3.ZERO;
            setDeltaMovement(Vec3.ZERO);
        }
        if (noPhysics) { setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z); return; }
        // No stepping up onto blocks, block speed factors or fluid handling here, unlike
        // Minecraft's move.
        Vec3 allowed = collideBoundingBox(CollisionContext.of(this), motion, getBoundingBox(), level, List.of());
        horizontalCollision = allowed.x != motion.x || allowed.z != motion.z;
        verticalCollision = allowed.y != motion.y;
        verticalCollisionBelow = verticalCollision && motion.y < 0;
        onGround = verticalCollisionBelow;
        if (allowed.lengthSqr() > 1.0E-7) setPos(getX() + allowed.x, getY() + allowed.y, getZ() + allowed.z);
        if (horizontalCollision) setDeltaMovement(allowed.x != motion.x ? 0 : deltaMovement.x, deltaMovement.y, allowed.z != motion.z ? 0 : deltaMovement.z);
        if (verticalCollision) setDeltaMovement(deltaMovement.x, 0, deltaMovement.z);
        BlockPos below = getOnPos();
        checkFallDamage(allowed.y, onGround, level.getBlockState(below), below);
    }

    /** Adds up the distance fallen, and hands it to {@link #causeFallDamage} on landing. */
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Damage goes straight to causeFallDamage. Minecraft hands the landing to the block's
            // fallOn, so blocks such as hay bales or slime blocks can reduce or cancel it.
            if (fallDistance > 0.0) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (y < 0.0) {
            fallDistance -= y;
        }
    }

    /** Hands each non-air block the entity's box lies in to its {@code entityInside}, as the host does once a tick. */
    protected void applyEffectsFromBlocks() {
        if (isRemoved() || noPhysics) return;
        AABB box = getBoundingBox().deflate(1.0E-5);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (!isAlive()) return;
            BlockState state = level.getBlockState(pos);
            if (!state.isAir()) state.entityInside(level, pos.immutable(), this);
        }
    }

    /**
     * Does nothing in this stub, while Minecraft's base version also passes the fall on to
     * passengers.
     */
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }
    public void resetFallDistance() { fallDistance = 0.0; }

    /** The block (or, with {@code fluids}, fluid) the entity looks at within {@code range}. */
    public HitResult pick(double range, float partialTick, boolean fluids) {
        Vec3 from = getEyePosition(partialTick), to = from.add(getViewVector(partialTick).scale(range));
        return level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    /** The part of {@code motion} a box may travel before touching the level's block shapes or the given ones. */
    public static Vec3 collideBoundingBox(@Nullable CollisionContext context, Vec3 motion, AABB box, Level level, List<VoxelShape> shapes) {
        if (motion.lengthSqr() == 0) return motion;
        List<VoxelShape> all = new ArrayList<>(shapes);
        // The world border is not added. Minecraft adds the border's shape when the box comes near
        // it, so entities stop at the border.
        level.getBlockCollisions(context == null ? null : context.getEntity(), box.expandTowards(motion)).forEach(all::add);
        double dy = Shapes.collide(Direction.Axis.Y, box, all, motion.y);
        box = box.move(0, dy, 0);
        boolean xFirst = Math.abs(motion.x) >= Math.abs(motion.z);
        double dx = 0, dz = 0;
        if (xFirst) { dx = Shapes.collide(Direction.Axis.X, box, all, motion.x); box = box.move(dx, 0, 0); }
        dz = Shapes.collide(Direction.Axis.Z, box, all, motion.z);
        box = box.move(0, 0, dz);
        if (!xFirst) dx = Shapes.collide(Direction.Axis.X, box, all, motion.x);
        return new Vec3(dx, dy, dz);
    }

    // bounds
    public final AABB getBoundingBox() { return bb; }
    public final void setBoundingBox(AABB bb) { this.bb = bb; }
    protected final AABB makeBoundingBox() { return makeBoundingBox(position); }
    protected AABB makeBoundingBox(Vec3 pos) { return dimensions.makeBoundingBox(pos); }
    public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose); }
    protected EntityDimensions getDefaultDimensions(Pose pose) { return type.getDimensions(); }
    public void refreshDimensions() {
        dimensions = getDimensions(pose);
        eyeHeight = dimensions.eyeHeight();
        setBoundingBox(makeBoundingBox());
    }
    public final float getBbWidth() { return dimensions.width(); }
    public final float getBbHeight() { return dimensions.height(); }
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; }
    public boolean hasPose(Pose pose) { return this.pose == pose; }
    public boolean shouldRenderAtSqrDistance(double distance) {
        double size = getBoundingBox().getSize();
        if (Double.isNaN(size)) size = 1.0;
        size *= 64.0;
        return distance < size * size;
    }

    // ticking and lifecycle
    public void tick() { baseTick(); }
    public void baseTick() {
        xOld = xo = getX();
        yOld = yo = getY();
        zOld = zo = getZ();
        xRotO = xRot;
        yRotO = yRot;
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        // Whether the entity stands in water; the host's water has no current.
        wasTouchingWater = level.getFluidState(blockPosition).is(net.minecraft.tags.FluidTags.WATER);
        // Fire only counts down by one here. Minecraft's baseTick also deals fire damage every 20
        // ticks, counts fire-immune entities down by 4 a tick, and handles lava, freezing and
        // portals.
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (getY() < level.getMinY() - 64) onBelowWorld();
        if (this instanceof Leashable && level instanceof ServerLevel server) tickLeashOf(server, (Entity & Leashable) this);
    }

    private static <E extends Entity & Leashable> void tickLeashOf(ServerLevel level, E entity) { Leashable.tickLeash(level, entity); }
    protected void onBelowWorld() { discard(); }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }
    /**
     * Only flags the entity and unlinks riders. Minecraft also tells the level's entity storage to
     * drop it, and checks shouldDestroy on the reason first recorded rather than on the one passed
     * in.
     */
    public void setRemoved(RemovalReason reason) { if (removalReason == null) removalReason = reason; if (reason.shouldDestroy()) stopRiding(); ejectPassengers(); }
    public void onClientRemoval() {}
    public boolean isRemoved() { return removalReason != null; }
    public @Nullable RemovalReason getRemovalReason() { return removalReason; }
    public boolean isAlive() { return !isRemoved(); }
    public void startSeenByPlayer(ServerPlayer player) {}
    public void stopSeenByPlayer(ServerPlayer player) {}
    protected @Nullable InterpolationHandler createInterpolationHandler() { return null; }
    public @Nullable InterpolationHandler getInterpolation() {
        if (interpolation == null) interpolation = createInterpolationHandler();
        return interpolation;
    }

    /** Moves to the transition's place; into another level a copy goes and this entity is removed. The entity that arrived, or null. */
    public @Nullable Entity teleport(TeleportTransition transition) {
        if (isRemoved()) return null;
        ServerLevel dest = transition.newLevel();
        Entity moved = this;
        if (dest != level) {
            moved = type.create(dest, EntitySpawnReason.DIMENSION_TRAVEL);
            if (moved == null) return null;
            moved.restoreFrom(this);
            removeAfterChangingDimensions();
            dest.addFreshEntity(moved);
        }
        moved.snapTo(transition.position().x, transition.position().y, transition.position().z, transition.yRot(), transition.xRot());
        moved.setDeltaMovement(transition.deltaMovement());
        transition.postTeleportTransition().onTransition(moved);
        return moved;
    }

    /** Takes over {@code other}'s saved state (position, motion, flags and subclass data). */
    public void restoreFrom(Entity other) {
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, other.level.registryAccess());
        other.saveWithoutId(output);
        load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), output.buildResult()));
    }

    protected void removeAfterChangingDimensions() { setRemoved(RemovalReason.CHANGED_DIMENSION); }

    // damage
    /** Damage on the server; on a client level nothing happens. */
    public final boolean hurt(DamageSource source, float amount) { return level instanceof ServerLevel server && hurtServer(server, source, amount); }
    public boolean hurtOrSimulate(DamageSource source, float amount) { return hurt(source, amount); }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    /**
     * Unlike Minecraft, invulnerability here blocks even damage tagged to bypass it, and
     * fall-immune entity types are not exempted from fall damage.
     */
    public boolean isInvulnerableToBase(DamageSource source) { return isRemoved() || invulnerable && !source.isCreativePlayer() || fireImmune() && source.is(DamageTypeTags.IS_FIRE); }
    public boolean ignoreExplosion(Explosion explosion) { return false; }
    public float getBlockExplosionResistance(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, FluidState fluid, float resistance) { return resistance; }
    public boolean shouldBlockExplode(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, float power) { return true; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    private int ticksFrozen;
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticksFrozen) { this.ticksFrozen = ticksFrozen; }
    public int getTicksRequiredToFreeze() { return 140; }
    public boolean displayFireAnimation() { return isOnFire() && !isSpectator(); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) setRemainingFireTicks(ticks); }
    public void igniteForSeconds(float seconds) { igniteForTicks(Math.round(seconds * 20.0F)); }
    public void clearFire() { setRemainingFireTicks(0); }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { this.airSupply = air; }
    public int getMaxAirSupply() { return 300; }

    // state flags
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isCurrentlyGlowing() { return glowing; }
    public void setGlowingTag(boolean glowing) { this.glowing = glowing; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isCrouching() { return pose == Pose.CROUCHING; }
    public boolean isDescending() { return isShiftKeyDown(); }
    public boolean isSteppingCarefully() { return isShiftKeyDown(); }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSwimming() { return pose == Pose.SWIMMING; }
    public boolean isSpectator() { return false; }
    public boolean isInWater() { return wasTouchingWater; }
    /**
     * Always false in this stub, while Minecraft reports true while the entity touches lava.
     */
    public boolean isInLava() { return false; }
    public boolean isInWaterOrRain() { return isInWater() || level.isRainingAt(blockPosition); }
    /**
     * Same as isInWater here. Minecraft also requires the eyes to be in water, so an entity wading
     * with its head out is not under water there.
     */
    public boolean isUnderWater() { return isInWater(); }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean canBeCollidedWith(@Nullable Entity entity) { return false; }
    public boolean isAttackable() { return true; }
    public boolean is(TagKey<EntityType<?>> tag) { return type.is(tag); }
    public Direction getDirection() { return Direction.fromYRot(getYRot()); }
    public boolean isEyeInFluid(TagKey<Fluid> tag) { return level.getFluidState(BlockPos.containing(getEyePosition())).is(tag); }
    public void onExplosionHit(@Nullable Entity source) {}
    /** Slows the next move to {@code multiplier} of the motion, as cobwebs do. */
    public void makeStuckInBlock(BlockState state, Vec3 multiplier) { resetFallDistance(); stuckSpeedMultiplier = multiplier; }
    public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }
    public Entity getRootVehicle() { return vehicle == null ? this : vehicle.getRootVehicle(); }
    public boolean isPassengerOfSameVehicle(Entity other) { return getRootVehicle() == other.getRootVehicle(); }
    public float getLightLevelDependentMagicValue() {
        // Samples the raw light at the feet block. Minecraft samples at eye height and blends in
        // the dimension's ambient light.
        float light = level.getRawBrightness(blockPosition, 0) / 15.0F;
        return light / (4.0F - 3.0F * light);
    }
    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemLike item) { return spawnAtLocation(level, new ItemStack(item)); }
    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) { return spawnAtLocation(level, stack, 0.0F); }
    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) return null;
        ItemEntity drop = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack.copy());
        drop.setDefaultPickUpDelay();
        level.addFreshEntity(drop);
        return drop;
    }
    public boolean fireImmune() { return type.fireImmune(); }
    /**
     * Ignores allowPassengers, while Minecraft refuses a passenger unless allowPassengers is true.
     */
    public boolean canUsePortal(boolean allowPassengers) { return isAlive(); }
    public boolean shearOffAllLeashConnections(@Nullable Player player) {
        if (!(this instanceof Leashable leashable) || !leashable.isLeashed()) return false;
        leashable.dropLeash();
        return true;
    }
    protected MovementEmission getMovementEmission() { return MovementEmission.ALL; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    /** Shears cut this entity's leashes; a lead ties a leashable entity to the player; else {@link #interact(Player, InteractionHand)}. */
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        ItemStack held = player.getItemInHand(hand);
        if (held.is(Items.SHEARS) && shearOffAllLeashConnections(player)) return InteractionResult.SUCCESS;
        if (held.is(Items.LEAD) && this instanceof Leashable leashable && leashable.canBeLeashed() && !leashable.isLeashed()) {
            if (!level.isClientSide()) {
                leashable.setLeashedTo(player, true);
                if (!player.hasInfiniteMaterials()) held.shrink(1);
            }
            return InteractionResult.SUCCESS;
        }
        return interact(player, hand);
    }
    public InteractionResult interactAt(Player player, Vec3 location, InteractionHand hand) { return InteractionResult.PASS; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    // riding
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public @Nullable Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public @Nullable LivingEntity getControllingPassenger() { return null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    public @Nullable Entity getVehicle() { return vehicle; }
    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    public boolean startRiding(Entity vehicle) {
        // Does not reject riding itself or a vehicle that already rides it, both of which
        // Minecraft refuses.
        if (vehicle == this.vehicle || !vehicle.canAddPassenger(this)) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    public void stopRiding() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }
    public void ejectPassengers() { for (Entity p : getPassengers()) p.stopRiding(); }
    public final void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }
    protected void positionRider(Entity passenger, MoveFunction move) {
        // Seats the passenger at the top of this box. Minecraft uses the type's passenger
        // attachment points and the passenger's vehicle offset.
        move.accept(passenger, getX(), getY() + getBbHeight(), getZ());
    }
    public void rideTick() { setDeltaMovement(Vec3.ZERO); tick(); if (vehicle != null) vehicle.positionRider(this); }

    // saving
    /** Writes position, motion, rotation, the common flags and the subclass data. */
    public void saveWithoutId(ValueOutput output) {
        // This layout differs from Minecraft's, which writes Pos, Motion and Rotation lists, an
        // int-array UUID and a Tags list, and also saves custom name, glowing and frozen ticks, so
        // data written by one does not load in the other.
        output.putDouble("PosX", getX());
        output.putDouble("PosY", getY());
        output.putDouble("PosZ", getZ());
        output.putDouble("MotionX", deltaMovement.x);
        output.putDouble("MotionY", deltaMovement.y);
        output.putDouble("MotionZ", deltaMovement.z);
        output.putFloat("Yaw", yRot);
        output.putFloat("Pitch", xRot);
        output.putDouble("fall_distance", fallDistance);
        output.putInt("Fire", remainingFireTicks);
        output.putInt("Air", airSupply);
        output.putBoolean("OnGround", onGround);
        output.putBoolean("Invulnerable", invulnerable);
        output.putBoolean("NoGravity", noGravity);
        output.putBoolean("Silent", silent);
        output.putString("UUID", uuid.toString());
        // Tags are joined with newlines, so a tag holding a newline comes back from load as two
        // tags. Minecraft stores a list.
        output.putString("Tags", String.join("\n", tags));
        addAdditionalSaveData(output);
        saveAttachments(output.child("neoforge:attachments"));
    }

    public void load(ValueInput input) {
        setPos(input.getDoubleOr("PosX", 0), input.getDoubleOr("PosY", 0), input.getDoubleOr("PosZ", 0));
        setOldPosAndRot();
        setDeltaMovement(input.getDoubleOr("MotionX", 0), input.getDoubleOr("MotionY", 0), input.getDoubleOr("MotionZ", 0));
        setRot(input.getFloatOr("Yaw", 0), input.getFloatOr("Pitch", 0));
        fallDistance = input.getDoubleOr("fall_distance", 0);
        remainingFireTicks = input.getIntOr("Fire", 0);
        airSupply = input.getIntOr("Air", getMaxAirSupply());
        onGround = input.getBooleanOr("OnGround", false);
        invulnerable = input.getBooleanOr("Invulnerable", false);
        noGravity = input.getBooleanOr("NoGravity", false);
        silent = input.getBooleanOr("Silent", false);
        input.getString("UUID").ifPresent(s -> uuid = UUID.fromString(s));
        tags.clear();
        String t = input.getStringOr("Tags", "");
        if (!t.isEmpty()) tags.addAll(List.of(t.split("\n")));
        readAdditionalSaveData(input);
        input.child("neoforge:attachments").ifPresent(this::loadAttachments);
    }

    // ---- NeoForge data attachments ----

    private final java.util.Map<net.neoforged.neoforge.attachment.AttachmentType<?>, Object> attachments = new java.util.HashMap<>();

    /** The attached value, created from the type's default when there is none yet. */
    @SuppressWarnings("unchecked")
    public <T> T getData(net.neoforged.neoforge.attachment.AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> T getData(java.util.function.Supplier<net.neoforged.neoforge.attachment.AttachmentType<T>> type) { return getData(type.get()); }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T setData(net.neoforged.neoforge.attachment.AttachmentType<T> type, T data) { return (T) attachments.put(type, data); }

    public boolean hasData(net.neoforged.neoforge.attachment.AttachmentType<?> type) { return attachments.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getExistingDataOrNull(net.neoforged.neoforge.attachment.AttachmentType<T> type) { return (T) attachments.get(type); }

    public <T> java.util.Optional<T> getExistingData(net.neoforged.neoforge.attachment.AttachmentType<T> type) { return java.util.Optional.ofNullable(getExistingDataOrNull(type)); }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T removeData(net.neoforged.neoforge.attachment.AttachmentType<T> type) { return (T) attachments.remove(type); }

    @SuppressWarnings("unchecked")
    private void saveAttachments(ValueOutput output) {
        attachments.forEach((type, value) -> {
            var id = net.neoforged.neoforge.registries.NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            var codec = (com.mojang.serialization.MapCodec<Object>) type.codec();
            if (id != null && codec != null) output.child(id.toString()).store(codec, value);
        });
    }

    private void loadAttachments(ValueInput input) {
        for (net.neoforged.neoforge.attachment.AttachmentType<?> type : net.neoforged.neoforge.registries.NeoForgeRegistries.ATTACHMENT_TYPES) loadAttachment(input, type);
    }

    private <T> void loadAttachment(ValueInput input, net.neoforged.neoforge.attachment.AttachmentType<T> type) {
        var id = net.neoforged.neoforge.registries.NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
        if (id == null || type.codec() == null) return;
        input.child(id.toString()).flatMap(child -> child.read(type.codec())).ifPresent(value -> attachments.put(type, value));
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + id + ", " + position + "]"; }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public enum MovementEmission { NONE, SOUNDS, EVENTS, ALL }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }

        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }
}
