/*
 * Adds lung damage to the coal-dust gas. The parent's handling runs first. Then, on the server, a
 * living entity inside either wears down its mask filter, if its head gear gives full
 * coarse-particle protection, or gains one point of black lung.
 */
package com.selnera.blocks.gas;

import com.selnera.blocks.generic.BlockGasExplosive;
import com.selnera.extprop.LivingHazards;
import com.selnera.handler.ArmorUtil;
import com.selnera.util.ArmorRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Coal dust in the air: a spark sets the whole cloud off, and breathing it blackens the lungs
 * unless a mask filters it.
 */
public class BlockGasCoal extends BlockGasExplosive {

    public BlockGasCoal(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // The parent's handling runs on both sides, before the client and non-living checks below.
        super.onEntityInside(state, level, pos, entity);
        if (level.isClientSide() || !(entity instanceof LivingEntity living)) return;
        // A protected wearer loses 1 filter durability per call and gains no black lung.
        if (ArmorRegistry.hasAllProtection(living, EquipmentSlot.HEAD, ArmorRegistry.HazardClass.PARTICLE_COARSE)) {
            ArmorUtil.damageGasMaskFilter(living, 1);
            return;
        }
        // Otherwise the count rises by one on each call while the entity stays inside, for example
        // from 4 to 5.
        LivingHazards.setBlackLung(living, LivingHazards.blackLung(living) + 1);
    }
}
