/*
 * Chlorine gas cell that poisons and blinds unmasked living entities inside it. On random ticks it
 * either vanishes or passes itself to the base drift, heading downward.
 */
package com.selnera.blocks.generic;

import com.selnera.handler.ArmorUtil;
import com.selnera.util.ArmorRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Chlorine gas: heavier than air, it sinks, and whoever breathes it without a mask is poisoned and blinded. */
public class BlockGasChlorine extends BlockGasBase {

    public BlockGasChlorine(BlockBehaviour.Properties properties) {
        super(properties);
        cloudColor(0.8f, 0.8f, 0.2f);
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.isClientSide() || !(entity instanceof LivingEntity living)) return;
        // A head piece with full lung-gas protection takes one point of filter wear per call, and
        // the effects are skipped.
        if (ArmorRegistry.hasAllProtection(living, EquipmentSlot.HEAD, ArmorRegistry.HazardClass.GAS_LUNG)) {
            ArmorUtil.damageGasMaskFilter(living, 1);
            return;
        }
        living.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 1));
        living.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0));
    }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // On average one random tick in thirty removes the gas outright.
        if (random.nextInt(30) == 0) {
            level.removeBlock(pos, false);
            return;
        }
        // Passes down and one random horizontal direction to the base drift.
        drift(level, state, pos, random, Direction.DOWN, randomHorizontal(random));
    }
}
