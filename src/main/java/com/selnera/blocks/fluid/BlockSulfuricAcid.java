/*
 * Acid fluid that treats dropped items differently from other entities. Items are frozen in place,
 * take acid damage every 20 ticks, and emit cloud particles every 5 ticks. If a slime ball is
 * destroyed by that damage, the dissolve criterion fires for players nearby. Other entities have
 * fast falls halved and take fixed acid damage on the server. Every entity inside triggers a fizz
 * sound every 5 ticks.
 */
package com.selnera.blocks.fluid;

import com.selnera.advancement.AwardRegions;
import com.selnera.advancement.HbmCriteria;
import com.selnera.lib.ModDamageSources;

import dev.golem.core.fluid.FluidBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Sulfuric acid: corrosive liquid that eats items dropped into it and hurts other entities. */
public class BlockSulfuricAcid extends FluidBlock {

    /**
     * Damage applied to non-item entities on each server call while inside.
     */
    private static final float DAMAGE = 5.0F;

    public BlockSulfuricAcid(BlockBehaviour.Properties properties) {
        super(properties, ModWorldFluids.SULFURIC_ACID);
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (entity instanceof ItemEntity item) {
            // Zeroing the motion every call holds the item in place, on both sides.
            entity.setDeltaMovement(Vec3.ZERO); // items are held in place
            // items take damage every 20 ticks; a dissolved slime ball fires the criterion for nearby players
            if (entity.tickCount % 20 == 0 && !level.isClientSide()) {
                // Items take 0.5 damage only on ticks where their age is a multiple of 20.
                entity.hurt(ModDamageSources.source(level, ModDamageSources.ACID), 0.5F);
                // isRemoved right after the hit means this damage destroyed the item; the
                // criterion then fires for players within a box inflated by 10 blocks.
                if (entity.isRemoved() && item.getItem().is(Items.SLIME_BALL)
                        && level instanceof ServerLevel server)
                    AwardRegions.nearby(server, entity.getBoundingBox().inflate(10),
                            player -> HbmCriteria.DISSOLVED.fire(player, item.getItem()));
            }
            // Particles are requested every 5 ticks of the item's age, independent of the damage
            // timing.
            if (entity.tickCount % 5 == 0) {
                level.addParticle(ParticleTypes.CLOUD,
                        entity.getX(), entity.getY(), entity.getZ(), 0.0, 0.0, 0.0);
            }
        } else {
            Vec3 motion = entity.getDeltaMovement();
            // Only falls faster than 0.2 per tick are damped, e.g. -0.6 becomes -0.3 while -0.1 is
            // left unchanged.
            if (motion.y < -0.2)
                entity.setDeltaMovement(motion.x, motion.y * 0.5, motion.z);
            if (!level.isClientSide())
                entity.hurt(ModDamageSources.source(level, ModDamageSources.ACID), DAMAGE);
        }
        // fizz every 5 ticks
        if (entity.tickCount % 5 == 0) {
            // A null player means the sound is played to every nearby listener; it applies to
            // items and other entities alike.
            level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                    SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.BLOCKS, 0.2F, 1.0F);
        }
    }
}
