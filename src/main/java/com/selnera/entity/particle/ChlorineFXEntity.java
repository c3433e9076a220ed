/*
 * Drifting poison cloud entity that ages each tick, sometimes calls ExplosionChaos.poison at its
 * position, then slows, sinks in rain under open sky and moves in four substeps that stop at solid
 * blocks. Its lifespan is chosen on the first tick. It writes no extra save data and removes
 * itself when read back, so it exists only while loaded.
 */
package com.selnera.entity.particle;

import com.selnera.entity.ModEntities;
import com.selnera.explosion.ExplosionChaos;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ChlorineFXEntity extends Entity {

    /**
     * Ticks lived so far, raised by one each tick until it reaches maxAge.
     */
    private int particleAge;
    /**
     * Lifespan in ticks; it is zero until the first tick sets it to a value from 700 to 800.
     */
    private int maxAge;

    public ChlorineFXEntity(EntityType<? extends ChlorineFXEntity> type, Level level) {
        super(type, level);
        this.noPhysics = false;
    }

    /**
     * Spawning constructor: places the cloud and sets its starting velocity from ModFXMotion.spawn
     * applied to the given motion.
     */
    public ChlorineFXEntity(Level level, double x, double y, double z, double mx, double my, double mz) {
        this(ModEntities.CHLORINE_FX.get(), level);
        this.setPos(x, y, z);
        this.setDeltaMovement(ModFXMotion.spawn(mx, my, mz));
    }

    public int particleAge() {
        return this.particleAge;
    }

    public int maxAge() {
        return this.maxAge;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // addAdditionalSaveData writes nothing, so a cloud loaded from disk has no age or lifespan
        // and is removed instead of resumed.
        this.discard();
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource source, float amount) {
        // Returning false means no damage source affects the cloud.
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The argument is a squared distance, so 25000 lets the cloud render out to about 158
        // blocks.
        return distance < 25000.0;
    }

    @Override
    public void tick() {
        // Records the position before this tick's movement as the previous position.
        this.xo = this.getX();
        this.yo = this.getY();
        this.zo = this.getZ();
        super.tick();

        // Any value below 700, including the starting 0, triggers the pick. nextInt(101)+700 gives
        // 700 to 800, so the pick happens only once.
        if (this.maxAge < 700) {
            this.maxAge = random.nextInt(101) + 700;
        }

        // A 1 in 50 chance each tick, so a 750-tick life gives about 15 poison calls, each with
        // radius argument 2.0.
        if (random.nextInt(50) == 0) {
            ExplosionChaos.poison(
                    this.level(),
                    this.getX(),
                    this.getY(),
                    this.getZ(),
                    2.0D
            );
        }

        this.particleAge++;
        // Returning right after discard keeps an expired cloud from moving on its last tick.
        if (this.particleAge >= this.maxAge) {
            this.discard();
            return;
        }

        // Drag keeps 76% of the velocity each tick, so a speed of 0.5 becomes 0.38.
        double mx = this.getDeltaMovement().x * 0.76D;
        double my = this.getDeltaMovement().y * 0.76D;
        double mz = this.getDeltaMovement().z * 0.76D;

        if (this.onGround()) {
            // Ground contact adds horizontal friction: 0.5 ends at 0.5*0.76*0.7 = 0.266. Vertical
            // motion is unchanged.
            mx *= 0.7D;
            mz *= 0.7D;
        }

        if (this.level().isRaining() && this.level().canSeeSky(this.blockPosition())) {
            // Rain pulls an exposed cloud down by 0.01 per tick. It is applied after drag, so the
            // pull builds up over ticks.
            my -= 0.01D;
        }

        // Stored before the substeps; a collision below replaces it with zero.
        this.setDeltaMovement(mx, my, mz);

        // Move in quarter steps so the cloud stops at the first solid block it enters
        for (int i = 0; i < 4; i++) {
            this.setPos(
                    this.getX() + mx / 4.0D,
                    this.getY() + my / 4.0D,
                    this.getZ() + mz / 4.0D
            );

            BlockPos pos = BlockPos.containing(this.getX(), this.getY(), this.getZ());
            if (this.level().getBlockState(pos).isSolidRender()) {
                // On the server 4 of 5 collisions remove the cloud; the rest survive and stop in
                // place.
                if (!this.level().isClientSide() && random.nextInt(5) != 0) {
                    this.discard();
                }

                // Moves back out of the solid block to the last open position.
                this.setPos(
                        this.getX() - mx / 4.0D,
                        this.getY() - my / 4.0D,
                        this.getZ() - mz / 4.0D
                );
                this.setDeltaMovement(0.0D, 0.0D, 0.0D);
                // With the locals zeroed, the remaining substeps add nothing, so the cloud stays
                // put for the rest of the tick.
                mx = 0.0D;
                my = 0.0D;
                mz = 0.0D;
            }
        }
    }
}
