// Stand-in for Minecraft: net.minecraft.world.entity.projectile.Projectile, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/** Something shot or thrown: has an owner, and hits what lies on its path. */
public abstract class Projectile extends Entity {
    private @Nullable UUID ownerId;
    private @Nullable Entity cachedOwner;
    private boolean hasBeenShot;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(@Nullable Entity owner) {
        this.cachedOwner = owner;
        this.ownerId = owner == null ? null : owner.getUUID();
    }

    public @Nullable Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerId != null && level() instanceof ServerLevel server) cachedOwner = server.getEntity(ownerId);
        return cachedOwner;
    }

    public boolean ownedBy(@Nullable Entity entity) { return entity != null && ownerId != null && entity.getUUID().equals(ownerId); }

    /** Sets the motion to {@code velocity} along (x, y, z), spread by {@code inaccuracy}, and faces it. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize().add(random.triangle(0.0, 0.0172275 * inaccuracy), random.triangle(0.0, 0.0172275 * inaccuracy), random.triangle(0.0, 0.0172275 * inaccuracy)).scale(velocity);
        setDeltaMovement(dir);
        setYRot((float) (Math.atan2(dir.x, dir.z) * (180.0 / Math.PI)));
        setXRot((float) (Math.atan2(dir.y, dir.horizontalDistance()) * (180.0 / Math.PI)));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float r = (float) (Math.PI / 180.0);
        double x = -Math.sin(yRot * r) * Math.cos(xRot * r), y = -Math.sin((xRot + roll) * r), z = Math.cos(yRot * r) * Math.cos(xRot * r);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 m = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(m.x, shooter.onGround() ? 0.0 : m.y, m.z));
    }

    @Override
    public void tick() {
        if (!hasBeenShot) hasBeenShot = true;
        super.tick();
    }

    protected void updateRotation() {
        Vec3 v = getDeltaMovement();
        setXRot((float) (Math.atan2(v.y, v.horizontalDistance()) * (180.0 / Math.PI)));
        setYRot((float) (Math.atan2(v.x, v.z) * (180.0 / Math.PI)));
    }

    /** Runs the hit; the deflection it caused. */
    public ProjectileDeflection hitTargetOrDeflectSelf(HitResult hit) {
        // This always runs onHit and returns NONE. In Minecraft, a hit entity may first supply a
        // deflection, which is applied instead.
        onHit(hit);
        return ProjectileDeflection.NONE;
    }

    protected void onHit(HitResult hit) {
        if (hit.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) hit);
        else if (hit.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) hit);
    }

    protected void onHitEntity(EntityHitResult hit) {}
    protected void onHitBlock(BlockHitResult hit) {}

    protected boolean canHitEntity(Entity target) {
        if (!target.canBeHitByProjectile()) return false;
        Entity owner = getOwner();
        // Minecraft also lets a projectile hit its owner's fellow passengers once it has left the
        // owner. This stub keeps no left-owner state, so it never hits those targets.
        return owner == null || !owner.isPassengerOfSameVehicle(target);
    }

    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        if (ownerId != null) output.putString("Owner", ownerId.toString());
        output.putBoolean("HasBeenShot", hasBeenShot);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        ownerId = input.getString("Owner").map(UUID::fromString).orElse(null);
        cachedOwner = null;
        hasBeenShot = input.getBooleanOr("HasBeenShot", false);
    }
}
