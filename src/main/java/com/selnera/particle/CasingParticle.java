package com.selnera.particle;

import com.selnera.client.particle.CasingSmokeVisual;
import com.selnera.client.particle.VisualParticle;
import com.selnera.particle.casing.Casing;
import com.selnera.particle.casing.CasingImpactSound;
import com.selnera.particle.casing.CasingSmokeTrail;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jspecify.annotations.Nullable;

/**
 * A thrown casing: position + velocity motion with block collision and bouncing, cosmetic 3D spin,
 * no entity hits.
 *
 * <p>This particle only *publishes* its smoke frame ({@link #prepareSmoke}); drawing is owned by
 * {@link CasingParticleGroup} (mesh and smoke strips) or {@link CasingSmokeVisual} (Flywheel).
 */
public final class CasingParticle extends Particle implements VisualParticle {

    /** The render group shared by all casing particles. */
    public static final ParticleRenderType GROUP = new ParticleRenderType("hbm:casing", "HCA");

    /**
     * Units are blocks per tick; gravity is applied before the move, so a particle released at
     * rest already falls 0.04 on its first tick.
     */
    private static final double GRAVITY = 0.04;
    /**
     * Applied every tick after the move; with no collisions horizontal speed decays to about 13%
     * after 100 ticks (0.98^100).
     */
    private static final double DRAG = 0.98D;
    private static final double GROUND_FRICTION = 0.7D;
    private static final float GROUND_YAW_DAMPING = 0.7F;
    /**
     * Negative factors reverse the velocity component and damp it, so a wall hit at 0.2 leaves at
     * 0.05 going the other way.
     */
    private static final double HORIZONTAL_BOUNCE = -0.25D;
    private static final double VERTICAL_BOUNCE = -0.5D;
    /**
     * Each reversal also damps the spin by a quarter, so repeated bounces wind it down.
     */
    private static final float SPIN_REVERSAL = -0.75F;
    /** Spin at or below this counts as not spinning. */
    private static final double SPIN_AT_REST = 1.0E-7D;
    /** Post-bounce |vertical velocity| above this = a fast bounce: spin is re-injected. */
    private static final double FAST_BOUNCE = 0.04D;
    /** Spin re-injection strength (degrees per tick). */
    private static final float SPIN_KICK = 10.0F;
    /** Fall speed at which a vertical bounce applies the full spin kick. */
    private static final double KICK_SPEED = 0.2D;
    /** Fall speed below which a settle stays quiet (micro-bounces / pile settling). */
    private static final double PLINK_SPEED = 0.2D;

    /**
     * Shape, size, lifetime and bounce tuning come from here; the constructor reads size and
     * lifetime once.
     */
    private final Casing casing;
    /**
     * Null means no trail: no smoke ticking, no smoke drawing and no Flywheel visual refresh.
     */
    private final @Nullable CasingSmokeTrail smoke;

    private float yaw;
    private float yawO;
    private float pitch;
    private float pitchO;
    /**
     * Spin rates are in degrees per tick and are added to pitch and yaw once per tick.
     */
    private float spinPitch; // degrees per tick
    private float spinYaw;

    private @Nullable VisualizationManager visualManager;

    public CasingParticle(ClientLevel world, double x, double y, double z, double vx, double vy, double vz,
            float yaw, float pitch, float spinPitch, float spinYaw, Casing casing, @Nullable CasingSmokeTrail smoke) {
        super(world, x, y, z);
        this.casing = casing;
        this.smoke = smoke;

        // Size must be set before setPos, because setPos builds the box from bbWidth and bbHeight.
        this.bbWidth = casing.width();
        this.bbHeight = casing.height();
        this.setPos(x, y, z);

        this.xd = vx;
        this.yd = vy;
        this.zd = vz;

        // Setting the previous angles equal to the current ones keeps the first frame from
        // interpolating out of an arbitrary angle.
        this.yaw = this.yawO = yaw;
        this.pitch = this.pitchO = pitch;
        this.spinPitch = spinPitch;
        this.spinYaw = spinYaw;

        this.lifetime = casing.lifetime();
    }

    public Casing getCasing() {
        return casing;
    }

    public @Nullable CasingSmokeTrail getSmokeTrail() {
        return smoke;
    }

    @Override
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        // The box is centered on the position in all three axes, so y is the middle of the casing,
        // not its bottom.
        final float bbHalfWidth = this.bbWidth / 2.0F;
        final float bbHalfHeight = this.bbHeight / 2.0F;
        this.setBoundingBox(
                new AABB(x - bbHalfWidth, y - bbHalfHeight, z - bbHalfWidth, x + bbHalfWidth, y + bbHalfHeight, z + bbHalfWidth));
    }

    @Override
    protected void setLocationFromBoundingbox() {
        AABB boundingBox = this.getBoundingBox();
        this.x = (boundingBox.minX + boundingBox.maxX) / 2.0D;
        // Mirrors setPos: y is recovered as box bottom plus half height, so setPos and this
        // round-trip the same center.
        this.y = boundingBox.minY + this.bbHeight / 2.0F;
        this.z = (boundingBox.minZ + boundingBox.maxZ) / 2.0D;
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // Removal only flags the particle; the rest of this tick still runs.
        if (this.age++ >= this.lifetime) this.remove();

        // ----- Velocity Motion ------
        this.yd -= GRAVITY;

        this.move(this.xd, this.yd, this.zd);

        this.xd *= DRAG;
        this.yd *= DRAG;
        this.zd *= DRAG;
        // onGround is set by move() on a downward vertical collision and cleared here, so friction
        // and pitch snapping apply only on ticks that actually landed.
        if (this.onGround) {
            this.xd *= GROUND_FRICTION;
            this.zd *= GROUND_FRICTION;
            // Snap pitch to the nearest resting facet (a multiple of 180 degrees).
            this.pitch = 180.0F * (float) Math.floor(this.pitch / 180.0F + 0.5F);
            // Yaw spin is damped on every landing, while pitch spin is left to the bounce logic.
            this.spinYaw *= GROUND_YAW_DAMPING;
            this.onGround = false;
        }

        // ----- Smoke trail ------
        if (this.smoke != null) this.smoke.tick(this.age, this.random);

        // ----- Angular Motion ------
        this.yawO = this.yaw;
        // Previous samples are taken before spin is added, so rendering interpolates across
        // exactly one tick of rotation.
        this.pitchO = this.pitch;

        this.pitch += this.spinPitch;
        this.yaw += this.spinYaw;

        // Keep each angle's previous sample adjacent to its current one so render interpolation always
        // takes the shortest wrapped path.
        this.yawO = shortWay(this.yawO, this.yaw);
        // Angles are never wrapped to a fixed range; only the previous sample is shifted by 360,
        // e.g. previous 350 and current 10 becomes previous -10.
        this.pitchO = shortWay(this.pitchO, this.pitch);
    }

    @Override
    public void move(double vx, double vy, double vz) {
        double requestedX = vx;
        double requestedY = vy;
        double requestedZ = vz;

        // Zero motion skips the collision query; then no axis differs from the request, so no
        // bounce or sound happens.
        if (vx != 0.0D || vy != 0.0D || vz != 0.0D) {
            AABB boundingBox = this.getBoundingBox();
            // Per-axis sweep that clips on collision; onGround is derived from the clipped motion below.
            Vec3 collision = Entity.collideBoundingBox(CollisionContext.positionContext(boundingBox.minY),
                    new Vec3(vx, vy, vz), boundingBox, this.level, List.of());
            vx = collision.x;
            vy = collision.y;
            vz = collision.z;
            if (vx != 0.0D || vy != 0.0D || vz != 0.0D) {
                // The box moves only by the clipped motion, and the center is recomputed from it
                // rather than added to x, y, z.
                this.setBoundingBox(boundingBox.move(vx, vy, vz));
                this.setLocationFromBoundingbox();
            }
        }

        // A clipped axis returns a value different from the request, which is treated as a
        // collision on that axis.
        final boolean collidedY = vy != requestedY;
        this.onGround = collidedY && requestedY < 0.0D;
        // X is handled before Y and Z after it, matching the collision sweep order; each
        // horizontal hit flips and damps the yaw spin again.
        if (vx != requestedX) this.bounceHorizontally(true);
        if (collidedY) this.bounceVertically(requestedY);
        if (vz != requestedZ) this.bounceHorizontally(false);
        // Plink only on vertical impacts fast enough to be heard.
        if (collidedY && Math.abs(requestedY) >= PLINK_SPEED) this.plink();
    }

    /** Reverse and damp one horizontal bounce axis; reverse yaw spin, or kick it if at rest. */
    private void bounceHorizontally(boolean xAxis) {
        if (xAxis) this.xd *= HORIZONTAL_BOUNCE;
        else this.zd *= HORIZONTAL_BOUNCE;
        // A casing that has stopped spinning would stay still under reversal alone, so it gets a
        // random yaw spin scaled by the casing's bounceYaw.
        this.spinYaw = Math.abs(this.spinYaw) > SPIN_AT_REST
                ? this.spinYaw * SPIN_REVERSAL
                : (float) (this.random.nextGaussian() * SPIN_KICK * this.casing.bounceYaw());
    }

    /** Reverse and damp vertical bounce plus spin; fast landings add random pitch/yaw kicks. */
    private void bounceVertically(double requestedY) {
        this.yd *= VERTICAL_BOUNCE;
        // The test uses the post-bounce speed: a fall of 0.1 leaves 0.05, which counts as fast; a
        // fall of 0.08 leaves 0.04, which does not.
        final boolean fast = Math.abs(this.yd) > FAST_BOUNCE;
        if (fast || Math.abs(this.spinPitch) > SPIN_AT_REST) this.spinPitch *= SPIN_REVERSAL;
        if (!fast) return; // slow settles merely damp: the pile settles instead of popping
        // A downward fall makes requestedY negative, so impact is between -1 and 0 and reaches its
        // full size at a fall speed of 0.2 or more.
        final float impact = Mth.clamp((float) (requestedY / KICK_SPEED), -1.0F, 1.0F);
        this.spinPitch += this.random.nextGaussian() * SPIN_KICK * this.casing.bouncePitch() * impact;
        this.spinYaw += this.random.nextGaussian() * SPIN_KICK * this.casing.bounceYaw() * impact;
    }

    private void plink() {
        final CasingImpactSound impactSound = this.casing.plink();
        // The pitch varies randomly between 1.0 and 1.2 so repeated impacts do not sound
        // identical.
        this.level.playLocalSound(this.x, this.y, this.z, impactSound.getSoundEvent(), SoundSource.PLAYERS,
                impactSound.getVolume(), 1.0F + 0.2F * this.random.nextFloat(), false);
    }

    /** The {@code previous} angle nearest {@code current} on the wrapped degree circle. */
    static float shortWay(float previous, float current) {
        // This adjusts by only one 360-degree step, which is enough because the two angles differ
        // by a single tick of spin.
        if (Math.abs(previous - current) <= 180.0F) return previous;
        return previous < current ? previous + 360.0F : previous - 360.0F;
    }

    public double getRenderX(float partialTicks) {
        return this.xo + (this.x - this.xo) * partialTicks;
    }

    public double getRenderY(float partialTicks) {
        return this.yo + (this.y - this.yo) * partialTicks;
    }

    public double getRenderZ(float partialTicks) {
        return this.zo + (this.z - this.zo) * partialTicks;
    }

    public float getRenderYaw(float partialTicks) {
        return this.yawO + (this.yaw - this.yawO) * partialTicks;
    }

    public float getRenderPitch(float partialTicks) {
        return this.pitchO + (this.pitch - this.pitchO) * partialTicks;
    }

    public int getLight(float partialTicks) {
        return this.getLightCoords(partialTicks);
    }

    /**
     * Publish this frame's smoke data for the shared renderers. Returns whether the group should draw
     * the trail (false without a trail, when a visual owns it, or when it has no segments).
     */
    boolean prepareSmoke(double rx, double ry, double rz, float right0, float right1, int light) {
        // Without a trail, nothing is published and the group draws no strip.
        if (this.smoke == null) return false;
        this.smoke.setAnchor(rx, ry, rz);
        final float halfWidth = this.casing.smokeHalfWidth();
        // While a Flywheel visual owns the particle, the frame is still published for the visual
        // to read, but the group skips drawing the strip.
        final boolean manualFrame = this.ownsVisual();
        // Emit the smoke a quarter of the casing height below its center.
        this.smoke.publish(this.age, rx, ry - this.casing.height() / 4.0F, rz, halfWidth * right0,
                halfWidth * right1, light, manualFrame);
        return !manualFrame && this.smoke.getSegmentCount() > 0;
    }

    /** Only casings with a smoke trail have a visual to refresh. */
    @Override
    public void refreshVisual() {
        if (this.smoke != null) {
            VisualParticle.super.refreshVisual();
        }
    }

    @Override
    public ClientLevel level() {
        return this.level;
    }

    @Override
    public @org.jspecify.annotations.Nullable VisualizationManager visualManager() {
        return this.visualManager;
    }

    @Override
    public void visualManager(@org.jspecify.annotations.Nullable VisualizationManager manager) {
        this.visualManager = manager;
    }

    /** Instanced casings use {@link CasingParticleGroup}; only the smoke trail routes through Flywheel. */
    @Override
    public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
        // The visual handles only the smoke; the casing mesh is always drawn by the group.
        return new CasingSmokeVisual(context, this);
    }

    @Override
    public ParticleRenderType getGroup() {
        return GROUP;
    }

}
