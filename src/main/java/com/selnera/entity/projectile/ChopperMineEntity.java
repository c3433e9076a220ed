/*
 * A floating mine that drifts with damped horizontal motion, falls under capped gravity and
 * explodes on contact with a player. It also explodes when it enters a non-air block or when its
 * 100-tick fuse runs out. Detonation is decided only on the server, while the client plays a
 * looping hum that is stopped when the client removes the entity. The fuse counter is saved, so a
 * reloaded mine keeps its progress.
 */
package com.selnera.entity.projectile;

import com.selnera.entity.ModEntities;
import com.selnera.sound.EntityAudioLoop;
import com.selnera.sound.ModSounds;
import com.selnera.sound.WorldSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;

public class ChopperMineEntity extends ProjectileEntity {
    /**
     * Ticks alive, counted only while the mine is not removed; the server detonates it once this
     * reaches 100.
     */
    public int timer;
    private final EntityAudioLoop hum = new EntityAudioLoop(this, ModSounds.CHOPPER_MINE_LOOP, SoundSource.HOSTILE, 10, 160);

    public ChopperMineEntity(EntityType<? extends ChopperMineEntity> mineEntity, Level world) {
        super(mineEntity, world);
    }

    public ChopperMineEntity(Level world, double x, double y, double z, double mX, double mY, double mZ, Entity owner) {
        this(ModEntities.CHOPPER_MINE.get(), world);
        setOwner(owner);
        this.setPos(x, y, z);
        this.setDeltaMovement(mX, mY, mZ);
    }

    @Override
    public boolean isSpectral() {
        return true;
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // Only players can trigger the mine on contact, and they must still pass the inherited
        // checks.
        return target instanceof Player && super.canHitEntity(target);
    }

    @Override
    public double getGravityVelocity() {
        // Adds 0.05 per tick of downward pull until vertical speed reaches -0.85, after which the
        // fall speed stays at that cap.
        return this.getDeltaMovement().y > -0.85 ? 0.05d : 0d;
    }

    protected float getAirDrag() {
        return 1;
    }

    @Override
    public float getWaterDrag() {
        return 1;
    }

    @Override
    public void tick() {
        if (level() instanceof ServerLevel server) {
            // Checked before any movement, so a mine inside a solid block or past its fuse
            // explodes without moving this tick.
            if (timer >= 100 || !server.getBlockState(this.blockPosition()).isAir()) {
                detonate(server);
                return;
            }
            WorldSounds.entityLoop(this, this.tickCount == 1);
        }
        // Horizontal speed loses 10% per tick while vertical speed is untouched. Example: 1.0
        // drops to about 0.35 after ten ticks.
        this.setDeltaMovement(this.getDeltaMovement().multiply(0.90, 1.0, 0.90));
        super.tick();
        // Skipped once removed, so a mine that detonated during super.tick does not advance the
        // counter.
        if (!this.isRemoved()) timer++;
        if (level().isClientSide()) {
            hum.tick(true);
        }
    }

    @Override
    public void onClientRemoval() {
        super.onClientRemoval();
        hum.stop();
    }

    @Override
    protected void onImpact(HitResult hitResult) {
        if (level() instanceof ServerLevel server) {
            detonate(server);
        }
    }

    private void detonate(ServerLevel server) {
        // Removed before the blast so the explosion's own processing cannot set it off again.
        this.discard();
        explode(server);
    }

    protected void explode(ServerLevel server) {
        // Power 5 without fire, credited to the owner. ExplosionInteraction.NONE leaves blocks
        // intact, so it only harms entities.
        server.explode(getOwner(), null, null, this.getX(), this.getY(), this.getZ(), 5, false, Level.ExplosionInteraction.NONE);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput valueOutput) {
        super.addAdditionalSaveData(valueOutput);
        valueOutput.putInt("Timer", timer);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput valueInput) {
        super.readAdditionalSaveData(valueInput);
        timer = valueInput.getIntOr("Timer", 0);
    }
}
