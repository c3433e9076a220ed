/*
 * Dark carbon monoxide gas tends to sink and decays at random. It harms living entities standing
 * in it unless their head slot gives full monoxide protection.
 */
package com.selnera.blocks.generic;

import com.selnera.config.GeneralConfig;
import com.selnera.handler.ArmorUtil;
import com.selnera.lib.ModDamageSources;
import com.selnera.util.ArmorRegistry;

import dev.golem.core.world.Compat;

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

public class BlockGasMonoxide extends BlockGasBase {

    public BlockGasMonoxide(BlockBehaviour.Properties properties) {
        super(properties);
        cloudColor(0.1f, 0.1f, 0.1f);
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.isClientSide() || !GeneralConfig.enableCarbonMonoxide) return;
        if (!(entity instanceof LivingEntity living)) return;

        // Full protection takes the exposure instead: the mask filter loses 1 and no damage is
        // dealt.
        if (ArmorRegistry.hasAllProtection(living, EquipmentSlot.HEAD, ArmorRegistry.HazardClass.GAS_MONOXIDE)) {
            ArmorUtil.damageGasMaskFilter(living, 1);
            return;
        }

        // The monoxide damage source is built from the server level, so the 1.0 damage is dealt
        // only on a ServerLevel.
        if (level instanceof ServerLevel sl)
            Compat.hurt(living, sl, ModDamageSources.monoxide(sl), 1.0f);
    }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The block is removed on every random tick while the feature is off, and one tick in a
        // hundred otherwise.
        if (!GeneralConfig.enableCarbonMonoxide || random.nextInt(100) == 0) {
            level.removeBlock(pos, false);
            return;
        }
        // Half of the remaining ticks try to move down into plain air, with a random horizontal
        // direction as the fallback.
        drift(level, state, pos, random, Direction.DOWN, randomHorizontal(random));
    }
}
