/*
 * A falling bomb entity that moves itself each server tick under capped gravity. Damage is ignored
 * and no state is saved. On its first server tick it spawns a long flame trail. When its block
 * position stops being air, it plays an alarm, heavily damages every entity in a box, and sets off
 * five explosions in a row along the Z axis. It then places a boat block and spawns five smoke
 * shock rings. All of this runs only on the server; clients just interpolate its position
 * linearly.
 */
package com.selnera.entity.projectile;

import com.selnera.blocks.ModBlocks;
import com.selnera.explosion.BlastSmoke;
import com.selnera.explosion.CompositeExplosion;
import com.selnera.lib.ModDamageTypes;
import com.selnera.particle.helper.FlameCreator;
import com.selnera.sound.ModSounds;
import com.selnera.sound.WorldSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DuchessGambitEntity extends Entity {

    public DuchessGambitEntity(EntityType<? extends DuchessGambitEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {

    }

    @Override
    protected void readAdditionalSaveData(ValueInput valueInput) {

    }

    @Override
    protected void addAdditionalSaveData(ValueOutput valueOutput) {

    }

    @Override
    protected InterpolationHandler createInterpolationHandler() {
        return LinearInterpolationHandler.create(this);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // Always refuses damage, so nothing can destroy it before impact.
        return false;
    }


    public boolean shouldRenderAtSqrDistance(double distance) {
        // Squared distance, so it renders within about 158 blocks.
        return distance < 25000;
    }

    public void tick() {
        super.tick();

        // All movement and effects are server-side; the client only follows position updates.
        if(level().isClientSide()) return;

        if(this.tickCount == 1) {
            // Fifty flame effects spread over a box 5 wide, 7 tall and 20 long on Z. Each offset
            // in [-0.5, 0.5) is scaled, so Z reaches about ±10 blocks.
            for (int i = 0; i < 50; i++) {
                double dx = (random.nextDouble() - 0.5);
                double dy = (random.nextDouble() - 0.5);
                double dz = (random.nextDouble() - 0.5);
                FlameCreator.composeEffect(this.level(), this.getX() + dx * 5, this.getY() + dy * 7, this.getZ() + dz * 20, 1);
            }
        }

        // Manual movement
        Vec3 motion = this.getDeltaMovement();
        // Position advances by the current motion before gravity changes it, so each tick moves by
        // the previous tick's velocity.
        this.setPos(
                this.getX() + motion.x,
                this.getY() + motion.y,
                this.getZ() + motion.z
        );
        // Manual gravity, capped at -1.5
        double mY = motion.y - 0.03;
        // Starting from zero vertical speed, the 0.03 per-tick pull reaches the -1.5 cap after 50
        // ticks.
        if(mY < -1.5) mY = -1.5;
        this.setDeltaMovement(motion.x, mY, motion.z);

        // Impact is tested only at the block containing the entity, after the move, so it
        // detonates once it has entered a non-air block.
        if(!level().getBlockState(this.blockPosition()).isAir()) {

            WorldSounds.play(this.level(), null, this.getX(), this.getY(), this.getZ(), ModSounds.ALARM_GAMBIT.get(), SoundSource.RECORDS, 10000F, 1);

            this.discard();

            // A box 10 wide, 4 tall and 18 long on Z around the impact point. With a null excluded
            // entity, every entity inside is included.
            List<Entity> list = this.level().getEntities(null, new AABB(this.getX() - 5, this.getY() - 2, this.getZ() - 9, this.getX() + 5, this.getY() + 2, this.getZ() + 9));
            // The ServerLevel pattern gives the typed level; client ticks have already returned
            // above.
            if (level() instanceof ServerLevel server) for(Entity e : list) {
                // Each entity takes 1000 BOAT damage from a source with no attacker.
                e.hurtServer(server, level().damageSources().source(ModDamageTypes.BOAT), 1_000);
            }

            // Five blasts spaced 3 blocks apart, from Z-6 to Z+6, line up with the long axis of
            // the damage box.
            CompositeExplosion.detonate(this.level(), this.getX(), this.getY(), this.getZ() - 6.0, 2F, 1);
            CompositeExplosion.detonate(this.level(), this.getX(), this.getY(), this.getZ() - 3.0, 2F, 1);
            CompositeExplosion.detonate(this.level(), this.getX(), this.getY(), this.getZ(), 2F, 1);
            CompositeExplosion.detonate(this.level(), this.getX(), this.getY(), this.getZ() + 3.0, 2F, 1);
            CompositeExplosion.detonate(this.level(), this.getX(), this.getY(), this.getZ() + 6.0, 2F, 1);

            // Coordinates are floored after a half-block shift, so negative positions round the
            // same way as positive ones.
            this.level().setBlockAndUpdate(BlockPos.containing(this.getX() - 0.5, this.getY() + 0.5, this.getZ() - 0.5), ModBlocks.BOAT.get().defaultBlockState());

            // Five rings one block above the impact, with the last argument stepping down from 3.0
            // to 1.0 by 0.5.
            BlastSmoke.shock(this.level(), this.getX(), this.getY() + 1.0, this.getZ(), 24, 3.0);
            BlastSmoke.shock(this.level(), this.getX(), this.getY() + 1.0, this.getZ(), 24, 2.5);
            BlastSmoke.shock(this.level(), this.getX(), this.getY() + 1.0, this.getZ(), 24, 2.0);
            BlastSmoke.shock(this.level(), this.getX(), this.getY() + 1.0, this.getZ(), 24, 1.5);
            BlastSmoke.shock(this.level(), this.getX(), this.getY() + 1.0, this.getZ(), 24, 1.0);
        }
    }
}
