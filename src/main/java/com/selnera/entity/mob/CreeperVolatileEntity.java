/*
 * Gives the volatile creeper its own blast and limits where it may spawn. On the server, the base
 * class calls detonate at the end of the fuse. detonate assembles a ComposableExplosion from a
 * ray-limited selector, a decay processor that leaves a shell of cracked slag, a single-point
 * entity processor and the standard effects, then triggers it. Spawns are further limited to the
 * overworld at y 40 or below.
 */
package com.selnera.entity.mob;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.generic.SlagBlock;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.CellDestruction;
import com.selnera.explosion.vanillant.standard.ExplosionEffectStandard;
import com.selnera.explosion.vanillant.standard.LimitedRayBlockSelector;
import com.selnera.explosion.vanillant.standard.ShellBlockTransform;
import com.selnera.explosion.vanillant.standard.SinglePointExplosionEntityProcessor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** Creeper whose explosion leaves a shell of cracked slag; spawns only deep in the overworld. */
public class CreeperVolatileEntity extends CreeperBaseEntity {

    public CreeperVolatileEntity(EntityType<? extends CreeperVolatileEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void detonate(ServerLevel level) {
        // Strength is 7, or 14 for a charged creeper, and the creeper is recorded as the source.
        ComposableExplosion vnt = new ComposableExplosion(level, this.getX(), this.getY(), this.getZ(), this.isPowered() ? 14F : 7F, this);
        // The second argument scales with the charge too, 16 normally and 32 when powered.
        vnt.blockSelector(new LimitedRayBlockSelector(60D, this.isPowered() ? 32 : 16));
        // The slag block is read from its registry holder when the blast happens. CRACKED is set
        // to true, so the shell is made of cracked slag.
        vnt.blockProcessor(CellDestruction.decay().transform(new ShellBlockTransform(ModBlocks.BLOCK_SLAG.get().defaultBlockState().setValue(SlagBlock.CRACKED, true))));
        vnt.entityProcessor(new SinglePointExplosionEntityProcessor().range(0.5F));
        vnt.effects(new ExplosionEffectStandard());

        // Everything configured above takes effect only when this call runs.
        vnt.explode();
    }

    @Override
    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason spawnType) {
        // These checks are added to the vanilla ones. They use this entity's y and level: at y 40
        // a spawn is allowed, at y 41, or in any other dimension, it is refused.
        return super.checkSpawnRules(level, spawnType) && this.getY() <= 40 && this.level().dimension() == Level.OVERWORLD;
    }
}
