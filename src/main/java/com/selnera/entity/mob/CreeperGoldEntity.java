/*
 * Gives the gold creeper its own blast and limits where it may spawn. When the fuse runs out, the
 * base class calls detonate on the server only. detonate builds a ComposableExplosion from four
 * parts: a ray-limited block selector, a decay block processor that leaves a gold ore shell, a
 * single-point entity processor and the standard effects. It then fires the explosion. Spawning
 * also requires the overworld at y 40 or lower.
 */
package com.selnera.entity.mob;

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
import net.minecraft.world.level.block.Blocks;

/** Creeper whose explosion leaves a shell of gold ore; spawns only deep in the overworld. */
public class CreeperGoldEntity extends CreeperBaseEntity {

    public CreeperGoldEntity(EntityType<? extends CreeperGoldEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void detonate(ServerLevel level) {
        // Strength doubles when the creeper is charged, from 7 to 14, and the creeper itself is
        // passed as the source.
        ComposableExplosion vnt = new ComposableExplosion(level, this.getX(), this.getY(), this.getZ(), this.isPowered() ? 14F : 7F, this);
        // The selector's second argument doubles with the charge as well, from 16 to 32.
        vnt.blockSelector(new LimitedRayBlockSelector(60D, this.isPowered() ? 32 : 16));
        // Destroyed blocks decay, and the shell transform lays down the default state of gold ore.
        vnt.blockProcessor(CellDestruction.decay().transform(new ShellBlockTransform(Blocks.GOLD_ORE.defaultBlockState())));
        vnt.entityProcessor(new SinglePointExplosionEntityProcessor().range(0.5F));
        vnt.effects(new ExplosionEffectStandard());

        // All parts are set before this call, so the blast runs with this selector, processor and
        // set of effects.
        vnt.explode();
    }

    @Override
    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason spawnType) {
        // Vanilla rules are checked first. The extra test uses the entity's current y, so a spawn
        // at y 40 passes and one at y 41 fails. Any dimension other than the overworld also fails.
        return super.checkSpawnRules(level, spawnType) && this.getY() <= 40 && this.level().dimension() == Level.OVERWORLD;
    }
}
