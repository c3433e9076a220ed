/*
 * Replaces the normal break of a block from one mod namespace with an explosion when the balance
 * flag and the world setting both allow it. A false result tells the caller the block was left
 * alone for its usual handling.
 */
package com.selnera.handler;

import com.selnera.config.BalanceConfig;
import com.selnera.data.WorldData;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.SmallExplosionEffect;
import com.selnera.explosion.vanillant.standard.WeaponExplosionEntityProcessor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class ExplosiveEnergisticsHandler {

    private ExplosiveEnergisticsHandler() {}

    /** Destroys and detonates the AE2 block at {@code pos}. True when handled. */
    public static boolean detonate(Level level, BlockPos pos) {
        // Server side only, and both the config flag and the per-world value must be on.
        if (level.isClientSide() || !BalanceConfig.enable528 || !WorldData.EXPLOSIVE_ENERGISTICS.get()) return false;
        Block block = level.getBlockState(pos).getBlock();
        if (!"ae2".equals(BuiltInRegistries.BLOCK.getKey(block).getNamespace())) return false;
        // The block is removed without drops before the explosion is built at the same position.
        level.destroyBlock(pos, false);
        new ComposableExplosion(level, pos, 5)
                .entityProcessor(new WeaponExplosionEntityProcessor(1, 20).piercing(5, 0.2F))
                .effects(new SmallExplosionEffect(10, 2.5F, 1))
                .explode();
        return true;
    }
}
