package com.selnera.blocks.generic;

import com.selnera.extprop.LivingHazards;
import com.selnera.handler.ArmorUtil;
import com.selnera.util.ArmorRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Asbestos dust hanging in the air: breathing it builds up asbestos in the lungs unless a mask filters it. */
public class BlockGasAsbestos extends BlockGasBase {

    public BlockGasAsbestos(BlockBehaviour.Properties properties) {
        super(properties);
        cloudColor(0.9f, 0.9f, 0.9f);
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.isClientSide() || !(entity instanceof LivingEntity living)) return;
        if (ArmorRegistry.hasAllProtection(living, EquipmentSlot.HEAD, ArmorRegistry.HazardClass.PARTICLE_FINE)) {
            ArmorUtil.damageGasMaskFilter(living, 1);
            return;
        }
        LivingHazards.setAsbestos(living, LivingHazards.asbestos(living) + 1);
    }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The dust settles on about one random tick in fifty; until then it drifts down and about.
        if (random.nextInt(50) == 0) {
            level.removeBlock(pos, false);
            return;
        }
        drift(level, state, pos, random, Direction.DOWN, randomHorizontal(random));
    }
}
